// Stand-in for com.felipecsl:gifimageview, which no registry here serves: the ImageView that the
// sticker cells inflate. The GIF itself plays through the drawable that the adapter sets on it.
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the library, has no setBytes or startAnimation.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

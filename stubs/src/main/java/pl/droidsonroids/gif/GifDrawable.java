// Stand-in for pl.droidsonroids.gif:android-gif-drawable, whose native decoder is built for Android
// only and cannot load on a JVM. It hands the decoding on to the platform's ImageDecoder, which
// gives an animated drawable for a GIF, and starts it.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import java.io.IOException;

/**
 * Unlike the library's class, not itself Animatable; a missing id throws IOException, not
 * NotFoundException.
 */
public class GifDrawable extends DrawableWrapper {
    public GifDrawable(Resources res, int id) throws IOException {
        super(decode(res, id));
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    private static Drawable decode(Resources res, int id) throws IOException {
        try {
            return ImageDecoder.decodeDrawable(ImageDecoder.createSource(res, id));
        } catch (Resources.NotFoundException e) {
            throw new IOException("No GIF resource " + id, e);
        }
    }
}

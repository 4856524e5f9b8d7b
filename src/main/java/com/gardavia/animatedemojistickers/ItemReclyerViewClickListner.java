/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks. Every event passing
 * through onInterceptTouchEvent is fed to a GestureDetector. A completed tap is reported from
 * there, while a long press is reported from inside the detector's own callback. Both pass the
 * child view under the touch and its adapter position.
 */
package com.gardavia.animatedemojistickers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemReclyerViewClickListner implements RecyclerView.OnItemTouchListener {
    private ClickListener mListener;
    GestureDetector mGestureDetector;

    public interface ClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

    public ItemReclyerViewClickListner(Context c, final RecyclerView recycleView, final ClickListener clicklistener) {
        mListener=clicklistener;

        mGestureDetector = new GestureDetector(c, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent report the tap's up event as
                // handled, and that is what triggers onItemClick.
                return true;
            }
            @Override
            public void onLongPress(MotionEvent e){
               View child = recycleView.findChildViewUnder(e.getX(),e.getY());
               if (child != null && clicklistener != null){


                   clicklistener.onItemLongClick(child,recycleView.getChildAdapterPosition(child));
               }

            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childview = recyclerView.findChildViewUnder(motionEvent.getX(),motionEvent.getY());

        if (childview !=null && mListener != null && mGestureDetector.onTouchEvent(motionEvent)){
            mListener.onItemClick(childview,recyclerView.getChildAdapterPosition(childview));

        }

        // Always false, so the RecyclerView keeps scrolling and its children still receive the
        // events; this listener only observes them.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {


    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
}

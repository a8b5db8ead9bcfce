/*
 * Turns touches on a fast scroller into scroll positions. Each event first blocks the parent from
 * intercepting. Down and move events convert the touch point into a fraction along the track and
 * pass it to the scroller, while an up event clears the scroller's m flag. Down and up also make
 * start or cancel calls on members reached through the scroller's n field when its o field is
 * non-null. Any other action, cancel included, returns false.
 */
package app.scroll;

import W3.b_2;
import W3.d_2;

import android.view.MotionEvent;
import android.view.View;

import com.futuremind.recyclerviewfastscroll.FastScroller;

public final class FastScrollerTouchListener implements View.OnTouchListener {

    public final FastScroller scroller;

    public FastScrollerTouchListener(final FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Requested on every event so the parent cannot take over the gesture partway through a
        // drag.
        this.scroller.requestDisallowInterceptTouchEvent(true);
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN && motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                this.scroller.m = false;
                if (this.scroller.o != null) {
                    final b_2 viewProvider = this.scroller.n;
                    if (viewProvider.a() != null) {
                        final d_2 animationManager = (d_2) viewProvider.a().a;
                        animationManager.a();
                        animationManager.b.start();
                    }
                }
                return true;
            } else {
                return false;
            }
        } else {
            if (this.scroller.o != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                final b_2 viewProvider = this.scroller.n;
                if (viewProvider.a() != null) {
                    final d_2 animationManager = (d_2) viewProvider.a().a;
                    animationManager.b.cancel();
                    final View animatedView = animationManager.a;
                    // Only an invisible view is made visible and has c started; a view that is
                    // already visible is left as it is.
                    if (animatedView.getVisibility() == View.INVISIBLE) {
                        animatedView.setVisibility(View.VISIBLE);
                        animationManager.a();
                        animationManager.c.start();
                    }
                }
            }

            this.scroller.m = true;
            // Touch position relative to the handle's parent, as a fraction of the free track length.
            float newThumbPosition;
            // When c() returns true, the Y axis and heights are used; otherwise X and widths.
            if (this.scroller.c()) {
                final float rawY = motionEvent.getRawY();
                final int[] location = new int[2];
                location[0] = 0;
                location[1] = (int) this.scroller.d.getY();
                ((View) this.scroller.d.getParent()).getLocationInWindow(location);
                // For example, a parent top at 200 in the window, raw Y 500, scroller height 1000
                // and d height 100 give (500 - 200) / 900, about 0.33.
                newThumbPosition = rawY - location[1];
                newThumbPosition /= this.scroller.getHeight() - this.scroller.d.getHeight();
            } else {
                final float rawX = motionEvent.getRawX();
                final int[] location = new int[2];
                location[0] = (int) this.scroller.d.getX();
                location[1] = 0;
                ((View) this.scroller.d.getParent()).getLocationInWindow(location);
                newThumbPosition = rawX - location[0];
                newThumbPosition /= this.scroller.getWidth() - this.scroller.d.getWidth();
            }

            // The fraction is not clamped here, so a touch beyond the track passes a value below 0
            // or above 1.
            this.scroller.setScrollerPosition(newThumbPosition);
            FastScroller.a(this.scroller, newThumbPosition);
            return true;
        }
    }

}

/*
 * Returning true for every event keeps the view's onTouchEvent from running.
 */
package obtetec.poc_3dinnotech.activity

import android.view.MotionEvent
import android.view.View

/**
 * Swallows touch events.
 */
class ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = true
}

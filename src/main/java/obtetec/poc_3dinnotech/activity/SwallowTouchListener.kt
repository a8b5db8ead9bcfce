/*
 * Claims every touch, so the view's own onTouchEvent never runs.
 */
package obtetec.poc_3dinnotech.activity

import android.view.MotionEvent
import android.view.View

class SwallowTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?) = true
}

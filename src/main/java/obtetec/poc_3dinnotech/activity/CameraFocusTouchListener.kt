/*
 * Handles presses on the camera preview. A press is absorbed in two cases: when the session is in
 * state 2 or 3 with focusRequested set, or when the overlay is shown, which it then hides.
 * Otherwise the touch is mapped into sensor active-array coordinates and sent with the session's
 * other capture settings to applyCaptureSettings, and the activity's circle view is centered on
 * the touch. Releases and other actions return false.
 */
package obtetec.poc_3dinnotech.activity

import android.app.Activity
import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Pair
import android.view.MotionEvent
import android.view.View

class CameraFocusTouchListener(@JvmField val masterActivity: MasterActivity) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val activity = masterActivity
        val fadeRunnable = activity.fadeRunnable
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val session = activity.session
                if (
                    session.state == 2 || session.state == 3
                ) {
                    if (session.focusRequested) {
                        val v = MasterActivity.deviceOs
                        return true
                    }
                }
                if (activity.isOverlayVisible) {
                    activity.hideDeepLinkPanel()
                    return true
                }

                val activityRef: Activity = activity.activityRef
                val focusViewHolder = FocusTouchHolder(this)

                // Compute the touch point in sensor coordinates and apply it to the capture settings
                fun applyFocusPoint(): Pair<Int, Int>? {
                    // Without an open camera device no focus is applied, but the circle below is
                    // still drawn and scheduled to fade.
                    if (session.cameraDevice ==
                        null
                    ) return  null

                    val cm = activityRef.getSystemService("camera") as CameraManager
                    return try {
                        val rect: Rect? = cm.getCameraCharacteristics(
                            session.cameraDevice!!.id
                        ).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)
                        // The horizontal fraction is scaled by the array height and the vertical
                        // fraction by its width. For example, a 1080x1920 view touched at (540,
                        // 480) with a 4000x3000 array gives x 1500 and y 1000, stored as
                        // Pair(1000, 1500).
                        val x = ((event.x / v.width) * rect!!.height()).toInt()
                        val y = ((event.y / v.height) * rect.width()).toInt()

                        val focusPoint = Pair(y, x)

                        // The holder is stored on the session before the settings call, which gets
                        // the current zoom, torch and white-balance values read from the session.
                        session.focusTouchHolder = focusViewHolder
                        session.applyCaptureSettings(
                            activityRef,
                            session.zoomLevel.get(),
                            session.torchOn.get(),
                            focusPoint,
                            session.awbMode.get(),
                            session.awbLock.get()
                        )

                        focusPoint
                    } catch (e: CameraAccessException) {
                        e.printStackTrace()
                        null
                    }
                }

                // The returned point, or null after an access failure, is not used.
                applyFocusPoint()

                // Position circle at touch point
                activity.circleView.translationX = event.x - (activity.circleView.width / 2)
                activity.circleView.translationY = event.y - (activity.circleView.height /
                        2)
                activity.circleView.animate().scaleY(0.9f).scaleX(0.9f).setDuration(200).start()
                activity.circleView.alpha = 1f
                activity.circleView.isEnabled = true
                // Removing first leaves at most one pending fade, so each press restarts the
                // 5-second timer.
                activity.handler.removeCallbacks(fadeRunnable)
                activity.handler.postDelayed(fadeRunnable, 5000)
                return true
            }
            MotionEvent.ACTION_UP -> {
                return false
            }

        }
        return false
    }

}

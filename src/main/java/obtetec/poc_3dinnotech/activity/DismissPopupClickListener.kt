/*
 * Dismisses the owning activity's secondaryOverlay, then clears the field; clicking while it is
 * null throws.
 */
package obtetec.poc_3dinnotech.activity

import android.view.View

class DismissPopupClickListener(val usbReceiver: MasterActivity.UsbReceiver) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = usbReceiver.activity
        activity.secondaryOverlay!!.dismiss()
        activity.secondaryOverlay = null
    }

}

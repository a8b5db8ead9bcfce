/*
 * Dismisses the clicked dialog; a null dialog throws NullPointerException.
 */
package obtetec.poc_3dinnotech.activity

import android.content.DialogInterface

class DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface?, which: Int) {
        d!!.dismiss()
    }
}

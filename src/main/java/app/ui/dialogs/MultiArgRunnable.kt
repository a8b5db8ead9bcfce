/*
 * Runs one of four actions picked by opcode over up to three arguments. Opcode 0 replaces a
 * scoreboard dialog with a freshly configured VideoOptionsFragment; the other opcodes forward the
 * arguments to a single call.
 */
package app.ui.dialogs

import android.graphics.Rect
import android.view.View
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import java.util.HashMap
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.ScoreboardApi
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RS_GetBoard_CreateBoard
import app.config.AppPreferences
import app.dialog.LayoutResDialogFragment

class MultiArgRunnable(
	@JvmField val firstArg: Any?,
	@JvmField val opcode: Int,
	@JvmField val secondArg: Any?,
	@JvmField val thirdArg: Any?
) : Runnable {

    override fun run() {
        when (opcode) {
            0 ->  {
                firstArg as ScoreboardDialog
                val dlg = secondArg as LayoutResDialogFragment<*>
                dlg.dismiss()
                // The manager is read while the dialog is still attached; parentFragmentManager
                // throws IllegalStateException once the fragment has no manager.
                val m = firstArg.parentFragmentManager
                val fragment = VideoOptionsFragment(2131558528, 2131951820, null)
                fragment.currentBoard = null
                fragment.previewImage = null
                fragment.viewsByRefId = HashMap<Any?, Any?>()
                fragment.settings = AppPreferences.getInstance()
                fragment.serverApi = ScoreboardApi.getInstance()
                // The fields are all set before show, and the board comes from thirdArg, which may
                // be null.
                fragment.currentBoard = thirdArg as RS_GetBoard_CreateBoard?
                firstArg.dismiss()
                fragment.show(m, "r")
            }
            // The view's visible area in root coordinates is written into the caller's Rect; the
            // boolean result is not used.
            1 -> (secondArg as View).getGlobalVisibleRect(thirdArg as Rect)
            // The string and runnable are passed through unchanged.
            2 -> (firstArg as InAppPurchaseBillingClientWrapper).queryPurchaseHistory(
                secondArg as String,
                thirdArg as Runnable
            )
            else ->  (firstArg as CrashlyticsCore).setCustomKey(secondArg as String?, thirdArg as String?)
        }
    }

}

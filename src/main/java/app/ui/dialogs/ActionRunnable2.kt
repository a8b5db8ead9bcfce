package app.ui.dialogs

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.O_2
import androidx.fragment.app.e_2
import app.config.SafeRunner
import app.tasks.TwitchRevokeTask
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.login.widget.LoginButton
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import java.util.ArrayList

/**
 * Opcode picks the branch and fixes the types expected for firstArg and secondArg. A mismatch
 * throws ClassCastException.
 */
class ActionRunnable2(
	@JvmField val opcode: Int, @JvmField val firstArg: Any?, @JvmField val secondArg: Any?
) : Runnable {

	override fun run() {
        when (opcode) {
            0 -> {
                // After the revoke task runs, the saved sport and the current board are cleared.
                // LicenseChangedDialog is then posted to the view, so it runs after this pass.
                this.firstArg as VideoOptionsFragment
                this.secondArg as View
                SafeRunner.runAllReturningError(TwitchRevokeTask(firstArg, 1))
                // settings must be non-null here, or !! throws.
                firstArg.settings!!.glScoreboardSport = null
                CountedDialogFragment.refreshInBackground()
                firstArg.currentBoard = null
                secondArg.post(LicenseChangedDialog(firstArg, 0))
            }
            1 -> {
                this.firstArg as e_2.g_2
                this.secondArg as ViewGroup
                for (state in firstArg.c) {
                    val operation = (state as e_2.h_2).a
                    val v = operation.c.view
                    // Operations whose fragment view is null are skipped.
                    if (v != null) operation.a.applyState(
                        v, secondArg
                    )
                }
            }
            2 -> {
                this.firstArg as O_2
                this.secondArg as O_2.b_2
                firstArg.b.remove(secondArg)
                firstArg.c.remove(secondArg)
            }
            // Opcodes 3 and up only forward both arguments to static helpers.
            3 -> GraphRequest.Companion.a(firstArg as ArrayList<*>?, secondArg as GraphRequestBatch?)
            4 -> LoginButton.c(firstArg as String?, secondArg as LoginButton?)
            5 -> RemovalListeners.a(firstArg as RemovalListener<*, *>?, secondArg as RemovalNotification<*, *>?)
            else ->  RolloutsStateSubscriptionsHandler.c(firstArg as RolloutsStateSubscriber?, secondArg as RolloutsState?)
        }
	}

}

package app.ui.dialogs

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.config.SafeRunner
import app.config.ThrowingRunnable
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.GraphResponse
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.login.widget.LoginButton
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalNotification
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
                // After the board is deleted on the server, the saved sport and the current board
                // are cleared. The option refresh is then posted to the view, so it runs after this
                // pass.
                this.firstArg as VideoOptionsFragment
                this.secondArg as View
                SafeRunner.runAllReturningError(ThrowingRunnable<Exception> { firstArg.serverApi.deleteBoard(firstArg.currentBoard?.refId) })
                // settings must be non-null here, or !! throws.
                firstArg.settings!!.setGlScoreboardSport(null)
                CountedDialogFragment.refreshInBackground()
                firstArg.currentBoard = null
                secondArg.post(CallbackRunnable(firstArg, 0))
            }
            1 -> {
                this.firstArg as Iterable<*>
                this.secondArg as ViewGroup
                for (fragment in firstArg) {
                    val v = (fragment as Fragment).view
                    // Fragments whose view is null are skipped; a view is added to the container once.
                    if (v != null && v.parent == null) secondArg.addView(v)
                }
            }
            2 -> (firstArg as MutableCollection<*>).remove(secondArg)
            // Opcodes 3 and up pass both arguments to library callbacks.
            3 -> {
                // Each request's callback gets its response, then every batch callback the batch.
                val requests = secondArg as GraphRequestBatch
                for (pair in firstArg as ArrayList<Pair<GraphRequest.Callback?, GraphResponse>>) pair.first?.onCompleted(pair.second)
                for (callback in requests.callbacks) callback.onBatchCompleted(requests)
            }
            4 -> {
                // The app's settings are fetched for the button's tool tip; the button then redraws.
                val button = secondArg as LoginButton
                FetchedAppSettingsManager.queryAppSettings(firstArg as String, false)
                button.post { button.invalidate() }
            }
            5 -> (firstArg as RemovalListener<Any?, Any?>).onRemoval(secondArg as RemovalNotification<Any?, Any?>)
            else ->  (firstArg as RolloutsStateSubscriber).onRolloutsStateChanged(secondArg as RolloutsState)
        }
	}

}

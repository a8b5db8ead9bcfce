/*
 * Runs one of five actions picked by opcode over two arguments; opcodes outside 0 to 4 do nothing.
 */
package app.ui.dialogs

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.config.SafeRunner
import app.media.RecorderController
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.serenegiant.usb.UVCCamera

class PairRunnable(
	@JvmField val opcode: Int,
	@JvmField val firstArg: Any?,
	@JvmField val secondArg: Any?
) : Runnable {

    override fun run() {
        when (opcode) {
            // The message goes to the title view, run through SafeRunner.runAllSafely.
            0 -> SafeRunner.runAllSafely(FetchContinuationRunnable(firstArg as ImageDialogFragment.ImageDownloadDialog, secondArg))
            // The camera is stored before the state change and restart, so the restarted preview
            // sees the new camera, or null.
            1 -> {
                firstArg as RecorderController
                firstArg.mUvcCamera = secondArg as UVCCamera?
                firstArg.setState(2)
                firstArg.restartPreviewSession()
            }
            // The error reaches the bridge as its enum constant name.
            2 -> (firstArg as YouTubePlayerBridge).sendError((secondArg as PlayerConstants.PlayerError).name)
            // A fragment with no view is skipped, and a view that already has a parent is not
            // added, since addView throws IllegalStateException for such a child.
            3 -> (secondArg as Fragment).view?.let { if (it.parent == null) (firstArg as ViewGroup).addView(it) }
            4 -> (firstArg as CrashlyticsCore).setCustomKeys(secondArg as Map<String, String>)
            else -> {}
        }
    }

}

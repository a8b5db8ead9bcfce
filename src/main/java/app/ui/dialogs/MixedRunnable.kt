/*
 * Runs one of ten actions picked by opcode, casting the single argument to the type that action
 * needs, so a wrong argument fails with ClassCastException. Most cases forward one call. Opcode 1
 * releases a camera renderer's resources one by one, each through SafeRunner.runAllSafely and then
 * nulled. Opcode 7 presses back and swallows two exceptions matched by exact message.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.dialogs

import app.update.MultiCallback
import app.config.SafeRunner
import app.dialog.LiveStreamDialog
import app.dispatch.ActionAdapter
import app.dispatch.ActionDispatcher
import app.dispatch.CameraRenderer
import app.dispatch.ComboDispatcher
import app.dispatch.MultiActionListener
import app.dispatch.TypedDispatcher
import app.media.RecorderController
import androidx.activity.ComponentActivity
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.DeviceAuthDialog
import com.revenuecat.purchases.common.BillingAbstract
import java.io.File
import obtetec.poc_3dinnotech.activity.MasterActivity
import obtetec.poc_3dinnotech.chat.ExportsLiveChatOverlay

class MixedRunnable(
	@JvmField val arg: Any?,
	@JvmField val opcode: Int
) : Runnable {

    override fun run() {
        when (opcode) {
            0 ->  {
                arg as ImagePickerDialog
                val a = arg.activity
                // With no activity, or one of another type, nothing is applied; otherwise the
                // activity's isDirty flag is passed on.
                if (a is MasterActivity)
                    arg.applyHorizontalMargin(a.isDirty)
            }
            1 -> {
                arg as CameraRenderer
                try {
                    // Each resource is released only while its field is non-null, and the field is
                    // nulled afterwards, so a second run skips whatever was already dropped.
                    if (arg.sprites != null) {
                        SafeRunner.runAllSafely(MultiActionListener(arg, 0))
                        arg.sprites = null
                    }
                    if (arg.cameraTexture != null) {
                        SafeRunner.runAllSafely(ActionAdapter(arg, 0))
                        arg.cameraTexture = null
                    }
                    if (arg.previewSurface != null) {
                        SafeRunner.runAllSafely(MultiCallback(arg, 1))
                        arg.previewSurface = null
                    }
                    if (arg.windowSurface != null) {
                        SafeRunner.runAllSafely(TypedDispatcher(arg, 0))
                        arg.windowSurface = null
                    }
                    if (arg.drawProgram != null) {
                        SafeRunner.runAllSafely(ActionDispatcher(arg, 0))
                        arg.drawProgram = null
                    }
                    if (arg.eglDisplay != null) {
                        SafeRunner.runAllSafely(ComboDispatcher(arg, 0))
                        arg.eglDisplay = null
                    }
                } finally {
                    // Set in finally, so released becomes true even when a step throws; in that
                    // case quitSafely below is not reached.
                    arg.released = true
                }
                arg.glThread.quitSafely()
            }
            2 -> (arg as RecorderController).tryStartUsb()
            3 -> AppEventsLogger.setUserID(arg as String?)
            // A failed delete is not reported and the loop goes on with the next file.
            4 -> for (file in arg as Array<File>) file.delete()
            // getDeclaredMethod finds poll whatever its visibility, and isAccessible lets it be
            // invoked from here; a missing method throws NoSuchMethodException.
            5 -> DeviceAuthDialog::class.java.getDeclaredMethod("poll").apply { isAccessible = true }.invoke(arg as DeviceAuthDialog)
            6 -> (arg as BillingAbstract).startConnection()
            7 -> {
                arg as ComponentActivity
                try {
                    arg.onBackPressed()
                } catch (e: IllegalStateException) {
                    // Only this exact message is swallowed; any other IllegalStateException is
                    // rethrown, and the NullPointerException below is handled the same way.
                    if (e.message != "Can not perform this action after onSaveInstanceState") throw e
                } catch (e: NullPointerException) {
                    if (e.message != "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference") throw e
                }
            }
            8 -> (arg as ExportsLiveChatOverlay.MessageViewHolder).adjustWidthToParent()
            else -> {
                arg as LiveStreamDialog
                val a = arg.activity
                if (a is MasterActivity)
                    arg.applyConfig(a.isDirty)
            }
        }
    }
}

/*
 * Runs one of ten actions picked by opcode on a single argument, cast to the type that action
 * needs. Most cases forward one call. Opcode 6 copies a camera texture's current frame into a
 * preview view. Opcode 7 wires up Facebook login callbacks and then marks the helper ready.
 */
package app.ui.dialogs

import android.content.Context.INPUT_METHOD_SERVICE
import android.graphics.drawable.BitmapDrawable
import android.view.TextureView
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import app.config.DrawableApplier
import app.dialog.LayoutResDialogFragment
import app.lifecycle.DisposeListener
import app.ui.DelayedScreen
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginResult
import com.facebook.login.LoginManager
import com.facebook.login.widget.LoginButton
import androidx.recyclerview.widget.RecyclerView
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel
import obtetec.poc_3dinnotech.activity.export_configuration_screen.FacebookLoginHelper
import obtetec.poc_3dinnotech.activity.export_configuration_screen.LoginResultCallback
import obtetec.poc_3dinnotech.activity.export_configuration_screen.LoginTokenCallback

class SimpleRunnable(
	@JvmField val arg: Any?,
	@JvmField val opcode: Int
) : Runnable {

    override fun run() {
        when (opcode) {
            0 -> (arg as LayoutResDialogFragment<*>).dismiss()
            // Asks the input method manager of the view's context to show the keyboard for this
            // view, with no flags.
            1 -> {
                arg as View
                (arg.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
                    arg, 0
                )
            }
            2 -> {
                // The holder is read when this runs, so the callback stored in it at that moment
                // is used; a null element does nothing.
                val cb = (arg as kotlin.jvm.internal.Ref.ObjectRef<*>).element as (() -> Unit)?
                cb?.invoke()
            }
            3 -> for (e in (arg as FragmentManager).fragments) e.javaClass
            4 -> (arg as RecyclerView.LayoutManager).requestLayout()
            5 -> (arg as () -> Unit)()
            6 -> {
                arg as DelayedScreen
                val texView = arg.findViewById<TextureView>(2131363259)
                // A missing or unavailable texture view leaves the preview untouched;
                // TextureView.getBitmap returns null while the surface is unavailable.
                if (texView != null && texView.isAvailable) {
                    val preview = arg.findView<View>(2131362529)
                    // The bitmap is a snapshot of the frame at this moment, wrapped with the
                    // screen's resources for density.
                    val drawable = BitmapDrawable(arg.resources, texView.bitmap)
                    preview.forEachResult(DrawableApplier(drawable, 0))
                    preview.setShown(true)
                }
            }
            // Two separate CallbackManagers are created: one for the button and one for
            // LoginManager, each registered with its own callback.
            7 -> {
                arg as FacebookLoginHelper
                val activity = arg.activity
                activity.callbackManager = CallbackManager.Factory.create()
                activity.modalCallbackManager = CallbackManager.Factory.create()
                val facebookLoginButton = activity.binding.facebookLoginButton
                facebookLoginButton
                    .setPermissions("publish_video", "pages_read_engagement", "pages_read_user_content", "pages_manage_posts", "pages_show_list", "email")
                facebookLoginButton
                    .registerCallback(activity.callbackManager!!, LoginTokenCallback(arg) as FacebookCallback<LoginResult>)
                LoginManager.getInstance()
                    .registerCallback(activity.modalCallbackManager, LoginResultCallback(arg) as FacebookCallback<LoginResult>)
                // The ready flag is raised only after both callbacks are registered.
                arg.ready.set(true)
            }
            // Opcode 9 and any unmatched value fall to onDispose below.
            8 -> (arg as ExportConfigurationViewModel).loadExports(null)
            else -> (arg as DisposeListener).onDispose()
        }
    }
}

/*
 * Runs one of several unrelated deferred actions, picked by the integer kind that is stored with a
 * single target object. run casts that target to whatever type the chosen branch needs, so a
 * target of the wrong type fails with ClassCastException only when the action runs. The branches
 * start an export, swap in a user logo sprite, hide two views, run a list of runnables, enable
 * codeless event tracking, focus a search view, run a pending runnable once, adapt an IORunnable,
 * or revoke the saved Twitch token.
 */
package app.ui.dialogs;

import android.view.View;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import app.config.AppPreferences;
import app.dispatch.CameraRenderer;
import app.media.RecorderController;
import java.util.concurrent.atomic.AtomicReference;
import app.ui.ViewHelper;

import com.facebook.appevents.codeless.CodelessManager;
import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

import org.apache.commons.io.function.IORunnable;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportAdapter;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.TwitchTokenRevokeCallback;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.TwitchApiClient;
import obtetec.poc_3dinnotech.graphic_effects.sprites.GrStartSoonImageSprite;
import obtetec.poc_3dinnotech.misc.RemoteConfig;
import obtetec.poc_3dinnotech.open_gl.views.sprites.Sprite;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteManager;

public final class ActionRunnable3 implements Runnable {

    /**
     * Selects the branch in run: values 0 to 7 each have their own case, and every other value
     * falls through to the Twitch token revoke.
     */
    public final int kind;
    /**
     * The only operand for every branch; its required type depends on kind, and it is not checked
     * before the cast.
     */
    public final Object target;

    public ActionRunnable3(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        final Object target = this.target;
        switch (kind) {
            case 0: {
                ((ExportTask) target).exportWithFallback();
                break;
            }
            case 2: {
                final ViewHelper hostActivity2 = ((RecorderController) target).masterActivity;
                // GONE also removes both views from layout, so they take no space until they are
                // made visible again.
                hostActivity2.findView(2131362540).setVisibility(View.GONE);
                hostActivity2.findView(2131362541).setVisibility(View.GONE);
                break;
            }
            case 1: {
                final CameraRenderer renderer = (CameraRenderer) target;
                try {
                    final SpriteManager sprites = renderer.sprites;
                    // The returned index marks where the old logo sat and is negative when no
                    // sprite with id 504 was found; the new logo is built after this call and then
                    // inserted at that index.
                    final int removeSprite = sprites.removeSprite(504L);
                    final GrStartSoonImageSprite createUserConfiguredLogo = GrStartSoonImageSprite.createUserConfiguredLogo(sprites.context, 504L, sprites);
                    final ArrayList<Sprite> sprites2 = sprites.sprites;
                    int n;
                    // Put the new logo where the old one was, or at the end
                    if (removeSprite < 0) {
                        n = sprites2.size();
                    }
                    else {
                        n = removeSprite;
                    }
                    // For example, a returned index of 2 places the logo at position 2 and shifts
                    // the later sprites right by one, while -1 with three sprites appends it at
                    // position 3.
                    sprites2.add(n, (Sprite) createUserConfiguredLogo);
                }
                catch (Throwable t) {
                    // Any Throwable, errors included, is only logged here, so run still returns
                    // normally after a failed swap.
                    Log.e("n", t.getMessage(), t);
                }
                break;
            }
            case 3: {
                FragmentManager.isLoggingEnabled(2);
                final ArrayList effects = (ArrayList) target;
                final int size = effects.size();
                int i = 0;
                // Runs the elements in list order; size is read once before the loop, so elements
                // added by a runnable during the loop are not run, and a non-Runnable element
                // throws ClassCastException.
                while (i < size) {
                    final Object effect = effects.get(i);
                    i++;
                    ((Runnable) effect).run();
                }
                break;
            }
            case 4: {
                // Ignores the target entirely.
                CodelessManager.enable();
                break;
            }
            case 5: {
                ((SearchView) target).requestFocus();
                break;
            }
            case 6: {
                final AtomicReference<Runnable> pendingRunnable = (AtomicReference<Runnable>) target;
                final Runnable runnable = pendingRunnable.get();
                // A null slot makes this branch do nothing; the slot is cleared only after the
                // runnable returns, so if it throws, it stays set and would run again on a later
                // call.
                if (runnable != null) {
                    runnable.run();
                    pendingRunnable.set(null);
                    break;
                }
                break;
            }
            case 7: {
                ((IORunnable) target).asRunnable().run();
                break;
            }
            default: {
                // Sends the revoke request with the client id from remote config and the token
                // from preferences; enqueue makes the call asynchronous, and its outcome goes to a
                // callback that wraps the target adapter.
                TwitchApiClient.getInstance().apiService.revokeToken("application/x-www-form-urlencoded", RemoteConfig.getTwitchClientId(), AppPreferences.getInstance().getTwitchClientToken()).enqueue(new TwitchTokenRevokeCallback((ExportAdapter) target));
            }
        }
    }
}

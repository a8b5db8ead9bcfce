/*
 * Bundles thirteen unrelated deferred actions into one Runnable, so callers can post any of them
 * with a single class. The constructor stores a target object and an integer kind. run() switches
 * on kind, casts the target to the type that branch needs and does that branch's work once. Kinds
 * 0 to 11 each expect a specific target type, and any other kind goes to the message view holder
 * branch, so a target that does not match its kind throws ClassCastException at run time.
 * Instances keep no state beyond these two final fields.
 */
package app.ui.dialogs;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.facebook.internal.FileLruCache;
import com.facebook.login.widget.ToolTipPopup;
import com.google.android.material.button.MaterialButton;
import android.view.View;
import androidx.dynamicanimation.animation.DynamicAnimation;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Collection;

import app.component.AudioSourceManager;
import app.config.AppPreferences;
import app.config.SystemCompat;
import app.config.ValueUtils;
import app.dispatch.CameraRenderer;
import chat.ChatController;
import chat.DismissBalloonsTask;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.chat.ExportsLiveChatOverlay;
import obtetec.poc_3dinnotech.graphic_effects.sprites.ScoreBoardSprite;
import obtetec.poc_3dinnotech.open_gl.views.sprites.Sprite;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteManager;
import obtetec.poc_3dinnotech.open_gl.views.sprites.TextureSprite;
import util2.Pair2;

/** Runs one of several deferred actions on its target, chosen by kind. */
public final class ActionRunnable5 implements Runnable {
    /**
     * Selects the branch in run(); values outside 0 to 11 are not rejected but reach the default
     * branch.
     */
    public final int kind;
    /**
     * Held as Object and cast only inside run(), so its concrete type must match what the chosen
     * kind expects.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second, the reverse of the field order.
     */
    public ActionRunnable5(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                SportDialogFragment dialog = (SportDialogFragment)target;
                SharedPreferences.Editor editor = dialog.settings.prefs.edit();
                // Case 0 of DeferredCallRunnable stores 3 under this same key; otherwise the two
                // branches are identical.
                editor.putInt("gl_scoreboard_position_code", 1);
                // commit() writes synchronously, so the new value is stored before the background
                // refresh starts and before the dialog's follow-up runnable is queued.
                editor.commit();
                CountedDialogFragment.refreshInBackground();
                // Queues the follow-up on the container view's message queue, so it runs after
                // this runnable returns rather than inside it.
                dialog.container.post(new ActionRunnable(dialog, 0));
                break;
            case 1:
                VideoOptionsDialogFragment optionsDialog = (VideoOptionsDialogFragment)target;
                // Deletes the portrait and landscape files first; the two saveString calls below
                // then overwrite both stored URI preferences.
                App.self().getLowerThirdFilePortrait().delete();
                App.self().getLowerThirdFileLandscape().delete();
                ImagePickerDialog.scheduleTask(StartSoonMode.LOWER_THIRD);
                AppPreferences settings = optionsDialog.settings;
                SystemCompat.saveString(settings.prefs, "lower_third_portrait_uri", "");
                SystemCompat.saveString(settings.prefs, "lower_third_landscape_uri", "");
                break;
            case 2:
                // Redraws the dialog's content once the file is in place; a dialog already closed
                // has no view left to redraw.
                View view = ((FileBackedDialogFragment)target).getView();
                if (view != null) view.invalidate();
                break;
            case 3:
                CameraRenderer renderer = (CameraRenderer)target;
                String sport = AppPreferences.getInstance().getGlScoreboardSport();
                if (ValueUtils.isBlank(sport)) {
                    // With no sport chosen, the scoreboard sprite with id 501 is removed and
                    // nothing replaces it.
                    renderer.sprites.removeSprite(501L);
                } else {
                    SpriteManager sprites = renderer.sprites;
                    TextureSprite sprite = ScoreBoardSprite.createScoreBoardSprite(renderer.context, 501L, sprites, sport);
                    ArrayList<Sprite> spriteList = sprites.sprites;
                    // If either is null, no removal happens, so any existing scoreboard stays in
                    // place.
                    if (sprite != null && spriteList != null) {
                        // Put the new scoreboard where the old one was, or at the end.
                        int index = sprites.removeSprite(sprite.getSpriteIdInDB());
                        // For example, if the old scoreboard sat at index 2, the new one goes back
                        // to index 2; if removeSprite returns -1, the sprite is added at size(),
                        // the end of the list.
                        spriteList.add(index < 0 ? spriteList.size() : index, sprite);
                    }
                }
                break;
            case 4:
                // Advances the animation by one frame at the current time.
                ((DynamicAnimation) target).doAnimationFrame(SystemClock.uptimeMillis());
                break;
            case 5:
                ((FileLruCache)target).clearCache();
                break;
            case 6:
                ((ToolTipPopup)target).dismiss();
                break;
            case 7:
                ((MaterialButton)target).invalidate();
                break;
            case 8:
                ((View)target).setVisibility(View.VISIBLE);
                break;
            case 9:
                ((TextInputLayout)target).requestLayout();
                break;
            case 10:
                AudioSourceManager manager = (AudioSourceManager)target;
                // Every read and write of manager.usbExternal here happens under manager.lock, so
                // two concurrent runs cannot both act on the same change.
                synchronized(manager.lock) {
                    boolean usbExternal = App.self().isSelectedCameraUsbExternal();
                    // Work happens only when the selected camera's external-USB state differs from
                    // the one last recorded; otherwise the block does nothing.
                    if (usbExternal != manager.usbExternal) {
                        try {
                            Pair2 selection = AudioSourceManager.loadSelection();
                            // When no selection is stored, the preferred device list is saved
                            // outright.
                            if (ValueUtils.isEmptyCollection((Collection)selection.first)) {
                                AudioSourceManager.savePreference(AudioSourceManager.preferredDevices());
                            } else {
                                Integer type = (Integer)((Pair2)ValueUtils.firstOrNull((Collection)selection.first)).first;
                                AudioSourceManager.typeName(type);
                                // Saves again when membership of the first selected type in
                                // preferredTypes disagrees with the USB state; for example,
                                // usbExternal true and a type outside preferredTypes gives false
                                // != true, so it saves.
                                if (ValueUtils.containsInt(type, AudioSourceManager.preferredTypes) != usbExternal) {
                                    AudioSourceManager.savePreference(AudioSourceManager.preferredDevices());
                                    Integer firstType = (Integer)((Pair2)ValueUtils.firstOrNull((Collection)selection.first)).first;
                                    AudioSourceManager.typeName(firstType);
                                }
                            }
                        } catch (Throwable error) {
                            // Failures are logged and swallowed, and the assignment after the
                            // catch still records the new state; only if logging itself throws is
                            // the state recorded here before the error is rethrown.
                            try {
                                Log.e("o", error.getMessage(), error);
                            } catch (Throwable logError) {
                                manager.usbExternal = usbExternal;
                                throw logError;
                            }
                        }

                        // Recorded whether or not the update succeeded, so the same change is not
                        // handled again on the next run.
                        manager.usbExternal = usbExternal;
                    }
                }
                break;
            case 11:
                ChatController controller = (ChatController)target;
                boolean show = true;
                // Looks the overlay up on the activity by resource id; a view that is not present
                // yields null, which the check below treats as hide.
                ExportsLiveChatOverlay overlay = (ExportsLiveChatOverlay)controller.activity.findViewById(2131362392);
                // Shows only when all hold: the controller is active, the overlay exists and is
                // hidden by the host, and countItems() is at least messageCount.
                if (!controller.active || overlay == null || !overlay.hiddenByHost || controller.messages.countItems() < controller.messageCount) {
                    show = false;
                }

                // The flag is computed on the calling thread, and the dismissal task then runs on
                // the UI thread with that precomputed value.
                controller.activity.runOnUiThread(new DismissBalloonsTask(0, controller, show));
                break;
            // Every kind above 11, or below 0, lands here.
            default:
                ((ExportsLiveChatOverlay.MessageViewHolder)target).updateMaxWidth();
        }

    }
}

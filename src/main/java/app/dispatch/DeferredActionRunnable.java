/*
 * Bundles many unrelated deferred actions into one Runnable: the constructor stores an untyped
 * target and an action code, and run switches on the code and casts the target to the type that
 * branch expects. Codes 0 to 12 pick a named action, and any other code shows the permissions
 * dialog. A caller must therefore pair each code with a target of the matching type, or the cast
 * throws ClassCastException when run executes. Most branches make one call on the target; the
 * sprite, sound-level and locale branches add checks of their own.
 */
package app.dispatch;

import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.appevents.codeless.CodelessMatcher;
import com.facebook.internal.FetchedAppSettingsManager;
import com.google.firebase.installations.FirebaseInstallations;
import com.revenuecat.purchases.common.BillingAbstract;
import com.serenegiant.widget.GLView;

import java.util.ArrayList;

import app.config.AppPreferences;
import app.dialog.ActionDialogFragment;
import app.media.RecorderController;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.StartPageActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.chat.ExportsLiveChatOverlay;
import obtetec.poc_3dinnotech.graphic_effects.sprites.GrLowerThirdSprite;
import obtetec.poc_3dinnotech.open_gl.views.sprites.Sprite;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteManager;
import obtetec.poc_3dinnotech.views.SoundControls;
import obtetec.poc_3dinnotech.views.SoundLevels;

/**
 * Runnable shared by several call sites; {@code actionType} selects the action.
 */
public final class DeferredActionRunnable implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 12 falls through to the permissions
     * dialog.
     */
    public final int actionType;
    /**
     * Its runtime type must match the cast in the branch chosen by actionType.
     */
    public final Object target;

    /**
     * Takes the target first and the code second, unlike ParamActionRunnable, which takes the code
     * first.
     */
    public DeferredActionRunnable(Object obj, int i) {
        this.actionType = i;
        this.target = obj;
    }

    private void addLowerThirdSprite() {
        CameraRenderer cameraRenderer = (CameraRenderer) this.target;
        try {
            SpriteManager sprites = cameraRenderer.sprites;
            // The returned value is used as the slot the old sprite held, negative when none was
            // present, so the replacement keeps its draw position. For example, if id 505 was at
            // index 2 of 4, the new sprite goes back in at 2; if it was absent, it is appended at
            // the list's size.
            int removeSprite = sprites.removeSprite(505L);
            GrLowerThirdSprite createUserConfiguredLowerThird = GrLowerThirdSprite.createUserConfiguredLowerThird(sprites.context, 505L, sprites);
            ArrayList<Sprite> arrayList = sprites.sprites;
            arrayList.add(removeSprite < 0 ? arrayList.size() : removeSprite, createUserConfiguredLowerThird);
        } catch (Throwable e10) {
            // Failures inside the try block, including sprite creation errors, are only logged, so
            // this branch does not rethrow them.
            Log.e("n", e10.getMessage(), e10);
        }
    }

    private void refreshChatOverlay() {
        ExportsLiveChatOverlay exportsLiveChatOverlay = (ExportsLiveChatOverlay) this.target;
        exportsLiveChatOverlay.rebindMessages();
    }

    private void updateSoundLevelsVisibility() {
        // The SoundLevels control is reached through the target's level button, not stored here.
        SoundLevels soundLevels = ((SoundControls) this.target).levelButton.getSoundLevelsControl();
        // A muted mic always hides the levels (GONE). Otherwise they are made VISIBLE only when
        // shouldHide() is false, and left as they are when it is true.
        if (App.self().isMicMuted()) {
            soundLevels.setVisibility(8);
        } else if (!soundLevels.shouldHide()) {
            soundLevels.setVisibility(0);
        }
    }

    private void storeBottomBarSize() {
        MasterActivity activity = (MasterActivity) this.target;
        // Copies bottomBar2's current width and height into the activity; both are 0 if the bar
        // has not been laid out yet.
        activity.controlsVisibility = activity.bottomBar2.getWidth();
        activity.elapsedSeconds = activity.bottomBar2.getHeight();
    }

    private void showPermissionsExplanation() {
        StartPageActivity startPageActivity = (StartPageActivity) this.target;
        // Each run shows a fresh dialog instance under this fragment tag.
        new ActionDialogFragment().show(startPageActivity.getSupportFragmentManager(), "Permissions Explanation Dialog");
    }

    private void invokeSettingsCallback() {
        // The target must implement FetchedAppSettingsCallback; it receives the settings when the
        // Facebook SDK's asynchronous fetch completes.
        FetchedAppSettingsManager.getAppSettingsAsync((FetchedAppSettingsManager.FetchedAppSettingsCallback) this.target);
    }

    // On API 33+, hands the stored app language to the framework locale manager once.
    private void syncAppLocales() {
        Context context = (Context) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 33 nothing is synced.
        if (sdkInt >= 33) {
            // The enabled state of this AppCompat holder service acts as a one-time marker that
            // the locale sync has run.
            ComponentName name = new ComponentName(context,
                    "androidx.appcompat.app.AppLocalesMetadataHolderService");
            // 1 is COMPONENT_ENABLED_STATE_ENABLED, so once the service is enabled, later runs
            // skip the whole sync.
            if (context.getPackageManager().getComponentEnabledSetting(name) != 1) {
                LocaleManager localeManager = context.getSystemService(LocaleManager.class);
                // The stored language is applied only when the framework holds no app locales yet,
                // so a locale already set for the app is not overwritten.
                if (localeManager != null && localeManager.getApplicationLocales().isEmpty()) {
                    String storedTags = AppPreferences.getInstance().getSelectedLang();
                    localeManager.setApplicationLocales(LocaleList.forLanguageTags(storedTags));
                }
                // Enabling the component (flag 1 is DONT_KILL_APP) records the sync as done, even
                // when the manager was null or nothing was written.
                context.getPackageManager().setComponentEnabledSetting(name, 1, 1);
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionType) {
            case 0:
                addLowerThirdSprite();
                return;
            case 1:
                ((RecorderController) this.target).restartPreviewSession();
                return;
            case 2:
                ((Fragment) this.target).startPostponedEnterTransition();
                return;
            case 3:
                try {
                    // matchViews is looked up as a declared method of CodelessMatcher and made
                    // accessible, so the target must be a CodelessMatcher instance.
                    java.lang.reflect.Method matchViews = CodelessMatcher.class.getDeclaredMethod("matchViews");
                    matchViews.setAccessible(true);
                    matchViews.invoke(this.target);
                } catch (ReflectiveOperationException e) {
                    Log.w("CodelessMatcher", "matchViews", e);
                }
                return;
            case 4:
                invokeSettingsCallback();
                return;
            case 5:
                try {
                    ((AutoCloseable) this.target).close();
                } catch (Exception e) {
                    // Any exception from close() is logged and swallowed, so run returns normally.
                    Log.w("ClosingFuture", "thrown by close()", e);
                }
                return;
            case 6:
                ((FirebaseInstallations) this.target).getId();
                return;
            case 7:
                ((BillingAbstract) this.target).startConnection();
                return;
            case 8:
                ((GLView) this.target).requestRender();
                return;
            case 9:
                syncAppLocales();
                return;
            case 10:
                refreshChatOverlay();
                return;
            case 11:
                updateSoundLevelsVisibility();
                return;
            case 12:
                storeBottomBarSize();
                return;
            // Reached by every code other than 0 to 12.
            default:
                showPermissionsExplanation();
                return;
        }
    }
}

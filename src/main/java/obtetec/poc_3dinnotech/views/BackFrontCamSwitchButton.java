/*
 * Image view whose visibility follows the camera selection and the recorder: it shows only while
 * an internal camera is selected and the recorder reports an active state, and it stays hidden
 * when the app says front and back cameras do not both exist. Recording-state changes reach it
 * through a dispatcher added to the recorder's listeners, and a change to the camera preference
 * posts a deferred action back to this view.
 */
package obtetec.poc_3dinnotech.views;

import app.ui.dialogs.ClickHandler;
import app.media.ConfigDispatcher;
import app.media.RecorderController;
import app.dispatch.DeferredAction;
import app.config.ViewMixin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import obtetec.poc_3dinnotech.app.App;

public class BackFrontCamSwitchButton extends AppCompatImageView implements ViewMixin, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * In edit mode no recorder is fetched and this stays null, which is why onFinishInflate
     * returns before any recorder use there.
     */
    public final RecorderController recorder = isInEditMode() ? null : RecorderController.getInstance();
    public final ConfigDispatcher dispatcher = new ConfigDispatcher(this, 2);
    public static final int DEFAULT_VALUE = 0;
    public boolean inflated = false;

    public BackFrontCamSwitchButton(Context context, AttributeSet attrs) { super(context, attrs); }

    public final void refreshVisibility() { setVisibility(App.self().isSelectedCameraInternal() && recorder.isActiveState()); }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // The inflated flag makes setup run once, so a repeated onFinishInflate does not add the
        // dispatcher to the recorder's listeners a second time.
        if(isInEditMode() || inflated)
            return;

        inflated = true;
        if(!App.self().frontAndBackCamsExist()) {
            setVisibility(false);
            return;
        }

        recorder.recordingStateListeners.addListener(this.dispatcher);
        refreshVisibility();
        setOnClickListener(new ClickHandler(this, 3));
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the pref_camera key matters, and the work is posted to the view's message queue
        // rather than run inside the preference callback.
        if("pref_camera".equals(key))
            post(new DeferredAction(this, 7));
    }
}

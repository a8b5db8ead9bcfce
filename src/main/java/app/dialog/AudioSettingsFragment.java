/*
 * Bottom-sheet screen for audio input: a radio list of input devices and a mic-mute toggle with a
 * row whose text follows the mute state. onCreateView builds the check tint and calls bindViews.
 * bindViews clears every RadioGroup and refills it through AudioRouteButtonsFiller, then syncs and
 * wires the mute toggle. onResume registers audioListener, routeListener and prefListener with the
 * audio monitor and shared preferences, and onDestroyView removes them. A source change posts
 * bindViews to the main thread, so the list is rebuilt without recreating the view.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;
import functional.Consumer2;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.Set;

import app.ui.dialogs.ActionRunnable;
import app.component.AudioSourceManager;
import app.media.RecorderController;
import obtetec.poc_3dinnotech.app.App;
import app.config.CheckedChangeBinder;
import app.config.ChildViewsRemover;
import app.config.ListenerSet;
import app.config.TextResSetter;
import app.config.ValueUtils;
import app.config.ViewQuery;

public class AudioSettingsFragment extends BaseBottomSheetFragment<AudioSettingsFragment> {
    public static final int defaultMode = 0;
    /**
     * Created in onCreateView before the first bindViews, because the filler reads it for every
     * button.
     */
    public ColorStateList checkTint;
    public final Consumer2 audioListener;
    public final AudioSourceManager audioMonitor;
    /**
     * Pixel size of a dimension resource, read once and used as the top and bottom padding of each
     * device button.
     */
    public final int padding;
    public final CameraPrefListener prefListener;
    public RelativeLayout rootLayout;
    public final ActionRunnable routeListener;

    public AudioSettingsFragment() {
        // The Integer constructor of the base class assigns no fields, so this constructor sets
        // the width fields, callback, title and content layout itself.
        super(Integer.valueOf(2131558530));
        this.baseWidth = null;
        this.currentWidth = null;
        // A callback that does nothing, unlike the base default, so width changes reported through
        // it have no effect here.
        this.dimensionCallback = new NoOpBooleanConsumer();
        this.titleRes = 2131951971;
        this.layoutRes2 = 2131558708;
        this.rootLayout = null;
        this.padding = App.self().getResources().getDimensionPixelSize(2131165371);
        // A change of the audio sources rebuilds the list on the main thread.
        this.audioListener = sources -> new Handler(Looper.getMainLooper()).post(this::bindViews);
        this.routeListener = new ActionRunnable(this, 6);
        this.audioMonitor = App.self().getAudioSrcsMonitor();
        this.prefListener = new CameraPrefListener(this);
    }

    /**
     * Left empty, so the base class's screen-based width limit and window resize are never applied
     * to this sheet.
     */
    @Override
    public final void updateWidth(boolean z) {
    }

    public final void bindViews() {
        // This result becomes the filler's disabled flag; when true, every device button is shown
        // disabled.
        boolean isExternalSource = RecorderController.checkCameraSupport();
        ViewQuery.Query find = ViewQuery.findDescendants(this.rootLayout, RadioGroup.class);
        // The old buttons are removed first, so repeated calls from audioListener do not stack
        // duplicate buttons.
        find.forEachResult(new ChildViewsRemover());
        find.forEachResult(new AudioRouteButtonsFiller(this, isExternalSource));
        ViewQuery.Query find2 = ViewQuery.findById(2131362768, this.rootLayout);
        // The toggle is set to the current mute state before this call binds its listener, so the
        // sync itself does not trigger the mute toast.
        find2.setChecked(App.self().isMicMuted());
        int i = defaultMode;
        // Mode 0 selects the branch of MicMuteOrExportListener that treats its target as this
        // fragment.
        MicMuteOrExportListener listener = new MicMuteOrExportListener(this, i);
        find2.forEachResult(new CheckedChangeBinder(listener, i));
        // A tap on the row flips the mute toggle.
        ViewQuery.findById(2131362771, this.rootLayout).setOnClickListener(v -> find2.setChecked(!find2.isFirstChecked()));
        refreshMicButton();
    }

    public final void refreshMicButton() {
        // Picks one of two string resources for the row, depending on whether the mic is muted
        // now; it is called again after each toggle.
        ViewQuery.findById(2131362771, this.rootLayout).forEachResult(new TextResSetter(App.self().isMicMuted() ? 2131952813 : 2131952375));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootLayout = (RelativeLayout) super.onCreateView(layoutInflater, viewGroup, bundle);
        // Two states, enabled and not enabled; the disabled colour is the same value the filler
        // uses for the text of disabled buttons.
        this.checkTint = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}}, new int[]{getResources().getColor(2131100316), -3355444});
        // Must follow the assignments above, because bindViews queries rootLayout and the filler
        // reads checkTint.
        bindViews();
        return this.rootLayout;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        AudioSourceManager audioSourceManager = this.audioMonitor;
        ListenerSet listenerSet = audioSourceManager.primaryCallbacks;
        Consumer2 lVar = this.audioListener;
        // Removal is skipped when the set is empty; the listener's identity must match the
        // instance added in onResume.
        if (lVar != null && !ValueUtils.isEmptyCollection((Set) listenerSet.weakListeners)) {
            ((Set) listenerSet.weakListeners).remove(lVar);
        }
        // defaultMode is 0, so this always passes false, the same value onResume passes after
        // registering.
        audioSourceManager.updateRegistration(defaultMode > 0);
        ListenerSet listenerSet2 = audioSourceManager.callbacks;
        ActionRunnable actionRunnable = this.routeListener;
        if (actionRunnable != null && !ValueUtils.isEmptyCollection((Set) listenerSet2.runnables)) {
            ((Set) listenerSet2.runnables).remove(actionRunnable);
        }
        audioSourceManager.updateRegistration(defaultMode > 0);
        // Pairs with the registration in onResume; prefListener posts to rootLayout, so it is
        // removed once the view is gone.
        App.self().getPrefs().unregisterOnSharedPreferenceChangeListener(this.prefListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The same final instances are added here and removed in onDestroyView, which is what lets
        // removal find them.
        this.audioMonitor.primaryCallbacks.addListener(this.audioListener);
        AudioSourceManager audioSourceManager = this.audioMonitor;
        audioSourceManager.updateRegistration(false);
        audioSourceManager.addCallback(this.routeListener);
        App.self().getPrefs().registerOnSharedPreferenceChangeListener(this.prefListener);
    }
}

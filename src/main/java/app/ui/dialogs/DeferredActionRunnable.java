/*
 * Runs one deferred action chosen by actionId on a target cast to that action's type, so each
 * instance is built for a single action. Actions hide views, move focus, invoke a callback,
 * refresh a menu or layout, toggle the sub-camera, resync an audio device list and trigger a login
 * click. Any actionId outside 0 to 10 reloads exports on an ExportConfigurationViewModel.
 */
package app.ui.dialogs;

import android.media.AudioDeviceInfo;
import android.view.View;


import java.util.Collection;

import kotlin.jvm.functions.Function0;

import app.audio.picker.DeviceAdapter;
import app.audio.picker.DeviceDialogFragment;
import app.component.AudioSourceManager;
import app.dialog.AlertDialogFragment;
import app.dialogs.DispatchRunnable;
import androidx.activity.ComponentActivity;
import app.ui.CameraControlListener;
import app.ui.DelayedScreen;
import app.ui.ViewHelper;
import app.media.RecorderController;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.FacebookLoginHelper;
import obtetec.poc_3dinnotech.chat.ExportsLiveChatOverlay;
import obtetec.poc_3dinnotech.views.CameraSubSelectButton;

/** Multi-case Runnable; actionId selects the deferred action to run on the target. */
public final class DeferredActionRunnable implements Runnable {
  public final int actionId;
  public final Object target;

  public DeferredActionRunnable(Object target, int actionId) {
    this.actionId = actionId;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (actionId) {
      case 0:
        ((ImageDialogFragment) target).dismiss();
        return;
      case 1: {
        ViewHelper hostActivity2X =
            ((RecorderController) target).masterActivity;
        // Both views are looked up through the controller's activity helper and set to GONE, so
        // they also stop taking layout space.
        hostActivity2X.findView(2131362540).setVisibility(View.GONE);
        hostActivity2X.findView(2131362541).setVisibility(View.GONE);
        return;
      }
      case 2: {
        View sv = (View) target;
        sv.requestFocus();
        return;
      }
      case 3: {
        // Function0 is the Kotlin no-argument function type, and its return value is ignored.
        Function0 cb = (Function0) target;
        cb.invoke();
        return;
      }
      case 4: {
        ComponentActivity h = (ComponentActivity) target;
        h.invalidateMenu();
        return;
      }
      case 5: {
        DelayedScreen s = (DelayedScreen) target;
        s.setVisibilityById(R.id.bottomBar, false);
        return;
      }
      case 6: {
        ExportsLiveChatOverlay overlay = (ExportsLiveChatOverlay) target;
        overlay.refreshLayout(true);
        return;
      }
      case 7: {
        CameraSubSelectButton btn = (CameraSubSelectButton) target;
        MasterActivity ma = (MasterActivity) btn.getContext();
        Boolean noLive;
        try {
          // A NullPointerException while reading the controller's state counts as unchecked, so
          // the rest still runs; only a true result stops the action here.
          noLive = ma.findView(R.id.appController).isFirstChecked();
        } catch (NullPointerException e) {
          noLive = Boolean.FALSE;
        }
        if (noLive) return;
        // The selection is updated only if the button has not drawn yet. The chat bubble, if found
        // in the root view, then flips between VISIBLE and GONE, and INVISIBLE counts as not
        // visible.
        if (!btn.drawn) btn.updateSelection();
        View chatBubble = btn.getRootView().findViewById(R.id.chatBubble);
        if (chatBubble != null) {
          chatBubble.setVisibility(
              chatBubble.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        }
        // The sub-camera option is applied with no extra argument after the UI changes above.
        ma.applyOption(CameraControlListener.CameraOption.SUB_CAM, null);
        return;
      }
      case 8: {
        AlertDialogFragment dlg = (AlertDialogFragment) target;
        // A null activity fails instanceof, so a detached dialog is left unchanged.
        if (dlg.getActivity() instanceof MasterActivity) {
          dlg.applyMargins(((MasterActivity) dlg.getActivity()).isDirty);
        }
        return;
      }
      case 9: {
        DeviceDialogFragment dlg = (DeviceDialogFragment) target;
        Collection<AudioDeviceInfo> newSel = AudioSourceManager.selectedDevices();
        DeviceAdapter adapter = dlg.adapter;
        // Clearing before addAll replaces the adapter's selection with the current devices instead
        // of merging them. needsReset is set before the follow-up DispatchRunnable with 10 is
        // posted to the list's queue, where it runs after this method returns.
        adapter.selectedDevices.clear();
        adapter.selectedDevices.addAll(newSel);
        adapter.needsReset = Boolean.TRUE;
        dlg.binding.list.post(new DispatchRunnable(dlg, 10));
        return;
      }
      case 10: {
        FacebookLoginHelper helper = (FacebookLoginHelper) target;
        // Simulates a tap on the activity's login button, which runs whatever click listener that
        // button has.
        helper.activity.getLoginButton().performClick();
        return;
      }
      default: {
        ExportConfigurationViewModel vm = (ExportConfigurationViewModel) target;
        vm.loadExports(null);
        return;
      }
    }
  }
}

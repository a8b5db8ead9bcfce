/*
 * Routes a button click to one of eleven actions: the constructor stores a target object and an
 * integer mode, and onClick casts the target to the type that mode expects and acts on it. Modes 0
 * to 9 each have their own branch, and any other mode falls to the default branch. The handler
 * holds no state beyond those two final fields; every effect lands on the target's dialogs,
 * activities, helpers or view models. A target whose type does not match its mode fails with a
 * ClassCastException only when the button is clicked, not at construction.
 */
package app.ui.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.datepicker.MaterialDatePicker;

import app.audio.picker.DeviceDialogFragment;
import app.dialog.ExportProgressDialog;
import app.subscription.SubscriptionType;
import app.ui.CameraControlListener;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.FacebookLoginHelper;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportStreamErrorCallback;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.ScoreEvent;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.TennisScore;

public final class ButtonClickHandler
        implements View.OnClickListener {
    /**
     * Selects the branch in onClick. It is fixed at construction, so one instance always performs
     * the same action.
     */
    public final int mode;
    /**
     * The object the action works on. Its runtime type must match what the branch for mode casts
     * it to.
     */
    public final Object disposable;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ScoreboardDialog dialog = (ScoreboardDialog) disposable;
                String tag = ScoreboardDialog.TAG;
                // The fragment is picked from whether the full-size graphics image already exists,
                // so the same button leads to different dialogs depending on that file.
                boolean fullStart = App.self().gfxFullSizeImageExists();
                
                DialogFragment fragment;
                if(fullStart) {
                    fragment = new SubtitleOptionsFragment();
                } else {
                    fragment = new FullSizeImageDialog();
                }
                
                // The new fragment is shown through the parent fragment manager before this dialog
                // is dismissed. This dialog's own child manager would go away with it.
                fragment.show(dialog.getParentFragmentManager(), "r");
                dialog.dismiss();
                break;
            }
            // Asks the video options fragment to build a scoreboard from an empty tennis match.
            case 1: {
                VideoOptionsFragment fragment2 = (VideoOptionsFragment) disposable;
                
                int pA = 2131951623;
                int pB = 2131951623;
                
                // The blank score has five sets at 0-0 games, and only the first set also carries
                // 0-0 points. It is followed by 0, then the two default player names.
                ScoreEvent data = ScoreEvent.tennis(new TennisScore.GameSet[]{
                                TennisScore.games(0, 0).setPoints(0, 0),
                                TennisScore.games(0, 0),
                                TennisScore.games(0, 0),
                                TennisScore.games(0, 0),
                                TennisScore.games(0, 0)
                        },
                        0,
                        "Player A",
                        "Player B"
                );
                
                fragment2.requestBoardCreation(pA, pB, data);
                break;
            }
            case 2:
                ((MaterialDatePicker) disposable).dismiss();
                return;
            // Shows which plan the user already has, or hides the title when the current license
            // does not name a known plan.
            case 3: {
                ManageSubscriptionActivity activity = (ManageSubscriptionActivity) disposable;
                String deviceOS = ManageSubscriptionActivity.deviceOS;
                try {
                    // Enum.valueOf throws IllegalArgumentException for a source that is not a
                    // SubscriptionType name and NullPointerException for a null source. Both are
                    // caught below.
                    SubscriptionType type = SubscriptionType.valueOf(activity.subscriptionManager.getLicenseSource());
                    // The duration argument 1 is Toast.LENGTH_LONG. The plan's display name fills
                    // the placeholder in the message string.
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.already_on_plan_mes, new Object[]{type.getDisplayName()}), 1).show();
                    return;
                } catch (IllegalArgumentException | NullPointerException unused) {
                    // 8 is View.GONE, so the title label stops taking up layout space.
                    activity.binding.titleLabel.setVisibility(8);
                    return;
                }
            }
            // Opens a chat with support if the chat app is installed, otherwise its store page.
            // Both paths then log the contact and close the dialog.
            case 4: {
                ExportProgressDialog dialog2 = (ExportProgressDialog) disposable;
                // The labeled block lets the not-installed path skip the chat link with break
                // openChat while still reaching the logging and dismiss below.
                openChat: {
                    try {
                        // getPackageInfo throws if the package is absent, so the call serves only
                        // as an installed-check and its result is discarded.
                        dialog2.requireContext().getPackageManager().getPackageInfo("com.whatsapp", 0);
                    } catch (Exception e) {
                        // WhatsApp is not installed: open its store page instead
                        try {
                            // The market: scheme needs a store app to handle it. If none is
                            // present, ActivityNotFoundException switches to the web store page.
                            dialog2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.whatsapp")));
                        } catch (ActivityNotFoundException unused2) {
                            dialog2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                        }
                        break openChat;
                    }
                    // Reached only when the package lookup succeeded. The link is started from the
                    // host activity rather than the dialog.
                    dialog2.requireActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://wa.me/+1-555-010-0123")));
                }
                // Runs on both the chat path and the store path, so every click on this button is
                // logged once.
                dialog2.callback.sendRemoteLog("userContactOnWhatsApp");
                dialog2.dismiss();
                return;
            }
            case 5:
                ((DeviceDialogFragment) disposable).dismiss();
                return;
            case 6: {
                // Switches the master activity to the sound-levels camera option with no extra
                // argument.
                MasterActivity activity2 = (MasterActivity) disposable;
                String deviceOs = MasterActivity.deviceOs;
                activity2.applyOption(CameraControlListener.CameraOption.SOUND_LEVELS, null);
                break;
            }
            case 7: {
                // Closes the info dialog and then collapses every panel of the export
                // configuration screen.
                ExportConfigurationActivity activity3 = ((ExportConfigurationActivity.HideSectionsListener) disposable).activity;
                activity3.infoDialog.dismiss();
                activity3.hideAllPanels();
                break;
            }
            // Only closes the info dialog and leaves the panels as they are.
            case 8:
                ((ExportConfigurationActivity.ExportDismissListener) disposable).outer.infoDialog.dismiss();
                return;
            // Reloads the export list through the helper's deferred action, at most once per
            // second.
            case 9: {
                FacebookLoginHelper helper = (FacebookLoginHelper) disposable;
                // Debounce window. Example: if the last action ran at 5000 ms, a click at 5600 is
                // ignored (600 < 1000), and a click at 6200 runs and stores 6200.
                long debounceMs = 1000L;
                // The timestamp lives on the exports adapter, so all clicks that go through this
                // adapter share one debounce window.
                if (SystemClock.elapsedRealtime() - helper.activity.exportsAdapter.lastActionTime >= debounceMs) {
                    helper.activity.exportsAdapter.lastActionTime = SystemClock.elapsedRealtime();
                    // pendingTask is written under the helper's own lock, the same lock the other
                    // click handler uses to set it.
                    synchronized (helper) {
                        helper.pendingTask = new DeferredActionRunnable(helper, 10);
                    }
                    // Runs the task just stored. The view model then reloads the exports with a
                    // null argument.
                    helper.runPendingAction();
                    helper.activity.viewModel.loadExports(null);
                    return;
                }
                return;
            }
            // Catches every mode not listed above, including negative values. It only closes the
            // info dialog.
            default:
                ((ExportStreamErrorCallback) disposable).activity.infoDialog.dismiss();
                return;
        }
    }

    /**
     * The parameter order is target first, then mode.
     */
    public ButtonClickHandler(Object obj, int i) {
        this.mode = i;
        this.disposable = obj;
    }
}

/*
 * Handles a click by switching on actionId and casting target to the type that action needs, so
 * each listener instance serves a single fixed action. A target of the wrong type throws
 * ClassCastException only when the click happens. Most actions dismiss a dialog or open another
 * one. Action 3 checks two trimmed text fields before storing them and then either regenerates
 * lower-third images or opens a LowerThirdDialog. Action 9 searches cached exports for the first
 * enabled live export, and the default action sends export setup to one of four screens depending
 * on existing exports and the account's plan.
 */
package app.ui.dialogs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import androidx.core.content.ContextCompat;
import app.config.AppContext;
import app.config.AppPreferences;
import app.config.ImagePickerLauncher;
import app.config.SystemCompat;
import androidx.fragment.app.DialogFragment;
import app.dialog.AboutDialog;
import app.dialog.ActionDialogFragment;
import app.dialog.LiveStreamDialog;
import app.dialog.MessageDialog;
import app.dialog.SubscriptionDetailSheet;
import app.dialog2.PromptDialogFragment;
import app.dialogs.LowerThirdDialog;
import app.dialogs.SetupDialogFragment;
import ui.dialog.TextDialog;
import app.model2.ExportType;
import app.settings.Export2;
import app.subscription.SubscriptionType;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.RegisterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportActivityClickListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportActionClickListener2;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportCancelListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportDismissListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportSaveListener;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.views.SoundControls;

public final class ActionClickListener2 implements View.OnClickListener {
  /** Selects the click action; the target's type depends on it:
   *  0 = LogoPositionDialog, 1 = VideoOptionsDialogFragment, 2 = FileBackedDialogFragment,
   *  3 = SetupDialogFragment, 4 = SoundControls, 5 = SubscriptionDetailSheet,
   *  6 = AboutDialog, 7 = ActionDialogFragment, 8 = CountryPickerDialog,
   *  9 = MasterActivity, 10..12 = ExportConfigurationActivity dismiss handlers,
   *  other = PromptDialogFragment. */
  public final int actionId;
  /**
   * Held as Object and cast in onClick; its runtime type must match the one listed for actionId,
   * because nothing checks it beforehand.
   */
  public final Object target;

  public ActionClickListener2(Object target, int actionId) {
    this.actionId = actionId;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (actionId) {
      case 0: {
        LogoPositionDialog dlg = (LogoPositionDialog) target;
        dlg.dismiss();
        return;
      }
      case 1: {
        VideoOptionsDialogFragment frag = (VideoOptionsDialogFragment) target;
        // The same string resource is fetched twice and passed once upper-cased and once
        // lower-cased as the two format arguments of the title.
        String title = frag.getString(2131951937,
            frag.getString(2131952229).toUpperCase(),
            frag.getString(2131952229).toLowerCase());
        // The DispatchConsumer built with this fragment and 0 is the message dialog's callback;
        // the dialog is shown on the fragment's parent manager under the tag
        // "confirmLowerThirdDeletion".
        MessageDialog dlg = new MessageDialog(
            title, 2131951617, 2131951618, 2131231755,
            new DispatchConsumer(frag, 0));
        dlg.show(frag.getParentFragmentManager(), "confirmLowerThirdDeletion");
        return;
      }
      case 2: {
        ImagePickerLauncher lifecycleHelperX = ((FileBackedDialogFragment) target).lifecycleHelper;
        String[] mime = { "image/*" };
        // Launches the helper's picker with a single MIME filter, so only images are offered.
        lifecycleHelperX.launcher.launch(mime);
        return;
      }
      case 3: {
        SetupDialogFragment dialogFragment = (SetupDialogFragment) target;
        AppPreferences prefs = dialogFragment.settings;
        // Both fields are checked before anything is saved, so nothing is written unless both hold
        // non-blank text.
        boolean empty = TextUtils.isEmpty(dialogFragment.binding.mainTitleInput.getText().toString().trim());
        boolean emptyx = TextUtils.isEmpty(dialogFragment.binding.subTextInput.getText().toString().trim());
        if (empty || emptyx) {
          // Each blank field gets its own error text, visible error view and error background, and
          // a filled field is left as it is. With a blank title and sub text "x", only the title
          // is marked, and errors set by an earlier click are not cleared here.
          if (TextUtils.isEmpty(dialogFragment.binding.mainTitleInput.getText().toString().trim())) {
            dialogFragment.binding.mainTitleErrorText.setText(dialogFragment.getResources().getString(2131952010));
            dialogFragment.binding.mainTitleErrorView.setVisibility(View.VISIBLE);
            dialogFragment.binding.mainTitleInput.setBackground(
                ContextCompat.getDrawable(dialogFragment.requireContext(), 2131231937));
          }
          if (TextUtils.isEmpty(dialogFragment.binding.subTextInput.getText().toString().trim())) {
            dialogFragment.binding.subTextErrorText.setText(dialogFragment.getResources().getString(2131952010));
            dialogFragment.binding.subTextErrorView.setVisibility(View.VISIBLE);
            dialogFragment.binding.subTextInput.setBackground(
                ContextCompat.getDrawable(dialogFragment.requireContext(), 2131231937));
          }
        } else {
          // Emptiness is tested after trimming, so text made only of spaces does not reach this
          // branch.
          String mainTitle = dialogFragment.binding.mainTitleInput.getText().toString().trim();
          // Both values are stored trimmed under fixed keys before the branch below, so they are
          // saved whichever branch follows.
          SharedPreferences sharedPreferences = prefs.prefs;
          SystemCompat.saveString(sharedPreferences, "lower_third_main_title", mainTitle);
          SystemCompat.saveString(sharedPreferences, "lower_third_sub_text",
              dialogFragment.binding.subTextInput.getText().toString().trim());
          boolean lowerThirdExists = App.self().gfxLowerThirdExist();
          if (lowerThirdExists) {
            // The drawable name is read back from the same preferences; a missing key yields the
            // empty string.
            String drawableName = sharedPreferences.getString("lower_third_drawable_name", "");
            Resources resources = dialogFragment.getResources();
            // getIdentifier returns 0 when no drawable has the stored name, and that 0 goes to
            // generateLowerThirdImages unchanged.
            int itemId = resources.getIdentifier(drawableName, "drawable",
                dialogFragment.requireContext().getPackageName());
            // Regenerates images for the looked-up drawable id and closes the setup dialog.
            // Without an existing lower-third graphic, a LowerThirdDialog is opened under the tag
            // "l" before this dialog is dismissed.
            dialogFragment.router.generateLowerThirdImages(itemId);
            dialogFragment.dismiss();
          } else {
            LowerThirdDialog dlg = new LowerThirdDialog();
            dlg.show(dialogFragment.getParentFragmentManager(), "l");
            dialogFragment.dismiss();
          }
        }
        return;
      }
      case 4: {
        SoundControls.updateMicGainVisibility((SoundControls) target);
        return;
      }
      case 5: {
        SubscriptionDetailSheet frag = (SubscriptionDetailSheet) target;
        try {
          // valueOf throws IllegalArgumentException for a name with no matching constant and
          // NullPointerException for a null name. Both are caught and hide the info view instead
          // of showing the toast with the plan's display name.
          SubscriptionType plan = SubscriptionType.valueOf(frag.settings.getLicenseSource());
          Toast.makeText(frag.getContext(),
              frag.getString(2131952805, plan.getDisplayName()),
              Toast.LENGTH_LONG).show();
        } catch (IllegalArgumentException | NullPointerException e) {
          frag.binding.infoView.setVisibility(View.GONE);
        }
        return;
      }
      case 6: {
        AboutDialog dlg = (AboutDialog) target;
        String url = "https://app-home.example";
        Uri parse = Uri.parse(url);
        // Opens the fixed address through an ACTION_VIEW intent, leaving the choice of app to the
        // system.
        dlg.startActivity(new Intent("android.intent.action.VIEW", parse));
        return;
      }
      case 7: {
        ActionDialogFragment dlg = (ActionDialogFragment) target;
        dlg.dismiss();
        return;
      }
      case 8: {
        DialogFragment dlg = (DialogFragment) target;
        RegisterActivity activity = (RegisterActivity) dlg.requireActivity();
        // Resets the phone input: default country, a resource string in place of the country name,
        // a hidden flag and an empty number.
        activity.binding.phoneCodePicker.resetToDefaultCountry();
        activity.binding.phoneCodePicker.getTextView_selectedCountry().setText(
            activity.getResources().getString(2131951911));
        activity.binding.phoneCodePicker.getImageViewFlag().setVisibility(View.GONE);
        activity.binding.phone.setText("");
        // Focus moves to the phone field first and ends on the country code picker.
        activity.binding.phone.requestFocus();
        activity.binding.phoneCodePicker.requestFocus();
        dlg.dismiss();
        return;
      }
      case 9: {
        MasterActivity master = (MasterActivity) target;
        // Stays 0 when no export qualifies, and that 0 is passed to LiveStreamDialog as is.
        Long exportId = 0L;
        List<Export2> exports = master.cachedExports;
        // A null or empty cache skips the search, and null entries in the list are skipped too.
        if (exports != null && exports.size() != 0) {
          for (Export2 e : master.cachedExports) {
            if (e != null) {
              Boolean enabled = e.exportEnabled;
              ExportType type = e.exportType;
              Long id = e.exportId;
              // && binds tighter than ||, so this reads as (RTMP and enabled) or (SRT and
              // enabled). enabled is unboxed only when the type matches, so a null exportEnabled
              // throws only on an RTMP or SRT export.
              boolean isLiveExport = type == ExportType.CUSTOM_RTMP_AMS
                  && enabled.booleanValue()
                  || type == ExportType.CUSTOM_SRT_AMS
                  && enabled.booleanValue();
              // The first match wins: with [SRT disabled, RTMP enabled id 7, SRT enabled id 9] the
              // loop stops at id 7.
              if (isLiveExport) {
                exportId = id;
                break;
              }
            }
          }
        }
        LiveStreamDialog liveDialog = new LiveStreamDialog(exportId);
        liveDialog.show(master.getSupportFragmentManager(), "Update Title and Description");
        return;
      }
      case 10: {
        ExportDismissListener listener = (ExportDismissListener) target;
        // Actions 10 to 12 only close the info dialog held by the object their listener refers to;
        // they differ only in the listener type they cast to.
        listener.outer.infoDialog.dismiss();
        return;
      }
      case 11: {
        ExportSaveListener listener = (ExportSaveListener) target;
        listener.activity.infoDialog.dismiss();
        return;
      }
      case 12: {
        ExportCancelListener listener = (ExportCancelListener) target;
        listener.outer.infoDialog.dismiss();
        return;
      }
      default: {
        PromptDialogFragment dlg = (PromptDialogFragment) target;
        // The prompt's view model owner must be an ExportConfigurationActivity, or this cast
        // fails.
        ExportConfigurationActivity activity =
            (ExportConfigurationActivity) dlg.viewModel.owner;
        String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
        // getExports(false) runs before the exports list is read; the loop below walks
        // viewModel.exports.getValue() and stops at the first CUSTOM_RTMP_AMS export.
        activity.getExports(false);
        boolean hasCustomRtmp = false;
        Export2 rtmpExport = null;
        for (Export2 e : activity.viewModel.exports.getValue()) {
          if (e.exportType == ExportType.CUSTOM_RTMP_AMS) {
            rtmpExport = e;
            hasCustomRtmp = true;
            break;
          }
        }
        // Branches are tried in order: an existing RTMP export opens its details, then the
        // free-trial check, then basic or live-omni plans, and only otherwise the URL and key
        // sheet. A free-trial account that already has an RTMP export therefore still gets the
        // details.
        if (hasCustomRtmp) {
          activity.showAmsPanel(activity.binding.rtmpAmsDetailsSheet.root);
          activity.showRtmpAmsDetails(rtmpExport);
        } else if (activity.isFreeTrial()) {
          String info = activity.getString(2131952511);
          ExportActionClickListener2 l2 = new ExportActionClickListener2(activity, 1);
          // The new info dialog is kept in activity.infoDialog so it can be dismissed later
          // through that field. The two plan branches differ only in the message and the listener
          // passed.
          activity.infoDialog = new TextDialog(info, null, 2131231785, l2);
          activity.infoDialog.show(activity.getSupportFragmentManager(), "info");
        } else if (activity.isBasic() || activity.isLiveOmni()) {
          String info = activity.getString(2131952206);
          ExportActivityClickListener l1 = new ExportActivityClickListener(activity, 1);
          activity.infoDialog = new TextDialog(info, null, 2131231785, l1);
          activity.infoDialog.show(activity.getSupportFragmentManager(), "info");
        } else {
          // The URL and key sheet is reset and relabelled before it is shown.
          activity.resetUrlKeySheet();
          activity.binding.urlKeySheet.urlLabel.setText(activity.getString(2131952123));
          // 0 is View.VISIBLE. srtAmsPending is cleared only while the exports list is not
          // shown, but rtmpAmsPending is always cleared.
          if (activity.binding.exportsPanel.root.getVisibility() != 0) {
            activity.viewModel.srtAmsPending = false;
          }
          activity.viewModel.rtmpAmsPending = false;
          activity.showPanel(activity.binding.urlKeySheet.root);
        }
        // Every branch ends by closing the prompt.
        dlg.dismiss();
        return;
      }
    }
  }
}

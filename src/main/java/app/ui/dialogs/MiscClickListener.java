/*
 * Click listener that performs one of eight actions selected by caseIndex, on a target cast to the
 * type that case expects. Among them: closing dialogs, opening the logo export dialog, and sending
 * a support message through a messaging app or its store listing. It can also delete the profile
 * picture through the API, toggle the master activity's bottom bar, or close and clear an export
 * adapter's dialog.
 */
package app.ui.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import app.api.ApiUrls;
import app.config.AppPreferences;
import app.dialog.AlertDialogFragment;
import app.dialog.ProfilePhotoDialog;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.profile.DeleteLogoViewModel;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportAdapter;
import obtetec.poc_3dinnotech.app.BaseEventReporter;

// Runs the click action selected by caseIndex on the given target
public final class MiscClickListener implements View.OnClickListener {
    public final Object target;
    public final int caseIndex;

    public MiscClickListener(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int index = this.caseIndex;
        Object receiver = this.target;
        switch(index) {
            case 0: {
                DialogFragment dialog = (ScoreboardDialog) receiver;
                dialog.dismiss();
                return;
            }
            case 1:
                ((VideoOptionsFragment) receiver).selectOption(2131951619);
                return;
            case 2: {
                LogoOptionsFragment fragment = (LogoOptionsFragment) receiver;
                new ExportDialogFragment(fragment).show(fragment.getParentFragmentManager(), ExportDialogFragment.class.getSimpleName());
                return;
            }
            case 3: {
                AlertDialogFragment dialog = (AlertDialogFragment) receiver;
                // The message is built from the stored username and the alert's content before the
                // app check, so it is ready for the chat link below.
                String message = dialog.getString(2131952869, AppPreferences.getInstance().getUsername(), dialog.message.getContent());
                boolean whatsAppInstalled = true;
                try {
                    // getPackageInfo throws when the package is absent, and any exception here
                    // counts as not installed.
                    dialog.requireContext().getPackageManager().getPackageInfo("com.whatsapp", 0);
                } catch (Exception e) {
                    whatsAppInstalled = false;
                    // WhatsApp is missing: open its store page instead
                    try {
                        // The market scheme needs a store app; without one,
                        // ActivityNotFoundException falls back to the web page of the same
                        // listing.
                        dialog.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=com.whatsapp")));
                    } catch (ActivityNotFoundException e1) {
                        dialog.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                    }
                }
                // The chat link opens only when the app is installed, with the message URL-encoded
                // into its text parameter, so "a b" becomes a%20b; either way the event is
                // reported and the dialog closes.
                if (whatsAppInstalled) {
                    Uri uri = Uri.parse("https://wa.me/+000-00-000-0000?text=" + Uri.encode(message));
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    dialog.requireActivity().startActivity(intent);
                }
                BaseEventReporter.report("SentWhatsAppMessage", null);
                dialog.dismiss();
                return;
            }
            case 4: {
                ProfilePhotoDialog dialog = (ProfilePhotoDialog) receiver;
                DeleteLogoViewModel viewModel = dialog.viewModel;
                // With a stored picture, loading is set and the delete request runs on the io
                // scheduler, with both callbacks delivered on the main thread; without one, only
                // the URL field is cleared.
                if (viewModel.hasPicture) {
                    viewModel.loading.setValue(Boolean.TRUE);
                    viewModel.disposables.add(viewModel.apiService.deleteItem(ApiUrls.getBaseUrl() + "/master/profilePic")
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MultiCallback(viewModel, 6), new MultiplexedCallback(viewModel, 6)));
                } else {
                    dialog.binding.urlInput.getText().clear();
                }
                return;
            }
            case 5: {
                MasterActivity activity = (MasterActivity) receiver;
                // The top and side panels are hidden on every click; only the bottom bar toggles.
                activity.topPanel.setVisibility(View.GONE);
                activity.sidePanel.setVisibility(View.GONE);
                // Visibility is read before it changes, so hiding calls onBottomBarHidden and
                // showing calls onBottomBarShown with the selected tab; INVISIBLE or GONE both
                // count as hidden and become VISIBLE.
                boolean bottomBarVisible = activity.bottomBar.getVisibility() == View.VISIBLE;
                activity.bottomBar.setVisibility(bottomBarVisible ? View.GONE : View.VISIBLE);
                if (bottomBarVisible) {
                    activity.onBottomBarHidden();
                } else {
                    activity.onBottomBarShown(activity.selectedTab);
                }
                return;
            }
            case 6:
                ((ExportConfigurationActivity.ExportDismissListener) receiver).outer.infoDialog.dismiss();
                return;
            default: {
                ExportAdapter adapter = (ExportAdapter) receiver;
                adapter.dialog.dismiss();
                // Clearing the field records that the adapter no longer holds a dialog.
                adapter.dialog = null;
            }
        }
    }
}

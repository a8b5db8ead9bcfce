/*
 * Click listener with a stored target and kind; onClick casts the target for that kind and runs
 * one action. Most kinds only dismiss a dialog or popup, or accept the privacy terms. Kind 1
 * checks the URL typed into an image dialog, then shows a hint, shows the parse error, or opens a
 * download dialog for it.
 */
package app.ui.dialogs;

import android.view.View;

import com.facebook.login.widget.ToolTipPopup;

import java.net.MalformedURLException;
import java.net.URL;

import app.config.ValueUtils;
import app.dialog.TwoLineDialogFragment;
import obtetec.poc_3dinnotech.activity.PrivacyAndTermsActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportDismissListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.HideSectionsListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportErrorCallback;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ImagePickerDialog imagePickerDialog = (ImagePickerDialog) obj;
                imagePickerDialog.onDismissed();
                imagePickerDialog.dismiss();
                return;
            case 1:
                ImageDialogFragment imageDialogFragment = (ImageDialogFragment) obj;
                // The error line is hidden first, so a message from an earlier attempt does not
                // stay on screen.
                imageDialogFragment.titleView.setVisibility(View.INVISIBLE);
                CharSequence text = imageDialogFragment.statusView.getText();
                // Trimming is skipped when the text is already blank; the second blank check below
                // decides the branch either way.
                if (!ValueUtils.isBlank(text)) {
                    // strip spaces and control characters from both ends
                    int start;
                    for (start = 0; start < text.length() && text.charAt(start) <= ' '; start++) {}
                    if (start > 0) {
                        text = text.subSequence(start, text.length());
                    }
                    if (text.length() > 0) {
                        int end;
                        int last = end = text.length() - 1;
                        // Example: "  ab " gives start 2, which leaves "ab " of length 3; last is
                        // 2, the scan stops at end 1 on 'b', and since 1 < 2, end becomes 2,
                        // giving "ab".
                        for (; end >= 0 && text.charAt(end) <= ' '; end--) {}
                        if (end < last) {
                            end++;
                            text = text.subSequence(0, end);
                        }
                    }
                }
                if (ValueUtils.isBlank(text)) {
                    // Blank input shows a hint with its own colour in the status field and
                    // attaches a HintWatcher as a text change listener.
                    HintWatcher deleteClickListener = new HintWatcher(imageDialogFragment);
                    imageDialogFragment.statusView.setHint(2131952135);
                    imageDialogFragment.statusView.setHintTextColor(imageDialogFragment.getContext().getColor(2131099909));
                    imageDialogFragment.statusView.addTextChangedListener(deleteClickListener);
                } else {
                    try {
                        URL url = new URL(text.toString());
                        // A URL that parses opens an ImageDownloadDialog under tag l0, which
                        // targets the fragment's imageFile and reports to its callback; only the
                        // URL syntax is checked here.
                        ImageDialogFragment.ImageDownloadDialog urlLoadDialog = new ImageDialogFragment.ImageDownloadDialog();
                        urlLoadDialog.imageUrl = url;
                        urlLoadDialog.targetFile = imageDialogFragment.imageFile;
                        urlLoadDialog.owner = imageDialogFragment;
                        urlLoadDialog.onDownloaded = imageDialogFragment.callback;
                        urlLoadDialog.show(imageDialogFragment.getParentFragmentManager(), "l0");
                    } catch (MalformedURLException e) {
                        // A malformed URL puts the exception message into the error line instead.
                        String message = e.getMessage();
                        imageDialogFragment.titleView.setText(message);
                        imageDialogFragment.titleView.setVisibility(View.VISIBLE);
                    }
                }
                return;
            case 2:
                ((ToolTipPopup) obj).dismiss();
                return;
            case 3:
                ((TwoLineDialogFragment) obj).dismiss();
                return;
            case 4:
                PrivacyAndTermsActivity privacyAndTermsActivity = (PrivacyAndTermsActivity) obj;
                privacyAndTermsActivity.acceptPrivacyAndTerms();
                return;
            // Kinds 5, 6 and the default all close the export screen's info dialog, each reaching
            // it through a different listener type.
            case 5:
                ((ExportDismissListener) obj).outer.infoDialog.dismiss();
                return;
            case 6:
                ((HideSectionsListener) obj).activity.infoDialog.dismiss();
                return;
            default:
                ((ExportErrorCallback) obj).activity.infoDialog.dismiss();
                return;
        }
    }
}

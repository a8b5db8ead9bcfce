/*
 * Shows a full-screen about dialog whose title, subtitle, description, caption, version text and
 * two icon ids are fixed at construction. onCreateDialog inflates the layout and builds a
 * title-less, transparent window around it. onResume runs afterwards, looks up the child views and
 * fills them, so all view work waits until dialogView exists. The back key goes to the host
 * activity's active dialog when a host is given, and the close button runs the supplied listener
 * or else dismisses this fragment. An extra row with a note is shown only when the selected
 * language is "jp".
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.config.AppContext;
import app.config.AppPreferences;
import app.config.UiUtils;
import app.ui.dialogs.ActionClickListener2;
import obtetec.poc_3dinnotech.R;
import app.dialog.DialogHost;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.ValueWarningClickListener;

public final class AboutDialog extends DialogFragment {

    /**
     * Shared preferences instance; onResume reads the selected language from it to choose whether
     * the note row is shown.
     */
    public final AppPreferences settings;
    /**
     * Created together with this fragment and handed to the visibility check in onCreateDialog.
     */
    public final DimensionToggleConsumer dialogObserver;
    public final DialogHost host;
    public final String title;
    public final String subtitle;
    public final String description;
    public final String caption;
    public final String version;
    /**
     * Drawable resource ids that onResume loads into the primary and secondary icon views.
     */
    public final int primaryIconResId;
    public final int secondaryIconResId;
    public final ValueWarningClickListener closeListener;
    /**
     * Inflated in onCreateDialog and null before that; onResume skips all view setup while it is
     * null.
     */
    public View dialogView;
    public TextView linkView;

    public TableRow linkRow;
    public TextView noteView;

    public TextView titleView;
    public TextView subtitleView;
    public TextView descriptionView;
    public TextView captionView;
    public TextView versionView;
    public ImageView secondaryIconView;
    public ImageView primaryIconView;
    public RelativeLayout closeButton;

    /**
     * Used by the fragment manager when it recreates this dialog; the texts, the close listener
     * and the host are then absent, so the close button just dismisses this fragment.
     */
    public AboutDialog() {
        this(null, null, null, null, null, null);
    }

    public AboutDialog(String title, String subtitle, String description, String caption, ValueWarningClickListener closeListener, DialogHost host) {
        this.settings = AppPreferences.getInstance();
        this.dialogObserver = new DimensionToggleConsumer(this);
        // Every text goes through UiUtils.toText; onResume writes a text to its view only when the
        // converted value is non-null.
        this.title = UiUtils.toText(title);
        this.subtitle = UiUtils.toText(subtitle);
        this.description = UiUtils.toText(description);
        this.caption = UiUtils.toText(caption);
        this.version = UiUtils.toText("2.4.26");
        this.primaryIconResId = 2131231551;
        this.secondaryIconResId = 2131231648;

        this.closeListener = closeListener;
        this.host = host;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        this.dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_about, null,
                false);
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        AppContext.VisibilityCheck.checkVisibility(this.dialogObserver);
        // Anonymous subclass so the back key can be redirected; the default back handling is never
        // called, so without a host the key does nothing.
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public final void onBackPressed() {
                DialogHost dialogHost = AboutDialog.this.host;
                if (dialogHost != null) {
                    // The host's target must be a MasterActivity; its active dialog is dismissed
                    // and the field then cleared, so the activity drops its reference to the
                    // closed dialog.
                    MasterActivity masterActivity = (MasterActivity) dialogHost.target;
                    masterActivity.activeDialog.dismiss();
                    masterActivity.activeDialog = null;
                }
            }
        };
        // FEATURE_NO_TITLE and FLAG_FULLSCREEN; the feature request has to come before
        // setContentView, because Android rejects window features once content is set.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setFlags(1024, 1024);
        dialog.setContentView(this.dialogView);
        // A transparent background and MATCH_PARENT size leave all drawing to the layout itself.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(-1, -1);
        // setStatusBarColor only applies when FLAG_TRANSLUCENT_STATUS is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS (Integer.MIN_VALUE) is added, so both steps are
        // needed; colour 0 then makes the status bar transparent. 9472 combines LAYOUT_STABLE,
        // LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR, so content runs under the bar and its icons are
        // drawn dark.
        dialog.getWindow().clearFlags(67108864);
        dialog.getWindow().getDecorView().setSystemUiVisibility(9472);
        dialog.getWindow().addFlags(Integer.MIN_VALUE);
        dialog.getWindow().setStatusBarColor(0);
        return dialog;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Views are looked up again on every resume, so the fields follow the current dialogView.
        View view = this.dialogView;
        if (view != null) {
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.subtitleView = (TextView) this.dialogView.findViewById(R.id.subtitle);
            this.subtitleView = (TextView) this.dialogView.findViewById(R.id.subtitle);
            this.descriptionView = (TextView) this.dialogView.findViewById(R.id.info_txt);
            this.captionView = (TextView) this.dialogView.findViewById(R.id.line_details);
            this.versionView = (TextView) this.dialogView.findViewById(R.id.version_configur);
            this.secondaryIconView = (ImageView) this.dialogView.findViewById(R.id.icon2);
            this.primaryIconView = (ImageView) this.dialogView.findViewById(R.id.icon1);
            this.closeButton = (RelativeLayout) this.dialogView.findViewById(R.id.close_layout);
            this.linkView = (TextView) this.dialogView.findViewById(R.id.jp_link);
            this.linkRow = (TableRow) this.dialogView.findViewById(R.id.aplink_table_layout);
            this.noteView = (TextView) this.dialogView.findViewById(R.id.info_about_txt);
            // The close button is made visible whatever the layout declares.
            this.closeButton.setVisibility(View.VISIBLE);
            // With "jp" the row is shown and the note text set, but only when the note view
            // exists; any other language hides the row.
            if (this.settings.getSelectedLang().equals("jp")) {
                TextView note = this.noteView;
                if (note != null) {
                    this.linkRow.setVisibility(View.VISIBLE);
                    this.noteView.setText("※日本語版協力： https://partner.example");
                }
            } else {
                this.linkRow.setVisibility(View.GONE);
            }
            View link = this.linkView;
            if (link != null) {
                // Clicks on the link are delegated to ActionClickListener2, which receives this
                // fragment.
                link.setOnClickListener(new ActionClickListener2(this, 6));
            }
            // A null text leaves the layout's own text in place.
            String titleText = this.title;
            if (titleText != null) {
                titleView.setText(titleText);
            }
            String subtitleText = this.subtitle;
            if (subtitleText != null) {
                this.subtitleView.setText(subtitleText);
            }
            String descriptionText = this.description;
            if (descriptionText != null) {
                this.descriptionView.setText(descriptionText);
            }
            String captionText = this.caption;
            if (captionText != null) {
                this.captionView.setText(captionText);
            }
            String versionText = this.version;
            if (versionText != null) {
                this.versionView.setText(versionText);
            }
            ImageView primaryIcon = this.primaryIconView;
            if (primaryIcon != null) {
                primaryIcon.setImageDrawable(getContext().getResources().getDrawable(this.primaryIconResId));
            } else {
                primaryIcon.setImageDrawable(getContext().getResources().getDrawable(2131231551));
            }
            ImageView secondaryIcon = this.secondaryIconView;
            if (secondaryIcon != null) {
                secondaryIcon.setImageDrawable(getContext().getResources().getDrawable(this.secondaryIconResId));
            } else {
                secondaryIcon.setImageDrawable(getContext().getResources().getDrawable(2131231648));
            }
            // A supplied listener fully replaces the default, so this class then does not dismiss
            // the fragment on a close click.
            ValueWarningClickListener valueWarningClickListener = this.closeListener;
            if (valueWarningClickListener != null) {
                this.closeButton.setOnClickListener(valueWarningClickListener);
            } else {
                this.closeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View clicked) {
                        AboutDialog.this.dismiss();
                    }
                });
            }
        }
    }
}

/*
 * Builds a scrollable alert that reports a finished speed test from a SignalSummary. A header view
 * gets an icon and text chosen by the overall status. That status text is also sent as a session
 * message, stored as the session's timestamped message and logged as a remote event. Below the
 * header, one inflated row per ChannelReport shows the carrier, a title and a description, picked
 * first from the primary grade and then possibly replaced by texts for the secondary grade. The
 * only button dismisses the fragment.
 */
package app.settings;

import app.config.ChannelReport;
import app.config.SignalGrade;
import app.config.SignalSummary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Pair;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.RemoteMessageHandler;
import obtetec.poc_3dinnotech.activity.SpeedTestDeviceInfoMap;
import obtetec.poc_3dinnotech.app.App;

/**
 * Both broadcastResult and activityHolder must be set before the dialog is created. The fragment
 * manager re-creates it without them, after a turn of the screen, and that copy closes at once.
 */
public final class SpeedTestResultDialog extends DialogFragment
{
    public SignalSummary                    broadcastResult;
    public RemoteMessageHandler    activityHolder;

    /**
     * Fills the speedtest_result_format string resource with the total and score texts, in that
     * order.
     */
    public final String formatResult (String total, String score)
    {
        return getString (R.string.speedtest_result_format, total, score);
    }

    @Override
    public final Dialog onCreateDialog (Bundle savedInstanceState)
    {
        // Returning the base dialog still meets onCreateDialog's need for a Dialog while the
        // requested dismissal takes effect; the state-loss variant avoids an exception if state
        // has already been saved.
        if (broadcastResult == null)
        {
            dismissAllowingStateLoss ();
            return super.onCreateDialog (savedInstanceState);
        }
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder (getActivity (), R.style.ConfigurationDialog);

        ScrollView scrollView   = new ScrollView (getContext ());
        LinearLayout container  = new LinearLayout (getContext ());

        container.setLayoutParams (new AbsListView.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));

        container.setOrientation (LinearLayout.VERTICAL);
        // Rows go into the container rather than the ScrollView, which accepts only one direct
        // child.
        scrollView.addView (container);

        // If the status matches none of the cases below, both strings stay empty and no header
        // icon is set here.
        String status_description = "";
        String primary_summary = "";

        // Inflated without a parent, so the layout's root layout params are not applied from the
        // XML.
        FrameLayout summaryView = (FrameLayout) getActivity ().getLayoutInflater ().inflate (R.layout.summary, null);

        ImageView primary_icon = (ImageView) summaryView.findViewById (R.id.primary_icon);

        // status_description is plain English used in the messages and logging below, while
        // primary_summary comes from string resources for display; CANT_BROADCAST alone shows no
        // total or score.
        switch (broadcastResult.status)
        {
            case GOOD:
                status_description = "No broadcast issues have been found. " + formatResult (broadcastResult.getTotalText (), broadcastResult.getScoreText ());
                primary_summary = getString (R.string.speedtest_result_good, formatResult (broadcastResult.getTotalText (), broadcastResult.getScoreText ()));
                primary_icon.setImageResource (R.drawable.good);
                break;
            case WARNING:
                status_description = "Some issues were found. " + formatResult (broadcastResult.getTotalText (), broadcastResult.getScoreText ());
                primary_summary = getString (R.string.speedtest_result_warning, formatResult (broadcastResult.getTotalText (), broadcastResult.getScoreText ()));
                primary_icon.setImageResource (R.drawable.warn);
                break;
            case POOR:
                status_description = "Poor conditions. " + formatResult (broadcastResult.getTotalText (), broadcastResult.getScoreText ());
                primary_summary = getString (R.string.speedtest_result_poor, formatResult (broadcastResult.getTotalText (), broadcastResult.getScoreText ()));
                primary_icon.setImageResource (R.drawable.bad);
                break;
            case CANT_BROADCAST:
                primary_summary = getString(R.string.broadcasting_cant);
                primary_icon.setImageResource (R.drawable.error);
                status_description = "Unable to broadcast";
                break;
        }

        TextView primary_summary_text = summaryView.findViewById (R.id.primary_text);
        primary_summary_text.setText (primary_summary);

        // The status text goes out three ways: a session message, the session's timestamped
        // message paired with the current epoch milliseconds, and a run_speed_test remote event.
        activityHolder.activity.sendSessionMessage (
                (short) 2,
                (short) 5,
                "Speed test result: "+status_description );

        activityHolder.activity.session.timestampedMessage =
            new Pair<> (System.currentTimeMillis (), status_description);

        App.self ().getRemoteLogging ().logEvent (activityHolder.activity,
            "run_speed_test",
            new SpeedTestDeviceInfoMap (
                activityHolder.activity,
                status_description));

        container.addView (summaryView);

        // A summary without samples shows only the header.
        List<ChannelReport> samples = broadcastResult.samples;
        if (samples == null)
            samples = new LinkedList<> ();

        for (ChannelReport report : samples)
        {
            // Each report inflates its own row, and its views are looked up inside that row so no
            // two rows share widgets.
            FrameLayout itemPlaceholder = (FrameLayout) getActivity ().getLayoutInflater ().inflate (R.layout.item_placeholder, null);
            container.addView (itemPlaceholder);

            TextView title          = itemPlaceholder.findViewById (R.id.title);
            TextView description    = itemPlaceholder.findViewById (R.id.description);

            // The names cross over here: the report's description fills the title view and its
            // title fills the description view, unless level 1 puts the note there instead.
            String carrier_name         = report.description;
            double megabits_per_second  = report.score;
            boolean candelete           = false;
            String filename             = report.title;
            // When level is 1, the row shows a note instead of the report title. It also gets
            // the no_sim icon after both grade switches have run.
            if (report.level == 1)
            {
                candelete = true;
                filename  = getString (R.string.acknowledge_no_sim_note);
            }

            title.setText(carrier_name);
            description.setText (filename);

            ImageView icon          = itemPlaceholder.findViewById (R.id.icon);
            SignalGrade grade       = report.primaryGrade;
            boolean is_current_master = report.active;
            String title_text;
            String description_text;
            // The primary grade picks the icon and default texts. GOOD and AVG show the score with
            // two decimals, so 7.1 becomes 7.10, and WEAK wraps that same text in the deficiency
            // format.
            switch (grade)
            {
                case GOOD:
                    description_text = getString (R.string.speedtest_speed_format,
                        new DecimalFormat ("0.00").format (megabits_per_second));
                    icon.setImageResource (R.drawable.speedtest_good);
                    title_text = "Good connection";
                    break;
                case AVG:
                    description_text = getString (R.string.speedtest_speed_format,
                        new DecimalFormat ("0.00").format (megabits_per_second));
                    icon.setImageResource (R.drawable.speedtest_ok);
                    title_text = "Decent connection";
                    break;
                case WEAK:
                    description_text = getString (R.string.speedtest_deficiency_format, getString (R.string.speedtest_speed_format,
                        new DecimalFormat ("0.00").format (megabits_per_second)));
                    icon.setImageResource (R.drawable.speedtest_bad);
                    title_text = "Warning: Low bandwidth on carrier";
                    break;
                case UNUSABLE:
                    description_text = getString (R.string.speedtest_zero_sim_format);
                    icon.setImageResource (R.drawable.speedtest_bad);
                    title_text = "Error: No data on sim";
                    break;
                // Any other grade leaves both texts empty and sets no icon.
                default:
                    description_text = "";
                    title_text = "";
                    break;
            }

            // The secondary grade overrides the texts depending on whether this is the current master
            SignalGrade secondaryGrade = report.secondaryGrade;
            // AVG and WEAK share the slow texts. Master and relay rows differ in title, and relay
            // rows use the slow description for AVG, WEAK and UNUSABLE alike. The icon chosen
            // above is not changed here.
            switch (secondaryGrade)
            {
                case AVG:
                case WEAK:
                    if (is_current_master)
                    {
                        title_text = getString(R.string.speedtest_master_sim_slow_title);
                        description_text = getString(R.string.speedtest_master_sim_slow_description);
                    }
                    else
                    {
                        title_text = getString(R.string.speedtest_master_sim_slow_relay_title);
                        description_text = getString(R.string.speedtest_slow_description);
                    }
                    break;
                case UNUSABLE:
                    if (is_current_master)
                    {
                        title_text = getString(R.string.speedtest_unusable_master);
                        description_text = getString(R.string.speedtest_zero_sim_description);
                    }
                    else
                    {
                        title_text = getString(R.string.speedtest_unusable_relay);
                        description_text = getString(R.string.speedtest_slow_description);
                    }
                    break;
                // Other secondary grades, GOOD among them, keep the primary texts.
                default:
                    break;
            }

            if (candelete)
                icon.setImageResource (R.drawable.no_sim);

            TextView title_text_view = itemPlaceholder.findViewById (R.id.title_text);
            TextView description_text_view = itemPlaceholder.findViewById (R.id.description_textview);

            title_text_view.setText (title_text);
            description_text_view.setText (description_text);
        }

        builder.setView (scrollView);
        // Cancel is the only button, and its listener dismisses the fragment itself rather than
        // only the dialog it was handed.
        builder.setNegativeButton (getString (R.string.cancel), new DismissClickListener (this));

        AlertDialog dialog = builder.create ();
        return dialog;
    }


}

/*
 * Image button that keeps a log of timestamped messages and is shown only while that log has
 * entries; the click listener set in the constructor gets this button, and showLog lists every
 * entry in a dialog.
 */
package obtetec.poc_3dinnotech.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.dialog.DismissClickListener;
import app.dialog.LoadingDialog;
import listeners.AlertButtonClickListener;
import obtetec.poc_3dinnotech.R;
import app.config.UiUtils;

public class AlertImageButton extends AppCompatImageButton {
    public final ArrayList<Pair<Date, String>> log = new ArrayList<>();

    public AlertImageButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnClickListener(new AlertButtonClickListener(this));
    }
    /**
     * A null message clears the log instead of adding to it; both paths then recompute visibility,
     * so an empty log hides the button with GONE.
     */
    public final void addEntry(String message) {
        if(message != null) {
            Date time = Calendar.getInstance().getTime();
            Pair<Date, String> entry = new Pair<>(time, message);

            log.add(entry);
        }
        else
            log.clear();

        setVisibility(log.size() > 0 ? View.VISIBLE : View.GONE);
    }
    public final void showLog() {
        ArrayList<Pair<Date, String>> entries = this.log;
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
        String logText = "";

        // Entries appear in the order they were added, one per line, as the formatted time, a
        // space and the message.
        for(Pair<Date, String> entry : entries)
            logText += dateFormat.format((Date) entry.first) + " " + (String) entry.second + "\n";

        LoadingDialog dialog = new LoadingDialog(getContext());
        // The dialog layout must provide textLog and okButton views, and the OK button's listener
        // receives this dialog to dismiss it.
        dialog.setContentView(R.layout.dialog_alert_log);

        ((TextView) dialog.findViewById(R.id.textLog)).setText(UiUtils.toText(logText));
        ((Button) dialog.findViewById(R.id.okButton)).setOnClickListener(new DismissClickListener(dialog));
        dialog.show();
    }
}

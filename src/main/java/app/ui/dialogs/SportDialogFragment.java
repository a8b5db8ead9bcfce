/*
 * Shows the sport selection dialog. The save and close buttons are wired to listeners when the
 * view is created. An optional callback runs after the dialog is dismissed.
 */
package app.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.config.AppPreferences;
import obtetec.poc_3dinnotech.R;

public class SportDialogFragment extends CountedDialogFragment {
    /**
     * Null until onCreateView stores the inflated root layout here.
     */
    public RelativeLayout container;
    /**
     * Run after each dismissal if set; it stays null unless assigned from outside this class.
     */
    public TaskRunnable onDismissCallback;
    public final AppPreferences settings;

    public SportDialogFragment() {
        super(R.layout.sport_selection_dialog, R.string.sport_dialog_title, null);
        this.container = null;
        this.onDismissCallback = null;
        this.settings = AppPreferences.getInstance();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout layout = (RelativeLayout) view;
        this.container = layout;
        view.findViewById(R.id.btnSave).setOnClickListener(new ActionClickListener3(this, 0));
        layout.findViewById(R.id.closeDialog).setOnClickListener(new DialogActionClickListener(this, 0));
        return layout;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The superclass's dismiss handling runs first, so the callback sees the dialog already
        // dismissed.
        super.onDismiss(dialog);
        TaskRunnable callback = this.onDismissCallback;
        if (callback != null) {
            callback.run();
        }
    }
}

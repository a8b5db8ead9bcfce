/*
 * Asks for confirmation before a recorded file is deleted. On click it looks up the file at the
 * position stored when the row was bound and builds an alert dialog whose message names that file.
 * The deletion itself is left to DeleteConfirmListener on the positive button, and the negative
 * button goes to CancelListener.
 */
package app.ui.lists;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

import app.settings.CancelListener;
import app.ui.recorded.DeleteConfirmListener;
import app.ui.recorded.RecordedStreamsController;
import obtetec.poc_3dinnotech.activity.ButtonColorOnShowListener;
import obtetec.poc_3dinnotech.activity.recorded_streams_screen.RecordedStreamsActivity;

public final class DeleteClickListener implements View.OnClickListener {
    public final RecordedStreamsAdapter.RecordedStreamViewHolder holder;
    public final int position;

    public DeleteClickListener(RecordedStreamsAdapter.RecordedStreamViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        RecordedStreamsController controller = this.holder.adapter.controller;
        RecordedStreamsActivity activity = controller.activity;
        ArrayList<File> files = activity.adapter.files;
        // The file is read from the activity's adapter using the position stored at bind time, so
        // a position outside the list throws IndexOutOfBoundsException.
        File fileToDelete = files.get(position);

        String message = activity.getString(2131951715, fileToDelete.getName());
        AlertDialog dialog = new AlertDialog.Builder(activity, 2132017463).setMessage(message).setTitle(2131951939).setIcon(2131231755)
                .setPositiveButton(2131952881, new DeleteConfirmListener(controller, fileToDelete, position))
                .setNegativeButton(2131952386, new CancelListener()).create();
        // The color is resolved from the application context before the dialog shows and is passed
        // with the dialog to the show listener.
        int color = ContextCompat.getColor(activity.getApplicationContext(), 2131100230);
        dialog.setOnShowListener(new ButtonColorOnShowListener(dialog, color));
        dialog.show();
    }
}

package app.ui.recorded;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

import app.ui.lists.RecordedStreamsAdapter;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.recorded_streams_screen.RecordedStreamsActivity;

/**
 * Deletes the confirmed recording and takes it off the list.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final RecordedStreamsController controller;
    public final File file;
    public final int position;

    public DeleteConfirmListener(RecordedStreamsController controller, File file, int position) {
        this.controller = controller;
        this.file = file;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        RecordedStreamsActivity activity = controller.activity;
        if (file.delete()) {
            RecordedStreamsAdapter adapter = activity.adapter;
            adapter.files.remove(file);
            // The rows keep the positions they were bound with, so all of them are bound again.
            adapter.notifyDataSetChanged();
            Toast.makeText(activity.getApplicationContext(), R.string.delete_success, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Opens a recorded file in another app. It turns the file into a content URI through the
 * FileProvider whose authority is the app's package name plus ".fileprovider". It then starts a
 * view intent typed as MP4 video, with read access granted on that URI.
 */
package app.ui.lists;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import obtetec.poc_3dinnotech.activity.recorded_streams_screen.RecordedStreamsActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final RecordedStreamsAdapter.RecordedStreamViewHolder holder;
    public final File file;

    public ShareClickListener(RecordedStreamsAdapter.RecordedStreamViewHolder holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public final void onClick(View it) {
        RecordedStreamsActivity activity = this.holder.adapter.controller.activity;
        Uri fileUri = FileProvider.getUriForFile(activity.binding.rootView.getContext(),
                activity.binding.rootView.getContext().getApplicationContext().getPackageName() + ".fileprovider", file);
        Intent shareIntent = new Intent("android.intent.action.VIEW");
        shareIntent.setDataAndType(fileUri, "video/mp4");
        // Flag 1 grants the receiving app read permission on the content URI, without which that
        // app could not open it.
        shareIntent.addFlags(1);
        activity.binding.rootView.getContext().startActivity(shareIntent);
    }
}

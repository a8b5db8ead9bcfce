/*
 * Lists recorded video files from a folder under the public Movies directory in a vertical
 * RecyclerView. onCreate inflates the layout and looks up its required views by hand, throwing if
 * any is missing. It then builds the adapter from loadRecordings and attaches a
 * RecordedStreamsController and a back-icon listener. The adapter's files list is refilled in
 * place from disk on every onResume and after an OK result for request code 100, so changes made
 * elsewhere show up on return.
 */
package obtetec.poc_3dinnotech.activity.recorded_streams_screen;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.ui.recorded.RecordedStreamsController;
import app.recordings.RecordingFileFilter;
import app.ui.binding.RecordedStreamsBinding;
import app.ui.dialogs.DispatchClickListener2;
import app.ui.lists.RecordedStreamsAdapter;
import app.layout.ViewUtils;
import app.camera.ActionDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import obtetec.poc_3dinnotech.R;
import androidx.viewbinding.ViewBindings;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

public class RecordedStreamsActivity extends AppCompatActivity {

    public RecordedStreamsBinding binding;
    public RecordedStreamsAdapter adapter;
    public static final int ZERO = 0;

    /**
     * Returns a new mutable list on each call. listFiles gives null when the folder is missing or
     * can't be read, and that becomes an empty list rather than an error.
     */
    public static ArrayList<File> loadRecordings() {
        String omniPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                + "/Omnistream";
        File folder = new File(omniPath);
        File[] files = folder.listFiles(new RecordingFileFilter());
        if (files == null) {
            return new ArrayList<File>();
        } else {
            return new ArrayList<File>(Arrays.asList(files));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Inflated without a parent, so the view is attached only by setContentView below.
        View inflated = getLayoutInflater().inflate(R.layout.activity_recorded_streams, null, false);
        int id = R.id.ic_back;
        // The back icon, toolbar and list are checked in that order; the first one missing throws
        // a NullPointerException naming its resource, e.g. a layout without rv_recordedVideos
        // fails with that id.
        ImageView icon = (ImageView)ViewBindings.findChildViewById(inflated, id);
        if (icon != null) {
            id = R.id.toolbar;
            // The toolbar must be present even though the binding keeps only the root, back icon
            // and list.
            Toolbar toolbar = (Toolbar)ViewBindings.findChildViewById(inflated, id);
            if (toolbar != null) {
                id = R.id.rv_recordedVideos;
                RecyclerView rv = (RecyclerView)ViewBindings.findChildViewById(inflated, id);
                if (rv != null) {
                    this.binding = new RecordedStreamsBinding((ConstraintLayout)inflated, icon, rv);
                    this.setContentView(this.binding.rootView);
                    ViewUtils.applyAction(this.binding.rootView, 7, new ActionDispatcher(5));
                    this.adapter = new RecordedStreamsAdapter(loadRecordings());
                    this.adapter.controller = new RecordedStreamsController(this);
                    // Orientation 1 with reverseLayout false is a top-to-bottom vertical list; the
                    // divider below uses the same orientation.
                    this.binding.rvRecordedVideos.setLayoutManager(new LinearLayoutManager(this, 1, false));
                    final DividerItemDecoration divider = new DividerItemDecoration(this, 1);
                    {
                        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider);
                        // Fails at once if the divider drawable can't be resolved, instead of
                        // passing null to setDrawable.
                        Objects.requireNonNull(drawable);
                        divider.setDrawable(drawable);
                    }
                    this.binding.rvRecordedVideos.addItemDecoration(divider);
                    this.binding.rvRecordedVideos.setAdapter(this.adapter);
                    this.binding.icBack.setOnClickListener(new DispatchClickListener2(this, 4));
                } else {
                    id = R.id.rv_recordedVideos;
                    String resourceName = inflated.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
            } else {
                id = R.id.toolbar;
                String resourceName = inflated.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        } else {
            id = R.id.ic_back;
            String resourceName = inflated.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other request code, or a cancelled result, leaves the list as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            adapter.files.clear();
            adapter.files.addAll(loadRecordings());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing and refilling the same list object keeps the adapter's reference valid;
        // notifyDataSetChanged then rebinds every row.
        adapter.files.clear();
        adapter.files.addAll(loadRecordings());
        adapter.notifyDataSetChanged();
    }
}

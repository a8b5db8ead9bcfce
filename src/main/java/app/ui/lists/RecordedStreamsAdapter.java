/*
 * Lists recorded files with their name and their size in megabytes, and gives each row a share
 * button and a delete button. The files list is held by reference, not copied, so changes made to
 * it elsewhere appear once the adapter is notified. The controller field must be set before any
 * button is tapped, because both click listeners reach the activity through it.
 */
package app.ui.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import app.ui.items.RecordedStreamItemBinding;
import app.ui.recorded.RecordedStreamsController;
import app.ui.views.ViewFinder;

public final class RecordedStreamsAdapter extends RecyclerView.Adapter {
    public final ArrayList<File> files;
    /**
     * Read by the share and delete listeners when clicked, not at bind time.
     */
    public RecordedStreamsController controller;

    public final class RecordedStreamViewHolder extends RecyclerView.ViewHolder {
        public final RecordedStreamItemBinding binding;
        /**
         * Gives the row listeners a path back to this adapter and its controller.
         */
        final RecordedStreamsAdapter adapter = RecordedStreamsAdapter.this;

        public RecordedStreamViewHolder(RecordedStreamItemBinding binding) {
            super((ConstraintLayout) binding.root);
            this.binding = binding;
        }
    }

    /**
     * Keeps the caller's list itself, so the delete listener, which reads files through the
     * activity's adapter, sees the same entries.
     */
    public RecordedStreamsAdapter(ArrayList<File> files) {
        super();
        this.files = files;
    }

    @Override
    public final int getItemCount() {
        return this.files.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordedStreamViewHolder viewHolder = (RecordedStreamViewHolder) holder;
        // Each bind reads the file at the current position and creates both listeners anew, so a
        // recycled row never keeps handlers for an earlier file.
        File file = this.files.get(position);
        RecordedStreamItemBinding binding = viewHolder.binding;
        TextView nameText = (TextView) binding.nameText;
        nameText.setText(file.getName());
        nameText = (TextView) binding.sizeText;
        long fileSize = file.length();
        // Divides by 1024 × 1024, so a file of 1,572,864 bytes shows as 1.50 Mb. A file that does
        // not exist reports length 0 and shows 0.00 Mb.
        float mb = (float) fileSize / 1048576.0F;
        String size = new DecimalFormat("0.00").format(mb) + " Mb";
        nameText.setText(size);
        ((ImageView) binding.shareButton).setOnClickListener(new ShareClickListener(viewHolder, file));
        ((ImageView) binding.deleteButton).setOnClickListener(new DeleteClickListener(viewHolder, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(2131558701, parent, false);
        // Four views are required, checked in the order delete, share, size, name. The first one
        // missing stops creation with a NullPointerException naming its resource.
        ImageView deleteButton = (ImageView) ViewFinder.findChildViewById(2131362530, rootView);
        if (deleteButton == null) {
            String missingId = rootView.getResources().getResourceName(2131362530);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        } else {
            ImageView shareButton = (ImageView) ViewFinder.findChildViewById(2131362539, rootView);
            if (shareButton == null) {
                String missingId = rootView.getResources().getResourceName(2131362539);
                throw new NullPointerException("Missing required view with ID: " + missingId);
            } else {
                TextView sizeText = (TextView) ViewFinder.findChildViewById(2131363194, rootView);
                if (sizeText == null) {
                    String missingId = rootView.getResources().getResourceName(2131363194);
                    throw new NullPointerException("Missing required view with ID: " + missingId);
                } else {
                    TextView nameText = (TextView) ViewFinder.findChildViewById(2131363195, rootView);
                    if (nameText == null) {
                        String missingId = rootView.getResources().getResourceName(2131363195);
                        throw new NullPointerException("Missing required view with ID: " + missingId);
                    } else {
                        RecordedStreamItemBinding binding = new RecordedStreamItemBinding((ConstraintLayout) rootView, deleteButton, shareButton, sizeText, nameText, 2);
                        return new RecordedStreamViewHolder(binding);
                    }
                }
            }
        }
    }
}

/*
 * Shows a list of drawable resource ids as tappable images. onCreateViewHolder inflates a row and
 * wraps its image view in a binding, and onBindViewHolder loads the drawable for each position and
 * attaches an ImageClickListener carrying the holder and that id. The listener reaches this
 * adapter through the holder's adapter() and reads host to find the dialog that handles the
 * choice, so host must be set before any click arrives.
 */
package app.ui.lists;

import androidx.core.content.ContextCompat;
import app.ui.binding.ImageItemBinding;
import app.ui.dialogs.MultiCallback;
import app.ui.views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class ImageAdapter extends RecyclerView.Adapter {

    /**
     * One drawable id per row; it must be assigned before the list is laid out, since getItemCount
     * reads its size.
     */
    public List<Integer> images;
    public MultiCallback host;

    @Override
    public final int getItemCount() {return this.images.size();}

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        Integer imageId = images.get(position);
        ImageItemBinding binding = viewHolder.binding;
        binding.imageView.setImageDrawable(ContextCompat.getDrawable(binding.root.getContext(), imageId));
        // Each bind replaces the listener left by the item this recycled holder showed before, so
        // a tap always reports the id now on screen.
        binding.imageView.setOnClickListener(new ImageClickListener(viewHolder, imageId));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558719, parent, false);
        ImageView imageView = (ImageView) ViewFinder.findChild(2131362410, view);
        // A row layout without the expected image view fails at once with the resource name,
        // instead of failing later on a null view.
        if (imageView == null) {
            String resourceName = view.getResources().getResourceName(2131362410);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        ImageItemBinding binding = new ImageItemBinding((ConstraintLayout) view, imageView);
        return new ImageViewHolder(binding);
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageItemBinding binding;

        public ImageViewHolder(ImageItemBinding binding) {
            super(binding.root);

            this.binding = binding;
        }

        /** The adapter that created this holder. */
        ImageAdapter adapter() {
            return ImageAdapter.this;
        }
    }
}

/*
 * Lists lower third styles as preview cells. Each item's id is used as the drawable of its image,
 * and its two colour resources tint the title and the sub text. Both texts come from the shared
 * preference keys for the lower third main title and sub text. Tapping an image publishes the
 * style id on selectedIdSubject through a ClickHandler2 of kind 0. items and selectedIdSubject are
 * public fields that must be set before the list is shown.
 */
package app.ui.lists;

import app.config.AppPreferences;
import io.reactivex.rxjava3.subjects.PublishSubject;
import app.ui.binding.LowerThirdItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.dialogs.LowerThirdStyle;
import app.ui.views.ViewFinder;

public final class LowerThirdAdapter extends RecyclerView.Adapter {
    public final class LowerThirdViewHolder extends RecyclerView.ViewHolder {
        public final LowerThirdItemBinding binding;
        /**
         * Lets the click handler reach the adapter's subject from the holder alone.
         */
        final LowerThirdAdapter adapter = LowerThirdAdapter.this;

        public LowerThirdViewHolder(LowerThirdItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public List<LowerThirdStyle> items;

    /**
     * Carries the id of each tapped style. Because it is a PublishSubject, only subscribers
     * present at the moment of the tap receive the id.
     */
    public PublishSubject<Integer> selectedIdSubject;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LowerThirdViewHolder viewHolder = (LowerThirdViewHolder) holder;
        LowerThirdStyle item = this.items.get(position);
        LowerThirdItemBinding binding = viewHolder.binding;
        ImageView image = binding.image;
        View root = binding.root;
        image.setImageDrawable(ContextCompat.getDrawable(root.getContext(), item.id));
        binding.image.setOnClickListener(new ClickHandler2(0, viewHolder, item));
        TextView mainTitle = binding.mainTitle;
        mainTitle.setTextColor(ContextCompat.getColor(root.getContext(), item.mainTitleColor));
        // Every row shows the same saved text, read again on each bind. An unset key gives an
        // empty string, and a changed preference shows only after the row is rebound.
        mainTitle.setText(AppPreferences.getInstance().prefs.getString("lower_third_main_title", ""));
        TextView subText = binding.subText;
        subText.setTextColor(ContextCompat.getColor(root.getContext(), item.subTextColor));
        subText.setText(AppPreferences.getInstance().prefs.getString("lower_third_sub_text", ""));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558594, parent, false);
        // All three views are required, checked in the order image, main title, sub text. The
        // first one missing stops creation with a NullPointerException naming its resource.
        ImageView image = (ImageView) ViewFinder.findChildViewById(2131362410, itemView);
        if (image == null) {
            String missingId = itemView.getResources().getResourceName(2131362410);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        } else {
            TextView mainTitle = (TextView) ViewFinder.findChildViewById(2131363177, itemView);
            if (mainTitle == null) {
                String missingId = itemView.getResources().getResourceName(2131363177);
                throw new NullPointerException("Missing required view with ID: " + missingId);
            } else {
                TextView subText = (TextView) ViewFinder.findChildViewById(2131363211, itemView);
                if (subText == null) {
                    String missingId = itemView.getResources().getResourceName(2131363211);
                    throw new NullPointerException("Missing required view with ID: " + missingId);
                } else {
                    LowerThirdItemBinding binding = new LowerThirdItemBinding((ConstraintLayout) itemView, image, mainTitle, subText);
                    return new LowerThirdViewHolder(binding);
                }
            }
        }
    }
}

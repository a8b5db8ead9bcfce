/*
 * Shows one grid cell per language. Each cell shows an image chosen from the language's position
 * in its enum, and tapping the cell hands that language to a page selection listener through a
 * ClickHandler of kind 0. The items list and the listener are public fields that the creator fills
 * in before the adapter is attached; PagedAdapter does this for each page.
 */
package app.ui.lists;

import app.ui.binding.FrameBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.views.ViewFinder;

public final class CameraAdapter extends RecyclerView.Adapter {
    /**
     * Each constant pairs a short code string with a string resource id for its display name.
     * Declaration order matters, because onBindViewHolder picks the image by ordinal, so
     * reordering or inserting constants changes which image each language gets.
     */
    public enum Language {
        ENGLISH("en", 2131951998),
        PORTUGUESE("pt", 2131951747),
        SPANISH("es", 2131952682),
        ITALIAN("it", 2131952177),
        GERMAN("de", 2131952124),
        FRENCH("fr", 2131952114),
        HINDI("hi", 2131952148),
        JAPANESE("jp", 2131952179);

        private String langCode;
        private int langNameRes;

        private Language(String langCode, int langNameRes) {
            this.langCode = langCode;
            this.langNameRes = langNameRes;
        }

        public String getLangCode() {
            return this.langCode;
        }

        public int getLangNameRes() {
            return this.langNameRes;
        }
    }

    public final class CameraViewHolder extends RecyclerView.ViewHolder {
        public final FrameBinding binding;
        /**
         * Keeps the owning adapter so that a click handler holding only this holder can reach the
         * adapter's listener.
         */
        final CameraAdapter adapter = CameraAdapter.this;

        public CameraViewHolder(FrameBinding binding) {
            super(binding.frameRoot);
            this.binding = binding;
        }
    }

    /**
     * Must be set before the list is shown, since getItemCount reads its size directly and a null
     * list would throw.
     */
    public ArrayList<Language> items;
    public PagedAdapter.PageSelectionListener listener;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CameraViewHolder viewHolder = (CameraViewHolder) holder;
        Language item = this.items.get(position);
        FrameBinding binding = viewHolder.binding;
        int langDrawable;
        // Ordinals 1 to 7 each have their own case, and ordinal 0, ENGLISH, takes the default
        // branch. For example, FRENCH has ordinal 5 and gets the id from case 5.
        switch (item.ordinal()) {
            case 1:
                langDrawable = 2131231690;
                break;
            case 2:
                langDrawable = 2131231732;
                break;
            case 3:
                langDrawable = 2131231630;
                break;
            case 4:
                langDrawable = 2131231608;
                break;
            case 5:
                langDrawable = 2131231604;
                break;
            case 6:
                langDrawable = 2131231622;
                break;
            case 7:
                langDrawable = 2131231631;
                break;
            default:
                langDrawable = 2131231579;
        }

        binding.posterImage.setImageDrawable(ContextCompat.getDrawable(binding.frameRoot.getContext(), langDrawable));
        // Kind 0 tells ClickHandler to treat the holder and language as a camera cell. The
        // listener is looked up when the tap happens, not now.
        binding.posterImage.setOnClickListener(new ClickHandler(0, viewHolder, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558549, parent, false);
        // The cell layout must contain this image view; if it is absent, creation stops with the
        // view's resource name.
        ImageView posterImage = (ImageView) ViewFinder.findChildViewById(2131362549, itemView);
        if (posterImage == null) {
            String missingId = itemView.getResources().getResourceName(2131362549);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        } else {
            FrameBinding binding = new FrameBinding((FrameLayout) itemView, posterImage);
            return new CameraViewHolder(binding);
        }
    }
}

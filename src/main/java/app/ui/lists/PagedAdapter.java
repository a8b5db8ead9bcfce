/*
 * Splits a list of languages into pages of six and shows each page as a three-column grid backed
 * by a fresh CameraAdapter. The page count rounds up, and each bind computes its page's slice from
 * the holder's layout position. The page selection listener set on this adapter is passed down, so
 * a tap in any page reaches it.
 */
package app.ui.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import twitchchat.ChatSubscriber;
import app.ui.views.ViewFinder;

public final class PagedAdapter extends RecyclerView.Adapter {

    public final class PageViewHolder extends RecyclerView.ViewHolder {
        public final ChatSubscriber binding;
        final PagedAdapter adapter = PagedAdapter.this;

        public PageViewHolder(ChatSubscriber childBinding) {
            super((FrameLayout) childBinding.token);
            binding = childBinding;
        }
    }

    /**
     * Receives the language tapped in any page's grid.
     */
    public interface PageSelectionListener {
        void onItemSelected(CameraAdapter.Language language);
    }

    public final ArrayList<CameraAdapter.Language> items;

    public PageSelectionListener listener;

    public PagedAdapter(ArrayList<CameraAdapter.Language> items) {
        super();
        // Copies the elements of the given list, so later changes to the caller's list do not
        // affect the pages.
        this.items = new ArrayList<>();
        this.items.clear();
        this.items.addAll(items);
    }

    // Each page shows up to six languages
    @Override
    public final int getItemCount() {
        // Rounds up: 8 languages give ceil(8 / 6.0) = 2 pages, 12 give 2, and an empty list gives
        // 0.
        return (int) Math.ceil((double) items.size() / 6.0D);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageViewHolder viewHolder = (PageViewHolder) holder;
        ChatSubscriber binding = viewHolder.binding;
        int layoutPosition = viewHolder.getLayoutPosition();
        int startIndex = layoutPosition * 6;
        int endIndex = (layoutPosition + 1) * 6;
        PagedAdapter owner = viewHolder.adapter;
        List<CameraAdapter.Language> pageItems = owner.items;
        // Clamps the end for the last, partial page. With 8 items, page 1 runs from 6 to min(12,
        // 8) = 8, which is two languages.
        if (endIndex >= pageItems.size()) {
            endIndex = pageItems.size();
        }

        pageItems = pageItems.subList(startIndex, endIndex);
        Context context = ((FrameLayout) binding.token).getContext();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        CameraAdapter adapter = new CameraAdapter();
        ArrayList<CameraAdapter.Language> adapterItems = new ArrayList<>();
        adapter.items = adapterItems;
        adapterItems.clear();
        adapterItems.addAll(pageItems);
        // The listener is copied now, so a listener set on this adapter after a page is bound
        // reaches that page only once it is rebound.
        adapter.listener = owner.listener;

        RecyclerView pageList = (RecyclerView) binding.api;
        pageList.setLayoutManager(layoutManager);
        pageList.setAdapter(adapter);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558550, parent, false);
        RecyclerView pageList = (RecyclerView) ViewFinder.findChildViewById(2131362614, itemView);
        if (pageList == null) {
            String missingId = itemView.getResources().getResourceName(2131362614);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        } else {
            // The root frame and the inner grid are stored in the binding's token and api fields,
            // which onBindViewHolder casts back.
            ChatSubscriber binding = new ChatSubscriber((FrameLayout) itemView, pageList, 2);
            return new PageViewHolder(binding);
        }
    }
}

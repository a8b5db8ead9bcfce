/*
 * Adds a right offset of spacing dp, converted to pixels for each item's context, after every
 * RecyclerView item except the last, so gaps appear only between items.
 */
package listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.layout.ViewUtils;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public SpacingItemDecoration(final int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(final Rect outRect,
                                    final View view,
                                    final RecyclerView parent,
                                    final RecyclerView.State state) {
        // Requires an attached adapter, because getAdapter is dereferenced without a check.
        if (!(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)) {
            outRect.right = ViewUtils.dpToPx(spacing, view.getContext());
        }
    }
}

/*
 * Shows an array of strings as text rows and colours the row at selectedIndex differently from the
 * rest. The items array and selectedIndex are public fields set by the caller. onCreateViewHolder
 * fills in the holder's binding, putting the root in weakListeners and the text view in runnables.
 */
package app.ui.lists;

import app.config.ListenerSet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.views.ViewFinder;

public final class TextListAdapter extends RecyclerView.Adapter {
    public String[] items;
    /**
     * -1 turns colouring off and leaves each row's text colour as it is.
     */
    public int selectedIndex;

    public static final class TextListViewHolder extends
            RecyclerView.ViewHolder {
        public ListenerSet binding;

        public TextListViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextListViewHolder viewHolder = (TextListViewHolder) holder;
        String item = this.items[position];
        int selectedIndex = this.selectedIndex;
        ListenerSet binding = viewHolder.binding;
        TextView textView = (TextView) binding.runnables;
        textView.setText(item);
        // Example: with selectedIndex 2, the row at layout position 2 gets the first colour and
        // every other row gets the second.
        if (selectedIndex != -1) {
            textView = (TextView) binding.runnables;
            // The selected row gets the highlight color, all others the default one
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), viewHolder.getLayoutPosition() == selectedIndex ? 2131101209 : 2131100233));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the inflater does not apply the layout root's own layout
        // parameters.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558459, null, false);
        RelativeLayout rootView = (RelativeLayout) itemView;
        // The text view is required; without it, creation stops with a NullPointerException naming
        // its resource.
        TextView rowMenuItemText = (TextView) ViewFinder.findChildViewById(2131361998, itemView);
        if (rowMenuItemText == null) {
            String missingId = itemView.getResources().getResourceName(2131361998);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        } else {
            ListenerSet binding = new ListenerSet();
            binding.weakListeners = rootView;
            binding.runnables = rowMenuItemText;
            TextListViewHolder viewHolder = new TextListViewHolder(rootView);
            viewHolder.binding = binding;
            return viewHolder;
        }
    }
}

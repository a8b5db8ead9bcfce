/*
 * Shows rows built from IntPair values, each with a main text and an optional extra line. The
 * pair's first value goes to setText on the second text view. Its second value is a string
 * resource id for the first text view, or -1 to hide that view. The caller adds rows to the public
 * raw list, and any element that is not an IntPair fails the cast on bind.
 */
package app.ui.lists;

import app.activity.IntPair;
import app.ui.binding.TextRowItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.views.ViewFinder;

public final class TextRowAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty; every element is read back as an IntPair.
     */
    public final ArrayList rows;

    public static final class TextRowViewHolder extends RecyclerView.ViewHolder {
        public TextRowItemBinding binding;

        public TextRowViewHolder(View itemView) {
            super(itemView);
        }
    }

    public TextRowAdapter() {
        super();
        rows = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.rows.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextRowViewHolder viewHolder = (TextRowViewHolder) holder;
        IntPair row = (IntPair) this.rows.get(position);
        TextRowItemBinding binding = viewHolder.binding;
        TextView secondText = binding.secondText;
        TextView firstText = binding.firstText;
        secondText.setText(row.first);
        int firstTextId = row.second;
        // Both branches set visibility, which matters because holders are reused: a row with -1
        // bound after a row with a label must hide the view again.
        if (firstTextId != -1) {
            firstText.setText(firstTextId);
            firstText.setVisibility(View.VISIBLE);
        } else {
            firstText.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558546, parent, false);
        // Both text views are required, the first text checked before the second.
        TextView firstText = (TextView) ViewFinder.findChildViewById(2131362485, itemView);
        if (firstText == null) {
            String missingId = itemView.getResources().getResourceName(2131362485);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        } else {
            TextView secondText = (TextView) ViewFinder.findChildViewById(2131363269, itemView);
            if (secondText == null) {
                String missingId = itemView.getResources().getResourceName(2131363269);
                throw new NullPointerException("Missing required view with ID: " + missingId);
            } else {
                LinearLayout rootView = (LinearLayout) itemView;
                TextRowItemBinding binding = new TextRowItemBinding(rootView, firstText, secondText);
                // The binding is attached after construction, so the holder's binding field is
                // null until this line.
                TextRowViewHolder viewHolder = new TextRowViewHolder(rootView);
                viewHolder.binding = binding;
                return viewHolder;
            }
        }
    }
}

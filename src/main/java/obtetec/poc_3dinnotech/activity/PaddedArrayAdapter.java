/*
 * String spinner adapter whose drop-down rows are built by ArrayAdapter as usual, except that each
 * row request first clears the parent list's top and bottom padding while keeping its left and
 * right padding.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public final class PaddedArrayAdapter extends ArrayAdapter<String> {
    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        parent.setPadding(parent.getPaddingLeft(), 0, parent.getPaddingRight(), 0);
        return super.getDropDownView(position, convertView, parent);
    }

    public PaddedArrayAdapter(Context context, int resource, String[] items) {
        super(context, resource, items);
    }
}

/*
 * Spinner filled from the bitrates string array resource, using a custom layout for the closed
 * item and the platform's standard dropdown row, with selections handled by a listener that
 * receives this spinner.
 */
package obtetec.poc_3dinnotech.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import obtetec.poc_3dinnotech.R;

public class DropDownBitrate extends AppCompatSpinner {
    public BitrateListener listener;

    public interface BitrateListener {
    }
    public DropDownBitrate(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // The list of choices lives in the resource, so changing the offered bitrates means
        // editing that array.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.bitrates, R.layout.drop_down_item_style);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        setAdapter(adapter);
        setOnItemSelectedListener(new BitrateSelectedListener(this));
    }
    public void setListener(BitrateListener listener) { this.listener = listener; }
}

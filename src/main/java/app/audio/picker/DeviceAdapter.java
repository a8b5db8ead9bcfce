/*
 * Feeds a RecyclerView with one radio-button row per audio device, labelled from an ordered
 * device-to-label map, and checks the row whose device ID appears in the selected collection. One
 * button at a time is tracked in checkedButton. DeviceSelectListener, installed on each bound row,
 * moves that field and unchecks the previous button when the user picks another row.
 * DeviceUpdateCallback refills the shared map and collection in place and sets needsReset when the
 * device set changed, so the next bind drops the stale tracked button.
 */
package app.audio.picker;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.DeviceItemBinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import obtetec.poc_3dinnotech.R;
import androidx.viewbinding.ViewBindings;
import androidx.core.content.ContextCompat;

public final class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {
    /**
     * Ordered device-to-label map; position n shows the n-th entry in iteration order.
     * DeviceUpdateCallback clears and refills it in place, so it must be mutable.
     */
    public final Map<AudioDeviceInfo, String> devices;
    public final Collection<AudioDeviceInfo> selectedDevices;
    /**
     * The RadioButton currently shown checked, or null. DeviceSelectListener reads and writes it
     * so that selecting one row can uncheck the previous one.
     */
    public RadioButton checkedButton = null;
    /**
     * Set when the device list changed, and cleared by the next bind. It is unboxed in
     * onBindViewHolder, so it must never be null.
     */
    public Boolean needsReset = false;
    public final boolean readOnly;

    /**
     * binding stays null until onCreateViewHolder assigns it right after construction.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public DeviceItemBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the caller's map and collection by reference, so in-place updates by
     * DeviceUpdateCallback reach the adapter without a new instance. readOnly is unboxed, so null
     * throws.
     */
    public DeviceAdapter(LinkedHashMap<AudioDeviceInfo, String> devices,
                         Collection<AudioDeviceInfo> selectedDevices,
                         Boolean readOnly) {
        this.devices = devices;
        this.selectedDevices = selectedDevices;
        this.readOnly = readOnly;
    }

    @Override
    public int getItemCount() {
        // A null map gives an empty list rather than a crash.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //
        // For some reason the check state of button carries over to be used for another view
        // holder.
        // Therefore, explicitly set the check state according to our selection.
        //

        // Reset after the device list has changed
        if (needsReset) {
            // A recycled button may now show a different device, so the tracked button from before
            // the change is forgotten.
            checkedButton = null;
            needsReset = false;
        }

        RadioButton rb = holder.binding.button;
        // Clears the recycled button first. The previous bind's listener is still attached, so
        // this fires it with isChecked false, which only repaints the row background.
        rb.setChecked(false);
        if (checkedButton == rb) checkedButton = null;

        // get mic label
        final ArrayList<Map.Entry<AudioDeviceInfo, String>> devicesList = new ArrayList<>(devices.entrySet());
        // Copies the entries into a list on each bind to index by position, at a cost linear in
        // the device count. For example, with three devices position 2 is the third entry the map
        // iterates.
        final Map.Entry<AudioDeviceInfo, String> entry = devicesList.get(position);
        AudioDeviceInfo device = entry.getKey();

        // Check if the current device is one of the selected devices.
        // If so, then make it selected by Default.
        if (checkedButton == null) {
            for (AudioDeviceInfo info : selectedDevices) {
                if (device.getId() == info.getId()) {
                    rb.setChecked(true);
                    checkedButton = rb;
                    break;
                }
            }
        }

        rb.setText(entry.getValue());

        // set background drawable for this row depending on checked state
        Context ctx = holder.binding.root.getContext();
        LinearLayout bg = holder.binding.background;

        // The background follows the button's final state after the selection check above.
        if (rb.isChecked()) {
            bg.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_selected));
        } else {
            bg.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_unselected));
        }
        // In read-only mode the row stays visible but its button cannot be toggled.
        if (readOnly) rb.setEnabled(false);

        // install event handlers
        rb.setOnCheckedChangeListener(new DeviceSelectListener(this, entry, holder));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        final View view = inflater.inflate(R.layout.device_item, parent, false);
        final LinearLayout layout = (LinearLayout) view;
        // The row root must be a LinearLayout that contains this radio button, looked up by its
        // resource ID.
        final RadioButton button = (RadioButton) ViewBindings.findChildViewById(view, 2131362909);
        // Fails early, naming the resource, if the layout has no such button.
        if (button == null) {
            String resourceName = view.getResources().getResourceName(2131362909);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The same LinearLayout is passed as both root and background, so changing the background
        // recolours the whole row.
        final DeviceItemBinding binding = new DeviceItemBinding(layout, layout, button);
        final ViewHolder holder = new ViewHolder(layout);
        holder.binding = binding;
        return holder;
    }
}

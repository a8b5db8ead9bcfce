package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.os.SystemClock;
import android.view.View;

/**
 * A tap on a row's enabled switch saves the switch's new state for that row's export. Taps within
 * a second of the last row action are ignored and the switch goes back to the saved state.
 */
public final class EnableSwitchClickListener implements View.OnClickListener {

    public final ExportAdapter adapter;
    public final int position;
    public final ExportAdapter.ItemViewHolder holder;

    public EnableSwitchClickListener(ExportAdapter adapter, int position, ExportAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (SystemClock.elapsedRealtime() - adapter.lastActionTime < 1000L) {
            holder.binding.enableSwitch.setChecked(!holder.binding.enableSwitch.isChecked());
            return;
        }
        adapter.lastActionTime = SystemClock.elapsedRealtime();
        adapter.onToggleListener.onToggle(adapter.items.get(position), holder.binding.enableSwitch.isChecked());
    }
}

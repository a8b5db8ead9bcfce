package obtetec.poc_3dinnotech.activity;

import android.view.View;

import app.config.AppPreferences;

public final class DeviceListItemClickListener implements View.OnClickListener {

    public final DeviceManagementActivity.DeviceListAdapter adapter;

    public final int position;

    public DeviceListItemClickListener(DeviceManagementActivity.DeviceListAdapter deviceListAdapter, int position) {
        this.adapter = deviceListAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        DeviceManagementActivity.DeviceListAdapter adapter = this.adapter;
        // Only the TRUSTED and IGNORED lists remove an entry; other types just reload and refresh.
        boolean equals = adapter.type.equals("TRUSTED");
        int position = this.position;
        if (equals) {
            AppPreferences.getInstance().removeTrustedDevice(adapter.addresses[position]);
        } else if (adapter.type.equals("IGNORED")) {
            AppPreferences.getInstance().removeIgnoredDevice(adapter.addresses[position]);
        }
        // Removal is announced before reloading when an entry was removed. The range change then covers
        // the items from the removed position to the end of the new array.
        if (equals || adapter.type.equals("IGNORED")) {
            adapter.notifyItemRemoved(position);
        }
        adapter.loadDevices(adapter.type);
        adapter.notifyItemRangeChanged(position, adapter.addresses.length - position);
    }
}

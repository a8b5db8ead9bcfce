package obtetec.poc_3dinnotech.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashSet;

import app.config.AppPreferences;
import finders.ActivityFinder;
import app.layout.ViewUtils;
import obtetec.poc_3dinnotech.R;

/**
 * Lists trusted or ignored device addresses, chosen by the "type" extra.
 */
public class DeviceManagementActivity extends BatteryAwareActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_management_activity);

        ViewUtils.applyInsets(this.findViewById(android.R.id.content), 7, new ActivityFinder(9));

        RecyclerView recycler = findViewById(R.id.deviceList);
        recycler.setHasFixedSize(true);

        RecyclerView.LayoutManager layout = new LinearLayoutManager(this);
        recycler.setLayoutManager(layout);

        // The extras must carry "type". A missing value makes the equals calls below throw.
        String type = getIntent().getExtras().getString("type");
        TextView heading = findViewById(R.id.pageHeading);

        // Any type other than TRUSTED or IGNORED leaves the heading unchanged and the list empty.
        if (type.equals("TRUSTED")) {
            heading.setText(getResources().getString(R.string.trusted_devices));
        } else if (type.equals("IGNORED")) {
            heading.setText(getResources().getString(R.string.ignored_devices));
        }

        getIntent().getExtras().getString("role");
        DeviceListAdapter adapter = new DeviceListAdapter();
        adapter.type = type;
        adapter.loadDevices(type);
        recycler.setAdapter(adapter);
    }

    public final class DeviceListAdapter extends RecyclerView.Adapter {

        public String type;
        public String[] addresses;

        /**
         * Fills addresses from preferences for the given type. An unknown type gives an empty
         * array, so getItemCount never sees null.
         */
        public final void loadDevices(String type)
        {
            HashSet<String> devices = null;

            if (type.equals("TRUSTED")) {
                devices = AppPreferences.getInstance().getTrustedDevices();
                // The loopback address is never listed as a trusted device.
                devices.remove("127.0.0.1");
            } else if (type.equals("IGNORED")) {
                devices = AppPreferences.getInstance().getIgnoredDevices();
            }

            if (devices != null) {
                Object[] items = devices.toArray();
                // Order follows HashSet iteration, so it is not sorted and may change between
                // loads.
                this.addresses = Arrays.copyOf(items, items.length, String[].class);
            } else {
                this.addresses = new String[0];
            }
        }

        @Override
        public final int getItemCount()
        {
            return this.addresses.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
        {
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            deviceViewHolder.label.setText(addresses[position]);
            deviceViewHolder.removeButton.setOnClickListener(new DeviceListItemClickListener(this, position));
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            // With no parent passed in, the inflated item gets no layout params, so full width is
            // set explicitly below.
            View frame = inflater.inflate(R.layout.device_list_item, null);
            frame.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            DeviceViewHolder vh = new DeviceViewHolder(frame);
            vh.label = frame.findViewById(R.id.DLItxetViewID);
            vh.removeButton = frame.findViewById(R.id.DELButtonID);
            return vh;
        }

        public final class DeviceViewHolder extends RecyclerView.ViewHolder {

            public TextView label;
            public Button removeButton;

            public DeviceViewHolder(View view)
            {
                super(view);
            }
        }
    }
}

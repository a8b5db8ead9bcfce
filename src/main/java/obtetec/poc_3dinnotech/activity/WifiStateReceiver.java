/*
 * Receives broadcasts and pulls from each intent its action and its EXTRA_WIFI_STATE integer,
 * using 0 when that extra is absent.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

public final class WifiStateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Reads the Wi-Fi state without acting on it
        intent.getAction();
        intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
    }
}

/*
 * Sends a bitrate-decrease report in up to three events through DeviceEventReporter and Firebase
 * Analytics. The main event carries session, export and video settings plus how many decreases
 * there were. The analytics event, sent only when there are values, carries the raw values split
 * into text chunks. A separate info event adds device, battery, location and language details.
 * Both halves of one random UUID tag the main event and the analytics bundle so they can be
 * matched, and the shared session id links the info event.
 */
package app.component;


import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import app.config.AppPreferences;
import app.media.RecorderController;

import obtetec.poc_3dinnotech.activity.BatteryAwareActivity;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.DeviceEventReporter;

public final class BitrateDecreaseReporter implements Runnable {
    public final MasterActivity activity;
    public final boolean bitrateRecovered;
    public final int[] decreasedEvents;
    public final long elapsedTime;

    public BitrateDecreaseReporter(DeviceEventReporter reporter, MasterActivity activity, int i, boolean bitrateRecovered, int[] decreasedEvents, long elapsedTime) {
        this.activity = activity;
        this.bitrateRecovered = bitrateRecovered;
        this.decreasedEvents = decreasedEvents;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public final void run() {
        // One UUID per run, so every event from this report carries the same k0/k1 pair.
        UUID randomUUID = UUID.randomUUID();
        AppPreferences instance = AppPreferences.getInstance();
        RecorderController r = RecorderController.getInstance();
        ReportPayloadMapS s = new ReportPayloadMapS();
        s.put("deviceOS", DeviceEventReporter.deviceOS);
        s.put("sessionId", r.startTimeNs);
        DeviceEventReporter.putCompanyInfo(s);
        DeviceEventReporter.putCentralServerSite(s);
        DeviceEventReporter.putExportInfo(this.activity, s, 3);
        DeviceEventReporter.putVideoSettings(s);
        int[] events = this.decreasedEvents;
        // A null array counts as zero events, the same as an empty one.
        s.put("totalNumberOfDecresaedEvent", events == null ? 0 : events.length);
        s.put("isRecover", this.bitrateRecovered);
        // formatElapsedTime reads the value as seconds: 75 gives "01:15".
        s.put("timeOfDecreses", DateUtils.formatElapsedTime(this.elapsedTime));
        s.put("k0", randomUUID.getMostSignificantBits());
        s.put("k1", randomUUID.getLeastSignificantBits());
        DeviceEventReporter.report("bitrate_decrease", s);
        if (events != null && events.length != 0) {
            // Split the values into comma-separated parts of at most about 100 characters
            ArrayList arrayList = new ArrayList();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < events.length; i++) {
                int num = events[i];
                int len = sb.length();
                if (len > 0) {
                    sb.append(',');
                }
                sb.append(Integer.toString(num));
                // Worked example with two-digit values: 33 of them fill 98 characters, so the 34th
                // pushes the length to 101 and only the first 98 characters are saved as a chunk.
                if (sb.length() > 100) {
                    // len is the length before this value's comma, so the saved chunk never ends
                    // in a comma or a partial value.
                    arrayList.add(sb.substring(0, len));
                    sb.delete(0, sb.length());
                    // Stepping i back makes the overflowing value start the next chunk instead of
                    // being lost.
                    i--;
                }
            }
            // Saves the final chunk, which never exceeded the limit.
            if (sb.length() > 0) {
                arrayList.add(sb.toString());
            }
            Bundle bundle = new Bundle();
            bundle.putLong("k0", randomUUID.getMostSignificantBits());
            bundle.putLong("k1", randomUUID.getLeastSignificantBits());
            int part = 0;
            while (part < arrayList.size()) {
                // At most 24 chunks are sent, as part_0 to part_23; any after those are dropped
                // once the error is logged.
                if (part > 23) {
                    Log.e("b", "too many parts");
                    break;
                } else {
                    bundle.putString("part_" + part, (String) arrayList.get(part));
                    part++;
                }
            }
            App.self().getFirebaseAnalytics().logEvent("bitrate_decrease_values", bundle);
        }
        s.remove("k0");
        s.remove("k1");
        s.put("bitrateDecresedValues", events);
        ReportPayloadMapU u = new ReportPayloadMapU();
        u.put("sessionId", r.startTimeNs);
        DeviceEventReporter.putCompanyInfo(u);
        DeviceEventReporter.putCentralServerSite(u);
        u.put("deviceManufacturer", Build.MANUFACTURER + " " + Build.MODEL);
        u.put("androidVersion", Build.VERSION.RELEASE);
        u.put("appVersion", "2.4.26");
        u.put("appTargetSdkVersion", String.valueOf(App.self().getApplicationInfo().targetSdkVersion));
        DeviceEventReporter.putCarrierName(u);
        DeviceEventReporter.putLocationInfo(u, true);
        // Joins capacity and temperature into one string: 85 and 31 give "85%31°C".
        u.put("BatteryLevelAndTemp", BatteryAwareActivity.getBatteryCapacity(this.activity) + "%" + BatteryAwareActivity.getBatteryTemperature(this.activity) + "°C");
        u.put("isDeviceCharging", this.activity.getChargingDescription());
        u.put("appLanguage", instance.getSelectedLang());
        u.put("deviceLanguage", Locale.getDefault().getLanguage());
        DeviceEventReporter.report("bitrate_decrease_info", u);
    }
}

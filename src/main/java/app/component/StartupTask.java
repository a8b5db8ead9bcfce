/*
 * Runs one of two jobs, chosen by the constructor that built it. Mode 0 assembles a rate-us pop-up
 * report with session, device, carrier, export, stream-duration, location, language and charging
 * details, then sends it through DeviceEventReporter. Mode 1 opens a CSV event log for the current
 * session and stores the stream in the activity's logStream field, or stores null if the file
 * cannot be opened.
 */
package app.component;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.AppPreferences;
import app.media.RecorderController;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.DeviceEventReporter;

public final class StartupTask implements Runnable {
    public final MasterActivity activity;
    public final int mode;

    /**
     * Mode 0: run sends the rate-us pop-up report.
     */
    public StartupTask(DeviceEventReporter deviceEventReporter, MasterActivity masterActivity) {
        this.mode = 0;
        this.activity = masterActivity;
    }

    /**
     * Mode 1: run opens the session's CSV event log.
     */
    public StartupTask(MasterActivity masterActivity) {
        this.mode = 1;
        this.activity = masterActivity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        MasterActivity masterActivity = this.activity;
        // Any mode other than 0 takes the log-file branch.
        switch (i) {
            case 0:
                ReportPayloadMapV v = new ReportPayloadMapV();
                RecorderController r = RecorderController.getInstance();
                v.put("deviceOS", DeviceEventReporter.deviceOS);
                v.put("sessionId", r.startTimeNs);
                // Timestamp of date, a literal T, time to the second, then a numeric zone offset
                // such as +0000, all in the device's default zone.
                v.put("rateUsShowedOnDateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()));
                DeviceEventReporter.putCompanyInfo(v);
                DeviceEventReporter.putCentralServerSite(v);
                v.put("deviceManufacturer", Build.MANUFACTURER + " " + Build.MODEL);
                v.put("androidVersion", Build.VERSION.RELEASE);
                v.put("appVersion", "2.4.26");
                v.put("appTargetSdkVersion", String.valueOf(App.self().getApplicationInfo().targetSdkVersion));
                DeviceEventReporter.putCarrierName(v);
                DeviceEventReporter.putExportInfo(masterActivity, v, 3);
                DeviceEventReporter.putStreamDuration(v);
                DeviceEventReporter.putLocationInfo(v, false);
                v.put("appLanguage", AppPreferences.getInstance().getSelectedLang());
                v.put("deviceLanguage", Locale.getDefault().getLanguage());
                v.put("isDeviceCharging", masterActivity.getChargingDescription());
                DeviceEventReporter.report("rate_us_dialog_pop_up", v);
                return;
            default:
                String str = MasterActivity.deviceOs;
                masterActivity.getClass();
                try {
                    AppPreferences instance = AppPreferences.getInstance();
                    String company = instance.getCompany();
                    String preference = instance.getUsername();
                    // Directory directly under the external storage root, named by a string
                    // resource.
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + masterActivity.getString(2131951709));
                    if (!file.exists()) {
                        // mkdir creates only this one level; if it fails, the FileOutputStream
                        // below throws FileNotFoundException and the catch branch runs.
                        file.mkdir();
                    }
                    // Company c1, user u1 and start time 123 give "c1_u1_123_events.csv"; an
                    // existing file with that name is truncated.
                    masterActivity.logStream = new FileOutputStream(new File(file, company + "_" + preference + "_" + masterActivity.session.startTimeNs + "_events.csv"));
                    return;
                } catch (FileNotFoundException e) {
                    // Leaves logStream null on failure, so any later writer has to check it first.
                    masterActivity.logStream = null;
                    e.printStackTrace();
                    return;
                }
        }
    }
}

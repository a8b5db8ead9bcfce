/*
 * Base activity that puts the app's selected language onto its context before creation and offers
 * static battery queries used by the report maps. The locale is swapped in attachBaseContext,
 * before any resources load. onCreate then asks the app for its remote config and builds a
 * TelephonyHelper bound to this activity. The battery helpers read the sticky battery-changed
 * broadcast on each call instead of keeping a receiver.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Bundle;

import java.util.Locale;

import app.activity.ActivityHolder;
import helpers.TelephonyHelper;
import app.config.AppPreferences;
import obtetec.poc_3dinnotech.app.App;

public abstract class BatteryAwareActivity extends ActivityHolder {
    public static final int BATTERY_STATUS_UNKNOWN;
    public TelephonyHelper sessionHelper;

    static {
        BATTERY_STATUS_UNKNOWN = 0;
    }

    public static int getBatteryCapacity(Context context) {
        return ((BatteryManager) context.getSystemService("batterymanager")).getIntProperty(4);
    }

    public static int getBatteryTemperature(Context context) {
        // The extra is in tenths of a degree Celsius, and integer division truncates: 287 becomes
        // 28. A missing extra gives 0.
        return context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED")).getIntExtra("temperature", 0) / 10;
    }

    public static int getPlugType(Context context) {
        return context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED")).getIntExtra("plugged", -1);
    }

    public static boolean isCharging(Context context) {
        // Status 2 or 5 counts as charging. A missing status reads as -1 and counts as not
        // charging.
        int intExtra = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED")).getIntExtra("status", -1);
        return intExtra == 2 || intExtra == 5;
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Runs before super.attachBaseContext so the base context already carries the chosen
        // locale. A null context is passed through unchanged.
        String srvLang = AppPreferences.getInstance().getSelectedLang();
        Context newContext = context;
        if (context != null) {
            Locale locale = new Locale(srvLang);
            Locale.setDefault(locale);
            Configuration config = context.getResources().getConfiguration();
            config.setLocale(locale);
            applyOverrideConfiguration(config);
            newContext = context.createConfigurationContext(config);
        }
        super.attachBaseContext(newContext);
    }

    public final String getChargingDescription() {
        // Example: charging over USB gives "true :PLUGGED_USB". An unmatched plug type leaves the
        // label empty, which gives "true :".
        if (!isCharging(this)) return "false";
        int plugType = getPlugType(this);
        String plugDescription = "";
        if (plugType == BatteryManager.BATTERY_PLUGGED_AC)
            plugDescription = "PLUGGED_AC";
        else if (plugType == BatteryManager.BATTERY_PLUGGED_USB)
            plugDescription = "PLUGGED_USB";
        else if (plugType == BatteryManager.BATTERY_PLUGGED_WIRELESS)
            plugDescription = "PLUGGED_WIRELESS";
        return "true :" + plugDescription;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.self().getRemoteConfig();
        this.sessionHelper = new TelephonyHelper(this);
    }
}

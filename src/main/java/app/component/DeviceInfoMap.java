/*
 * Builds a key-sorted map of app build, device hardware, network and account details, filling it
 * completely in the constructor. The account values are also kept in final fields. TreeMap accepts
 * null values, so a null account string becomes an entry with a null value rather than a missing
 * key. Keys iterate in alphabetical order whatever order they are put in.
 */
package app.component;

import android.os.Build;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Objects;
import java.util.TreeMap;

import app.config.MiscUtils;

import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.DeviceEventReporter;

public final class DeviceInfoMap extends TreeMap<String, Object> {
    public final String companyId;
    public final String companyName;
    public final String country;
    public final boolean dsdaSupported;
    public final String emailAddress;
    public final String phoneNumber;
    public final String primaryId;
    public final String primaryUserName;
    public final String site;
    public final String userFirstName;
    public final String userLastName;

    public DeviceInfoMap(boolean dsdaSupported, String site, String companyId, String companyName, String primaryId, String primaryUserName, String emailAddress, String phoneNumber, String country, String userFirstName, String userLastName) {
        this.dsdaSupported = dsdaSupported;
        this.site = site;
        this.companyId = companyId;
        this.companyName = companyName;
        this.primaryId = primaryId;
        this.primaryUserName = primaryUserName;
        this.emailAddress = emailAddress;
        this.phoneNumber = phoneNumber;
        this.country = country;
        this.userFirstName = userFirstName;
        this.userLastName = userLastName;
        // The build entries come from android.os.Build and the application info, not from
        // constructor arguments, so every instance on one device holds the same values for them.
        put("deviceOS", DeviceEventReporter.deviceOS);
        put("appVersion", "2.4.26");
        put("androidVersion", Build.VERSION.RELEASE);
        put("appTargetSdkVersion", String.valueOf(App.self().getApplicationInfo().targetSdkVersion));
        put("deviceManufacturer", Build.MANUFACTURER + " " + Build.MODEL);
        put("hardware", Build.HARDWARE);
        put("board", Build.BOARD);
        DecimalFormat format = MiscUtils.scoreFormat;
        // Count the active physical interfaces, skipping loopback, virtual, point-to-point and dummy ones
        int interfaces = 0;
        try {
            // If a SocketException is thrown, the entry keeps the count reached so far, which is 0
            // when the enumeration itself cannot be obtained.
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                // Example: an up wlan0 counts, while lo (loopback), a down interface or a
                // point-to-point tunnel does not.
                if (!networkInterface.isLoopback() && !networkInterface.isVirtual() && networkInterface.isUp() && !networkInterface.isPointToPoint()
                        && !Objects.equals(networkInterface.getName(), "dummy0")) {
                    interfaces++;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        put("interfaces", interfaces);
        // Boxed explicitly, so the entry holds a Boolean object and not a String.
        put("isDeviceSupportDsda", Boolean.valueOf(this.dsdaSupported));
        put("site", site);
        put("companyId", companyId);
        put("companyName", companyName);
        put("primaryId", this.primaryId);
        put("primaryUserName", primaryUserName);
        put("emailAddress", emailAddress);
        put("phoneNumber", phoneNumber);
        put("country", this.country);
        put("userFirstName", userFirstName);
        put("userLastName", userLastName);
    }
}

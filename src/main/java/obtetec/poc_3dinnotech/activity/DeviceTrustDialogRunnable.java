/*
 * Shows a dialog asking whether to trust a device that announced itself to the SlaveActivity, and
 * records the answer. The dialog opens only when no other dialog is showing, no client is
 * connected and the device's host address is not in the ignored set; otherwise the runnable
 * releases the activity's connection semaphore and removes the address from addressesSeen at once.
 * For an Android peer whose dotted version parts MiscUtils.sameLeadingEntries rejects against
 * "2.4.26", the dialog only reports the mismatch and offers the ignore button. Trust and ignore
 * start a primary connection when the service is running, and each dismissal of a shown dialog
 * releases the semaphore and removes the address.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import java.net.InetAddress;
import java.util.HashSet;

import app.config.AppPreferences;
import app.config.MiscUtils;
import app.proto.Messages;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.service.OmnistreamService;
import androidx.core.content.ContextCompat;

public final class DeviceTrustDialogRunnable implements Runnable {

    public final SlaveActivity slave;
    public final InetAddress address;
    public final String version;
    public final String platform;
    public final String deviceName;

    public DeviceTrustDialogRunnable(SlaveActivity slave, InetAddress address, String version,
                                     String platform, String deviceName) {
        this.slave = slave;
        this.address = address;
        this.version = version;
        this.platform = platform;
        this.deviceName = deviceName;
    }


    @Override
    public final void run() {
        // Each path that shows no dialog releases connectionSemaphore and drops the address
        // itself, because otherwise only a shown dialog's dismiss listener does that.
        if (slave.dialog == null || !slave.dialog.isShowing()) {
            if ((slave.omnistreamService == null || !slave.omnistreamService.isClientConnected())
                    && !AppPreferences.getInstance().getIgnoredDevices().contains(address.getHostAddress())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        slave.instance, R.style.DialogAlertTheme);
                builder.setTitle(slave.getString(R.string.unknown_device));
                // Not cancelable, so back presses and outside taps do not close the dialog; its
                // buttons dismiss it instead.
                builder
                        .setCancelable(false)
                        .setNeutralButton(slave.getString(R.string.ignore_high_android_ver), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AppPreferences appPrefs = AppPreferences.getInstance();
                                String hostAddress = address.getHostAddress();
                                // The set is extended and written back only when the address is
                                // new, so a repeated ignore does not rewrite preferences.
                                HashSet<String> ignoredDevices = appPrefs.getIgnoredDevices();
                                if (!ignoredDevices.contains(hostAddress)) {
                                    ignoredDevices.add(hostAddress);
                                    SharedPreferences.Editor editor = appPrefs.prefs.edit();
                                    editor.putStringSet("pref_ignored_devices", ignoredDevices);
                                    editor.commit();
                                }
                                // Also calls removeTrustedDevice for the same address, the mirror
                                // of removeIgnoredDevice on the trust path.
                                AppPreferences.getInstance().removeTrustedDevice(address.getHostAddress());
                                dialog.dismiss();
                            }
                        });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        // Runs on every dismissal, from any button, releasing a permit on
                        // connectionSemaphore and removing the address from addressesSeen.
                        slave.connectionSemaphore.release();
                        slave.addressesSeen.remove(address);
                    }
                });
                // The regex escapes the dot so the split is on literal dots, e.g. "2.4.26" becomes
                // "2", "4" and "26".
                String[] theirVer = version.split("\\.");
                String[] ourVer = "2.4.26".split("\\.");

                // Only Android peers are version-checked; peers on other platforms always get the
                // trust question.
                if (platform.equals(Messages.ClientPlatform.ANDROID.toString()) && !MiscUtils.sameLeadingEntries(theirVer, ourVer)) {
                    builder.setMessage(slave.getString(R.string.platform_not_supported_android,
                            deviceName, version, "2.4.26"));
                } else {
                    builder.setMessage(slave.getString(R.string.trust_device) + " " + deviceName +
                            " (" + address.getHostAddress() + ") ?")
                            .setPositiveButton(slave.getString(R.string.trust), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                    // The connection state is checked again because a client may
                                    // have connected while the dialog was open.
                                    if (slave.omnistreamService == null || !slave.omnistreamService.isClientConnected()) {
                                        String hostAddress = address.getHostAddress();
                                        AppPreferences appPrefs = AppPreferences.getInstance();
                                        HashSet<String> trustedDevices = appPrefs.getTrustedDevices();
                                        if (!trustedDevices.contains(hostAddress)) {
                                            trustedDevices.add(hostAddress);
                                            SharedPreferences.Editor editor = appPrefs.prefs.edit();
                                            editor.putStringSet("pref_trusted_devices", trustedDevices);
                                            editor.commit();
                                        }
                                        AppPreferences.getInstance().removeIgnoredDevice(hostAddress);

                                        // A connection is started only if the service exists and
                                        // its running flag is set; the switch is checked either
                                        // way.
                                        if (slave.omnistreamService != null && OmnistreamService.running.get()) {
                                            slave.omnistreamService.connectPrimary(slave.connectivityManager, address);
                                        }
                                        slave.switchCommunication.setCheck(true);
                                    }
                                }
                            }).setNegativeButton(slave.getString(R.string.ignore), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Unlike the neutral button, this button stores nothing in
                                    // preferences, yet it still starts the connection and checks
                                    // the switch just as Trust does.
                                    if (slave.omnistreamService == null || !slave.omnistreamService.isClientConnected()) {
                                        if (slave.omnistreamService != null && OmnistreamService.running.get()) {
                                            slave.omnistreamService.connectPrimary(slave.connectivityManager, address);
                                        }
                                        slave.switchCommunication.setCheck(true);
                                    }
                                }
                            });
                }
                slave.dialog = builder.create();
                // The buttons are tinted in onShow, once the dialog's views exist.
                final int color = ContextCompat.getColor(slave.getApplicationContext(), R.color.fcolorAccent);
                slave.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        slave.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
                        slave.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
                        slave.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color);
                    }
                });
                slave.dialog.show();
            } else {
                slave.connectionSemaphore.release();
                slave.addressesSeen.remove(address);
            }
        } else {
            slave.connectionSemaphore.release();
            slave.addressesSeen.remove(address);
        }
    }
}

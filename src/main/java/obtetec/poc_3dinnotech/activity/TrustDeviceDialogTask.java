/*
 * Asks the user whether to trust a device that opened a WebSocket connection from the given
 * address, using a non-cancelable dialog stored in activity.dialogHost. The positive (trust)
 * button adds the host address to the trusted set, removes it from the ignored set and sends the
 * configuration over the socket. The negative (no trust) button sends the configuration without
 * storing anything. The neutral (always deny) button adds the address to the ignored set, removes
 * it from the trusted set and closes the socket. After any button, the dismiss listener releases
 * activity.sendPermit and removes the address from activity.listeners.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import java.net.InetAddress;
import java.util.HashSet;

import org.java_websocket.WebSocket;

import app.config.AppPreferences;
import androidx.core.content.ContextCompat;
import obtetec.poc_3dinnotech.R;

public final class TrustDeviceDialogTask implements Runnable {
    public final MasterActivity activity;
    public final InetAddress address;
    public final WebSocket socket;

    public TrustDeviceDialogTask(MasterActivity activity, InetAddress address, WebSocket socket) {
        this.activity = activity;
        this.address = address;
        this.socket = socket;
    }

    @Override
    public void run() {
        MasterActivity activity = this.activity;
        // Only one dialog shows at a time. A request arriving while one is open gets the same
        // cleanup as a dismissal, and its socket is closed without opening a session.
        if (activity.dialogHost != null && activity.dialogHost.isShowing()) {
            activity.sendPermit.release();
            activity.listeners.remove(address);
            socket.close();
            return;
        }

        // The builder uses activity.activityRef as its context together with a theme resource id.
        // setCancelable(false) stops back presses and outside touches from closing the dialog, so
        // it closes through one of its buttons.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity.activityRef, 2132017463);
        dialogBuilder.setTitle(activity.getString(R.string.trust_ip_dialog_title));
        dialogBuilder.setMessage(activity.getString(R.string.trust_ip_dialog_message_prompt)+" "+address.getHostAddress()+"?").setCancelable(false)
                .setPositiveButton(activity.getString(R.string.trust_ip_dialog_button_trust), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.dismiss();
                                AppPreferences preferences = AppPreferences.getInstance();
                                String hostAddress = address.getHostAddress();
                                HashSet<String> trustedDevices = preferences.getTrustedDevices();
                                // The set is written back only when the address is new. commit()
                                // stores it before the configuration is sent.
                                if (!trustedDevices.contains(hostAddress)) {
                                    trustedDevices.add(hostAddress);
                                    SharedPreferences.Editor editor = preferences.prefs.edit();
                                    editor.putStringSet("pref_trusted_devices", trustedDevices);
                                    editor.commit();
                                }
                                // Trusting also lifts any earlier always-deny for the same
                                // address, so the two sets never hold it together through this
                                // path.
                                AppPreferences.getInstance().removeIgnoredDevice(address.getHostAddress());
                                activity.connectionManager.sendConfig(socket);
                            }
                        }
                )
                .setNegativeButton(activity.getString(R.string.trust_ip_dialog_button_no_trust), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.dismiss();
                                activity.connectionManager.sendConfig(socket);
                            }
                        }
                )
                .setNeutralButton(activity.getString(R.string.trust_ip_dialog_button_always_deny), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.dismiss();
                                AppPreferences preferences = AppPreferences.getInstance();
                                String hostAddress = address.getHostAddress();
                                HashSet<String> ignoredDevices = preferences.getIgnoredDevices();
                                // Mirrors the trust path: the address is added to the ignored set
                                // if new, then dropped from the trusted set.
                                if (!ignoredDevices.contains(hostAddress)) {
                                    ignoredDevices.add(hostAddress);
                                    SharedPreferences.Editor editor = preferences.prefs.edit();
                                    editor.putStringSet("pref_ignored_devices", ignoredDevices);
                                    editor.commit();
                                }
                                AppPreferences.getInstance().removeTrustedDevice(address.getHostAddress());
                                // The socket is closed without sending the configuration.
                                socket.close();
                            }
                        }
                );

        // Every button calls dismiss(), so this cleanup runs once per dialog whichever choice was
        // made.
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.sendPermit.release();
                activity.listeners.remove(address);
            }
        });

        // Stored on the activity so the isShowing check at the top of run() can turn away a second
        // request.
        activity.dialogHost = dialogBuilder.create();

        final int colorId = 2131100230;
        final int color = ContextCompat.getColor(activity.getApplicationContext(), colorId);
        activity.dialogHost.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                final AlertDialog shownDialog = activity.dialogHost;
                // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
                // BUTTON_NEUTRAL. AlertDialog buttons exist only once the dialog is shown, which
                // is why tinting waits for onShow.
                shownDialog.getButton(-1).setTextColor(color);
                shownDialog.getButton(-2).setTextColor(color);
                shownDialog.getButton(-3).setTextColor(color);
            }
        });

        activity.dialogHost.show();
    }
}

/*
 * Sets up port forwarding to a discovered device, starts a heartbeat for it, reads the device's
 * firmware label over HTTP and then shows the connected state in the UI. connectToDevice keeps a
 * recently refreshed forwarder held in AppHolder.camera instead of replacing it, so finding the
 * same device again only bumps its timestamp. Shared state ties the steps together:
 * AppHolder.camera is static, the heartbeat future lives in the session's timeoutTask, and
 * apnDialog is kept here so a second tap does not open a second dialog. The HTTP request runs on
 * the calling thread, and every view change is posted to the UI thread.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

import app.camera2.AppHolder;
import app.camera2.PortForwarder;
import app.config.MiscUtils;
import app.config.ViewQuery;
import app.media.AppContext;
import app.media.HeartbeatTask;
import app.media.RecorderController;
import app.settings.ModemDialogFragment;
import obtetec.poc_3dinnotech.R;

public final class FirmwareVersionFetcher {
    /**
     * Last APN dialog opened from the modem settings item; it is checked on each tap so that a
     * dialog still showing is not opened again.
     */
    public ModemDialogFragment apnDialog;
    public final MasterActivity activity;
    public FirmwareVersionFetcher(MasterActivity mediaObj) {
        this.activity = mediaObj;
    }

    public final void connectToDevice(InetAddress localAddress, InetAddress deviceAddress) {
        final MasterActivity mediaObj = this.activity;
        // A destroyed activity ends the call before any forwarder, timer or request is created.
        if (mediaObj.isDestroyed()) {
            return;
        }

        RecorderController recorderController = mediaObj.session;
        ScheduledExecutorService scheduledExecutorService = mediaObj.scheduler;
        PortForwarder portForwarder = AppHolder.camera;
        if (portForwarder != null) {
            AtomicLong atomicLong = portForwarder.startTime;
            long currentTimeMillis = System.currentTimeMillis();
            // A forwarder seen within the last 7.5 s is kept; only its timestamp is refreshed
            if (currentTimeMillis - atomicLong.get() < 7500) {
                // Inside that window a different device address also returns, leaving the current
                // forwarder in place and ignoring the new device.
                if (portForwarder.deviceAddress.equals(deviceAddress)) {
                    atomicLong.set(currentTimeMillis);
                    return;
                }
                return;
            }
        }
        // When this static check reports true, the session's broadcast is stopped and no forwarder
        // is built.
        if (PortForwarder.isServiceAvailable()) {
            recorderController.stopBroadcast();
            return;
        }
        AppContext appContext = new AppContext(recorderController);
        PortForwarder newForwarder = new PortForwarder(localAddress, deviceAddress, scheduledExecutorService, appContext);
        // Published before the heartbeat and the firmware request, because the request below and
        // the dialog's router both read AppHolder.camera.
        AppHolder.camera = newForwarder;
        newForwarder.refreshForwarding();
        recorderController.reportModemStatus(newForwarder);
        recorderController.refreshExternalPreview(newForwarder);
        // Any earlier heartbeat is cancelled first, so only one periodic task runs per session.
        Future<?> future = recorderController.timeoutTask;
        if (future != null && !future.isCancelled()) {
            recorderController.timeoutTask.cancel(true);
            recorderController.timeoutTask = null;
        }
        // The heartbeat first runs 2000 ms after scheduling and then every 2000 ms until it is
        // cancelled.
        recorderController.timeoutTask = scheduledExecutorService.scheduleAtFixedRate(new HeartbeatTask(recorderController, newForwarder), 2000L, 2000L, TimeUnit.MILLISECONDS);
        String str = null;
        PortForwarder activeForwarder = AppHolder.camera;
        if (activeForwarder != null) {
            try {
                String hostAddress = activeForwarder.deviceAddress.getHostAddress();
                HttpURLConnection connection = MiscUtils.openConfiguredConnection(new URL(PortForwarder.buildApiUrl(hostAddress) + "deviceInfo.lua"));
                JSONObject data = new JSONObject(PortForwarder.sendRequest(connection, null)).getJSONObject("Data");
                String softwareVersion = data.getString("SOFTWARE_VERSION");
                String oemType = data.getString("OEM_TYPE");

                // Only the part of OEM_TYPE before the first underscore is kept: OEM_TYPE "ABC_X2"
                // with SOFTWARE_VERSION "1.4" gives "ABC v1.4".
                String oemName = oemType.split("_")[0];
                str = oemName + " v" + softwareVersion;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        final String finalStr = str;
        // Views may only be touched on the main thread, so every UI change from here on is posted
        // there.
        mediaObj.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                final MasterActivity hostActivity = FirmwareVersionFetcher.this.activity;
                Toast.makeText(hostActivity.getApplicationContext(), R.string.connection_success_helper_text, Toast.LENGTH_LONG).show();
                hostActivity.cameraStatusText.setText(R.string.active_status);
                ViewQuery.Query query = hostActivity.findView(R.id.modemSettingsItem);
                query.setVisibility(View.VISIBLE);
                query.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        FirmwareVersionFetcher fetcher = FirmwareVersionFetcher.this;
                        ModemDialogFragment dialog = fetcher.apnDialog;
                        if (dialog == null || !dialog.shown) {
                            fetcher.apnDialog = new ModemDialogFragment();
                            ModemDialogFragment newDialog = fetcher.apnDialog;
                            PortForwarder currentForwarder = AppHolder.camera;
                            newDialog.router = currentForwarder;
                            newDialog.show(fetcher.activity.getSupportFragmentManager(), "APNDialog");
                        }
                    }
                });

                // The subtitle in the first navigation header shows the firmware label.
                TextView textView = (TextView) hostActivity.navigationView.getHeaderView(0).findViewById(R.id.nav_header_subtitle);
                String version = finalStr;
                textView.setText(version);
                textView.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = hostActivity.preferences.edit();
                editor.putString("firmware_version", version);
                editor.commit();
            }
        });
    }
}

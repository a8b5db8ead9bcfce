/*
 * Drives the secondary-side screen: a web page covered by an overlay while Wi-Fi is on, a
 * navigation drawer, and a SwitchCommunication toggle that mirrors OmnistreamService. The service
 * reports through the ServiceCallbacks methods, reached through the WeakReference stored in
 * OmnistreamService.callback, and through serviceConnection once bound. Those callbacks post their
 * view changes with runOnUiThread, and each first checks instance.isFinishing. One Handler made in
 * onCreate runs the page reloads and the progress-bar show and hide tasks.
 */
package obtetec.poc_3dinnotech.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

import app.config.AppContext;
import app.config.AppPreferences;
import app.config.SystemCompat;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.service.OmnistreamService;
import obtetec.poc_3dinnotech.views.SwitchCommunication;

public class SlaveActivity extends BatteryAwareActivity implements NavigationView.OnNavigationItemSelectedListener, OmnistreamService.ServiceCallbacks {
    //Service Declarations
    public OmnistreamService omnistreamService;
    /**
     * Built in onCreate with the extra "dependent" set to false.
     */
    public Intent serviceIntent;
    //Instances Declarations
    public SlaveActivity instance;
    //Preference Declarations
    public SharedPreferences preferences;
    //Devices Declarations
    public final ArrayList<InetAddress> addressesSeen = new ArrayList<>();
    /**
     * One permit: onDeviceFound takes it before queuing a trust dialog, so the next new device
     * blocks that callback's thread until the permit is released.
     */
    public final Semaphore connectionSemaphore = new Semaphore(1);
    public ConnectivityManager connectivityManager;
    public WifiManager wifiManager;
    public static final int WIFI_STATE_DISABLED = 0x00000000;
    //Navigation View Declarations
    public NavigationView navigationView;
    /**
     * Closed after the settings item is chosen so the drawer is shut on return.
     */
    public DrawerLayout drawerLayout;
    //Layout Declarations
    public View overlayView;
    //Switch Declarations
    public SwitchCommunication switchCommunication;
    //Handler Declarations
    public Handler handler;
    /**
     * Both tasks are posted by onDataReceived; onCreate gives them the same switch.
     */
    public ShowSwitchRunnable showSwitchTask;
    public HideSwitchRunnable hideSwitchTask;
    /**
     * Shared by the error retry and the retry button, which both remove it before posting, so at
     * most one reload is pending.
     */
    public final Runnable reloadTask = new Runnable() {
        @Override
        public final void run() {
            webView.reload();
        }
    };
    //WebView Declarations
    public WebView webView;
    //Dialog Declarations
    public AlertDialog dialog;

    //SERVICE CALLBACK METHODS
    @Override
    public void onServiceStarted() {
        // runOnUiThread makes the view change run on the main thread whatever thread the service
        // calls from.
        runOnUiThread(() -> {
            switchCommunication.setCheck(true);
        });
    }

    @Override
    public void onServiceDestroyed() {
        runOnUiThread(() -> {
            switchCommunication.setCheck(false);
        });
    }

    /**
     * A network change unchecks the switch just as the service stopping does.
     */
    @Override
    public void onNetworkChanged() {
        runOnUiThread(() -> {
            switchCommunication.setCheck(false);
        });
    }


    @Override
    public void onClose() {
        // Skipping a finishing activity avoids showing or dismissing dialogs on a window being
        // torn down.
        if (!instance.isFinishing()) {
            // Posts the disconnected state with no address and no name.
            runOnUiThread(new SlaveConnectionStateRunnable(this, false, null, null));
            runOnUiThread(() -> {
                if (switchCommunication.dialog != null && switchCommunication.dialog.isShowing()) {
                    switchCommunication.dialog.dismiss();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The switch is enabled here directly, so the pending enableSwitchTask is removed.
                SlaveActivity.this.switchCommunication.setEnabled(true);
                handler.removeCallbacks(enableSwitchTask);
            });
        }
    }

    @Override
    public void onError(Exception e) {
        // An error only re-enables the switch; the connection state and dialogs are left as they
        // are.
        if (!instance.isFinishing()) {
        runOnUiThread(() -> {
                SlaveActivity.this.switchCommunication.setEnabled(true);
                handler.removeCallbacks(enableSwitchTask);
            });
        }
    }


    @Override
    public void onSessionStarted() {
        if (!instance.isFinishing()) {
            if (omnistreamService != null) {
                // A running session hides the cellular indicator; see setCellularStatus.
                setCellularStatus(true);

                // Address and name are read only while a client is connected; otherwise the state
                // runnable gets null and an empty name.
                InetAddress inetAddress = null;
                if (omnistreamService.isClientConnected()) {
                    inetAddress = omnistreamService.connection.getRemoteSocketAddress().getAddress();
                }
                String deviceName = "";
                if (omnistreamService.isClientConnected()) {
                    deviceName = omnistreamService.deviceName;
                }
                runOnUiThread(new SlaveConnectionStateRunnable(this, true, inetAddress, deviceName));
            }
        }
    }

    @Override
    public void onSessionStopped() {
        if (!instance.isFinishing()) {
            // A stopped session shows the cellular indicator again.
            setCellularStatus(false);
        }
    }


    //SERVICE CONNECTION ATTRIBUTE
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the binder to be OmnistreamService's ServiceBinder.
            OmnistreamService.ServiceBinder binder = (OmnistreamService.ServiceBinder) service;
            omnistreamService = binder.getService();
            InetAddress inetAddress = null;
            if (omnistreamService.isClientConnected()) {
                inetAddress = omnistreamService.connection.getRemoteSocketAddress().getAddress();
            }
            String deviceName = "";
            if (omnistreamService.isClientConnected()) {
                deviceName = omnistreamService.deviceName;
            }
            // Unlike onSessionStarted, the connected state is posted only when a remote address
            // exists, so binding to an idle service leaves the screen unchanged.
            if (inetAddress != null) {
                runOnUiThread(new SlaveConnectionStateRunnable(SlaveActivity.this, true, inetAddress, deviceName));
            }
            // Brings the cellular indicator in line with the connection at bind time.
            setCellularStatus(omnistreamService.isClientConnected());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so onSessionStarted's null check skips the service once it has gone.
            omnistreamService = null;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from showing.
        return false;
    }

    //WIFI STATE LISTENER ATTRIBUTE
    public final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only CONNECTIVITY_ACTION is registered in onCreate, so this test passes for every
            // delivered broadcast.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Wi-Fi off lifts the overlay and makes the page usable; Wi-Fi on raises it, and
                // the touch listener then swallows touches. The disabling, enabling and unknown
                // states leave the overlay as it was.
                if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                    overlayView.setVisibility(View.GONE);
                    webView.setClickable(true);
                } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
                } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                    overlayView.setVisibility(View.VISIBLE);
                    webView.setClickable(false);
                } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                } else if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_UNKNOWN) {
                }
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_omnistream_slave);

        // Toolbar as support action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();

        // Read by the callbacks' isFinishing checks and used as the context of serviceIntent.
        instance = this;

        wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //WebView
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://speedtest.example/");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Objects.toString(error.getDescription());
                error.getErrorCode();
                String errorString = error.getDescription().toString();
                // Only these three connection errors schedule a reload one second later; other
                // failures leave the error page showing. Removing the pending reload first turns a
                // burst of errors into one reload.
                if ("net::ERR_CONNECTION_ABORTED".equals(errorString) || "net::ERR_INTERNET_DISCONNECTED".equals(errorString) || "net::ERR_ADDRESS_UNREACHABLE".equals(errorString)) {
                    handler.removeCallbacks(reloadTask);
                    handler.postDelayed(reloadTask, 1000);
                }
            }
        });
        overlayView = findViewById(R.id.overlay_view);
        // While the overlay is visible, returning true consumes every touch so the page beneath
        // cannot be used.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (overlayView.getVisibility() == View.VISIBLE) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // If Wi-Fi is on, retry turns it off and hides the overlay at once instead of waiting for
        // the broadcast, then reloads after one second.
        findViewById(R.id.btn_retry).setOnClickListener((v -> {
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
                overlayView.setVisibility(View.GONE);
                webView.setClickable(true);
            }
            handler.removeCallbacks(reloadTask);
            handler.postDelayed(reloadTask, 1000);
        }));


        ImageButton dialPad = findViewById(R.id.dial_pad);
        // Opens the settings testing screen by explicit class; with no matching activity it shows
        // a toast, and if the lookup or launch throws it tries the RadioInfo class instead.
        dialPad.setOnClickListener(v -> {
            Context context = SlaveActivity.this;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setClassName("com.android.settings", "com.android.settings.TestingSettings");
            try {
                if (intent.resolveActivity(getPackageManager()) == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_no_dial_code_handler_found), Toast.LENGTH_LONG).show();
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                intent.setClassName("com.android.settings", "com.android.settings.RadioInfo");
                context.startActivity(intent);
            }
        });

        //region Navigation Drawer

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // syncState after adding the listener makes the toolbar icon match the drawer's current
        // state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        NavigationView drawerNavigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView = drawerNavigationView;
        drawerNavigationView.setNavigationItemSelectedListener(SlaveActivity.this);

        //Drawer Header Name
        TextView menuBroadcastName = navigationView.getHeaderView(0).findViewById(R.id.nav_drawer_broadcast_name);
        // The header shows the app name with a fixed version suffix; the other header fields are
        // cleared.
        menuBroadcastName.setText(getResources().getString(R.string.app_name) + " 2.4.26");
        TextView menuBroadcastAddress = navigationView.getHeaderView(0).findViewById(R.id.nav_drawer_broadcast_address);
        menuBroadcastAddress.setText(null);
        TextView menuTetheringBw = navigationView.getHeaderView(0).findViewById(R.id.nav_drawer_broadcast_out_on_air_bw);
        menuTetheringBw.setText(null);
        TextView menuCaptureRes = navigationView.getHeaderView(0).findViewById(R.id.nav_drawer_tethering_capture_res);
        menuCaptureRes.setText(null);
        ImageView broadcastResStatusImg = navigationView.getHeaderView(0).findViewById(R.id.nav_drawer_broadcast_top_left_img);
        broadcastResStatusImg.setImageDrawable(null);
        ImageView broadcastBwStatusImg = navigationView.getHeaderView(0).findViewById(R.id.nav_drawer_broadcast_bw_status_img);
        broadcastBwStatusImg.setImageDrawable(null);

        //endregion

        AppContext.setContext(getApplicationContext());
        // Created on the main thread in onCreate, so everything posted to it runs on the main
        // thread.
        handler = new Handler();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        serviceIntent = new Intent(instance, OmnistreamService.class).putExtra("dependent", false);

        switchCommunication = findViewById(R.id.switch_omnistream);
        switchCommunication.setListener(new CommunicationListener(this));

        // If the service is already running, the switch starts checked rather than waiting for
        // onServiceStarted.
        if (OmnistreamService.running.get()) {
            switchCommunication.setCheck(true);
        }
        // Show and hide share one switch, so they toggle the same progress bar.
        ShowSwitchRunnable showTask = new ShowSwitchRunnable();
        showTask.switchCommunication = switchCommunication;
        new AtomicLong(0L);
        showSwitchTask = showTask;
        HideSwitchRunnable hideTask = new HideSwitchRunnable();
        hideTask.switchCommunication = switchCommunication;
        hideSwitchTask = hideTask;

        findViewById(R.id.btn_reload_receiver);

        // Held weakly so the service's reference does not keep a destroyed activity in memory.
        OmnistreamService.callback = new WeakReference<>(this);

        //region Gps Service Checker
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Asks only when both GPS and network location are off; the positive button opens location
        // settings and cancel just closes the dialog.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) ) {

            new AlertDialog.Builder(instance).setTitle(R.string.dialog_gps_unavailable_title)
                .setMessage(R.string.dialog_gps_unavailable_msg)
                .setPositiveButton(R.string.button_activate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .show();
        }

        //endregion

        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wifiReceiver, intentFilter);

    }

    /**
     * Only the settings item acts, passing 1 as a short under fragment_settings_type; returning
     * true marks every item as handled.
     */
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.nav_mono_menu_settings) {
            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
            intent.putExtra("fragment_settings_type", (short) 1);
            startActivity(intent);
            drawerLayout.closeDrawers();
        }

        return true;
    }

    /**
     * The settings action is consumed with no effect; other items go to the superclass.
     */
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no stored name, the device model becomes the device name and is saved.
        String deviceName = preferences.getString("pref_device_name", null);
        if (deviceName == null) {
            deviceName = Build.MODEL;
            preferences.edit()
                .putString("pref_device_name", deviceName)
                .commit();
        }
        // Each resume copies the name, and below the auto-connect flag defaulting to true, into
        // AppPreferences, so edits made in SettingsActivity apply on return.
        SystemCompat.saveString(AppPreferences.getInstance().prefs, "device_name", deviceName);

        boolean autoConnect = preferences.getBoolean("pref_secondary_auto_connect", true);

        SharedPreferences.Editor editor = AppPreferences.getInstance().prefs.edit();
        editor.putBoolean("secondary_auto_connect", autoConnect);
        // commit writes synchronously, so the values are stored before onResume returns.
        editor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiver in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wifiReceiver);
    }

    /**
     * The mapping is inverted: an active session hides the cellular indicator and an inactive one
     * shows it. Posting to the UI thread lets service callbacks call this directly.
     */
    public void setCellularStatus(boolean active) {
        runOnUiThread(() -> switchCommunication.setCellularConnectionStatus(active ? SwitchCommunication.CellularVisibility.HIDDEN : SwitchCommunication.CellularVisibility.SHOWING));
    }

    @Override
    public void onCommandReceived() {
        if (!instance.isFinishing()) {
            // A received command unchecks the switch.
            runOnUiThread(() -> switchCommunication.setCheck(false));
        }

    }

    @Override
    public void onDeviceFound(InetAddress address, String unique, String id, String label) {
        if (!instance.isFinishing()) {
            // Each address prompts at most once; nothing in this class removes entries, so a
            // device seen once is not prompted again while this activity lives.
            if (!addressesSeen.contains(address)) {
                addressesSeen.add(address);
                try {
                    // Waits for the permit; if interrupted, no dialog is posted but the address
                    // stays recorded.
                    connectionSemaphore.acquire();
                    runOnUiThread(new DeviceTrustDialogRunnable(this, address, id, label, unique));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //region Connection State Changed
    @Override
    public void onPrimaryConnected(InetAddress inetaddress_i) {
        if (!instance.isFinishing()) {
            // No device name is passed, unlike the session and bind paths.
            runOnUiThread(new SlaveConnectionStateRunnable(this, true, inetaddress_i, null));
            runOnUiThread(() -> {
                Dialog dialog = switchCommunication.dialog;
                Dialog connectingDialog = this.dialog;
                if (dialog != null && dialog.isShowing()) {
                    switchCommunication.dialog.dismiss();
                }
                if (connectingDialog != null && connectingDialog.isShowing()) {
                    this.dialog.dismiss();
                }
                this.switchCommunication.setEnabled(true);
                handler.removeCallbacks(enableSwitchTask);
            });
        }
    }
    //endregion

    @Override
    public void onDataReceived(ByteBuffer byteBuffer) {
        if (!instance.isFinishing()) {
            // getShort reads two bytes at the buffer's current position in its byte order and
            // advances it by two.
            final int command = byteBuffer.getShort();
            // Only this command value changes the screen; other values are ignored.
            if (command == 32761) {
                if (handler != null) {
                    // The bar shows now and hides one second after the latest such command: with
                    // commands at 0 ms and 600 ms the first hide is cancelled and the bar hides at
                    // 1600 ms.
                    handler.removeCallbacks(hideSwitchTask);
                    handler.postDelayed(hideSwitchTask, 1000);
                    handler.post(showSwitchTask);
                }
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity beyond the switch set in onCreate.
     */
    public static final class ShowSwitchRunnable implements Runnable {
        public SwitchCommunication switchCommunication;

        @Override
        public final void run() {
            switchCommunication.progressBar.setVisibility(View.VISIBLE);
        }
    }

    public static final class HideSwitchRunnable implements Runnable {
        public SwitchCommunication switchCommunication;

        @Override
        public final void run() {
            switchCommunication.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Cancelled in onClose, onError and onPrimaryConnected once those enable the switch
     * themselves.
     */
    public final EnableSwitchRunnable enableSwitchTask = new EnableSwitchRunnable();

    /**
     * Non-static, so it reads the enclosing activity's switch when it runs.
     */
    public final class EnableSwitchRunnable implements Runnable {
        @Override
        public final void run() {
            SlaveActivity.this.switchCommunication.setEnabled(true);
        }
    }

    /**
     * The switch's way back to this screen: its connect button and its toggle reach the service,
     * the service connection and the handler through outer.
     */
    public static final class CommunicationListener implements SwitchCommunication.Listener {
        public final SlaveActivity outer;

        public CommunicationListener(SlaveActivity outer) {
            this.outer = outer;
        }
    }
}

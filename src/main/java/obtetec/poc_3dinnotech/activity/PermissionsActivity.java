/*
 * Checks whether any of the camera, audio, location, Wi-Fi, Bluetooth, storage or notification
 * permissions are missing, picking the set by API level. It then requests them all in one call.
 */
package obtetec.poc_3dinnotech.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Build.VERSION_CODES;

import androidx.core.app.ActivityCompat;

import obtetec.poc_3dinnotech.app.App;
import androidx.core.content.ContextCompat;

public class PermissionsActivity extends BatteryAwareActivity {

    public final boolean hasMissingPermissions() {

        // && binds tighter than ||, so the SDK check gates only BLUETOOTH_CONNECT, which is
        // checked on API 34 and up and skipped below.
        boolean otherPermissionDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                Build.VERSION.SDK_INT >= VERSION_CODES.UPSIDE_DOWN_CAKE &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED;

        // S_V2 is API 32: up to 32 the external storage read and write permissions are checked,
        // and from 33 READ_MEDIA_VIDEO and POST_NOTIFICATIONS are checked instead. On API 33 a
        // denied WRITE_EXTERNAL_STORAGE does not count as missing.
        if (Build.VERSION.SDK_INT <= VERSION_CODES.S_V2) {
            boolean storagePermissionDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

            return otherPermissionDenied || storagePermissionDenied;
        } else {
            boolean storagePermissionDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;

            return otherPermissionDenied || storagePermissionDenied;
        }
    }

    public final void requestPermissions() {
        // Picks the array by API level: one for 34 and up, one for 33, and the base list for
        // anything older.
        String[] permissions = Build.VERSION.SDK_INT >= VERSION_CODES.UPSIDE_DOWN_CAKE
                ? App.self().permissionsTarget34
                : (Build.VERSION.SDK_INT >= VERSION_CODES.TIRAMISU
                ? App.self().permissionsTarget33
                : App.self().permissions);

        // Request code 1 identifies this request when the result comes back in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }
}

package start;

import android.Manifest;
import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part: the install-time permissions an installed app holds from its manifest (network
 * access), which Robolectric grants only when told; runtime permissions stay as the test sets them.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class InstalledContext extends ShadowContextImpl {
    @Implementation
    @Override
    protected int checkCallingOrSelfPermission(String permission) {
        if (Manifest.permission.INTERNET.equals(permission) || Manifest.permission.ACCESS_NETWORK_STATE.equals(permission)
                || Manifest.permission.ACCESS_WIFI_STATE.equals(permission)) {
            return PackageManager.PERMISSION_GRANTED;
        }
        return super.checkCallingOrSelfPermission(permission);
    }
}

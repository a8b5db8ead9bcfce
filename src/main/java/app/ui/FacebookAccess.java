/*
 * Returns true only when the current Facebook access token is active, unexpired, still allowed
 * data access, and grants pages_read_user_content. A null token or a null permission set gives
 * false.
 */
package app.ui;

import com.facebook.AccessToken;

public interface FacebookAccess {
    static boolean hasPagesReadAccess() {
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        return AccessToken.isCurrentAccessTokenActive() && currentAccessToken != null && !currentAccessToken.isExpired() && !currentAccessToken.isDataAccessExpired() && currentAccessToken.getPermissions() != null && currentAccessToken.getPermissions().contains("pages_read_user_content");
    }
}

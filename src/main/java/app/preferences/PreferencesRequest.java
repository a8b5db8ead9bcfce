package app.preferences;

import androidx.annotation.Keep;

/**
 * JSON body of ApiService.postPreferences. No caller sets a field of it.
 */
@Keep
public final class PreferencesRequest {
}

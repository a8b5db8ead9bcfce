package app.sync;

import androidx.annotation.Keep;

/**
 * JSON body of ApiService.postSync. No caller sets a field of it.
 */
@Keep
public final class SyncRequest {
}

// Stand-in for the Firebase Remote Config library (com.google.firebase:firebase-config), because
// that library is not served by the registry. Fetches the config; there is no remote source here, so every fetch
// fails and the defaults stay in force.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigFetchHandler {
    public Task<FetchResponse> fetch() {
        return Tasks.forException(new java.io.IOException("no remote config source in this build"));
    }

    /** What a fetch brought back; no fetch here brings anything. */
    public static class FetchResponse {
    }
}

// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), because that
// library is not served by the registry. There is no messaging service here, so it hands no token.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** No messaging service can be reached, so the task fails and no token is handed out. */
    public Task<String> getToken() {
        return Tasks.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
    }

    /** There is no token to delete. */
    public Task<Void> deleteToken() {
        return Tasks.forResult(null);
    }
}

/*
 * Stand-in for Firebase Cloud Messaging (not served by any registry here): a push service, which
 * can't be had. The device's registration token is made once per process; no message arrives from
 * outside, and a FirebaseMessagingService gets only what is handed to it directly.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** This device's registration token. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}

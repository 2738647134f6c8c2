/*
 * Obtains a GCM token through InstanceID and retries with growing pauses on IOException. A token
 * is saved, sent to MguApiService for upload and subscribed to the topics when it differs from the
 * stored one or was not marked as registered. After the loop ends, the service sends the local
 * "registrationComplete" broadcast. Nothing runs when Play Services are unavailable.
 */
package lib.matchinguu.com.mgusdk.mguLib.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.github.pwittchen.prefser.library.Prefser;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import d.a.c_2;

import java.io.IOException;

import lib.matchinguu.com.mgusdk.mguLib.util.CommonTools;
import lib.matchinguu.com.mgusdk.mguLib.util.PreferencesWrapper;

/**
 * Service that registers to GCM and sends the corresponding token to the backend.
 */
public class RegisterPushIntentService extends IntentService {

    private static final String TAG = "RegPushIntentService ";

    /**
     * Each entry gets the prefix "/topics/", so "general" becomes "/topics/general".
     */
    private static final String[] TOPICS = {"general"};

    private Prefser prefser;

    public RegisterPushIntentService() {
        super(TAG);
    }

    /**
     * Hands the token to MguApiService for upload to the backend.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {

        Intent uploadIntent = new Intent(RegisterPushIntentService.this, MguApiService.class);
        uploadIntent.setAction("uploadPushToken");
        uploadIntent.addCategory(Intent.CATEGORY_DEFAULT);
        uploadIntent.putExtra("com.matchinguu.mgulib.services.ACTION_MESSAGE_PUSH_TOKEN", token);
        startService(uploadIntent);

    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        for (String topic : TOPICS) {
            // A failed subscribe throws IOException, which skips the remaining topics and lands in
            // the retry handler of onHandleIntent.
            GcmPubSub pubSub = GcmPubSub.getInstance(this);
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    protected final void onHandleIntent(Intent intent) {

        prefser = new PreferencesWrapper(this).getPrefser();
        Integer noOfTrails = 0;
        Integer maxTrailsRegister = 3;
        Boolean isTokenRefreshed = false;
        if(CommonTools.checkPlayServices(getApplicationContext())){
            while (!isTokenRefreshed) {
                try {
                    noOfTrails = noOfTrails + 1;

                    // Attempts are numbered 1 to 4. On attempt 4 this sets the flag before trying,
                    // so the loop ends after that attempt whatever its outcome, which gives at
                    // most four tries with maxTrailsRegister set to 3.
                    if (noOfTrails > maxTrailsRegister) {
                        isTokenRefreshed = true;
                    }

                    synchronized (TAG) {
                        InstanceID instanceID = InstanceID.getInstance(this);
                        String registeredToken = instanceID.getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                        c_2.c(TAG + "Received a GCM Registration Token");

                        // An empty token leaves the flag unset, so the loop tries again at once,
                        // with no pause, until the fourth attempt.
                        if (!registeredToken.isEmpty()) {
                            isTokenRefreshed = true;
                        }

                        String prevGCMToken = prefser.get("GCM_TOKEN", String.class, "");
                        Boolean isTokenRegistered = prefser.get("REGISTERED_PUSH_TOKEN", Boolean.class, false);

                        // Upload and subscription happen only for a new or changed token, or when
                        // REGISTERED_PUSH_TOKEN is false, which the handler below sets on failure;
                        // an unchanged, registered token skips both.
                        if (prevGCMToken.isEmpty() || !prevGCMToken.equals(registeredToken) || !isTokenRegistered) {
                            // persistence of GCM Token
                            prefser.put("GCM_TOKEN", registeredToken);
                            sendRegistrationToServer(registeredToken);
                            subscribeTopics(registeredToken);
                        }

                    }
                } catch (IOException e) {
                    try {
                        // The back-off grows linearly: 5 s after attempt 1, 10 s after attempt 2,
                        // up to 20 s after attempt 4.
                        Thread.sleep(noOfTrails * 5000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        c_2.b(TAG + "Failed to complete token refresh Tread Interpreted  " + e1);
                    }
                    c_2.b(TAG + "Failed to complete token refresh " + e);
                    // Marking the token as unregistered makes the next successful attempt upload
                    // and subscribe again, even if the token is unchanged.
                    prefser.put("REGISTERED_PUSH_TOKEN", false);
                }
            }
            Intent registrationComplete = new Intent("registrationComplete");
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        }
    }


    public final void setPrefser(Prefser prefser) {
        this.prefser = prefser;
    }

}

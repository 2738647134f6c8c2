package lib.matchinguu.com.mgusdk.mguLib.services;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Receives the {@link InstanceIDListenerService#onTokenRefresh()} callback
 * and starts the registration service to fetch a new token.
 */
public class MguInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MguInstanceIDLS";

    /**
     * Start the RegisterPushIntentService in order to acquire a new token.
     */
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegisterPushIntentService.class);
        startService(intent);
    }

}

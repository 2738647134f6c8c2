/*
 * On each handled intent, loads the preferences wrapper and starts MguApiService with the
 * CHECK_REGISTRATION action, so the registration check itself runs in that service and not here.
 */
package lib.matchinguu.com.mgusdk.mguLib.services;

import android.app.IntentService;
import android.content.Intent;

import com.github.pwittchen.prefser.library.Prefser;

import lib.matchinguu.com.mgusdk.mguLib.util.PreferencesWrapper;

public class CheckStatusIntentService extends IntentService {
    private static final String TAG = "CheckStatusIntentService ";

    private Prefser prefser;

    /**
     * IntentService needs a no-argument constructor; the name passed to super names its worker
     * thread.
     */
    public CheckStatusIntentService() {
        super(TAG);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        prefser = new PreferencesWrapper(this).getPrefser();
        Intent checkIntent = new Intent(getApplicationContext(), MguApiService.class);
        checkIntent.setAction("com.matchinguu.mgulib.services.CHECK_REGISTRATION");
        startService(checkIntent);
    }
}

/*
 * Holds a context, config and system metrics, and prepares a preferences wrapper when it is built.
 * The constructor calls initController, which creates a PreferencesWrapper and calls getPrefser
 * without keeping the result. unRegister drops the Google Cloud Messaging registration and only
 * logs an IOException.
 */
package lib.matchinguu.com.mgusdk.mguLib.controller;

import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import util.logging.Logger;

import java.io.IOException;

import lib.matchinguu.com.mgusdk.mguLib.domains.backend.MguSystemMetrics;
import lib.matchinguu.com.mgusdk.mguLib.util.PreferencesWrapper;

public class PushController {

    private Context ctx;
    private ConfigController conf;
    private MguSystemMetrics systemetrics;
    private final static String DEVICE_TOKEN = "com.matchinguu.controller" +
            ".PushController.DEVICE_TOKEN";

    public PushController(Context ctx, ConfigController conf, MguSystemMetrics systemetrics) {
        this.ctx = ctx;
        this.conf = conf;
        this.systemetrics = systemetrics;
        initController();
    }

    /**
     * Failures are logged and swallowed, so callers cannot tell whether unregistering succeeded.
     */
    private void unRegister(String senderId) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(ctx);
        try {
            gcm.unregister();
        } catch (IOException e) {
            Logger.e("Error Message: " + e.getMessage());
        }
    }

    public void initController() {

        // create a wrapper
        PreferencesWrapper wrapper = new PreferencesWrapper(ctx);

        wrapper.getPrefser();

    }
}

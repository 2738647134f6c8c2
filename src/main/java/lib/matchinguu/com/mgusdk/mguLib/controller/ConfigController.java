/*
 * Holds the SDK configuration as a process-wide singleton. The constructor parses
 * data/mguSetup.json from the assets into a ConfigSetup, then overlays values kept in the
 * preference store (credentials, notification cap, push switches) and fixes the updater endpoints.
 * Credentials missing from preferences are taken from the manifest meta-data and saved back. The
 * push setters write both preferences and the loaded ConfigSetup, so getConf reflects them at
 * once, while the cap values reach the ConfigSetup only when the constructor runs.
 */
package lib.matchinguu.com.mgusdk.mguLib.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.github.b.a.a.d_2;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import d.a.c_2;

import lib.matchinguu.com.mgusdk.mguLib.domains.backend.MguSystemMetrics;
import lib.matchinguu.com.mgusdk.mguLib.domains.config.ConfigSetup;
import lib.matchinguu.com.mgusdk.mguLib.util.CommonTools;
import lib.matchinguu.com.mgusdk.mguLib.util.PreferencesWrapper;

/**
 * Only one instance exists, created lazily by getInstance; the Context passed on later calls is
 * ignored.
 */
public class ConfigController {
    private static final String TAG = "ConfigController ";
    public static final String CONFIGURATION_LOCAL_APP_PUSH = "CONFIGURATION_LOCAL_APP_PUSH";
    public static final String CONFIGURATION_SERVER_PUSH = "CONFIGURATION_SERVER_PUSH";
    public static final String CONFIGURATION_LOGGING = "CONFIGURATION_LOGGING";
    public static final String CONFIGURATION_NOTIFICATION_MELODY = "CONFIGURATION_NOTIFICATION_MELODY";
    public static final String CONFIGURATION_CAPVALUE_PERIOD = "CONFIGURATION_CAPVALUE_PERIOD";
    public static final String CONFIGURATION_CAPVALUE_VALUE = "CONFIGURATION_CAPVALUE_VALUE";

    /**
     * Static, so it outlives instances: it starts true and is cleared by the first construction
     * with enableService, so the credential overlay below runs only on that first construction in
     * the process.
     */
    private static Boolean startSDK = true;

    private String sdkMode;
    private static ConfigController instance = null;
    private Context ctx;
    private ConfigSetup conf = null;
    private Boolean configOK = false;
    private MguSystemMetrics systemMetrics;
    private d_2 prefser;

    private ConfigController(Context context, Boolean enableService) {
        this.ctx = context;
        this.prefser = new PreferencesWrapper(ctx).getPrefser();

        if(ctx!= null) {
            // conf stays null when the context is null or the asset is missing or unparsable;
            // later steps call methods on it unconditionally, so construction then ends in a
            // NullPointerException.
            conf = loadConfigJSON();
        }

        if (startSDK) {
            c_2.c("Setting app details from host app");
            String appId = prefser.c("CONFIGURATION_APPID", String.class, "");
            // A stored, non-empty app id or token overrides the value parsed from mguSetup.json.
            if(appId != null && appId.length() > 0){
                conf.getAuthentication().setHostAppID(appId);
            }
            String appToken = prefser.c("CONFIGURATION_APPTOKEN", String.class, "");
            if(appToken != null && appToken.length() > 0){
                conf.getAuthentication().setCustomerToken(appToken);
            }

            // If either value is missing, both are reloaded from the manifest, so a stored id
            // paired with an empty token is also replaced by the manifest id.
            if(appId == null || appToken == null || appToken.equals("") || appId.equals("")){
                resetAppCredentials(context);
            }

        }

        if (enableService) {
            startSDK = false;
        }

        this.systemMetrics = MguSystemMetrics.getInstance(ctx);

        updateCapDetails();

        // Both switches default to true when nothing is stored; the setters below push them into
        // conf and, where needed, back into preferences.
        Boolean localAppPush = prefser.c(CONFIGURATION_LOCAL_APP_PUSH, Boolean.class, true);
        Boolean serverPush = prefser.c(CONFIGURATION_SERVER_PUSH, Boolean.class, true);
        setLocalAppPushStatus(localAppPush);
        setServerPushStatus(serverPush);

        // All three updaters are pointed at the same host on port 443, replacing whatever
        // mguSetup.json held for them.
        conf.getConfiguration().getKPIUpdater().setUpdateURL("api.sdk-service.example");
        conf.getConfiguration().getKPIUpdater().setUpdatePort("443");

        conf.getConfiguration().getPoiUpdater().setUpdateURL("api.sdk-service.example");
        conf.getConfiguration().getPoiUpdater().setUpdatePort("443");

        conf.getConfiguration().getTagUpdater().setUpdateURL("api.sdk-service.example");
        conf.getConfiguration().getTagUpdater().setUpdatePort("443");


    }

    public static ConfigController getInstance(Context context){
        if(instance == null){
            instance = new ConfigController(context, true);
        }
        return instance;
    }

    private ConfigSetup loadConfigJSON() {
        ConfigSetup conf = null;
        if (ctx == null) {
            c_2.e("mguMonitor Serious: loadConfigJSON could not get hold of Context");
        } else {
            String jsonData = "";
            jsonData = CommonTools.readAssetFile(ctx.getAssets(), "data", "mguSetup.json");
            // The asset content is only checked for length, so an empty file is reported as
            // unreadable and leaves conf null.
            if (jsonData.length() > 0) {
                Gson gson = new Gson();
                try {
                    conf = gson.fromJson(jsonData, ConfigSetup.class);
                } catch (JsonParseException jpe) {
                    c_2.e("mguMonitor Error mapping the JSON data for mguSetup.json");
                    c_2.e("mguMonitor " + jpe.toString());
                } catch (Exception e) {
                    c_2.e("mguMonitor Error reading JSON file mguSetup.json");
                    c_2.e("mguMonitor " + e.toString());

                }
            } else {
                c_2.e("mguMonitor Could not read file mguSetup.json");
            }
        }
        return conf;
    }

    private void updateCapDetails() {
        String capPeriod = prefser.c(CONFIGURATION_CAPVALUE_PERIOD, String.class, "");
        if(capPeriod != null && capPeriod.length() > 0){
            conf.getConfiguration().getNotification().setRepeatPeriod(capPeriod);
        }

        // The stored count defaults to -1, and only a count above zero overrides the repeat
        // maximum; a stored 0, for example, leaves the parsed value in place.
        int capCount = prefser.c(CONFIGURATION_CAPVALUE_VALUE, Integer.class, -1);
        if(capCount > 0){
            conf.getConfiguration().getNotification().setRepeatMax(capCount);
        }
    }

    public ConfigSetup getConf() {
        return conf;
    }

    public final String getMelody() {

        String melody = prefser.c(CONFIGURATION_NOTIFICATION_MELODY, String.class, "");

        // An empty or absent value is returned as null, never as an empty string.
        if(melody != null && melody.length() > 0){
            c_2.c("Notification Melody override found:" + melody);
        }
        else{
            c_2.c("No Notification Melody override found");
            melody = null;
        }
        return melody;
    }

    public MguSystemMetrics getSystemMetrics() {
        if (this.systemMetrics == null) {
            this.systemMetrics = MguSystemMetrics.getInstance(ctx);
        }

        return systemMetrics;
    }

    public void resetAppCredentials(Context context){

        try {

            Bundle configurations = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // If the manifest has no meta-data block, getString is called on null and the catch
            // below logs the configuration hint; an absent key yields null, which is passed on to
            // conf and the preference store.
            String tempID = configurations.getString("com.matchinguu.sdk.appId");
            String tempToken = configurations.getString("com.matchinguu.sdk.appToken");

            conf.getAuthentication().setHostAppID(tempID);
            conf.getAuthentication().setCustomerToken(tempToken);

            prefser.a("CONFIGURATION_APPID", tempID);
            prefser.a("CONFIGURATION_APPTOKEN", tempToken);



        } catch (Exception e) {
            Log.e(TAG, "Dear developer. Don't forget to configure <meta-data android:name=\"com.matchinguu.sdk.appId\" " +
                    "android:value=\"your app id\"/> "+ " and <meta-data android:name=\"com.matchinguu.sdk.appToken\" " +
                    "android:value=\"your app token\"/> in your AndroidManifest.xml file.");
        }


    }

    /**
     * Only persists the values; conf picks them up through updateCapDetails, which runs in the
     * constructor.
     */
    public final void setCapDetails(String value, int count) {
        prefser.a(CONFIGURATION_CAPVALUE_PERIOD, value);
        prefser.a(CONFIGURATION_CAPVALUE_VALUE, count);
    }

    public final void setLocalAppPushStatus(boolean enabled) {
        // The preference is written only when the stored value, read with a default of false,
        // differs, but conf is always updated.
        Boolean setValue = prefser.c(CONFIGURATION_LOCAL_APP_PUSH, Boolean.class, false);
        if (setValue != enabled) {
            prefser.a(CONFIGURATION_LOCAL_APP_PUSH, enabled);
        }

        conf.getConfiguration().getNotification().setInAppPush(enabled);
    }

    public final void setLogging(boolean enabled) {
        prefser.a(CONFIGURATION_LOGGING, enabled);

    }

    public final void setMelody(String value) {

        prefser.a(CONFIGURATION_NOTIFICATION_MELODY, value);
    }

    public final void setServerPushStatus(boolean enabled) {
        prefser.a(CONFIGURATION_SERVER_PUSH, enabled);

        conf.getConfiguration().getNotification().setServerPush(enabled);
    }

    public void setSystemMetrics(MguSystemMetrics systemMetrics) {
        this.systemMetrics = systemMetrics;
    }

}

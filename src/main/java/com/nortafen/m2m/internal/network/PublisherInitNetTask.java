/*
 * Performs the SDK's initialisation call: it gathers device, app and permission facts and posts
 * them to /publisher/init. On success it writes the returned settings into M2MSvcConfig and the
 * geofence Config, then signals that the SDK is initialised. App details, carrier, battery level,
 * device UUID and location permission are captured in the constructor; appUuid, pubUid and the
 * flag fields are left for the caller to set before run. A failed call detaches the config and
 * hands off to M2MServiceUtil.onRetryInit.
 */
package com.nortafen.m2m.internal.network;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.M2MUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.Config;
import com.nortafen.m2m.internal.geofence.Util;
import com.nortafen.m2m.internal.geofence.utils.M2MError;
import com.nortafen.m2m.internal.log.Log;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublisherInitNetTask extends PostNetworkTask
{
    public String carrier;
    public Context context;
    public float batteryLevel;
    public String uuid;
    public String uuidType;
    public String appUuid;
    public String pubUid;
    public String appName;
    public String appPackage;
    public String appVersion;
    public String appRelease;
    public boolean enableLocalPush;
    public boolean demoMode;
    public boolean geofencingEnabled;
    public boolean stopped;
    public boolean locationAlways = false;


    /**
     * Values read here are snapshots from construction time. If the package lookup fails, the app
     * fields stay null, and org.json's put drops null values, so those keys are absent from the
     * body.
     */
    public PublisherInitNetTask(Context ctx)
    {
        super();
        this.context = ctx;
        try
        {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            appName = (String)info.applicationInfo.loadLabel(ctx.getPackageManager());
            appPackage = info.packageName;
            appVersion = info.versionName;
            appRelease = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException ignore)
        {
            // never happen because the package exists
        }
        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        carrier = manager.getNetworkOperatorName();
        batteryLevel = readBatteryLevel(ctx);

        this.uuid = State.getInstance().getDeviceUuid();
        this.uuidType = State.getInstance().getDeviceUuidSource();

        locationAlways = M2MBeaconMonitor.hasLocationPermission(ctx);
    }

    /**
     * Reads the last sticky battery broadcast without registering a real receiver. For level 45
     * and scale 200 the result is 22.5; if the broadcast or either extra is missing it returns -1.
     */
    public float readBatteryLevel(Context ctx) {
        float batteryPct = -1;
        Intent logIntent = ctx.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = -1;
        int scale = -1;
        if (logIntent != null) {
            level = logIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = logIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }
        if (level != -1 && scale != -1) {
            batteryPct = ((float) level / (float) scale) * 100.0f;
        }
        return batteryPct;
    }

    @Override
    public String getPath()
    {
        return "/publisher/init";
    }

    @Override
    public JSONObject buildPostBody(JSONObject jsonObject) throws JSONException
    {
        jsonObject.put("uuid", uuid);
        jsonObject.put("uuid_type", uuidType);
        jsonObject.put("platform", "android");
        jsonObject.put("device_model", Build.MODEL);
        jsonObject.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        jsonObject.put("carrier", carrier);
        // String.valueOf of the float, so 22.5 is sent as "22.5" and an unknown level as "-1.0".
        jsonObject.put("battery_level", String.valueOf(batteryLevel));
        jsonObject.put("remote_notifications_enabled", String.valueOf(new M2MUtil(context).areNotificationsEnabled()));
        int bt = ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.BLUETOOTH);
        jsonObject.put("bluetooth_permission", String.valueOf(bt==PackageManager.PERMISSION_GRANTED));
        // bluetooth_enabled is sent only when the permission is granted and an adapter exists; a
        // SecurityException from isEnabled reports "false".
        if (bt == PackageManager.PERMISSION_GRANTED) {
            BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
            if (bta!=null) {
                String btv = "false";
                try {
                    btv = String.valueOf(bta.isEnabled());
                } catch (SecurityException e) {}
                jsonObject.put("bluetooth_enabled", btv);
            }
        }
        jsonObject.put("app_uuid", appUuid);
        jsonObject.put("pub_uid", pubUid);
        // Booleans are sent as "1" or "0" strings, using the field values as they stand when run
        // builds the body.
        jsonObject.put("enable_local_push", enableLocalPush?"1":"0");
        jsonObject.put("demo_mode", demoMode?"1":"0");
        jsonObject.put("geofencing_enabled", geofencingEnabled?"1":"0");
        jsonObject.put("stopped", stopped?"1":"0");
        jsonObject.put("m2m_rels", "251");
        jsonObject.put("app_name", appName);
        jsonObject.put("app_pkg", appPackage);
        jsonObject.put("app_build", appVersion);
        jsonObject.put("app_rels", appRelease);
        jsonObject.put("client_timestamp", String.valueOf((new Date().getTime() / 1000)));
        jsonObject.put("location_permission", locationAlways?"always":"notDetermined");
        jsonObject.put("limit_ad_tracking", State.getInstance().isInterstitialReady() ? "1" : "0" );

        return jsonObject;
    }

    @Override
    public void notifyError(final M2MError error)
    {
        super.notifyError(error);
        M2MSvcConfig.loadInstance(State.getInstance().getContext()).onDetachContext(State.getInstance().getContext());
        M2MServiceUtil.onRetryInit(context);
    }

    @Override
    public void parseData(JSONObject obj) throws JSONException
    {
        Log.network.info("M2M-Network", "Parsing json for Publisher Init: " + obj.toString());
        State.saveInitTimestamp(context, System.currentTimeMillis()/1000);

        M2MSvcConfig config = M2MSvcConfig.loadInstance(context.getApplicationContext());
        if(obj.has("config")){
            final JSONObject configJson = obj.getJSONObject("config");

            // Flags are true only for the exact value 1: a missing key gives the default 1, while
            // 0 or 2 both give false.
            config.setForeground(configJson.optInt("foreground", 1) == 1);
            config.setBackground(configJson.optInt("background", 1) == 1);
            config.setInStoreRangingTime(configJson.optInt("instore_range_interval", 5));
            config.setSessionTime(configJson.optInt("session_time", 15));
            config.setDecisionInterval(configJson.optInt("decision_interval", 5));
            config.setIBeaconCooldown(configJson.optInt("ibeacon_cooldown", 60));
            config.setFeralBeaconCooldown(configJson.optInt("feral_beacon_cooldown", 120));
            config.setMonitorSessionTime(configJson.optInt("monitor_session_time", 10));
            config.setMonitorSleepInterval(configJson.optInt("monitor_sleep_interval", 60));
            config.setMonitorMaxSleepInterval(configJson.optInt("monitor_max_sleep_interval", 180));
            config.setMonitorPercentageDecay(configJson.optInt("monitor_decay_percentage", 20));
            config.setMonitorExpireSeconds(configJson.optInt("monitor_expire_seconds", 30));
            config.setInitInterval(configJson.optInt("init_interval", 600));
            config.setDemoModeOn(configJson.optInt("demo_mode", 0) == 1);
            config.setGcmKeepAliveEnabled(configJson.optInt("gcm_keepalive_enabled", 1) == 1);
            config.setEnableLocalPushes(configJson.optInt("local_push_optin", 1) == 1);
            config.setGeofencingEnabled(configJson.optInt("geofence_optin", 1) == 1);
            config.setGeofencingLocationFetchRetries(configJson.optInt("geofence_loc_refresh_retries", 3));
            // No default is given here, so a missing key stores 0.
            config.setRefreshLocationTimeout(configJson.optInt("beacon_location_refresh_timeout"));

            final Config configGeofence = Config.load(context);
            // Distances pass through Util.feetToMeters and are truncated by the int cast. Desired
            // accuracy is read with optInt, so a fractional value loses its fraction before
            // conversion.
            configGeofence.highAccThresh = (int)Util.feetToMeters(configJson.optDouble("geofence_highacc_dist", 650.0));
            configGeofence.highAccurSleepSeconds = configJson.optInt("geofence_highacc_sleep", 300);
            configGeofence.sleepSeconds = configJson.optInt("geofence_normal_sleep", 300);
            configGeofence.stoppedDistThresh = (int)Util.feetToMeters(configJson.optDouble("geofence_stopped_dist", 300.0));
            configGeofence.topOppRange = (int)Util.feetToMeters(configJson.optDouble("geofence_topopps_dist", 300.0));
            configGeofence.desiredAccuracy = (int)Util.feetToMeters(configJson.optInt("geofence_desired_accuracy", 100));
            // These two keys are read as doubles and truncated, so 12.9 becomes 12.
            configGeofence.desiredAccuracyTimeout = (int)configJson.optDouble("geofence_desired_accuracy_timeout", 10.0);
            configGeofence.maxHighAccuracyPingCount = (int)configJson.optDouble("max_high_accuracy_ping_count", 15.0);
            configGeofence.minDistanceBeforeUpdate = configJson.optInt("min_distance_location_update", 1000);
            configGeofence.minTimeBeforeUpdate = configJson.optInt("min_time_location_update", 900);
            configGeofence.geofenceExpiryInterval = configJson.optInt("geofence_expiry_interval", 3600000);
            configGeofence.fastestLocationUpdateInterval = configJson.optInt("fastest_location_update_interval", 60);
            configGeofence.dwellTime = configJson.optInt("dwell_time", 0);

            configGeofence.useGeoFenceApi = configJson.optInt("use_android_geofence_api", 0) == 1;

            // Geofence settings are saved only when the reply carries a config object.
            configGeofence.saveSettings();
        }
        if(obj.has("instance")) {
            final JSONObject instance = obj.getJSONObject("instance");
            Log.info(LOG_TAG, "PublisherInit: Got instance object: "+instance.toString());
            // optString stores an empty string, not null, for a missing id or signature, so a
            // later PostNetworkTask sees a non-null instance id.
            config.setInstanceId(instance.optString("id"));
            config.setInstanceIdSignature(instance.optString("signature"));
        }
        if (obj.has("proximity_uuids")) {
            final JSONArray proximityUuids = obj.getJSONArray("proximity_uuids");
            // The list from getProximityUuids is cleared and refilled in place. An empty array
            // empties it, and a missing key keeps the old entries.
            final List<String> proximityList = config.getProximityUuids();
            proximityList.clear();
            for (int i = 0 ; i < proximityUuids.length() ; i++)
            {
                proximityList.add(proximityUuids.getString(i));
            }
        }
        // The config is saved and attached before onSdkInitialised is called.
        config.save(context);
        config.onAttachContext(context);
        Log.publicLog.debug("inmarket.M2M", "Successful PublisherInit");
        M2MServiceUtil.onSdkInitialised(context);
    }
}

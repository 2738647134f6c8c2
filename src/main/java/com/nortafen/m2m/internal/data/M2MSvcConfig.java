/*
 * Holds the service's settings and runtime state as one process-wide object that outlives restarts
 * by being written to a file in the app cache directory. loadInstance must run first: it reads the
 * cached copy or builds a default, and getInstance only returns what loadInstance has already set.
 * Callers change values through the setters, some of which return this for chaining, and then call
 * save to write the whole object back. loadInstance, getInstance and save all lock on the class
 * object, so a save cannot interleave with the first load.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nortafen.m2m.M2MConfig;
import com.nortafen.m2m.internal.IoUtil;
import com.nortafen.m2m.internal.log.Log;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class M2MSvcConfig implements M2MConfig, Serializable {
    public static final long serialVersionUID = 20170301153324L;
    /**
     * Built from the shared prefix, so every service log tag starts the same way.
     */
    private static final transient String LOG_TAG = M2mConstants.PREFIX + M2MSvcConfig.class.getSimpleName();
    /**
     * The cache file is named after this class's canonical name. Renaming or moving the class
     * points loadInstance at a new, absent file, and the saved settings are no longer found.
     */
    private static final transient String cacheFileName = M2MSvcConfig.class.getCanonicalName();
    /**
     * Set only by loadInstance, and null until then.
     */
    private static transient M2MSvcConfig instance = null;
    private M2MSvcConfig lastInitConfig = null;

    private String applicationUuid = null;
    private String publisherUserId = null;
    private boolean foreground = false;
    private boolean background = false;
    private boolean didEverStart = false;

    private int inStoreRangingTime = 5;

    private int sessionTime = 15;

    private int decisionInterval = 5;
    private int iBeaconCooldown = 60;
    private int feralBeaconCooldown = 120;
    private int locationFeralCooldown = 120;

    /**
     * Starts empty. setProximityUuids stores the caller's list reference without copying it, so
     * later changes the caller makes to that list show up here.
     */
    private List<String> proximityUuids = new LinkedList<String>();
    private List<IBeacon> beaconsList = new LinkedList<>();
    private List<CP_Location> locationsList = new LinkedList<>();
    private String instanceId = null;
    private String instanceIdSignature = null;
    private int initInterval = 600;
    private long server_time_offset = 0l;

    private int monitorSessionTime = 10;
    private int monitorSleepInterval = 60;
    private int monitorMaxSleepInterval = 180;
    private int monitorPercentageDecay = 20;
    private int monitorExpireSeconds = 30;
    private int refreshLocationTimeout = 4;
    /**
     * Stays a platform drawable until setNotificationDrawableId supplies another resource id.
     */
    private int notificationDrawableId = android.R.drawable.star_on;
    private boolean geofencingEnabled = true;
    private int geofencingLocationFetchRetries = 3;
    private boolean enableLocalPushes = true;
    /**
     * A fresh config starts stopped, so shouldStart stays false until setStopped(false),
     * setDidEverStart(true) and setInstanceId with a non-null id have all been called.
     */
    private boolean stopped = true;
    private boolean demoModeOn = false;
    private boolean gcmKeepAliveEnabled = true;
    private String adUrl = null;
    private boolean enableDebugLog = false;
    private String strategyType = "original";
    /**
     * A new random value is made for each config built by the constructor. A copy read back
     * through Java deserialization keeps its saved value, because field initializers do not run
     * again.
     */
    private String notificationSecret = UUID.randomUUID().toString();

    private M2MSvcConfig() {
    }

    public void onAttachContext(Context context) {

    }

    public void onDetachContext(Context context) {
    }



    /**
     * Reads the cached file only once per process, and later calls return the same object without
     * touching disk. If the file is absent or reading yields null, a default config is created,
     * and that default is not written to disk until save is called.
     */
    public static synchronized M2MSvcConfig loadInstance(Context context) {
        if (M2MSvcConfig.instance == null) {
            final File cache = M2MSvcConfig.getConfigFile(context.getApplicationContext());
            if (cache.exists()) {
                M2MSvcConfig.instance = (M2MSvcConfig) IoUtil.readObjectFromFile(cache);
            }
            if (instance == null) {
                M2MSvcConfig.instance = new M2MSvcConfig();
            }
        }
        return M2MSvcConfig.instance;
    }

    /**
     * Returns null until loadInstance has run in this process.
     */
    public static synchronized M2MSvcConfig getInstance() {
        return M2MSvcConfig.instance;
    }

    private static File getConfigFile(Context context) {
        final File cacheDir = context.getApplicationContext().getCacheDir();
        return new File(cacheDir, M2MSvcConfig.cacheFileName);
    }

    public String getApplicationUuid() {
        return applicationUuid;
    }

    public void setApplicationUuid(String applicationUuid) {
        this.applicationUuid = applicationUuid;
    }

    public void setPublisherUserId(String publisherUserId) {
        this.publisherUserId = publisherUserId;
    }

    public String getPublisherUserId() {
        return publisherUserId;
    }

    public boolean isForeground() {
        return foreground;
    }

    public M2MSvcConfig setForeground(boolean foreground) {
        this.foreground = foreground;
        return this;
    }

    public M2MSvcConfig setSessionTime(int sessionTime) {
        this.sessionTime = sessionTime;

        return this;
    }

    public M2MSvcConfig setInstanceId(String instanceId) {
        this.instanceId = instanceId;
        return this;
    }

    public M2MSvcConfig setInstanceIdSignature(String instanceIdSignature) {
        this.instanceIdSignature = instanceIdSignature;
        return this;
    }

    public int getInStoreRangingTime() {
        return inStoreRangingTime;
    }

    public void setInStoreRangingTime(int inStoreRangingTime) {
        this.inStoreRangingTime = inStoreRangingTime;
    }

    public M2MSvcConfig setDecisionInterval(int decisionInterval) {
        this.decisionInterval = decisionInterval;
        return this;
    }

    public M2MSvcConfig setIBeaconCooldown(int cooldown) {
        this.iBeaconCooldown = cooldown;
        return this;
    }

    public int getSessionTime() {
        return sessionTime;
    }

    public int getDecisionInterval() {
        return decisionInterval;
    }

    public int getIBeaconCooldown() {
        return iBeaconCooldown;
    }

    public int getFeralBeaconCooldown() {
        return feralBeaconCooldown;
    }

    public void setFeralBeaconCooldown(int feralBeaconCooldown) {
        this.feralBeaconCooldown = feralBeaconCooldown;
    }

    public int getLocationFeralCooldown() {
        return locationFeralCooldown;
    }

    public void setLocationFeralCooldown(int locationFeralCooldown) {
        this.locationFeralCooldown = locationFeralCooldown;
    }

    public M2MSvcConfig setProximityUuids(List<String> proximityUuids) {
        this.proximityUuids = proximityUuids;
        return this;
    }

    public List<String> getProximityUuids() {
        return proximityUuids;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getInstanceIdSignature() {
        return instanceIdSignature;
    }

    public long getServerTimeOffset() {
        return server_time_offset;
    }

    public void setServerTimeOffset(long serverTimeOffset) {
        this.server_time_offset = serverTimeOffset;
    }

    public boolean isBackground() {
        return background;
    }

    public M2MSvcConfig setBackground(boolean background) {
        this.background = background;
        return this;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean didEverStart() {
        return this.didEverStart;
    }

    /**
     * Logs on every call. It returns true only when the config is not stopped, has started at
     * least once, and has an instance id. Example: after a fresh default load stopped is true, so
     * this returns false even if an id is set.
     */
    public boolean shouldStart() {
        Log.d(LOG_TAG, "M2M Service Config SHOULD START " + instanceId);
        return (!this.stopped) && didEverStart && instanceId != null;
    }

    public void setDidEverStart(boolean didEverStart) {
        this.didEverStart = didEverStart;
    }

    @Override
    public boolean isDemoModeOn() {
        return this.demoModeOn;
    }

    public void setDemoModeOn(boolean demoModeOn) {
        this.demoModeOn = demoModeOn;
    }

    public boolean isGcmKeepAliveEnabled() {
        return gcmKeepAliveEnabled;
    }

    public void setGcmKeepAliveEnabled(boolean gcmKeepAliveEnabled) {
        this.gcmKeepAliveEnabled = gcmKeepAliveEnabled;
    }

    public int getInitInterval() {
        return initInterval;
    }

    public void setInitInterval(int initInterval) {
        this.initInterval = initInterval;
    }

    /**
     * Writes the whole object, including the beacon and location lists, while holding the same
     * class lock that loadInstance and getInstance use.
     */
    public M2MSvcConfig save(Context context) {
        synchronized (M2MSvcConfig.class) {
            IoUtil.writeObjectToFile(M2MSvcConfig.getConfigFile(context.getApplicationContext()), this);
        }
        return this;
    }

    public int getMonitorSessionTime() {
        return monitorSessionTime;
    }

    public void setMonitorSessionTime(int monitorSessionTime) {
        this.monitorSessionTime = monitorSessionTime;
    }

    public int getMonitorSleepInterval() {
        return monitorSleepInterval;
    }

    public void setMonitorSleepInterval(int monitorSleepInterval) {
        this.monitorSleepInterval = monitorSleepInterval;
    }

    public int getMonitorMaxSleepInterval() {
        return monitorMaxSleepInterval;
    }

    public void setMonitorMaxSleepInterval(int monitorMaxSleepInterval) {
        this.monitorMaxSleepInterval = monitorMaxSleepInterval;
    }

    public int getMonitorPercentageDecay() {
        return monitorPercentageDecay;
    }

    public void setMonitorPercentageDecay(int monitorPercentageDecay) {
        this.monitorPercentageDecay = monitorPercentageDecay;
    }

    public int getMonitorExpireSeconds() {
        return monitorExpireSeconds;
    }

    public void setMonitorExpireSeconds(int monitorExpireSeconds) {
        this.monitorExpireSeconds = monitorExpireSeconds;
    }

    public int getRefreshLocationTimeout() {
        return refreshLocationTimeout;
    }

    public void setRefreshLocationTimeout(int refreshLocationTimeout) {
        this.refreshLocationTimeout = refreshLocationTimeout;
    }

    public String getNotificationSecret() {
        return notificationSecret;
    }

    public int getNotificationDrawableId() {
        return notificationDrawableId;
    }

    public void setNotificationDrawableId(int notificationDrawableId) {
        this.notificationDrawableId = notificationDrawableId;
    }

    @Override
    public boolean isOptedInForGeofencing() {
        return geofencingEnabled;
    }

    public void setGeofencingEnabled(boolean geofencingEnabled) {
        this.geofencingEnabled = geofencingEnabled;
    }

    public int getGeofencingLocationFetchRetries() {
        return geofencingLocationFetchRetries;
    }

    public void setGeofencingLocationFetchRetries(int geofencingLocationFetchRetries) {
        this.geofencingLocationFetchRetries = geofencingLocationFetchRetries;
    }

    @Override
    public boolean isOptedInForPush() {
        return enableLocalPushes;
    }

    public void setEnableLocalPushes(boolean enableLocalPushes) {
        this.enableLocalPushes = enableLocalPushes;
    }
    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public boolean isEnableDebugLog() {
        return enableDebugLog;
    }

    public void setEnableDebugLog(boolean enableDebugLog) {
        this.enableDebugLog = enableDebugLog;
    }

    public String getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public List<IBeacon> getBeaconsList() {
        return beaconsList;
    }

    /**
     * Stores the caller's list itself, so changes made to it later are written by the next save.
     */
    public void setBeaconsList(List<IBeacon> beaconsList) {
        this.beaconsList = beaconsList;
    }

    public List<CP_Location> getLocationsList() {
        return locationsList;
    }

    public void setLocationsList(List<CP_Location> locationsList) {
        this.locationsList = locationsList;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the
     * connectivity service is unavailable, reports no networks, or none of them is connected. It
     * reads no state of this config.
     */
    public boolean hasNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

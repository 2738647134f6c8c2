package co.solvania.proximity;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * builder for setting values into {@link ProximitySettings}
 */
public class TamocoServiceBuilder {
  private final Application application;
  private TamocoPayloadListener payloadListener;
  private boolean foregroundOnly = ProximityServiceLauncher.isForegroundOnlyRequired();
  private boolean startImmediate = true;
  private long minInventoryUpdateInterval = ProximityDefaults.MIN_INVENTORY_UPDATE_INTERVAL;
  private long requestRetryUpdateTime = ProximityDefaults.REQUEST_RETRY_UPDATE_TIME;
  private int geofenceDwellDelay = ProximityDefaults.GEOFENCE_DWELL_DELAY;
  private int wifiDwellDelay = ProximityDefaults.WIFI_DWELL_DELAY;
  private int beaconDwellDelay = ProximityDefaults.BEACON_DWELL_DELAY;
  private int beaconHoverDelay = ProximityDefaults.BEACON_HOVER_DELAY;
  private double beaconNearDistance = 3.0;
  private boolean debugLog = false;
  private boolean debugNotifications = false;
  private boolean listenOnly = false; //listenOnly mode.
  private String apiId = null;
  private String apiSecret = null;
  private Integer locationUpdateTime = ProximityDefaults.LOCATION_UPDATE_TIME;
  private Integer inventoryUpdateTime = ProximityDefaults.INVENTORY_UPDATE_TIME;
  private Integer settingsUpdateTime = ProximityDefaults.SETTINGS_UPDATE_TIME;
  private Integer beaconsScanInterval = ProximityDefaults.BEACONS_SCAN_INTERVAL;
  private Integer beaconsScanDuration = ProximityDefaults.BEACONS_SCAN_DURATION;

  /**
   * Private constructor
   * @param application the application instance
   */
  private TamocoServiceBuilder(Application application) {
    this.application = application;
  }

  /**
   * Create new ServiceBuilder
   *
   * @param application application
   * @return instance of {@link TamocoServiceBuilder}
   */
  public static TamocoServiceBuilder newInstance(Application application) {
    return new TamocoServiceBuilder(application);
  }

  /**
   * Commit config settings and launch Tamoco service
   */
  public void build() {
    ProximitySettings settings = ProximitySettings.getInstance(application);
    settings.setMinInventoryUpdateInterval(minInventoryUpdateInterval);
    settings.setRequestRetryUpdateTime(requestRetryUpdateTime);
    settings.setGeofenceDwellDelay(geofenceDwellDelay);
    settings.setWifiDwellDelay(wifiDwellDelay);
    settings.setBeaconDwellDelay(beaconDwellDelay);
    settings.setBeaconHoverDelay(beaconHoverDelay);
    settings.setBeaconNearDistance(beaconNearDistance);
    settings.setLocationUpdateTime(locationUpdateTime);
    settings.setInventoryUpdateTime(inventoryUpdateTime);
    settings.setSettingsUpdateTime(settingsUpdateTime);
    settings.setBeaconsScanInterval(beaconsScanInterval);
    settings.setBeaconsScanDuration(beaconsScanDuration);
    settings.setDebugLog(debugLog);
    settings.setDebugNotifications(debugNotifications);
    settings.setListenOnly(listenOnly);
    if (!TextUtils.isEmpty(apiId)) {
      settings.setApiId(apiId);
    }
    if (!TextUtils.isEmpty(apiSecret)) {
      settings.setApiSecret(apiSecret);
    }

    // launch service
    ProximityServiceManager.setTamocoPayloadListener(payloadListener);
    ProximityServiceManager.changeForegroundOnlyMode(application, foregroundOnly);
    ProximityServiceManager.onApplicationCreate(application, startImmediate);
  }

  /**
   * Set API ID and secret
   *
   * @param apiId     API ID
   * @param apiSecret API secret
   */
  public TamocoServiceBuilder setApiIdAndSecret(@NonNull String apiId, @NonNull String apiSecret) {
    this.apiId = apiId;
    this.apiSecret = apiSecret;
    return this;
  }

  /**
   * Set beacon dwell delay
   *
   * @param beaconDwellDelay beacon dwell delay
   */
  public TamocoServiceBuilder setBeaconDwellDelay(int beaconDwellDelay) {
    this.beaconDwellDelay = beaconDwellDelay;
    return this;
  }

  /**
   * Set beacon hover delay
   *
   * @param beaconHoverDelay beacon hover delay
   */
  public TamocoServiceBuilder setBeaconHoverDelay(int beaconHoverDelay) {
    this.beaconHoverDelay = beaconHoverDelay;
    return this;
  }

  /**
   * Set beacon near distance
   *
   * @param beaconNearDistance beacon near distance
   */
  public TamocoServiceBuilder setBeaconNearDistance(double beaconNearDistance) {
    this.beaconNearDistance = beaconNearDistance;
    return this;
  }

  /**
   * Sets beacons scan duration
   *
   * @param beaconsScanDuration beacons scan duration
   */
  public TamocoServiceBuilder setBeaconsScanDuration(@NonNull Integer beaconsScanDuration) {
    this.beaconsScanDuration = beaconsScanDuration;
    return this;
  }

  /**
   * Sets beacons scan interval
   *
   * @param beaconsScanInterval beacons scan interval
   */
  public TamocoServiceBuilder setBeaconsScanInterval(@NonNull Integer beaconsScanInterval) {
    this.beaconsScanInterval = beaconsScanInterval;
    return this;
  }

  /**
   * Enable debug logs for proximityService
   *
   * @param debugLog boolean
   */
  public TamocoServiceBuilder setDebugLog(boolean debugLog) {
    this.debugLog = debugLog;
    return this;
  }

  /**
   * Enable debug Notifications for proximityService
   * @param debugNotifications boolean
   */
  public TamocoServiceBuilder setDebugNotifications(boolean debugNotifications) {
    this.debugNotifications = debugNotifications;
    return this;
  }

  /**
   * Set foreground only setting
   *
   * @param foregroundOnly boolean
   */
  public TamocoServiceBuilder setForegroundOnly(boolean foregroundOnly) {
    this.foregroundOnly = ProximityServiceLauncher.isForegroundOnlyRequired() || foregroundOnly;
    return this;
  }

  /**
   * Set geofence dwell delay
   *
   * @param geofenceDwellDelay corresponding value
   */
  public TamocoServiceBuilder setGeofenceDwellDelay(int geofenceDwellDelay) {
    this.geofenceDwellDelay = geofenceDwellDelay;
    return this;
  }

  /**
   * Sets listen-only mode
   *
   * @param listenOnly boolean
   */
  public TamocoServiceBuilder setListenOnly(boolean listenOnly) {
    this.listenOnly = listenOnly;
    return this;
  }

  /**
   * Sets location update time
   *
   * @param locationUpdateTime location update time
   */
  public TamocoServiceBuilder setLocationUpdateTime(@NonNull Integer locationUpdateTime) {
    this.locationUpdateTime = locationUpdateTime;
    return this;
  }

  /**
   * Sets inventory update time
   *
   * @param inventoryUpdateTime inventory update time
   */
  public TamocoServiceBuilder setInventoryUpdateTime(@NonNull Integer inventoryUpdateTime) {
    this.inventoryUpdateTime = inventoryUpdateTime;
    return this;
  }

  /**
   * Sets settings update time
   *
   * @param settingsUpdateTime settings update time
   */
  public TamocoServiceBuilder setSettingsUpdateTime(@NonNull Integer settingsUpdateTime) {
    this.settingsUpdateTime = settingsUpdateTime;
    return this;
  }

  /**
   * Set minimum inventory update interval
   *
   * @param minInventoryUpdateInterval corresponding interval
   */
  public TamocoServiceBuilder setMinInventoryUpdateInterval(long minInventoryUpdateInterval) {
    this.minInventoryUpdateInterval = minInventoryUpdateInterval;
    return this;
  }

  /**
   * Sets payload listener
   *
   * @param payloadListener payload listener
   */
  public TamocoServiceBuilder setPayloadListener(@NonNull TamocoPayloadListener payloadListener) {
    this.payloadListener = payloadListener;
    return this;
  }

  /**
   * Set request retry update time
   *
   * @param requestRetryUpdateTime corresponding time
   */
  public TamocoServiceBuilder setRequestRetryUpdateTime(long requestRetryUpdateTime) {
    this.requestRetryUpdateTime = requestRetryUpdateTime;
    return this;
  }

  /**
   * Set start immediately flag
   *
   * @param startImmediate start immediately flag
   */
  public TamocoServiceBuilder setStartImmediate(boolean startImmediate) {
    this.startImmediate = startImmediate;
    return this;
  }

  /**
   * Set wifi dwell delay in millis
   *
   * @param wifiDwellDelay corresponding value in millis
   */
  public TamocoServiceBuilder setWifiDwellDelay(int wifiDwellDelay) {
    this.wifiDwellDelay = wifiDwellDelay;
    return this;
  }
}

package co.solvania.proximity;

/**
 * Encapsulates remote settings response
 */
class RemoteSettingsResponse {

  /**
   * Location update time
   */
  private Long location_update_time;

  /**
   * Inventory update time
   */
  private Long inventory_update_time;

  /**
   * Settings update time
   */
  private Long settings_update_time;

  /**
   * Min inventory update interval
   */
  private Long inventory_min_update_interval;

  /**
   * Request retry update time
   */
  private Long request_retry_update_time;

  /**
   * Default geofence dwell delay
   */
  private Integer default_geofence_dwell_delay;

  /**
   * Default wifi dwell delay in milliseconds
   */
  private Integer default_wifi_dwell_delay;

  /**
   * Default beacon dwell delay
   */
  private Integer default_beacon_dwell_delay;

  /**
   * Default beacon hover delay
   */
  private Integer default_beacon_hover_delay;

  /**
   * Beacon near distance
   */
  private Double beacon_near_distance;

  /**
   * Beacons scanning interval
   */
  private Long beacon_scan_interval;

  /**
   * Beacons scanning duration
   */
  private Long beacon_scan_duration;

  /**
   * Interval between successive inventory updates in seconds
   */
  private Long inventory_interval;
  private String bug_fender_key;
  private String log_level;

  /**
   * Returns location update time
   *
   * @return location update time
   */
  public Long getLocationUpdateTime() {
    return location_update_time;
  }

  /**
   * Returns inventory update time
   *
   * @return inventory update time
   */
  public Long getInventoryUpdateTime() {
    return inventory_update_time;
  }

  /**
   * Returns settings update time
   *
   * @return settings update time
   */
  public Long getSettingsUpdateTime() {
    return settings_update_time;
  }

  /**
   * Returns min inventory update interval
   *
   * @return min inventory update interval
   */
  public Long getInventoryMinUpdateInterval() {
    return inventory_min_update_interval;
  }

  /**
   * Returns request retry update time
   *
   * @return request retry update time
   */
  public Long getRequestRetryUpdateTime() {
    return request_retry_update_time;
  }

  /**
   * Returns default beacon dwell delay
   *
   * @return default beacon dwell delay
   */
  public Integer getDefaultBeaconDwellDelay() {
    return default_beacon_dwell_delay;
  }

  /**
   * Returns default beacon hover delay
   *
   * @return default beacon hover delay
   */
  public Integer getDefaultBeaconHoverDelay() {
    return default_beacon_hover_delay;
  }

  /**
   * Returns beacon near distance
   *
   * @return beacon near distance
   */
  public Double getBeaconNearDistance() {
    return beacon_near_distance;
  }

  /**
   * Returns default geofence dwell delay
   *
   * @return default geofence dwell delay
   */
  public Integer getDefaultGeofenceDwellDelay() {
    return default_geofence_dwell_delay;
  }

  /**
   * Returns default wifi dwell delay in milliseconds
   *
   * @return default wifi dwell delay in milliseconds
   */
  public Integer getDefaultWifiDwellDelay() {
    return default_wifi_dwell_delay;
  }

  /**
   * Returns beacons scan interval
   *
   * @return beacons scan interval
   */
  public Long getBeaconScanInterval() {
    return beacon_scan_interval;
  }

  /**
   * Returns beacons scan duration
   *
   * @return beacons scan duration
   */
  public Long getBeaconScanDuration() {
    return beacon_scan_duration;
  }
  public String getBugFenderKey() {
    return bug_fender_key;
  }

  /**
   * Returns the log level from remote settings
   *
   * @return log level
   */
  public String getLogLevel() {
    return log_level;
  }

  /**
   * Returns interval between successive inventory updates in seconds
   *
   * @return interval between successive inventory updates in seconds
   */
  public Long getInventoryIntervalSeconds() {
    return inventory_interval;
  }

  @Override
  public String toString() {
    return "RemoteSettingsResponse{" +
      "inventory_interval=" + inventory_interval +
      ", bug_fender_key=" + bug_fender_key +
      ", log_level=" + log_level +
      '}';
  }
}

/*
 * Compile-time constants for the SDK: endpoint path suffixes, a host, a scheme and a rewards
 * domain, build identifiers, an environment label, and feature switches. As static final
 * primitives and strings they are inlined into any class that reads them, so a changed value takes
 * effect only where that reading code is recompiled.
 */
package com.nortafen.m2m.data;

public class Constants_BuildGenerated {

  // ******************************
  // debug paths
  public static final java.lang.String DEBUG_LOCATION_PATH = "/location/debug";
  public static final java.lang.String QA_STATE_CHANGE_PATH = "/qa/state-change";

  //******************************
  // compatibility/version
  public static final java.lang.String VERSION_NAME = "251";
  public static final int VERSION_CODE = 225;


  // ******************************
  // environment
  public static final java.lang.String ENVIRONMENT = "PROD";
  public static final long BUILD_TIMESTAMP = 1505331224892L;


  // ******************************
  // configuration settings
  public static final boolean LOGGING_ENABLED = false;
  /**
   * Mock locations, staging, test mode and verbose network logging are all switched off here, as
   * is logging on the line above; ANALYTICS_ENABLED further down is the only switch set to true.
   */
  public static final boolean MOCK_LOCATIONS_ENABLED = false;
  public static final boolean STAGING_ENABLED = false;
  public static final boolean TEST_MODE_ENABLED = false;
  public static final boolean VERBOSE_NETWORK_LOG_ENABLED = false;


  // ******************************
  // base URLs
  public static final java.lang.String API_HOST = "m2m-api.example";
  /**
   * The scheme string carries its own :// separator while the host names carry neither scheme nor
   * slash, so scheme, host and one of the paths below join without extra characters.
   */
  public static final java.lang.String HTTPS_SCHEME = "https://";
  public static final java.lang.String REWARDS_DOMAIN = "rewards.example";

  //******************************
  // analytics
  public static final boolean ANALYTICS_ENABLED = true;

  // ******************************
  // network paths
  public static final java.lang.String PUBLISHER_INIT_PATH = "/publisher/init";
  /**
   * Each path starts with a slash and ends without one.
   */
  public static final java.lang.String DEVICE_LOG_ENTRY_PATH = "/device-log/entry";
  public static final java.lang.String DEVICE_INIT_PATH = "/device/init";
  public static final java.lang.String LOCATION_CHECK_IN_AVAILABLE_PATH = "/location/check-in-available";
  public static final java.lang.String ADVERTISER_CHECKIN_PATH = "/advertiser/checkin";
  public static final java.lang.String IBEACON_NOTIFY_PATH = "/i-beacon/notify";
  public static final java.lang.String IBEACON_NOTIFY_EXIT_PATH = "/i-beacon/notify-exit";
  public static final java.lang.String IBEACON_NOTIFY_WILD_PATH = "/i-beacon/notify-wild";
  public static final java.lang.String ADVERTISER_DECISION_PATH = "/advertiser/decision";
  public static final java.lang.String LOCATION_LOG_PATH = "/location/log";
  public static final java.lang.String LOCATION_NOTIFY_PATH = "/location/notify";
  public static final java.lang.String LOCATION_NOTIFY_EXIT_PATH = "/location/notify-exit";
  public static final java.lang.String LOCATION_PATH = "/location/loc";
}

package co.solvania.proximity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An entry point for library functionality
 */
public class ProximityServiceManager extends BroadcastReceiver {
  
  public static final int PERMISSIONS_REQUEST_CODE = 23;

  /**
   * Holder for payload listener
   */
  private static @Nullable
  TamocoPayloadListener payloadListener;

  static @Nullable
  TamocoPayloadListener getPayloadListener() {
    return payloadListener;
  }

  /**
   * Utility method to parse id from action
   * @param action action
   * @param clazz action prefix
   * @return parsed id if exists or zero otherwise
   */
  private long parseIdSuffix(String action, String clazz) {
    long id = 0;
    try { id = Long.parseLong(action.substring(clazz.length() + 1)); } catch (Exception ignored) {}
    return id;
  }

  /**
   * Log a message
   */
  private static void logMessage(Context context, String string) {
    ProximityLog.setContext(context);
    ProximityLog.info(string);
  }

  private void handleStartAction(Context context, String action) {
    if (!ProximityServiceLauncher.isForegroundOnlyRequired() && !ProximityPreferences.isForegroundOnly(context)) {
      logMessage(context, "ProximityServiceManager - received action to start service: " + action);
      ProximityServiceLauncher.startService(context);
    } else {
      logMessage(context, "ProximityServiceManager - background scanning turned off");
    }
  }

  /**
   * Change foreground only mode
   *
   * @param application application
   * @param foregroundOnly foreground only flag
   */
  public static void changeForegroundOnlyMode(@NonNull Application application, boolean foregroundOnly) {
    boolean isForegroundRequired = ProximityServiceLauncher.isForegroundOnlyRequired();
    if (!isForegroundRequired) {
      if (foregroundOnly) {
        application.registerActivityLifecycleCallbacks(LifecycleTracker.getInstance());
      } else {
        application.unregisterActivityLifecycleCallbacks(LifecycleTracker.getInstance());
      }
      ProximityPreferences.setForegroundOnly(application, foregroundOnly);
      ProximityServiceLauncher.refreshService(application);
    }
  }

  /**
   * Clear custom API ID and secret
   *
   * @param context application context
   */
  public static void clearApiIdAndSecret(@NonNull Context context) {
    ProximityPreferences.setApiId(context, null);
    ProximityPreferences.setApiSecret(context, null);
    ProximityServiceLauncher.sendAction(context, "co.solvania.proximity.ACTION_UPDATE_SETTINGS", null);
  }

  /**
   * Clear custom device ID
   *
   * @param context application context
   */
  public static void clearCustomId(@NonNull Context context) {
    ProximityPreferences.setCustomId(context, null);
  }

  /**
   * Enable listen-only mode
   * @param context the application <code>Context</code>.
   */
  public static void enterListenOnlyMode(Context context) {
    ProximitySettings.getInstance(context).setListenOnly(true);
  }

  /**
   * Disable listen-only mode
   * @param context the application <code>Context</code>.
   */
  public static void exitListenOnlyMode(Context context) {
    ProximitySettings.getInstance(context).setListenOnly(false);
  }

  /**
   * Returns an API ID
   *
   * @param context application context
   * @return API ID
   */
  public static String getApiId(@NonNull Context context) {
    return ProximitySettings.getInstance(context).getApiId();
  }

  /**
   * Returns an API secret
   *
   * @param context application context
   * @return API secret
   */
  public static String getApiSecret(@NonNull Context context) {
    return ProximitySettings.getInstance(context).getApiSecret();
  }

  /**
   * Returns a custom device ID
   *
   * @param context application context
   * @return custom device ID
   */
  public static String getCustomId(@NonNull Context context) {
    return ProximityPreferences.getCustomId(context);
  }

  public static void onApplicationCreate(Application application) {
    onApplicationCreate(application, true);
  }

  /**
   * Start Proximity Service in the background after the app starts
   *
   * @param application application
   * @param startImmediate boolean immediately checkservice
   */
  public static void onApplicationCreate(Application application, boolean startImmediate) {
    logMessage(application, "ProximityServiceManager - received action to start service: onApplicationCreate()");
    ProximityPreferences.setPaused(application, !startImmediate);
    if (ProximityServiceLauncher.isForegroundOnlyRequired()) {
      ProximityPreferences.setForegroundOnly(application, true);
      application.registerActivityLifecycleCallbacks(LifecycleTracker.getInstance());
    } else if (ProximityPreferences.isForegroundOnly(application)) {
      application.registerActivityLifecycleCallbacks(LifecycleTracker.getInstance());
    } else {
      application.unregisterActivityLifecycleCallbacks(LifecycleTracker.getInstance());
    }
    if(LifecycleTracker.getInstance().isInForeground()){
      ProximityServiceLauncher.startService(application);
    }
    else if(!ProximityServiceLauncher.isForegroundOnlyRequired() && !ProximityPreferences.isForegroundOnly(application)){
      ProximityServiceLauncher.startService(application);
    }
  }

  /**
   * Process result of requestPermission call whether permission was granted
   *
   * @param activity activity making call
   * @param requestCode request code
   * @param permissions required permissions
   * @param grantResults permission grant results
   */
  public static void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (requestCode != PERMISSIONS_REQUEST_CODE) return;
    for (int i = 0; i < permissions.length; i++) {
      if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
        if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          logMessage(activity.getApplicationContext(), "ProximityServiceManager - received action to notify service: onRequestPermissionsResult()");
          ProximityServiceLauncher.sendAction(activity, "co.solvania.proximity.ACTION_PERMISSIONS_GRANTED", null);
          return;
        }
      }
    }
  }

  /**
   * Pause Proximity Service
   *
   * @param application application
   */
  public static void pauseTamoco(@NonNull Application application) {
    logMessage(application, "ProximityServiceManager - received action to pause service: pauseTamoco()");
    ProximityPreferences.setPaused(application, true);
    ProximityServiceLauncher.pauseService(application);
  }

  /**
   * Push a key to the vault
   *
   * @param context context
   * @param hex 40-character long simple hexadecimal string
   */
  public static void pushToVault(@NonNull Context context, @NonNull String hex) throws PushToVaultArgumentException {
    Pattern HEX_VALIDATION_PATTERN = Pattern.compile("^\\p{XDigit}+$");
    Matcher matcher = HEX_VALIDATION_PATTERN.matcher(hex);
    if (!matcher.matches()) {
      ProximityLog.warn("ProximityServiceManager - Received key is not a HEX String.");
      throw new PushToVaultArgumentException("Received key is not a HEX String");
    }
    if (hex.length() != 40) {
      ProximityLog.warn("ProximityServiceManager - Received key should be exactly 40-character long.");
      throw new PushToVaultArgumentException("Received key should be exactly 40-character long");
    }
    if (HexUtil.decodeHex(hex).length != 20) {
      ProximityLog.warn("ProximityServiceManager - The byte array should contain exactly 20 elements.");
      throw new PushToVaultArgumentException("The byte array should contain exactly 20 elements");
    }
    Bundle bundle = new Bundle();
    bundle.putString("co.solvania.proximity.ACTION_PUSH_TO_VAULT_EXTRA_KEY", hex);
    ProximityServiceLauncher.sendAction(context, "co.solvania.proximity.ACTION_PUSH_TO_VAULT", bundle);
  }

  /**
   * Request system prompt for permissions that have not been granted already
   *
   * @return list of permissions Android system prompted
   */
  public static String[] requestPermissions(@NonNull Activity activity) {
    return requestPermissions(activity, new String[]{/* add nothing */});
  }

  /**
   * Request system prompt for permissions that have not been granted already
   *
   * @param requiredPermissions array of required permissions
   * @return list of permissions Android system prompted
   */
  public static String[] requestPermissions(@NonNull Activity activity, @NonNull String[] requiredPermissions) {
    Set<String> permissionSet = new HashSet<>();
    for (String permission : requiredPermissions) {
      if (!ProximityServiceLauncher.hasPermission(activity, permission)) {
        permissionSet.add(permission);
      }
    }
    if (!ProximityServiceLauncher.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
      permissionSet.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }
    String[] permissions;
    if (permissionSet.size() > 0) {
      permissions = permissionSet.toArray(new String[permissionSet.size()]);
      ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_CODE);
    } else {
      permissions = new String[0];
    }
    return permissions;
  }

  /**
   * Resume Proximity Service paused with {@link ProximityServiceManager#pauseTamoco(Application)}
   *
   * @param application application
   */
  public static void resumeTamoco(@NonNull Application application) {
    logMessage(application, "ProximityServiceManager - received action to resume service: resumeTamoco()");
    ProximityPreferences.setPaused(application, false);
    ProximityServiceLauncher.resumeService(application);
  }

  /**
   * Set API ID and secret
   *
   * @param context application context
   */
  public static void setApiIdAndSecret(@NonNull Context context, @NonNull String apiId, @NonNull String apiSecret) {
    ProximityPreferences.setApiId(context, apiId);
    ProximityPreferences.setApiSecret(context, apiSecret);
    ProximityServiceLauncher.sendAction(context, "co.solvania.proximity.ACTION_UPDATE_SETTINGS", null);
  }

  /**
   * Set custom device ID
   *
   * @param context application context
   * @param id custom device ID
   */
  public static void setCustomId(@NonNull Context context, @NonNull String id) {
    ProximityPreferences.setCustomId(context, id);
  }

  /**
   * Set payload callback
   *
   * @param payloadListener payload listener
   */
  public static void setTamocoPayloadListener(@Nullable TamocoPayloadListener payloadListener) {
    ProximityServiceManager.payloadListener = payloadListener;
  }

  /**
   * Initiates tracking event
   *
   *
   * @param context context
   * @param code    tap code
   * @param variant variant
   * @param tagId   tag id
   * @param tac     tac
   */
  public static void trackTap(@NonNull Context context, @NonNull String code, String variant, String tagId, String tac) {
    Bundle bundle = new Bundle();
    bundle.putString("co.solvania.proximity.ACTION_TRACK_TAP_EXTRA_CODE", code);
    bundle.putString("co.solvania.proximity.ACTION_TRACK_TAP_EXTRA_VARIANT", variant);
    bundle.putString("co.solvania.proximity.ACTION_TRACK_TAP_EXTRA_TAG_ID", tagId);
    bundle.putString("co.solvania.proximity.ACTION_TRACK_TAP_EXTRA_TAC", tac);
    ProximityServiceLauncher.sendAction(context, "co.solvania.proximity.ACTION_TRACK_TAP", bundle);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    logMessage(context, "ProximityServiceManager - onReceive: " + intent);
    String action = intent != null ? intent.getAction() : null;
    if (action == null) {
      return;
    }

    switch (action) {
      case "co.solvania.proximity.ACTION_UPDATE_LOCATION":
      case "co.solvania.proximity.ACTION_UPDATE_INVENTORY":
      case "co.solvania.proximity.ACTION_UPDATE_SETTINGS":
        logMessage(context, "ProximityServiceManager - received action to notify service: " + action);
        ProximityServiceLauncher.sendAction(context, action, null);
        break;
      case Intent.ACTION_BOOT_COMPLETED:
      case Intent.ACTION_USER_PRESENT:
        handleStartAction(context, action);
        break;
    }
    if(action.startsWith("co.solvania.proximity.ACTION_WIFI_DWELL_EVENT")) {
      logMessage(context, "ProximityServiceManager - received action to notify service: " + action);
      Bundle extras = new Bundle();
      extras.putLong("co.solvania.proximity.ACTION_WIFI_DWELL_EVENT.id",
          parseIdSuffix(action, "co.solvania.proximity.ACTION_WIFI_DWELL_EVENT"));
      ProximityServiceLauncher.sendAction(context, "co.solvania.proximity.ACTION_WIFI_DWELL_EVENT", extras);
    }
    if(action.startsWith("co.solvania.proximity.ACTION_BEACON_DWELL_EVENT")) {
      logMessage(context, "ProximityServiceManager - received action to notify service: " + action);
      Bundle extras = new Bundle();
      extras.putLong("co.solvania.proximity.ACTION_BEACON_DWELL_EVENT.id",
          parseIdSuffix(action, "co.solvania.proximity.ACTION_BEACON_DWELL_EVENT"));
      ProximityServiceLauncher.sendAction(context, "co.solvania.proximity.ACTION_BEACON_DWELL_EVENT", extras);
    }
    if(action.startsWith("co.solvania.proximity.ACTION_SHOW_NOTIFICATION")){
      logMessage(context, "ProximityServiceManager - received action to show Creative notification: " + action);
      ProximityServiceLauncher.showCreativeNotification(context, (TrackResponse) intent.getParcelableExtra("co.solvania.proximity.SHOW_NOTIFICATION.track_response"));
    }
  }
}

/*
 * Runs proximity monitoring in the background. onStartCommand maps action intents onto start,
 * stop, pause, resume and update steps. Remote settings and nearby inventory are fetched through
 * ApiClient, and each fetch reschedules itself with AlarmScheduler. A settings success forces an
 * inventory request, and an inventory success splits items into beacon, WiFi and geofence targets,
 * hands them to the scanners and the geofence requester, and starts scanning once unless paused.
 * Scanner and geofence events come back through the listener methods, which broadcast
 * PROXIMITY_EVENT_ACTION and report to the server, with the server's answer arriving in onSuccess
 * or onFailed.
 */
package co.solvania.proximity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProximityService extends Service implements
  LocationHandler.ConnectionListener, ProximityEventListener, ResponseCallback<TrackResponse>,
  LifecycleTracker.AppStateListener {

  /**
   * Actions and extras broadcast to the host app through ProximityServiceLauncher.sendBroadcast;
   * the event extras carry the EventType, target id and target name.
   */
  public static final String PROXIMITY_EVENT_ACTION = "co.solvania.proximity.PROXIMITY_EVENT_ACTION";

  public static final String PROXIMITY_EVENT_EXTRA_ID = "co.solvania.proximity.PROXIMITY_EVENT.id";
  public static final String PROXIMITY_EVENT_EXTRA_NAME = "co.solvania.proximity.PROXIMITY_EVENT.name";
  public static final String PROXIMITY_EVENT_EXTRA_TYPE = "co.solvania.proximity.PROXIMITY_EVENT.type";

  public static final String INVENTORY_UPDATED_ACTION = "co.solvania.proximity.INVENTORY_UPDATED_ACTION";

  public static final String PUSH_TO_VAULT_ACTION = "co.solvania.proximity.PUSH_TO_VAULT_ACTION";
  public static final String PUSH_TO_VAULT_ACTION_EXTRA_ERROR = "co.solvania.proximity.PUSH_TO_VAULT_ACTION.error";

  public static final String TRACK_TAP_ACTION = "co.solvania.proximity.TRACK_TAP_ACTION";
  public static final String TRACK_TAP_ACTION_EXTRA_ERROR = "co.solvania.proximity.TRACK_TAP_ACTION.error";

  /**
   * Static, so isRunning answers for any caller. It is set by a start request and by resumeService
   * and cleared in stopScanning. While it is false, onStartCommand treats every intent as a start
   * request.
   */
  private static boolean running = false;

  private ApiClient apiClient;
  private LocationHandler locationHandler;

  private WiFiScanner wiFiScanner;
  private BeaconScanner beaconScanner;

  private DozeModeReceiver dozeReceiver;

  /**
   * scanningStarted keeps updateInventory and resumeService from starting the scanners twice. Once
   * a stop request sets finishing, every later intent to this instance is ignored, because
   * resumeService, which clears it, is only reached through the action switch.
   */
  private boolean scanningStarted = false;
  private boolean finishing = false;

  /**
   * Both values drive the distance check in onLocationChanged and stay null until the first
   * successful nearby response.
   */
  private Float thresholdMeters;
  private Location lastNearbyLocation;
  /**
   * Starts at 0, so the first non-forced nearby request always passes the interval check.
   */
  private long lastNearbyRequestTime;
  /**
   * Holds milliseconds, not seconds: the response value multiplied by 1000, or null when the
   * server sent none.
   */
  private Long intervalSeconds;

  // Geofences

  private List<GeofenceTarget> geofenceTargets;

  /**
   * Linear search of the stored geofence list; the first target with a matching id is dispatched.
   * Unmatched ids, or any id arriving before updateGeofences has set the list, are dropped
   * silently.
   */
  private void dispatchGeofenceEvent(EventType event, long id) {
    if (geofenceTargets != null) {
      for (GeofenceTarget target : geofenceTargets) {
        if (target.getId() == id) {
          onGeofenceEvent(event, target);
          break;
        }
      }
    }
  }

  /**
   * Both outcomes broadcast PUSH_TO_VAULT_ACTION. Receivers tell a failure apart by the presence
   * of the error extra, which holds throwable.toString().
   */
  private void pushToVault(String key) {
    apiClient.pushToVault(key, new ResponseCallback<String>() {

      @Override
      public void onSuccess(String data) {
        ProximityLog.info("ProximityService - PushToVault request success");

        Intent intent = new Intent(PUSH_TO_VAULT_ACTION);
        ProximityServiceLauncher.sendBroadcast(getApplicationContext(), intent);
      }

      @Override
      public void onFailed(Throwable throwable) {
        ProximityLog.error("ProximityService - PushToVault request failed", throwable);

        Intent intent = new Intent(PUSH_TO_VAULT_ACTION);
        intent.putExtra(PUSH_TO_VAULT_ACTION_EXTRA_ERROR, throwable.toString());

        ProximityServiceLauncher.sendBroadcast(getApplicationContext(), intent);
      }
    });
  }

  /**
   * Uses the same success and failure broadcast pattern as pushToVault, under TRACK_TAP_ACTION.
   * The current location and the scanner enabled flags are sent along with the tap data.
   */
  private void trackTap(String code, String variant, String tagId, String tac) {
    apiClient.trackTap(locationHandler.getLocation(), code, variant, tagId, tac, buildRequestExtras(),
      new ResponseCallback<String>() {

        @Override
        public void onSuccess(String data) {
          ProximityLog.info("ProximityService - track/tap request success");

          Intent intent = new Intent(TRACK_TAP_ACTION);
          ProximityServiceLauncher.sendBroadcast(getApplicationContext(), intent);
        }

        @Override
        public void onFailed(Throwable throwable) {
          ProximityLog.error("ProximityService - track/tap request failed", throwable);

          Intent intent = new Intent(TRACK_TAP_ACTION);
          intent.putExtra(TRACK_TAP_ACTION_EXTRA_ERROR, throwable.toString());

          ProximityServiceLauncher.sendBroadcast(getApplicationContext(), intent);
        }
      });
  }

  private void updateInventory(List<NearbyInventory> items) {
    ProximityLog.info("ProximityService - update scanners");

    // Sorting first fixes the order of each target list, and so which geofences survive the
    // 100-item cap in updateGeofences.
    Collections.sort(items, new InventoryComparator());

    List<BeaconTarget> beaconTargets = new ArrayList<>();
    List<GeofenceTarget> geofenceTargets = new ArrayList<>();
    List<WiFiTarget> wiFiTargets = new ArrayList<>();

    // Items whose target constructor throws IllegalArgumentException are logged and skipped. Types
    // not named in the switch are ignored.
    for (NearbyInventory item : items) {
      switch (item.getType()) {
        case BEACON:
        case EDDYSTONE:
          try {
            beaconTargets.add(new BeaconTarget(item));
          } catch (IllegalArgumentException e) {
            ProximityLog.warn("ProximityService - invalid beacon inventory", e);
          }
          break;
        case GEOFENCE:
          try {
            geofenceTargets.add(new GeofenceTarget(item));
          } catch (IllegalArgumentException e) {
            ProximityLog.warn("ProximityService - invalid geofence inventory", e);
          }
          break;
        case WIFI:
          try {
            wiFiTargets.add(new WiFiTarget(item));
          } catch (IllegalArgumentException e) {
            ProximityLog.warn("ProximityService - invalid wifi inventory", e);
          }
          break;
      }
    }

    // beaconScanner is null on devices without beacon support, so beacon targets are dropped
    // there. The WiFi scanner always exists after onCreate.
    if (beaconScanner != null) {
      beaconScanner.updateTargets(beaconTargets);
    }

    wiFiScanner.updateTargets(wiFiTargets);

    updateGeofences(geofenceTargets);

    ProximityServiceLauncher.showStatus(getApplicationContext(), "inventory updated");
    ProximityServiceLauncher.sendBroadcast(getApplicationContext(), new Intent(INVENTORY_UPDATED_ACTION));

    // Scanning starts here only on the first inventory after onCreate or stopScanning, and never
    // while the paused preference is set.
    if (!ProximityPreferences.isPaused(this) && !scanningStarted) {
      scanningStarted = true;

      if (beaconScanner != null) {
        beaconScanner.start();
      }

      wiFiScanner.start();
    }
  }

  /**
   * Non-forced calls, which come from the distance check, are throttled. For example, with a 60000
   * ms request interval and a last success 45 s ago, retry is 45000 and the request is skipped.
   * Forced calls, from a settings success or ACTION_UPDATE_INVENTORY, always go out.
   */
  private void requestNearbyInventory(boolean force) {
    long retry = System.currentTimeMillis() - lastNearbyRequestTime;

    if (force || retry >= ProximitySettings.get(this).nearbyRequestIntervalMs()) {
      // The location is captured before the request, so the distance baseline is the place where
      // the request was made, not where the response arrived.
      final Location location = locationHandler.getLocation();

      apiClient.requestNearby(location, buildRequestExtras(), new ResponseCallback<NearbyInventoryResponse>() {

        @Override
        public void onSuccess(NearbyInventoryResponse response) {
          ProximityLog.info("ProximityService - nearby request success - " + response);

          // Time and location are recorded only on success, so a failed request neither throttles
          // the next one nor moves the distance baseline.
          lastNearbyRequestTime = System.currentTimeMillis();
          lastNearbyLocation = location;

          thresholdMeters = response.getThresholdMeters();
          intervalSeconds = response.getIntervalSeconds() != null
            ? response.getIntervalSeconds() * 1000L : null;

          updateInventory(response.getInventory());

          // A server interval above zero wins; a null or zero interval falls back to the default.
          // For example, a response interval of 300 gives the next alarm 300000 ms.
          long interval = intervalSeconds != null && intervalSeconds > 0
            ? intervalSeconds : ProximitySettings.get(getApplicationContext()).defaultIntervalMs();

          AlarmScheduler.scheduleNearby(getApplicationContext(), interval);
        }

        @Override
        public void onFailed(Throwable throwable) {
          ProximityLog.error("ProximityService - nearby request failed", throwable);

          ProximityServiceLauncher.showStatus(getApplicationContext(), "inventory update failed");

          // The retry delay is shortened to the server interval when that interval is positive and
          // smaller. With a 600000 ms retry and an intervalSeconds of 120000, the next attempt
          // comes after 120000 ms.
          long retry = ProximitySettings.get(ProximityService.this).retryIntervalMs();

          if (intervalSeconds != null && intervalSeconds > 0 && intervalSeconds < retry) {
            retry = intervalSeconds;
          }

          AlarmScheduler.scheduleNearby(getApplicationContext(), retry);
        }
      });
    } else {
      // retry / 1000 reports the elapsed time in whole seconds, so 45000 ms shows as 45s.
      ProximityLog.error(
        "ProximityService - nearby request ignored - it was successful " + (retry / 1000) + "s ago");
    }
  }

  static boolean isRunning() {
    return running;
  }

  @Override
  @Nullable
  public IBinder onBind(Intent intent) {
    // Each bind gets a new binder, which only reads stored preferences through this service's
    // application context.
    return new ProximityServiceBinder(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    Context context = getApplicationContext();

    // Logging and preferences are initialised first because the constructors and calls below use
    // them.
    ProximityLog.init(context);

    ProximityLog.info("ProximityService - created");

    ProximityPreferences.init(context);

    apiClient = new ApiClient(context);

    locationHandler = new LocationHandler(context, this);

    wiFiScanner = new WiFiScanner(context, this, locationHandler);

    // The scanner class is chosen by API level. Without beacon support the field stays null, and
    // every later use checks for that.
    if (ProximityServiceLauncher.hasBeaconSupport()) {
      beaconScanner = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        ? new LollipopBeaconScanner(context, this)
        : new LegacyBeaconScanner(context, this);
    }

    dozeReceiver = new DozeModeReceiver();
    dozeReceiver.register(context);

    // The lifecycle listener, which stops the service when the app goes to the background, is
    // installed only in proximity monitoring mode or when the foreground-only preference is on.
    if (ProximityServiceLauncher.shouldMonitorProximity() || ProximityPreferences.isForegroundOnly(this)) {
      LifecycleTracker.instance().setListener(this);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    ProximityLog.info("ProximityService - destroyed");

    ProximityServiceLauncher.showStatus(getApplicationContext(), "service destroyed");

    // Both branches end in stopScanning, because pauseService calls it when paused; the branch
    // only changes the log line written.
    if (ProximityPreferences.isPaused(this)) {
      pauseService();
    } else {
      stopScanning();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Until running is set, the intent's action is replaced by a start request. So a null intent
    // from a sticky restart, or any action sent to a fresh instance, first starts the service.
    String action = running && intent != null && intent.getAction() != null
      ? intent.getAction() : "co.solvania.proximity.ACTION_START_SERVICE";

    if (!finishing) {
      switch (action) {
        case "co.solvania.proximity.ACTION_START_SERVICE":

          // A second start while running only logs.
          if (running) {
            ProximityLog.info("ProximityService - " + action + " ignored - service is running!");
            finishing = false;
          } else {
            running = true;
            finishing = false;

            ProximityLog.info("ProximityService - started");

            ProximityServiceLauncher.showStatus(getApplicationContext(), "service started");

            resumeService();
          }

          break;
        case "co.solvania.proximity.ACTION_STOP_SERVICE":

          // finishing is set before stopService, so any intent that reaches this instance
          // afterwards falls into the ignored branch below.
          finishing = true;

          ProximityLog.info("ProximityService - stopped");

          ProximityServiceLauncher.showStatus(getApplicationContext(), "service stopped");

          stopService();

          break;
        case "co.solvania.proximity.ACTION_PAUSE_SERVICE":

          pauseService();

          break;
        case "co.solvania.proximity.ACTION_RESUME_SERVICE":

          resumeService();

          break;
        // Granted permissions reuse the resume path, so location and scanning can start once they
        // are allowed.
        case "co.solvania.proximity.ACTION_PERMISSIONS_GRANTED":

          resumeService();

          break;
        case "co.solvania.proximity.ACTION_UPDATE_LOCATION":

          locationHandler.refresh();

          break;
        case "co.solvania.proximity.ACTION_UPDATE_SETTINGS":

          updateSettings();

          break;
        case "co.solvania.proximity.ACTION_UPDATE_INVENTORY":

          requestNearbyInventory(true);

          break;
        case "co.solvania.proximity.ACTION_WIFI_DWELL_EVENT":
          // The id defaults to 0 when the extra is missing and is handed to the scanner as is.
          long wifiDwellTargetId =
            intent.getLongExtra("co.solvania.proximity.ACTION_WIFI_DWELL_EVENT.id", 0);

          wiFiScanner.handleDwell(wifiDwellTargetId);

          break;
        case "co.solvania.proximity.ACTION_BEACON_DWELL_EVENT":

          if (beaconScanner != null) {
            long beaconDwellTargetId =
              intent.getLongExtra("co.solvania.proximity.ACTION_BEACON_DWELL_EVENT.id", 0);

            beaconScanner.handleDwell(beaconDwellTargetId);
          }

          break;
        case "co.solvania.proximity.ACTION_GEOFENCE_EVENT":
          // Both the event type and the id default to 0. An id that matches no stored target is
          // dropped in dispatchGeofenceEvent.
          int eventTypeValue =
            intent.getIntExtra("co.solvania.proximity.ACTION_GEOFENCE_EVENT.type", 0);
          long geofenceTargetId =
            intent.getLongExtra("co.solvania.proximity.ACTION_GEOFENCE_EVENT.id", 0);

          dispatchGeofenceEvent(EventType.fromValue(eventTypeValue), geofenceTargetId);

          break;
        case "co.solvania.proximity.ACTION_NOTIFICATION_CLICKED":
          String tracked = intent.getStringExtra(
            "co.solvania.proximity.ACTION_NOTIFICATION_CLICKED.tracked");

          // The null callback means the result of this report isn't observed here.
          apiClient.trackNotification(tracked, null);

          break;
        case "co.solvania.proximity.ACTION_PUSH_TO_VAULT":
          String key = intent.getStringExtra(
            "co.solvania.proximity.ACTION_PUSH_TO_VAULT_EXTRA_KEY");

          pushToVault(key);

          break;
        case "co.solvania.proximity.ACTION_TRACK_TAP":
          String code = intent.getStringExtra("co.solvania.proximity.ACTION_TRACK_TAP_EXTRA_CODE");
          String variant = intent.getStringExtra("co.solvania.proximity.ACTION_TRACK_TAP_EXTRA_VARIANT");
          String tagId = intent.getStringExtra("co.solvania.proximity.ACTION_TRACK_TAP_EXTRA_TAG_ID");
          String tac = intent.getStringExtra("co.solvania.proximity.ACTION_TRACK_TAP_EXTRA_TAC");

          trackTap(code, variant, tagId, tac);

          break;
        case "co.solvania.proximity.FOREGROUND_MODE_CHANGED":

          ProximityLog.info("ProximityService - " + action +
            " foreground only option changed: " + ProximityPreferences.isForegroundOnly(this));

          // When the preference is on, this service becomes the app-state listener; otherwise the
          // listener is cleared.
          ProximityService listener = ProximityPreferences.isForegroundOnly(this)
            ? this : null;

          LifecycleTracker.instance().setListener(listener);

          break;
      }
    } else {
      ProximityLog.info("ProximityService - " + action + " ignored - service is finishing!");
    }

    // Every intent, including an ignored one, releases the wake lock its sender may hold. Id 0 is
    // passed when the intent or the extra is missing.
    int wakeLockId = intent == null
      ? 0 : intent.getIntExtra("co.solvania.proximity.WAKE_LOCK.id", 0);

    WakeLockManager.instance().release(wakeLockId);

    // START_STICKY asks the system to recreate the service after it is killed, typically with a
    // null intent, which the fallback above turns into a start.
    return START_STICKY;
  }

  @Override
  public void onLocationChanged(Location location) {
    // Only after a successful nearby response has set both values does moving beyond the server
    // threshold ask for inventory. For example, with a 500 m threshold, a 620 m move triggers a
    // non-forced request, which is still subject to the interval throttle.
    if ((thresholdMeters != null && lastNearbyLocation != null)
      && location.distanceTo(lastNearbyLocation) > thresholdMeters) {

      ProximityLog.info("ProximityService - update nearby inventory - meters threshold");

      requestNearbyInventory(false);
    }
  }

  @Override
  public void onLocationHandlerConnected() {
    // Settings are fetched once location is connected, so the request carries a location; a
    // settings success chains into a forced nearby request.
    updateSettings();
  }

  @Override
  public void onAppWentToBackground() {
    // pauseService only tears down when paused. Otherwise the teardown happens in onDestroy after
    // stopSelf.
    stopService();
  }

  /**
   * This method and onFailed below are the callback that the three event methods pass to
   * reportEvent. A success forwards the server's answer to the host app through sendTrackResponse.
   */
  @Override
  public void onSuccess(TrackResponse response) {
    ProximityLog.info("ProximityService - track/hit request success - "
      + "creativeType: " + response.getCreativeType());

    ProximityServiceLauncher.sendTrackResponse(getApplicationContext(), response);
  }

  @Override
  public void onFailed(Throwable throwable) {
    ProximityLog.error("ProximityService - track/hit request failed", throwable);
  }

  /**
   * Shows a status, broadcasts type, id and name, then reports the event with the current location
   * and the scanner flags. The WiFi and geofence variants follow the same sequence.
   */
  @Override
  public void onBeaconEvent(EventType event, final BeaconTarget target) {
    ProximityServiceLauncher.showStatus(getApplicationContext(), event + " \"" + target.getName() + "\"");

    Intent intent = new Intent(PROXIMITY_EVENT_ACTION);

    intent.putExtra(PROXIMITY_EVENT_EXTRA_TYPE, event);
    intent.putExtra(PROXIMITY_EVENT_EXTRA_ID, target.getId());
    intent.putExtra(PROXIMITY_EVENT_EXTRA_NAME, target.getName());

    ProximityServiceLauncher.sendBroadcast(getApplicationContext(), intent);

    apiClient.reportEvent(locationHandler.getLocation(), event, target, buildRequestExtras(), this);
  }

  @Override
  public void onWiFiEvent(EventType event, final WiFiTarget target) {
    ProximityServiceLauncher.showStatus(getApplicationContext(), event + " \"" +
      target.getSsid() + "\" (" + target.getMacScanned() + ")");

    Intent intent = new Intent(PROXIMITY_EVENT_ACTION);

    intent.putExtra(PROXIMITY_EVENT_EXTRA_TYPE, event);
    intent.putExtra(PROXIMITY_EVENT_EXTRA_ID, target.getId());
    intent.putExtra(PROXIMITY_EVENT_EXTRA_NAME, target.getName());

    ProximityServiceLauncher.sendBroadcast(getApplicationContext(), intent);

    apiClient.reportEvent(locationHandler.getLocation(), event, target, buildRequestExtras(), this);
  }

  /**
   * Reached from dispatchGeofenceEvent, so only for targets in the stored geofence list.
   */
  public void onGeofenceEvent(EventType event, final GeofenceTarget target) {
    ProximityServiceLauncher.showStatus(getApplicationContext(), event + " \"" + target.getName() + "\"");

    Intent intent = new Intent(PROXIMITY_EVENT_ACTION);

    intent.putExtra(PROXIMITY_EVENT_EXTRA_TYPE, event);
    intent.putExtra(PROXIMITY_EVENT_EXTRA_ID, target.getId());
    intent.putExtra(PROXIMITY_EVENT_EXTRA_NAME, target.getName());

    ProximityServiceLauncher.sendBroadcast(getApplicationContext(), intent);

    apiClient.reportEvent(locationHandler.getLocation(), event, target, buildRequestExtras(), this);
  }

  /**
   * stopSelf leads to onDestroy, which runs the full teardown.
   */
  private void stopService() {
    pauseService();
    stopSelf();
  }

  private void updateGeofences(List<GeofenceTarget> targets) {
    // Keeps at most the first 100 targets after sorting; for example, 130 geofences leave indexes
    // 0 to 99. subList is a view of the new list built in updateInventory.
    this.geofenceTargets = targets.size() > 100 ? targets.subList(0, 100) : targets;

    ProximityPreferences.saveGeofences(getApplicationContext(), geofenceTargets);

    WakeLockManager manager = WakeLockManager.instance();

    // A single wake lock covers the two-step geofence request. It is released when either step
    // fails or when the add step succeeds.
    final int wakeLockId = manager.acquire(getApplicationContext());

    GeofenceRequestCallback callback = new GeofenceRequestCallback() {

      @Override
      public void onGeofenceSuccess(GeofenceRequester.RequestType type) {
        ProximityLog.info("ProximityService - Geofence " + type + " request success");

        // Remove-all runs first, and its success triggers the add with this same callback. The
        // add's success then takes the else branch and releases the lock.
        if (type == GeofenceRequester.RequestType.REMOVE_ALL) { // chain - add geofences after remove
          Intent intent = ProximityServiceLauncher.createGeofenceIntent(
            ProximityService.this, geofenceTargets);

          ProximityServiceLauncher.requestGeofences(getApplicationContext(), intent, this);
        } else {
          WakeLockManager.instance().release(wakeLockId);
        }
      }

      @Override
      public void onGeofenceFailed(GeofenceRequester.RequestType type, Exception exception) {
        ProximityLog.error("ProximityService - Geofence " + type + " request failed", exception);

        WakeLockManager.instance().release(wakeLockId);
      }
    };

    // Starts the chain with the remove-all request.
    ProximityServiceLauncher.requestGeofences(getApplicationContext(), callback);
  }

  /**
   * This only tears down when the paused preference is set. Otherwise it only logs, and onDestroy
   * releases the scanners when the service stops.
   */
  private void pauseService() {
    if (ProximityPreferences.isPaused(this)) {
      ProximityLog.info("ProximityService - onServicePause");

      stopScanning();
    } else {
      ProximityLog.info("ProximityService - onServicePause -> skipping. Service is not paused");
    }
  }

  /** Stops the location handler, scanners, doze receiver, lifecycle listener and alarms. */
  private void stopScanning() {
    // Clearing running makes the next onStartCommand a start request. Clearing scanningStarted
    // lets resume or the next inventory start the scanners again.
    running = false;
    scanningStarted = false;

    locationHandler.stop();

    if (beaconScanner != null) {
      beaconScanner.stop();
    }

    wiFiScanner.stop();

    // unregister does nothing when the receiver isn't registered, so a teardown that runs twice,
    // on pause and then on destroy, doesn't fail. Registration happens only in onCreate, so after
    // a teardown the receiver stays unregistered for this instance.
    dozeReceiver.unregister(getApplicationContext());

    LifecycleTracker.instance().setListener(null);

    AlarmScheduler.cancelNearby(getApplicationContext());
    AlarmScheduler.cancelSettings(getApplicationContext());
  }

  /**
   * Does nothing while paused, leaving running and finishing unchanged. The location handler is
   * started on every call, but the scanners only once until stopScanning.
   */
  private void resumeService() {
    if (!ProximityPreferences.isPaused(this)) {
      ProximityLog.info("ProximityService - onServiceResume");

      running = true;
      finishing = false;

      locationHandler.start(this);

      if (!scanningStarted) {
        scanningStarted = true;

        if (beaconScanner != null) {
          beaconScanner.start();
        }

        wiFiScanner.start();
      }
    } else {
      ProximityLog.info("ProximityService - onServiceResume -> skipping. Service is paused");
    }
  }

  /**
   * A success stores the new settings, forces a nearby request and schedules the next refresh
   * after updateIntervalMs. A failure schedules a retry after retryIntervalMs, so the refresh
   * cycle keeps running either way.
   */
  private void updateSettings() {
    Location location = locationHandler.getLocation();

    apiClient.requestSettings(location, buildRequestExtras(), new ResponseCallback<RemoteSettingsResponse>() {

      @Override
      public void onSuccess(RemoteSettingsResponse response) {
        ProximityLog.info("ProximityService - app/settings request success - " + response);

        ProximityServiceLauncher.showStatus(getApplicationContext(), "settings updated");

        ProximitySettings.get(getApplicationContext()).update(response);

        ProximityLog.logSettings(getApplicationContext(), response);

        requestNearbyInventory(true);

        AlarmScheduler.scheduleSettings(getApplicationContext(),
          ProximitySettings.get(getApplicationContext()).updateIntervalMs());
      }

      @Override
      public void onFailed(Throwable throwable) {
        ProximityLog.error("ProximityService - app/settings request failed", throwable);

        ProximityServiceLauncher.showStatus(getApplicationContext(), "settings update failed");

        AlarmScheduler.scheduleSettings(
          getApplicationContext(), ProximitySettings.get(ProximityService.this).retryIntervalMs());
      }
    });
  }

  /**
   * Both flags are always present; BLE is reported as false when there is no beacon scanner.
   */
  private Bundle buildRequestExtras() {
    Bundle extras = new Bundle();

    if (beaconScanner != null) {
      extras.putBoolean("co.solvania.proximity.REQUEST_EXTRA_BLE_ENABLED", beaconScanner.isEnabled());
    } else {
      extras.putBoolean("co.solvania.proximity.REQUEST_EXTRA_BLE_ENABLED", false);
    }

    extras.putBoolean("co.solvania.proximity.REQUEST_EXTRA_WIFI_ENABLED", wiFiScanner.isEnabled());

    return extras;
  }

  /**
   * Registers only from API 23 up, and the flag makes register and unregister idempotent. It only
   * logs doze transitions and shows a status; scanning is left unchanged.
   */
  class DozeModeReceiver extends BroadcastReceiver {

    private boolean registered = false;

    public void register(Context context) {
      if (!registered && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        registered = true;

        context.registerReceiver(this, new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
      }
    }

    public void unregister(Context context) {
      if (registered) {
        registered = false;

        context.unregisterReceiver(this);
      }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent != null ? intent.getAction() : null;

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equals(action)) {

        // The current idle state is read from PowerManager because the broadcast itself carries no
        // state.
        PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);

        if (powerManager != null) {
          boolean isDeviceIdleMode = powerManager.isDeviceIdleMode();

          ProximityLog.info("ProximityService - doze mode " + (isDeviceIdleMode ? "started" : "stopped"));
          ProximityServiceLauncher.showStatus(getApplicationContext(), "doze mode " + (isDeviceIdleMode ? "started" : "stopped"));
        }
      }
    }
  }
}

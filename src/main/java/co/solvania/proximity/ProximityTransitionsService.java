/*
 * Receives geofencing intents on the IntentService worker and drops any event that is null,
 * carries an error code or has no triggering geofences. Each triggering geofence's request id is
 * parsed as a long, and the event's transition is mapped to an EventType. reportEvent then asks
 * ProximityPreferences whether that enter, dwell or exit may be reported for the id. Only when it
 * may is an ACTION_GEOFENCE_EVENT, carrying the type value and the id, sent through
 * ProximityServiceLauncher.
 */
package co.solvania.proximity;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

/**
 * Handles geofence transitions
 */
public class ProximityTransitionsService extends IntentService {
  public ProximityTransitionsService() {
    // The string given to IntentService names its worker thread.
    super("ProximityTransitionsService");
  }

  /**
   * Report GeofenceEvent to Proximity Service
   * @param type type
   * @param id id
   */
  private void reportEvent(EventType type, long id) {
    // Stays true for any EventType the switch does not list, so such events are always forwarded.
    boolean shouldReport = true;

    switch (type) {
      case GEOFENCE_ENTER:
        // Each tryReport call acts as a gate: a false result stops the send, and the log message
        // below names the two cases it covers.
        shouldReport = ProximityPreferences.tryReportEnter(getApplicationContext(), id);
        break;
      case GEOFENCE_DWELL:
        shouldReport = ProximityPreferences.tryReportDwell(getApplicationContext(), id);
        break;
      case GEOFENCE_EXIT:
        shouldReport = ProximityPreferences.tryReportExit(getApplicationContext(), id);
        break;
    }

    if (!shouldReport) {
      ProximityLog.info("ProximityTransitionsService - " + type + " " + id +
        " ignored - event was already reported (or previous corresponding event was not reported)");
      return;
    }

    ProximityLog.info("ProximityTransitionsService - " + type + " " + id);

    Bundle extras = new Bundle();
    // The type is sent as its integer value rather than the enum, so the receiver must map it
    // back.
    extras.putInt("co.solvania.proximity.ACTION_GEOFENCE_EVENT.type", type.getValue());
    extras.putLong("co.solvania.proximity.ACTION_GEOFENCE_EVENT.id", id);

    ProximityServiceLauncher.sendAction(getApplicationContext(), "co.solvania.proximity.ACTION_GEOFENCE_EVENT", extras);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

    if (geofencingEvent == null) {
      ProximityLog.error("ProximityTransitionsService - transition error, event is null");
      return;
    }

    if (geofencingEvent.hasError()) {
      ProximityLog.error("ProximityTransitionsService - transition error, code: " + geofencingEvent.getErrorCode());
      return;
    }

    List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

    if (triggeringGeofences == null || triggeringGeofences.isEmpty()) {
      ProximityLog.error("ProximityTransitionsService - transition error, list of geofences is empty");
      return;
    }

    int transition = geofencingEvent.getGeofenceTransition();

    // A bad id skips only that geofence. For example, with ids "12", "x" and "15", events go out
    // for 12 and 15, and "x" is logged.
    for (Geofence gf : triggeringGeofences) {
      try {
        long geofenceId = Long.parseLong(gf.getRequestId());
        // Any transition other than enter, dwell or exit reports nothing.
        switch (transition) {
          case Geofence.GEOFENCE_TRANSITION_ENTER:
            reportEvent(EventType.GEOFENCE_ENTER, geofenceId);
            break;
          case Geofence.GEOFENCE_TRANSITION_DWELL:
            reportEvent(EventType.GEOFENCE_DWELL, geofenceId);
            break;
          case Geofence.GEOFENCE_TRANSITION_EXIT:
            reportEvent(EventType.GEOFENCE_EXIT, geofenceId);
            break;
        }
      } catch (NumberFormatException ignore) {
        ProximityLog.error("ProximityTransitionsService - transition error, invalid geofence id: "
            + gf.getRequestId());
      }
    }
  }
}

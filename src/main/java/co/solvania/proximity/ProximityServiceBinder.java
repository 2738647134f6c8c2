/*
 * Gives bound clients read-only queries over the stored proximity state: the connected WiFi id,
 * the entered beacon, geofence and WiFi ids, and the monitored targets. Each query reads
 * ProximityPreferences through the service's application context, not the running scanners.
 */
package co.solvania.proximity;

import android.os.Binder;

import java.util.Collection;

public class ProximityServiceBinder extends Binder {

  private ProximityService service;

  public ProximityServiceBinder(ProximityService service) {
    this.service = service;
  }

  public Long getConnectedWiFiId() {
    return ProximityPreferences.connectedWifiId(service.getApplicationContext());
  }

  public Collection<Long> getEnteredBeaconIds() {
    return ProximityPreferences.enteredBeaconIds(service.getApplicationContext());
  }

  public Collection<Long> getEnteredGeofenceIds() {
    return ProximityPreferences.enteredGeofenceIds(service.getApplicationContext());
  }

  public Collection<Long> getEnteredWiFiIds() {
    return ProximityPreferences.enteredWifiIds(service.getApplicationContext());
  }

  /**
   * Beacon and WiFi targets come from stored maps and are returned as their values views;
   * geofences are returned as stored.
   */
  public Collection<BeaconTarget> getMonitoredBeacons() {
    return ProximityPreferences.monitoredBeaconMap(service.getApplicationContext()).values();
  }

  public Collection<GeofenceTarget> getMonitoredGeofences() {
    return ProximityPreferences.monitoredGeofences(service.getApplicationContext());
  }

  public Collection<WiFiTarget> getMonitoredWiFis() {
    return ProximityPreferences.monitoredWifiMap(service.getApplicationContext()).values();
  }
}

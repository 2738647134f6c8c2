/*
 * Holds one nearby WiFi target: id, name, SSID, configured MAC, coordinates and dwell time, plus
 * the MAC recorded during scanning. It can be built from values, from a NearbyInventory, or as a
 * copy of another target.
 */
package co.solvania.proximity;

import android.content.Context;

/**
 * Encapsulates WiFi target nearby
 */
public class WiFiTarget {
  private long id;
  private String name;
  private String ssid;
  private String mac;
  private int dwellMillis;
  private Double latitude;
  private Double longitude;
  private String macScanned;

  public WiFiTarget(long id, String name, String ssid, int dwellMillis,
                    Double latitude, Double longitude, String mac) {
    // A null or empty SSID throws IllegalArgumentException before any field is set.
    checkParams(ssid);
    this.id = id;
    this.name = name;
    this.ssid = ssid;
    this.dwellMillis = dwellMillis;
    this.latitude = latitude;
    this.longitude = longitude;
    this.mac = mac;
  }

  public WiFiTarget(NearbyInventory inventory) {
    this(inventory.getId(), inventory.getName(), inventory.getSsid(),
      inventory.getDwellMillis(), inventory.getLatitude(), inventory.getLongitude(),
      inventory.getMac());
  }

  /**
   * Skips checkParams and also copies macScanned, which both other constructors leave null.
   */
  public WiFiTarget(WiFiTarget copyFrom) {
    id = copyFrom.id;
    name = copyFrom.name;
    ssid = copyFrom.ssid;
    dwellMillis = copyFrom.dwellMillis;
    latitude = copyFrom.latitude;
    longitude = copyFrom.longitude;
    mac = copyFrom.mac;
    macScanned = copyFrom.macScanned;
  }

  private void checkParams(String ssid) {
    if (ssid == null || ssid.length() == 0) {
      throw new IllegalArgumentException("invalid ssid");
    }
  }

  public int getDwellMillis(Context context) {
    // A dwell of zero or less falls back to the default from ProximitySettings. For example, 0
    // returns getDefaultWifiDwellDelay(), while 5000 returns 5000.
    return dwellMillis > 0
      ? dwellMillis
      : ProximitySettings.getInstance(context).getDefaultWifiDwellDelay();
  }

  public long getId() {
    return id;
  }

  public Double getLatitude() {
    return latitude;
  }

  public Double getLongitude() {
    return longitude;
  }

  public String getMac() {
    return mac;
  }

  public String getMacScanned() {
    return macScanned;
  }

  public String getName() {
    return name;
  }

  public String getSsid() {
    return ssid;
  }

  /**
   * Package-private, and the only field changed after construction.
   */
  void setMacScanned(String macScanned) {
    this.macScanned = macScanned;
  }

  @Override
  public String toString() {
    return "WiFiTarget{" +
      "id=" + id +
      ", name=" + name +
      ", ssid=" + ssid +
      ", mac=" + mac +
      ", macScanned=" + macScanned +
      '}';
  }
}

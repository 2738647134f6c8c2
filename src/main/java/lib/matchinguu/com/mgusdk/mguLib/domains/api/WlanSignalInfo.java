/*
 * Pairs an SSID with its signal strength and link speed. The numbers are boxed Integers, so either
 * may be null.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.api;

public class WlanSignalInfo {
    Integer link_speed;
    String SSID;
    Integer wifiSignalStrength;


    /**
     * The parameter order is SSID, strength, speed, which differs from the field order; both
     * numbers are Integers, so swapping them compiles.
     */
    public WlanSignalInfo(String SSID, Integer wifiSignalStrength, Integer link_speed) {
        this.SSID = SSID;
        this.wifiSignalStrength = wifiSignalStrength;
        this.link_speed = link_speed;
    }

    public Integer getLink_speed() {
        return link_speed;
    }

    public String getSSID() {
        return SSID;
    }

    public Integer getWifiSignalStrength() {
        return wifiSignalStrength;
    }

    public void setLink_speed(Integer link_speed) {
        this.link_speed = link_speed;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setWifiSignalStrength(Integer wifiSignalStrength) {
        this.wifiSignalStrength = wifiSignalStrength;
    }
}

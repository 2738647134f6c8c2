/*
 * Holds a URL, a port and two intervals; values are stored as given and never checked. The URL and
 * port are strings, so no address is built or validated here. The two intervals are boxed Integers
 * that stay null until set.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

public class PoiUpdater {

    /**
     * defaultInterval and updateInterval are independent fields. Nothing here falls back to one
     * when the other is null, so any such choice belongs to the reader.
     */
    @a_2
    private Integer defaultInterval;
    @a_2
    private Integer updateInterval;
    /**
     * A String, like the ports in KPIUpdater and TagUpdater, so it must be parsed before it can be
     * used as a number.
     */
    @a_2
    private String updatePort;
    @a_2
    private String updateURL;

    /**
     * 
     * @return
     *     The defaultInterval
     */
    public Integer getDefaultInterval() {
        return defaultInterval;
    }

    /**
     * 
     * @return
     *     The updateInterval
     */
    public Integer getUpdateInterval() {
        return updateInterval;
    }

    /**
     * 
     * @return
     *     The updatePort
     */
    public String getUpdatePort() {
        return updatePort;
    }

    /**
     * 
     * @return
     *     The updateURL
     */
    public String getUpdateURL() {
        return updateURL;
    }

    /**
     * 
     * @param defaultInterval
     *     The defaultInterval
     */
    public void setDefaultInterval(Integer defaultInterval) {
        this.defaultInterval = defaultInterval;
    }

    /**
     * 
     * @param updateInterval
     *     The updateInterval
     */
    public void setUpdateInterval(Integer updateInterval) {
        this.updateInterval = updateInterval;
    }

    /**
     * 
     * @param updatePort
     *     The updatePort
     */
    public void setUpdatePort(String updatePort) {
        this.updatePort = updatePort;
    }

    /**
     * 
     * @param updateURL
     *     The updateURL
     */
    public void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }

}

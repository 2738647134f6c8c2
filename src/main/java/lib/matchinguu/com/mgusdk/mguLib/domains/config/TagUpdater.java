/*
 * Same shape as KPIUpdater: a URL and a port kept as strings and returned unchanged. The two
 * classes share no code, so changing one leaves the other as it was.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

public class TagUpdater {

    @a_2
    private String updatePort;
    @a_2
    private String updateURL;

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

/*
 * Outcome of a WLAN check: whether Wi-Fi is active and connected, whether an SSID was found and
 * which one, an error flag, whether the SSID is one of the configured ones, and a message.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.api;

public class SSIDResult {

    boolean active;
    boolean connected;
    boolean error;
    boolean foundSSID;
    String SSID;
    boolean foundmguSSID;
    String message;

    /**
     * error and foundmguSSID always start false and change only through their setters.
     */
    public SSIDResult(boolean active, boolean connected, boolean foundSSID, String SSID, String
            message) {
        this.active = active;
        this.connected = connected;
        this.foundSSID = foundSSID;
        this.SSID = SSID;
        this.error = false;
        this.foundmguSSID = false;
        this.message = message;
    }


    public String getMessage() {
        return message;
    }

    public String getSSID() {
        return SSID;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isError() {
        return error;
    }

    public boolean isFoundSSID() {
        return foundSSID;
    }

    public boolean isFoundmguSSID() {
        return foundmguSSID;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setFoundSSID(boolean foundSSID) {
        this.foundSSID = foundSSID;
    }

    public void setFoundmguSSID(boolean foundmguSSID) {
        this.foundmguSSID = foundmguSSID;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }
}

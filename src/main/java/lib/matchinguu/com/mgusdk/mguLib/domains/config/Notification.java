package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

/**
 * Notification settings. The three Boolean flags may each be null when unset.
 */
public class Notification {

    @a_2
    private Boolean inAppPush;
    /**
     * Unlike the other fields, this is a primitive int. It is 0 when never set and can never be
     * null.
     */
    @a_2
    private int repeatMax;
    /**
     * The repeat period is kept as text and is not parsed here.
     */
    @a_2
    private String repeatPeriod;
    @a_2
    private Boolean serverPush;
    @a_2
    private Boolean showNotification;

    /**
     * 
     * @return
     *     The inAppPush
     */
    public Boolean getInAppPush() {
        return inAppPush;
    }

    /**
     * 
     * @return
     *     The repeatMax
     */
    public int getRepeatMax() {
        return repeatMax;
    }

    /**
     * 
     * @return
     *     The repeatPeriod
     */
    public String getRepeatPeriod() {
        return repeatPeriod;
    }

    /**
     * 
     * @return
     *     The serverPush
     */
    public Boolean getServerPush() {
        return serverPush;
    }

    /**
     * 
     * @return
     *     The showNotification
     */
    public Boolean getShowNotification() {
        return showNotification;
    }

    /**
     * 
     * @param inAppPush
     *     The inAppPush
     */
    public void setInAppPush(Boolean inAppPush) {
        this.inAppPush = inAppPush;
    }

    /**
     * 
     * @param repeatMax
     *     The repeatMax
     */
    public void setRepeatMax(int repeatMax) {
        this.repeatMax = repeatMax;
    }

    /**
     * 
     * @param repeatPeriod
     *     The repeatPeriod
     */
    public void setRepeatPeriod(String repeatPeriod) {
        this.repeatPeriod = repeatPeriod;
    }

    /**
     * 
     * @param serverPush
     *     The serverPush
     */
    public void setServerPush(Boolean serverPush) {
        this.serverPush = serverPush;
    }

    /**
     * 
     * @param showNotification
     *     The showNotification
     */
    public void setShowNotification(Boolean showNotification) {
        this.showNotification = showNotification;
    }

}

/*
 * Top-level holder for eight nested settings sections, each a private field with a plain getter
 * and setter. Nothing is computed or validated: a section that was never assigned comes back as
 * null, so callers must check before reading into it. Several section types are written with their
 * full package name. The fields KPIUpdater, PoiUpdater and TagUpdater share the simple name of
 * their own type.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

public class Configuration {

    /**
     * Named the same as its type, so the type is spelled out in full. In an expression such as
     * KPIUpdater.x, Java resolves the bare name to the field rather than the type, and the
     * qualified form avoids that confusion.
     */
    @a_2
    private lib.matchinguu.com.mgusdk.mguLib.domains.config.KPIUpdater KPIUpdater;
    /**
     * The qualified name pins this to the config Location holder in this package, which carries
     * the indoorFallback and useGooglePlay flags.
     */
    @a_2
    private lib.matchinguu.com.mgusdk.mguLib.domains.config.Location location;
    @a_2
    private Logging logging;
    @a_2
    private Notification notification;
    @a_2
    private lib.matchinguu.com.mgusdk.mguLib.domains.config.PoiUpdater PoiUpdater;
    @a_2
    private Ruleengine ruleengine;
    /**
     * Holds the testmode flag. A null here means no run mode section was set at all, which is
     * different from a section whose flag is false.
     */
    @a_2
    private Runmode runmode;
    @a_2
    private TagUpdater TagUpdater;

    /**
     * 
     * @return
     *     The KPIUpdater
     */
    public lib.matchinguu.com.mgusdk.mguLib.domains.config.KPIUpdater getKPIUpdater() {
        return KPIUpdater;
    }

    /**
     * 
     * @return
     *     The location
     */
    public lib.matchinguu.com.mgusdk.mguLib.domains.config.Location getLocation() {
        return location;
    }

    /**
     * 
     * @return
     *     The logging
     */
    public Logging getLogging() {
        return logging;
    }

    /**
     * 
     * @return
     *     The notification
     */
    public Notification getNotification() {
        return notification;
    }

    /**
     * 
     * @return
     *     The PoiUpdater
     */
    public lib.matchinguu.com.mgusdk.mguLib.domains.config.PoiUpdater getPoiUpdater() {
        // Returns the stored reference itself, so changes made through it affect this
        // configuration.
        return PoiUpdater;
    }

    /**
     * 
     * @return
     *     The ruleengine
     */
    public Ruleengine getRuleengine() {
        return ruleengine;
    }

    /**
     * 
     * @return
     *     The runmode
     */
    public Runmode getRunmode() {
        return runmode;
    }

    /**
     * 
     * @return
     *     The TagUpdater
     */
    public TagUpdater getTagUpdater() {
        return TagUpdater;
    }

    /**
     * 
     * @param KPIUpdater
     *     The KPIUpdater
     */
    public void setKPIUpdater(lib.matchinguu.com.mgusdk.mguLib.domains.config.KPIUpdater KPIUpdater) {
        this.KPIUpdater = KPIUpdater;
    }

    /**
     * 
     * @param location
     *     The location
     */
    public void setLocation(lib.matchinguu.com.mgusdk.mguLib.domains.config.Location location) {
        this.location = location;
    }

    /**
     * 
     * @param logging
     *     The logging
     */
    public void setLogging(Logging logging) {
        this.logging = logging;
    }

    /**
     * 
     * @param notification
     *     The notification
     */
    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    /**
     * 
     * @param PoiUpdater
     *     The PoiUpdater
     */
    public void setPoiUpdater(lib.matchinguu.com.mgusdk.mguLib.domains.config.PoiUpdater PoiUpdater) {
        this.PoiUpdater = PoiUpdater;
    }

    /**
     * 
     * @param ruleengine
     *     The ruleengine
     */
    public void setRuleengine(Ruleengine ruleengine) {
        this.ruleengine = ruleengine;
    }

    /**
     * 
     * @param runmode
     *     The runmode
     */
    public void setRunmode(Runmode runmode) {
        this.runmode = runmode;
    }

    /**
     * 
     * @param TagUpdater
     *     The TagUpdater
     */
    public void setTagUpdater(lib.matchinguu.com.mgusdk.mguLib.domains.config.TagUpdater TagUpdater) {
        // Uses the fully qualified type even though the field declaration uses the bare
        // TagUpdater; both refer to the same class in this package.
        this.TagUpdater = TagUpdater;
    }

}

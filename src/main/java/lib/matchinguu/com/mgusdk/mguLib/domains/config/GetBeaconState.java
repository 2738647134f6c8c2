/*
 * Carries the beacon scanning settings: an active switch, an id, an interval, and four pairs of
 * scan and between-scan periods for background, fast background, foreground and fast foreground.
 * Every value is a boxed Boolean or Integer with no default, so each stays null until set. No
 * getter checks or converts anything. The periods are whole numbers with no unit recorded here.
 * Nothing enforces that the fast variants are shorter than the normal ones or that any value is
 * positive.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

public class GetBeaconState {

    /**
     * Boxed Boolean: using getActive() directly in an if throws NullPointerException when the
     * value was never set. Boolean.TRUE.equals(getActive()) treats null as false instead.
     */
    @a_2
    private Boolean active;
    /**
     * Each mode has a scan period paired with a between-scan period. For background, the pair is
     * this field and backgroundScanPeriod; the fast and foreground prefixes repeat the same
     * pattern for the other three modes.
     */
    @a_2
    private Integer backgroundBetweenScanPeriod;
    @a_2
    private Integer backgroundScanPeriod;
    /**
     * The fast variants are separate fields, not a factor applied to the normal ones, so each must
     * be set on its own. Setting backgroundScanPeriod leaves fastbackgroundScanPeriod untouched.
     */
    @a_2
    private Integer fastbackgroundBetweenScanPeriod;
    @a_2
    private Integer fastbackgroundScanPeriod;
    @a_2
    private Integer fastforegroundBetweenScanPeriod;
    @a_2
    private Integer fastforegroundScanPeriod;
    @a_2
    private Integer foregroundBetweenScanPeriod;
    @a_2
    private Integer foregroundScanPeriod;
    /**
     * A plain Integer with no uniqueness check; two instances may carry the same id.
     */
    @a_2
    private Integer id;
    /**
     * Independent of the eight period fields; nothing here derives one value from another.
     */
    @a_2
    private Integer interval;

    /**
     * 
     * @return
     *     The active
     */
    public Boolean getActive() {
        // Returns null, not false, when active was never set.
        return active;
    }

    /**
     * 
     * @return
     *     The backgroundBetweenScanPeriod
     */
    public Integer getBackgroundBetweenScanPeriod() {
        // Returns null when unset. Unboxing it, as in int p = getBackgroundBetweenScanPeriod(),
        // would then throw NullPointerException.
        return backgroundBetweenScanPeriod;
    }

    /**
     * 
     * @return
     *     The backgroundScanPeriod
     */
    public Integer getBackgroundScanPeriod() {
        return backgroundScanPeriod;
    }

    /**
     * 
     * @return
     *     The fastbackgroundBetweenScanPeriod
     */
    public Integer getFastbackgroundBetweenScanPeriod() {
        return fastbackgroundBetweenScanPeriod;
    }

    /**
     * 
     * @return
     *     The fastbackgroundScanPeriod
     */
    public Integer getFastbackgroundScanPeriod() {
        return fastbackgroundScanPeriod;
    }

    /**
     * 
     * @return
     *     The fastforegroundBetweenScanPeriod
     */
    public Integer getFastforegroundBetweenScanPeriod() {
        return fastforegroundBetweenScanPeriod;
    }

    /**
     * 
     * @return
     *     The fastforegroundScanPeriod
     */
    public Integer getFastforegroundScanPeriod() {
        return fastforegroundScanPeriod;
    }

    /**
     * 
     * @return
     *     The foregroundBetweenScanPeriod
     */
    public Integer getForegroundBetweenScanPeriod() {
        return foregroundBetweenScanPeriod;
    }

    /**
     * 
     * @return
     *     The foregroundScanPeriod
     */
    public Integer getForegroundScanPeriod() {
        return foregroundScanPeriod;
    }

    /**
     * 
     * @return
     *     The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 
     * @return
     *     The interval
     */
    public Integer getInterval() {
        return interval;
    }

    /**
     * 
     * @param active
     *     The active
     */
    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * 
     * @param backgroundBetweenScanPeriod
     *     The backgroundBetweenScanPeriod
     */
    public void setBackgroundBetweenScanPeriod(Integer backgroundBetweenScanPeriod) {
        // Accepts null, zero and negative values alike; no range check is made.
        this.backgroundBetweenScanPeriod = backgroundBetweenScanPeriod;
    }

    /**
     * 
     * @param backgroundScanPeriod
     *     The backgroundScanPeriod
     */
    public void setBackgroundScanPeriod(Integer backgroundScanPeriod) {
        this.backgroundScanPeriod = backgroundScanPeriod;
    }

    /**
     * 
     * @param fastbackgroundBetweenScanPeriod
     *     The fastbackgroundBetweenScanPeriod
     */
    public void setFastbackgroundBetweenScanPeriod(Integer fastbackgroundBetweenScanPeriod) {
        this.fastbackgroundBetweenScanPeriod = fastbackgroundBetweenScanPeriod;
    }

    /**
     * 
     * @param fastbackgroundScanPeriod
     *     The fastbackgroundScanPeriod
     */
    public void setFastbackgroundScanPeriod(Integer fastbackgroundScanPeriod) {
        this.fastbackgroundScanPeriod = fastbackgroundScanPeriod;
    }

    /**
     * 
     * @param fastforegroundBetweenScanPeriod
     *     The fastforegroundBetweenScanPeriod
     */
    public void setFastforegroundBetweenScanPeriod(Integer fastforegroundBetweenScanPeriod) {
        this.fastforegroundBetweenScanPeriod = fastforegroundBetweenScanPeriod;
    }

    /**
     * 
     * @param fastforegroundScanPeriod
     *     The fastforegroundScanPeriod
     */
    public void setFastforegroundScanPeriod(Integer fastforegroundScanPeriod) {
        this.fastforegroundScanPeriod = fastforegroundScanPeriod;
    }

    /**
     * 
     * @param foregroundBetweenScanPeriod
     *     The foregroundBetweenScanPeriod
     */
    public void setForegroundBetweenScanPeriod(Integer foregroundBetweenScanPeriod) {
        this.foregroundBetweenScanPeriod = foregroundBetweenScanPeriod;
    }

    /**
     * 
     * @param foregroundScanPeriod
     *     The foregroundScanPeriod
     */
    public void setForegroundScanPeriod(Integer foregroundScanPeriod) {
        this.foregroundScanPeriod = foregroundScanPeriod;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 
     * @param interval
     *     The interval
     */
    public void setInterval(Integer interval) {
        this.interval = interval;
    }

}

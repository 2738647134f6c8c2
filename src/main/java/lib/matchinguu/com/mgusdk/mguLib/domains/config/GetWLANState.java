package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

/**
 * WLAN task settings. active and forceWLAN are separate flags, and nothing here makes one depend
 * on the other. minLevel is stored unchecked and may be negative or null.
 */
public class GetWLANState {

    @a_2
    private Boolean active;
    @a_2
    private Boolean forceWLAN;
    @a_2
    private Integer id;
    @a_2
    private Integer interval;
    @a_2
    private Integer minLevel;

    /**
     * 
     * @return
     *     The active
     */
    public Boolean getActive() {
        return active;
    }

    /**
     * 
     * @return
     *     The forceWLAN
     */
    public Boolean getForceWLAN() {
        return forceWLAN;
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
     * @return
     *     The minLevel
     */
    public Integer getMinLevel() {
        return minLevel;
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
     * @param forceWLAN
     *     The forceWLAN
     */
    public void setForceWLAN(Boolean forceWLAN) {
        this.forceWLAN = forceWLAN;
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

    /**
     * 
     * @param minLevel
     *     The minLevel
     */
    public void setMinLevel(Integer minLevel) {
        this.minLevel = minLevel;
    }

}

package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

/**
 * Behavior-sensor task settings. confidenceLevel is stored as given, with no range enforced here,
 * and every field is null when unset.
 */
public class GetBehaviorSensors {

    @a_2
    private Boolean active;
    @a_2
    private Integer confidenceLevel;
    @a_2
    private Integer id;
    @a_2
    private Integer interval;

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
     *     The confidenceLevel
     */
    public Integer getConfidenceLevel() {
        return confidenceLevel;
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
     * @param confidenceLevel
     *     The confidenceLevel
     */
    public void setConfidenceLevel(Integer confidenceLevel) {
        this.confidenceLevel = confidenceLevel;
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

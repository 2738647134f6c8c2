package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

/**
 * Location task settings with the same fields as GetFusedLocation. minAccuracy is stored unchecked
 * and may be null.
 */
public class GetLocation {

    @a_2
    private Boolean active;
    @a_2
    private Integer id;
    @a_2
    private Integer interval;
    @a_2
    private Integer minAccuracy;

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
     *     The minAccuracy
     */
    public Integer getMinAccuracy() {
        return minAccuracy;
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
     * @param minAccuracy
     *     The minAccuracy
     */
    public void setMinAccuracy(Integer minAccuracy) {
        this.minAccuracy = minAccuracy;
    }

}

package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

/**
 * Geofence task settings. loitering is a plain Integer with no unit or lower bound enforced here,
 * and null means unset.
 */
public class GetGeoFence {

    @a_2
    private Boolean active;
    @a_2
    private Integer id;
    @a_2
    private Integer interval;
    @a_2
    private Integer loitering;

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
     *     The loitering
     */
    public Integer getLoitering() {
        return loitering;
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
     * @param loitering
     *     The loitering
     */
    public void setLoitering(Integer loitering) {
        this.loitering = loitering;
    }

}

package lib.matchinguu.com.mgusdk.mguLib.domains.config;

import com.google.gson.a.a_2;

/**
 * Battery-level task settings. All fields are boxed, so an unset value is null. Unboxing it, as in
 * if (getActive()), throws a NullPointerException.
 */
public class GetBatteryLevel {

    @a_2
    private Boolean active;
    @a_2
    private Integer id;
    @a_2
    private Integer interval;
    /**
     * These are two separate slowdown thresholds. Nothing here requires slowdownLevel1 and
     * slowdownLevel2 to be in any order.
     */
    @a_2
    private Integer slowdownLevel1;
    @a_2
    private Integer slowdownLevel2;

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
     *     The slowdownLevel1
     */
    public Integer getSlowdownLevel1() {
        return slowdownLevel1;
    }

    /**
     * 
     * @return
     *     The slowdownLevel2
     */
    public Integer getSlowdownLevel2() {
        return slowdownLevel2;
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
     * @param slowdownLevel1
     *     The slowdownLevel1
     */
    public void setSlowdownLevel1(Integer slowdownLevel1) {
        this.slowdownLevel1 = slowdownLevel1;
    }

    /**
     * 
     * @param slowdownLevel2
     *     The slowdownLevel2
     */
    public void setSlowdownLevel2(Integer slowdownLevel2) {
        this.slowdownLevel2 = slowdownLevel2;
    }

}

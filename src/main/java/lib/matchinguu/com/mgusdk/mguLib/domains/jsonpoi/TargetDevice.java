package lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TargetDevice implements Serializable{

    /**
     * Maps the JSON key "_id" onto Id. Removing the annotation makes Gson expect the key "Id", and
     * this field stays null.
     */
    @Expose
    @SerializedName("_id")
    private Long Id;
    /**
     * The three orientation flags are Boolean, so a missing key gives null rather than false.
     * Writing them into a boolean, or using them in an if, throws NullPointerException.
     */
    @Expose
    private Boolean forceOrientation;
    @Expose
    private Boolean landscape;
    @Expose
    private String name;
    @Expose
    private Boolean portrait;
    /**
     * Holds whatever string the JSON carries. Nothing here checks its length or format.
     */
    @Expose
    private String shortCode;
    /**
     * Long so that an absent version stays distinct from 0.
     */
    @Expose
    private Long version;

    /**
     *
     * @return
     *     The forceOrientation
     */
    public Boolean getForceOrientation() {
        return forceOrientation;
    }

    /**
     *
     * @return
     *     The Id
     */
    public Long getId() {
        return Id;
    }

    /**
     *
     * @return
     *     The landscape
     */
    public Boolean getLandscape() {
        return landscape;
    }

    /**
     *
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @return
     *     The portrait
     */
    public Boolean getPortrait() {
        return portrait;
    }

    /**
     *
     * @return
     *     The shortCode
     */
    public String getShortCode() {
        return shortCode;
    }

    /**
     *
     * @return
     *     The version
     */
    public Long getVersion() {
        return version;
    }

    /**
     *
     * @param forceOrientation
     *     The forceOrientation
     */
    public void setForceOrientation(Boolean forceOrientation) {
        this.forceOrientation = forceOrientation;
    }

    /**
     *
     * @param Id
     *     The _id
     */
    public void setId(Long Id) {
        this.Id = Id;
    }

    /**
     *
     * @param landscape
     *     The landscape
     */
    public void setLandscape(Boolean landscape) {
        this.landscape = landscape;
    }

    /**
     *
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @param portrait
     *     The portrait
     */
    public void setPortrait(Boolean portrait) {
        this.portrait = portrait;
    }

    /**
     *
     * @param shortCode
     *     The shortCode
     */
    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    /**
     *
     * @param version
     *     The version
     */
    public void setVersion(Long version) {
        this.version = version;
    }

}

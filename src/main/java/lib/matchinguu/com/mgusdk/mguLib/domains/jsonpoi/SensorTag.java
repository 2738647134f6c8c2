package lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SensorTag implements Serializable{

    @SerializedName("_id")
    @Expose
    private Long Id;
    @Expose
    private String description;
    @Expose
    private String name;
    /**
     * Wrapper types stay null when a key is missing from the JSON, so unboxing these values can
     * throw.
     */
    @Expose
    private Long version;

    /**
     *
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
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
     *     The name
     */
    public String getName() {
        return name;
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
     * @param description
     *     The description
     */
    public void setDescription(String description) {
        this.description = description;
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
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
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

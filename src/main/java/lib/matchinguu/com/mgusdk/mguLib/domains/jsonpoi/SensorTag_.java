package lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Same fields and JSON mapping as SensorTag, kept as its own type. A change to one class is not
 * carried over to the other.
 */
public class SensorTag_ implements Serializable{

    /**
     * Maps the JSON key "_id". Renaming the Java field does not change the key that is read or
     * written.
     */
    @Expose
    @SerializedName("_id")
    private Long Id;
    @Expose
    private String description;
    @Expose
    private String name;
    /**
     * Long, not long, so a missing "version" stays null instead of becoming 0.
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

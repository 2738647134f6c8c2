package lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Provides  contact infos for POI (Point of Interest)
 */

public class Contact implements Serializable{

    /**
     * No args constructor for use in serialization
     *
     */
    public Contact() {

    }

    /**
     * The JSON key _id maps to Id. All fields are boxed, so a key missing from the JSON leaves
     * null rather than 0.
     */
    @SerializedName("_id")
    @Expose
    private Long Id;
    @Expose
    private String contactName;
    @Expose
    private Long version;

    /**
     *
     * @return
     * The contactName
     */
    public String getContactName() {
        return contactName;
    }

    /**
     *
     * @param contactName
     * The contactName
     */
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     *
     * @return
     * The Id
     */
    public Long getId() {
        return Id;
    }

    /**
     *
     * @param Id
     * The Id
     */
    public void setId(Long Id) {
        this.Id = Id;
    }

    /**
     *
     * @return
     * The version
     */
    public Long getVersion() {
        return version;
    }

    /**
     *
     * @param version
     * The version
     */
    public void setVersion(Long version) {
        this.version = version;
    }

}

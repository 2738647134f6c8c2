package lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No no-arg constructor is declared, so Gson creates instances without running any constructor.
 * Every field then comes only from the JSON, and absent keys stay null.
 */
public class Beacon implements Serializable{

    /**
     * The JSON key _id fills Id, while the separate key beaconID fills beaconID. The two ids are
     * independent values.
     */
    @SerializedName("_id")
    @Expose
    private Long Id;
    @Expose
    private String major;
    @Expose
    private Long beaconID;
    @Expose
    private String minor;
    /**
     * Java serialization of a Beacon with a non-null sensorTag requires SensorTag to be
     * Serializable, otherwise NotSerializableException is thrown.
     */
    @Expose
    private SensorTag sensorTag;
    @Expose
    private String uuid;
    @Expose
    private String proximity;
    @Expose
    private String type;
    @Expose
    private Long version;

    /**
     *
     * @param Id
     * @param major
     * @param sensorTag
     * @param proximity
     * @param uuid
     * @param minor
     * @param type
     * @param beaconID
     * @param version
     */
    public Beacon(Long Id, String major, Long beaconID, String minor, SensorTag sensorTag, String uuid, String proximity, String type, Long version) {
        // Arguments follow the signature order, not the @param order above. major and minor are
        // both Strings, so swapping them compiles without warning. Every value, including null, is
        // stored unchecked.
        super();
        this.Id = Id;
        this.major = major;
        this.beaconID = beaconID;
        this.minor = minor;
        this.sensorTag = sensorTag;
        this.uuid = uuid;
        this.proximity = proximity;
        this.type = type;
        this.version = version;
    }

    /**
     *
     * @return
     * The beaconID
     */
    public Long getBeaconID() {
        return beaconID;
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
     * @return
     * The major
     */
    public String getMajor() {
        return major;
    }

    /**
     *
     * @return
     * The minor
     */
    public String getMinor() {
        return minor;
    }

    /**
     *
     * @return
     * The proximity
     */
    public String getProximity() {
        return proximity;
    }

    /**
     *
     * @return
     * The sensorTag
     */
    public SensorTag getSensorTag() {
        return sensorTag;
    }

    /**
     *
     * @return
     * The type
     */
    public String getType() {
        return type;
    }

    /**
     *
     * @return
     * The uuid
     */
    public String getUuid() {
        return uuid;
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
     * @param beaconID
     * The beaconID
     */
    public void setBeaconID(Long beaconID) {
        this.beaconID = beaconID;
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
     * @param major
     * The major
     */
    public void setMajor(String major) {
        this.major = major;
    }

    /**
     *
     * @param minor
     * The minor
     */
    public void setMinor(String minor) {
        this.minor = minor;
    }

    /**
     *
     * @param proximity
     * The proximity
     */
    public void setProximity(String proximity) {
        this.proximity = proximity;
    }

    /**
     *
     * @param sensorTag
     * The sensorTag
     */
    public void setSensorTag(SensorTag sensorTag) {
        this.sensorTag = sensorTag;
    }

    /**
     *
     * @param type
     * The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     *
     * @param uuid
     * The uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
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

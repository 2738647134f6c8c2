package lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides infos about POI (pointofinterest)
 */
public class Pous implements Serializable{

    /**
     * No args constructor for use in serialization
     *
     */
    public Pous() {

    }


    /**
     * Here _id is a String, unlike the Long _id of Beacon, Contact and EventTag. poiID is a
     * separate key and is not derived from it.
     */
    @SerializedName("_id")
    @Expose
    private String Id;
    @Expose
    private String dateCreated;
    /**
     * bIndoor and bOutdoor are independent boxed flags. Both, one or neither may be true, and each
     * is null when missing.
     */
    @Expose
    private Boolean bIndoor;
    @Expose
    private String simpleInfo;
    @Expose
    private Boolean bTest;
    /**
     * Java serialization of a Pous also writes contact, address, loc and every list element. Each
     * of those types must be Serializable, or writeObject throws NotSerializableException.
     */
    @Expose
    private Contact contact;
    @Expose
    private Long version;
    @Expose
    private String simpleName;
    @Expose
    private String userID;
    @Expose
    private Address address;
    @Expose
    private Boolean bActivated;
    @Expose
    private Loc loc;
    @Expose
    private Boolean bOutdoor;
    @Expose
    private String lastUpdated;
    /**
     * Starts as an empty list, so an absent eventTag key yields no tags rather than null. An
     * explicit JSON null or setEventTag(null) still stores null.
     */
    @Expose
    private List<EventTag> eventTag = new ArrayList<EventTag>();
    /**
     * Coordinates and radii are boxed and null when missing. Unboxing them into double or long
     * then throws NullPointerException.
     */
    @SerializedName("gfr_latitude")
    @Expose
    private Double gfrLatitude;
    /**
     * Radii are Long, so a fractional JSON value such as 12.5 fails to parse instead of being
     * rounded.
     */
    @SerializedName("gfr_radius")
    @Expose
    private Long gfrRadius;
    @SerializedName("poi_gf1_radius")
    @Expose
    private Long poiGf1Radius;
    /**
     * The poi_ and gfr_ coordinate pairs are stored independently. Nothing here keeps them
     * consistent with each other or with loc.
     */
    @SerializedName("poi_latitude")
    @Expose
    private Double poiLatitude;
    @Expose
    private String poiID;
    @SerializedName("poi_longitude")
    @Expose
    private Double poiLongitude;
    @Expose
    private String ssid;
    @SerializedName("poi_gf2_radius")
    @Expose
    private Long poiGf2Radius;
    /**
     * Same empty-list default as eventTag. Each Beacon carries its own _id and beaconID.
     */
    @Expose
    private List<Beacon> beacon = new ArrayList<Beacon>();
    @SerializedName("gfr_longitude")
    @Expose
    private Double gfrLongitude;
    @Expose
    private String locationName;

    /**
     *
     * @return
     * The Id
     */
    public String getId() {
        return Id;
    }

    /**
     *
     * @param Id
     * The Id
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     *
     * @return
     * The dateCreated
     */
    public String getDateCreated() {
        return dateCreated;
    }

    /**
     *
     * @param dateCreated
     * The dateCreated
     */
    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     *
     * @return
     * The bIndoor
     */
    public Boolean getBIndoor() {
        return bIndoor;
    }

    /**
     *
     * @param bIndoor
     * The bIndoor
     */
    public void setBIndoor(Boolean bIndoor) {
        this.bIndoor = bIndoor;
    }

    /**
     *
     * @return
     * The simpleInfo
     */
    public String getSimpleInfo() {
        return simpleInfo;
    }

    /**
     *
     * @param simpleInfo
     * The simpleInfo
     */
    public void setSimpleInfo(String simpleInfo) {
        this.simpleInfo = simpleInfo;
    }

    /**
     *
     * @return
     * The bTest
     */
    public Boolean getBTest() {
        return bTest;
    }

    /**
     *
     * @param bTest
     * The bTest
     */
    public void setBTest(Boolean bTest) {
        this.bTest = bTest;
    }

    /**
     *
     * @return
     * The contact
     */
    public Contact getContact() {
        return contact;
    }

    /**
     *
     * @param contact
     * The contact
     */
    public void setContact(Contact contact) {
        this.contact = contact;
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

    /**
     *
     * @return
     * The simpleName
     */
    public String getSimpleName() {
        return simpleName;
    }

    /**
     *
     * @param simpleName
     * The simpleName
     */
    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    /**
     *
     * @return
     * The userID
     */
    public String getUserID() {
        return userID;
    }

    /**
     *
     * @param userID
     * The userID
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     *
     * @return
     * The address
     */
    public Address getAddress() {
        return address;
    }

    /**
     *
     * @param address
     * The address
     */
    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     *
     * @return
     * The bActivated
     */
    public Boolean getBActivated() {
        return bActivated;
    }

    /**
     *
     * @param bActivated
     * The bActivated
     */
    public void setBActivated(Boolean bActivated) {
        this.bActivated = bActivated;
    }

    /**
     *
     * @return
     * The loc
     */
    public Loc getLoc() {
        return loc;
    }

    /**
     *
     * @param loc
     * The loc
     */
    public void setLoc(Loc loc) {
        this.loc = loc;
    }

    /**
     *
     * @return
     * The bOutdoor
     */
    public Boolean getBOutdoor() {
        return bOutdoor;
    }

    /**
     *
     * @param bOutdoor
     * The bOutdoor
     */
    public void setBOutdoor(Boolean bOutdoor) {
        this.bOutdoor = bOutdoor;
    }

    /**
     *
     * @return
     * The lastUpdated
     */
    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     *
     * @param lastUpdated
     * The lastUpdated
     */
    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     *
     * @return
     * The eventTag
     */
    public List<EventTag> getEventTag() {
        // Returns the live list. Changes to it are seen by this POI.
        return eventTag;
    }

    /**
     *
     * @param eventTag
     * The eventTag
     */
    public void setEventTag(List<EventTag> eventTag) {
        // Stores the given list itself rather than a copy, so later changes made by the caller
        // show up here.
        this.eventTag = eventTag;
    }

    /**
     *
     * @return
     * The gfrLatitude
     */
    public Double getGfrLatitude() {
        return gfrLatitude;
    }

    /**
     *
     * @param gfrLatitude
     * The gfr_latitude
     */
    public void setGfrLatitude(Double gfrLatitude) {
        this.gfrLatitude = gfrLatitude;
    }

    /**
     *
     * @return
     * The gfrRadius
     */
    public Long getGfrRadius() {
        return gfrRadius;
    }

    /**
     *
     * @param gfrRadius
     * The gfr_radius
     */
    public void setGfrRadius(Long gfrRadius) {
        this.gfrRadius = gfrRadius;
    }

    /**
     *
     * @return
     * The poiGf1Radius
     */
    public Long getPoiGf1Radius() {
        return poiGf1Radius;
    }

    /**
     *
     * @param poiGf1Radius
     * The poi_gf1_radius
     */
    public void setPoiGf1Radius(Long poiGf1Radius) {
        this.poiGf1Radius = poiGf1Radius;
    }

    /**
     *
     * @return
     * The poiLatitude
     */
    public Double getPoiLatitude() {
        return poiLatitude;
    }

    /**
     *
     * @param poiLatitude
     * The poi_latitude
     */
    public void setPoiLatitude(Double poiLatitude) {
        this.poiLatitude = poiLatitude;
    }

    /**
     *
     * @return
     * The poiID
     */
    public String getPoiID() {
        return poiID;
    }

    /**
     *
     * @param poiID
     * The poiID
     */
    public void setPoiID(String poiID) {
        this.poiID = poiID;
    }

    /**
     *
     * @return
     * The poiLongitude
     */
    public Double getPoiLongitude() {
        return poiLongitude;
    }

    /**
     *
     * @param poiLongitude
     * The poi_longitude
     */
    public void setPoiLongitude(Double poiLongitude) {
        this.poiLongitude = poiLongitude;
    }

    /**
     *
     * @return
     * The ssid
     */
    public String getSsid() {
        return ssid;
    }

    /**
     *
     * @param ssid
     * The ssid
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     *
     * @return
     * The poiGf2Radius
     */
    public Long getPoiGf2Radius() {
        return poiGf2Radius;
    }

    /**
     *
     * @param poiGf2Radius
     * The poi_gf2_radius
     */
    public void setPoiGf2Radius(Long poiGf2Radius) {
        this.poiGf2Radius = poiGf2Radius;
    }

    /**
     *
     * @return
     * The beacon
     */
    public List<Beacon> getBeacon() {
        return beacon;
    }

    /**
     *
     * @param beacon
     * The beacon
     */
    public void setBeacon(List<Beacon> beacon) {
        this.beacon = beacon;
    }

    /**
     *
     * @return
     * The gfrLongitude
     */
    public Double getGfrLongitude() {
        return gfrLongitude;
    }

    /**
     *
     * @param gfrLongitude
     * The gfr_longitude
     */
    public void setGfrLongitude(Double gfrLongitude) {
        this.gfrLongitude = gfrLongitude;
    }

    /**
     *
     * @return
     * The locationName
     */
    public String getLocationName() {
        return locationName;
    }

    /**
     *
     * @param locationName
     * The locationName
     */
    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }


}

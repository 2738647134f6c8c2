package lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides infos for POI event tags
 */
public class EventTag implements Serializable{

    /**
     * No args constructor for use in serialization
     *
     */
    public EventTag() {

    }

    @SerializedName("ec_content")
    @Expose
    private String ecContent;
    /**
     * All Boolean flags are boxed and null when their key is missing. Unboxing one in a condition
     * then throws NullPointerException.
     */
    @Expose
    private Boolean bTransitionDetectAll;
    @Expose
    private Boolean bTransitionSensorFound;
    /**
     * Dates and times are kept as the raw JSON strings. No format is parsed or checked here.
     */
    @Expose
    private String endDate;
    @Expose
    private Boolean bTransitionApproachingPOI;
    @Expose
    private Long version;
    @Expose
    private String name;
    @Expose
    private Boolean bTransitionEnterPOI;
    @SerializedName("ec_notificationBody")
    @Expose
    private String ecNotificationBody;
    /**
     * Starts as an empty list, so an absent targetDevices key yields no devices instead of null;
     * the no-arg constructor runs under Gson, so the initializer applies. Java serialization also
     * requires TargetDevice elements to be Serializable.
     */
    @Expose
    private List<TargetDevice> targetDevices = new ArrayList<TargetDevice>();
    @Expose
    private Long eventTagID;
    /**
     * Keeps the JSON key spelling as its name. Reads go through getEc_appLinkContent, which may
     * rewrite this field.
     */
    @SerializedName("ec_appLinkContent")
    @Expose
    private String ec_appLinkContent;
    @SerializedName("ec_contentType")
    @Expose
    private String ecContentType;
    @Expose
    private Boolean bOverride;
    @SerializedName("ec_bOutdoor")
    @Expose
    private Boolean ecBOutdoor;
    @Expose
    private String endTime;
    @Expose
    private Boolean bTransitionDetectSSID;
    @Expose
    private Boolean bTransitionSensorLost;
    /**
     * The JSON key _id maps to Id, separate from eventTagID. Both are Long and null when missing.
     */
    @SerializedName("_id")
    @Expose
    private Long Id;
    @SerializedName("ec_notificationMelody")
    @Expose
    private String ecNotificationMelody;
    @SerializedName("ec_notificationHead")
    @Expose
    private String ecNotificationHead;
    @Expose
    private Boolean bTransitionDwellPOI;
    @SerializedName("ec_notificationSubline")
    @Expose
    private String ecNotificationSubline;
    @Expose
    private String startDate;
    @Expose
    private String startTime;
    @Expose
    private Boolean bUniqueReferenceID;
    @Expose
    private Boolean bTransitionLeavePOI;
    @SerializedName("ec_bIndoor")
    @Expose
    private Boolean ecBIndoor;
    /**
     * repeatCap is a primitive int, so an absent key leaves 0 rather than null. A cap of 0 from
     * the JSON cannot be told apart from no cap sent.
     */
    @Expose
    private int repeatCap;
    @Expose
    private String repeatPolicy;
    @SerializedName("ec_contentHint")
    @Expose
    private String ecContentHint;
    /**
     * Same empty-list default as targetDevices; an explicit JSON null or setSensorTags(null) still
     * leaves null. SensorTag_ elements must be Serializable for Java serialization.
     */
    @Expose
    private List<SensorTag_> sensorTags = new ArrayList<SensorTag_>();


    // event tag ID for poi reload.
    public static final long RELOAD_POI_ID = 9123998990L;


    /**
     *
     * @return
     * The ecContent
     */
    public String getEcContent() {
        return ecContent;
    }

    /**
     *
     * @param ecContent
     * The ec_content
     */
    public void setEcContent(String ecContent) {
        this.ecContent = ecContent;
    }

    /**
     *
     * @return
     * The bTransitionDetectAll
     */
    public Boolean getBTransitionDetectAll() {
        return bTransitionDetectAll;
    }

    /**
     *
     * @param bTransitionDetectAll
     * The bTransitionDetectAll
     */
    public void setBTransitionDetectAll(Boolean bTransitionDetectAll) {
        this.bTransitionDetectAll = bTransitionDetectAll;
    }

    /**
     *
     * @return
     * The bTransitionSensorFound
     */
    public Boolean getBTransitionSensorFound() {
        return bTransitionSensorFound;
    }

    /**
     *
     * @param bTransitionSensorFound
     * The bTransitionSensorFound
     */
    public void setBTransitionSensorFound(Boolean bTransitionSensorFound) {
        this.bTransitionSensorFound = bTransitionSensorFound;
    }

    /**
     *
     * @return
     * The endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     *
     * @param endDate
     * The endDate
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     *
     * @return
     * The bTransitionApproachingPOI
     */
    public Boolean getBTransitionApproachingPOI() {
        return bTransitionApproachingPOI;
    }

    /**
     *
     * @param bTransitionApproachingPOI
     * The bTransitionApproachingPOI
     */
    public void setBTransitionApproachingPOI(Boolean bTransitionApproachingPOI) {
        this.bTransitionApproachingPOI = bTransitionApproachingPOI;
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
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     * The bTransitionEnterPOI
     */
    public Boolean getBTransitionEnterPOI() {
        return bTransitionEnterPOI;
    }

    /**
     *
     * @param bTransitionEnterPOI
     * The bTransitionEnterPOI
     */
    public void setBTransitionEnterPOI(Boolean bTransitionEnterPOI) {
        this.bTransitionEnterPOI = bTransitionEnterPOI;
    }

    /**
     *
     * @return
     * The ecNotificationBody
     */
    public String getEcNotificationBody() {
        return ecNotificationBody;
    }

    /**
     *
     * @param ecNotificationBody
     * The ec_notificationBody
     */
    public void setEcNotificationBody(String ecNotificationBody) {
        this.ecNotificationBody = ecNotificationBody;
    }

    /**
     *
     * @return
     * The targetDevices
     */
    public List<TargetDevice> getTargetDevices() {
        // Returns the live list. Adding to or clearing it changes this tag.
        return targetDevices;
    }

    /**
     *
     * @param targetDevices
     * The targetDevices
     */
    public void setTargetDevices(List<TargetDevice> targetDevices) {
        this.targetDevices = targetDevices;
    }

    /**
     *
     * @return
     * The eventTagID
     */
    public Long getEventTagID() {
        return eventTagID;
    }

    /**
     *
     * @param eventTagID
     * The eventTagID
     */
    public void setEventTagID(Long eventTagID) {
        this.eventTagID = eventTagID;
    }

    /**
     *
     * @return
     * The ecContentType
     */
    public String getEcContentType() {
        return ecContentType;
    }

    /**
     *
     * @param ecContentType
     * The ec_contentType
     */
    public void setEcContentType(String ecContentType) {
        this.ecContentType = ecContentType;
    }

    /**
     *
     * @return
     * The bOverride
     */
    public Boolean getBOverride() {
        return bOverride;
    }

    /**
     *
     * @param bOverride
     * The bOverride
     */
    public void setBOverride(Boolean bOverride) {
        this.bOverride = bOverride;
    }

    /**
     *
     * @return
     * The ecBOutdoor
     */
    public Boolean getEcBOutdoor() {
        return ecBOutdoor;

    }

    /**
     *
     * @param ecBOutdoor
     * The ec_bOutdoor
     */
    public void setEcBOutdoor(Boolean ecBOutdoor) {
        this.ecBOutdoor = ecBOutdoor;
    }

    /**
     *
     * @return
     * The endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     *
     * @param endTime
     * The endTime
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     *
     * @return
     * The bTransitionDetectSSID
     */
    public Boolean getBTransitionDetectSSID() {
        return bTransitionDetectSSID;
    }

    /**
     *
     * @param bTransitionDetectSSID
     * The bTransitionDetectSSID
     */
    public void setBTransitionDetectSSID(Boolean bTransitionDetectSSID) {
        this.bTransitionDetectSSID = bTransitionDetectSSID;
    }

    /**
     *
     * @return
     * The bTransitionSensorLost
     */
    public Boolean getBTransitionSensorLost() {
        return bTransitionSensorLost;
    }

    /**
     *
     * @param bTransitionSensorLost
     * The bTransitionSensorLost
     */
    public void setBTransitionSensorLost(Boolean bTransitionSensorLost) {
        this.bTransitionSensorLost = bTransitionSensorLost;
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
     * The ecNotificationMelody
     */
    public String getEcNotificationMelody() {
        return ecNotificationMelody;
    }

    /**
     *
     * @param ecNotificationMelody
     * The ec_notificationMelody
     */
    public void setEcNotificationMelody(String ecNotificationMelody) {
        this.ecNotificationMelody = ecNotificationMelody;
    }

    /**
     *
     * @return
     * The ecNotificationHead
     */
    public String getEcNotificationHead() {
        return ecNotificationHead;
    }

    /**
     *
     * @param ecNotificationHead
     * The ec_notificationHead
     */
    public void setEcNotificationHead(String ecNotificationHead) {
        this.ecNotificationHead = ecNotificationHead;
    }

    /**
     *
     * @return
     * The bTransitionDwellPOI
     */
    public Boolean getBTransitionDwellPOI() {
        return bTransitionDwellPOI;
    }

    /**
     *
     * @param bTransitionDwellPOI
     * The bTransitionDwellPOI
     */
    public void setBTransitionDwellPOI(Boolean bTransitionDwellPOI) {
        this.bTransitionDwellPOI = bTransitionDwellPOI;
    }

    /**
     *
     * @return
     * The ecNotificationSubline
     */
    public String getEcNotificationSubline() {
        return ecNotificationSubline;
    }

    /**
     *
     * @param ecNotificationSubline
     * The ec_notificationSubline
     */
    public void setEcNotificationSubline(String ecNotificationSubline) {
        this.ecNotificationSubline = ecNotificationSubline;
    }

    /**
     *
     * @return
     * The startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     *
     * @param startDate
     * The startDate
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     *
     * @return
     * The startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     *
     * @param startTime
     * The startTime
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     *
     * @return
     * The bUniqueReferenceID
     */
    public Boolean getBUniqueReferenceID() {
        return bUniqueReferenceID;
    }

    /**
     *
     * @param bUniqueReferenceID
     * The bUniqueReferenceID
     */
    public void setBUniqueReferenceID(Boolean bUniqueReferenceID) {
        this.bUniqueReferenceID = bUniqueReferenceID;
    }

    /**
     *
     * @return
     * The bTransitionLeavePOI
     */
    public Boolean getBTransitionLeavePOI() {
        return bTransitionLeavePOI;
    }

    /**
     *
     * @param bTransitionLeavePOI
     * The bTransitionLeavePOI
     */
    public void setBTransitionLeavePOI(Boolean bTransitionLeavePOI) {
        this.bTransitionLeavePOI = bTransitionLeavePOI;
    }

    /**
     *
     * @return
     * The ecBIndoor
     */
    public Boolean getEcBIndoor() {
        return ecBIndoor;
    }

    /**
     *
     * @param ecBIndoor
     * The ec_bIndoor
     */
    public void setEcBIndoor(Boolean ecBIndoor) {
        this.ecBIndoor = ecBIndoor;
    }

    /**
     *
     * @return
     * The repeatCap
     */
    public int getRepeatCap() {
        return repeatCap;
    }

    /**
     *
     * @param repeatCap
     * The repeatCap
     */
    public void setRepeatCap(int repeatCap) {
        this.repeatCap = repeatCap;
    }

    /**
     *
     * @return
     * The repeatPolicy
     */
    public String getRepeatPolicy() {
        return repeatPolicy;
    }

    /**
     *
     * @param repeatPolicy
     * The repeatPolicy
     */
    public void setRepeatPolicy(String repeatPolicy) {
        this.repeatPolicy = repeatPolicy;
    }

    /**
     *
     * @return
     * The ecContentHint
     */
    public String getEcContentHint() {
        return ecContentHint;
    }

    /**
     *
     * @param ecContentHint
     * The ec_contentHint
     */
    public void setEcContentHint(String ecContentHint) {
        this.ecContentHint = ecContentHint;
    }

    /**
     *
     * @return
     * The sensorTags
     */
    public List<SensorTag_> getSensorTags() {
        return sensorTags;
    }

    /**
     *
     * @param sensorTags
     * The sensorTags
     */
    public void setSensorTags(List<SensorTag_> sensorTags) {
        this.sensorTags = sensorTags;
    }

    /**
     * Turns this tag into the POI-reload marker. Only the eight transition flags and eventTagID
     * are written; content, dates, Id and lists keep whatever values they had.
     */
    public void setReloadPOISettings(){

        // These five flags are set to false rather than left null, so unboxing them afterwards
        // does not throw.
        bTransitionDetectSSID = false;
        bTransitionDetectAll = false;
        bTransitionSensorFound = false;
        bTransitionSensorLost = false;
        bTransitionDwellPOI = false;

        // Only these three transition flags end up true on a reload tag.
        bTransitionApproachingPOI = true;
        bTransitionEnterPOI = true;
        bTransitionLeavePOI = true;
        // Overwrites any eventTagID read from the JSON. A tag that arrives with this same ID
        // cannot be told apart from one set here. The constant needs its L suffix because
        // 9123998990 exceeds the int maximum of 2147483647.
        eventTagID = RELOAD_POI_ID;

    }

    /**
     * This getter has a side effect: for deep-link or app content it trims the stored field to the
     * text after the last '|'. Later serialization therefore writes the trimmed value. For
     * example, "x|y|z" becomes "z". A value without '|' is kept whole, since lastIndexOf gives -1
     * and substring(0) returns the full string. A trailing '|' leaves "". A second call finds no
     * '|' and changes nothing.
     */
    public String getEc_appLinkContent() {

        // for app links only the part after the last '|' is kept
        if( ("deep-link".equals(ecContentType) || "app".equals(ecContentType)) && ec_appLinkContent != null)
        ec_appLinkContent = ec_appLinkContent.substring(ec_appLinkContent.lastIndexOf("|") + 1);

        // Other content types, including null ecContentType, return the value untouched. The
        // comparison is case-sensitive, so "App" is not trimmed.
        return ec_appLinkContent;
    }

    /**
     * Stores the raw value. Trimming happens only on a later getEc_appLinkContent call, and only
     * if ecContentType is deep-link or app at that time.
     */
    public void setEc_appLinkContent(String ec_appLinkContent) {
        this.ec_appLinkContent = ec_appLinkContent;
    }

}

/*
 * Carries one event across Android components as a Parcelable: its content and notification texts,
 * the address and contact name of the place, the event id, source, impression id and app-link
 * content. An instance is filled either from explicit arguments, from an EventTag plus a Pous, or
 * from a Parcel through CREATOR. writeToParcel and createFromParcel must write and read the same
 * fields in the same order and with the same types, because a Parcel stores values by position,
 * not by name.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi.EventTag;
import lib.matchinguu.com.mgusdk.mguLib.domains.jsonpoi.Pous;

public class EventParcel implements Parcelable{
    /**
     * Public string values naming kinds of event content, offered to callers for comparison.
     */
    public static final String CODE_INT = "code-int";
    public static final String APP = "app";
    public static final String LINK_INT ="link-int";
    public static final String LINK_EXT = "link-ext";
    public static final String SMS = "sms";
    public static final String NO_CONTENT = "nocontent";
    public static final String DEEP_LINK = "deep-link";

    /**
     * Content and notification texts; the EventTag constructor copies them from the tag's getters.
     */
    private String ec_content;
    private int ec_type;
    private String ec_contentHint;
    private String ec_contentType;
    private String ec_notificationBody;
    private String ec_notificationHead;
    private String ec_notificationSubline;
    private String ec_notificationMelody;

    /**
     * Address fields; the Pous constructor copies them from the place's name and address.
     */
    private String ad_city;
    private String ad_name;
    private String ad_country;
    private String ad_streetName;
    private String ad_streetNumber;
    private String ad_zip;

    private String ct_contactName;

    /**
     * A primitive long, so it is 0 until set, and it goes into the Parcel with writeLong, not
     * writeString.
     */
    private long eventID;

    private String ev_source;
    private String impressionID;
    private String appLinkContent;

    /**
     * Used by CREATOR, which fills the fields straight from the Parcel; until then every string is
     * null and the numbers are 0.
     */
    public EventParcel(){
    }

    /**
     * The argument order differs from both the field order and the Parcel order: appLinkContent
     * comes right after the notification melody and ad_name before ad_city, so callers must follow
     * this list exactly, since swapping two String arguments still compiles.
     */
    public EventParcel(int ec_type,
                            String ec_content,
                            String ec_contentHint,
                            String ec_contentType,
                            String ec_notificationBody,
                            String ec_notificationHead,
                            String ec_notificationSubline,
                            String ec_notificationMelody,
                            String appLinkContent,

                            String ad_name,
                            String ad_city,
                            String ad_country,
                            String ad_streetName,
                            String ad_streetNumber,
                            String ad_zip,

                            String ct_contactName,

                            long eventID,
                            String ev_source,
                            String impressionID

    ) {
        this.ec_content = ec_content;
        this.ec_type=ec_type;
        this.ec_contentHint = ec_contentHint;
        this.ec_contentType = ec_contentType;
        this.ec_notificationBody = ec_notificationBody;
        this.ec_notificationHead = ec_notificationHead;
        this.ec_notificationMelody = ec_notificationMelody;
        this.ec_notificationSubline = ec_notificationSubline;
        this.appLinkContent = appLinkContent;

        this.ad_name= ad_name;
        this.ad_city= ad_city;
        this.ad_country= ad_country;
        this.ad_streetName= ad_streetName;
        this.ad_streetNumber= ad_streetNumber;
        this.ad_zip= ad_zip;

        this.ct_contactName= ct_contactName;

        this.eventID  = eventID;
        this.ev_source = ev_source;
        this.impressionID = impressionID;
    }
    /**
     * eventTag, poi and poi.getAddress() must not be null, otherwise the getter calls throw a
     * NullPointerException; only the contact is optional.
     */
    public EventParcel(int ec_type, EventTag eventTag, Pous poi, String ev_source, String impressionID) {

        this.ec_type=ec_type;
        ec_content = eventTag.getEcContent();
        ec_contentHint = eventTag.getEcContentHint();
        ec_contentType = eventTag.getEcContentType();
        ec_notificationBody = eventTag.getEcNotificationBody();
        ec_notificationHead = eventTag.getEcNotificationHead();
        ec_notificationSubline = eventTag.getEcNotificationSubline();
        ec_notificationMelody = eventTag.getEcNotificationMelody();

        ad_name= poi.getLocationName();
        ad_city= poi.getAddress().getCity();
        ad_country= poi.getAddress().getCountry();
        ad_streetName= poi.getAddress().getStreetName();
        ad_streetNumber= poi.getAddress().getStreetNumber();
        ad_zip= poi.getAddress().getZip();

        // Without a contact, ct_contactName stays null, and writeString handles that null.
        if(poi.getContact()!=null) {
            ct_contactName = poi.getContact().getContactName();
        }

        eventID  = eventTag.getEventTagID();
        this.ev_source = ev_source;
        this.impressionID = impressionID;
        appLinkContent = eventTag.getEc_appLinkContent();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns 0 because the parcel holds only strings and numbers and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates to Object, so two parcels are equal only when they are the same instance, even if
     * every field matches; hashCode matches this by also using identity.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public String getEc_content() {
        return ec_content;
    }

    public void setEc_content(String ec_content) {
        this.ec_content = ec_content;
    }

    public int getEc_type() {
        return ec_type;
    }

    public void setEc_type(int ec_type) {
        this.ec_type = ec_type;
    }

    public String getEc_contentHint() {
        return ec_contentHint;
    }

    public void setEc_contentHint(String ec_contentHint) {
        this.ec_contentHint = ec_contentHint;
    }

    public String getEc_contentType() {
        return ec_contentType;
    }

    public void setEc_contentType(String ec_contentType) {
        this.ec_contentType = ec_contentType;
    }

    public String getEc_notificationBody() {
        return ec_notificationBody;
    }

    public void setEc_notificationBody(String ec_notificationBody) {
        this.ec_notificationBody = ec_notificationBody;
    }

    public String getEc_notificationHead() {
        return ec_notificationHead;
    }

    public void setEc_notificationHead(String ec_notificationHead) {
        this.ec_notificationHead = ec_notificationHead;
    }

    public String getEc_notificationSubline() {
        return ec_notificationSubline;
    }

    public void setEc_notificationSubline(String ec_notificationSubline) {
        this.ec_notificationSubline = ec_notificationSubline;
    }

    public String getEc_notificationMelody() {
        return ec_notificationMelody;
    }

    public void setEc_notificationMelody(String ec_notificationMelody) {
        this.ec_notificationMelody = ec_notificationMelody;
    }

    public String getAd_city() {
        return ad_city;
    }

    public void setAd_city(String ad_city) {
        this.ad_city = ad_city;
    }



    public String getAd_country() {
        return ad_country;
    }

    public void setAd_country(String ad_country) {
        this.ad_country = ad_country;
    }

    public String getAd_streetName() {
        return ad_streetName;
    }

    public void setAd_streetName(String ad_streetName) {
        this.ad_streetName = ad_streetName;
    }

    public String getAd_streetNumber() {
        return ad_streetNumber;
    }

    public void setAd_streetNumber(String ad_streetNumber) {
        this.ad_streetNumber = ad_streetNumber;
    }

    public String getAd_zip() {
        return ad_zip;
    }

    public void setAd_zip(String ad_zip) {
        this.ad_zip = ad_zip;
    }

    public String getCt_contactName() {
        return ct_contactName;
    }

    public void setCt_contactName(String ct_contactName) {
        this.ct_contactName = ct_contactName;
    }

    public long getEventID() {
        return eventID;
    }

    public void setEventID(long eventID) {
        this.eventID = eventID;
    }

    public String getEv_source() {
        return ev_source;
    }

    public void setEv_source(String ev_source) {
        this.ev_source = ev_source;
    }

    public String getImpressionID() {
        return impressionID;
    }

    public void setImpressionID(String impressionID) {
        this.impressionID = impressionID;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAppLinkContent() {
        return appLinkContent;
    }

    public void setAppLinkContent(String appLinkContent) {
        this.appLinkContent = appLinkContent;
    }

    /**
     * Write order is: type, seven content and notification strings, six address strings with city
     * before name, contact name, event id as a long, source, impression id and app-link content.
     * Any field added, removed or moved here must be changed in the same place in
     * createFromParcel, or every later read picks up the wrong value. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ec_type);
        dest.writeString(ec_content);
        dest.writeString(ec_contentHint);
        dest.writeString(ec_contentType);
        dest.writeString(ec_notificationBody);
        dest.writeString(ec_notificationHead);
        dest.writeString(ec_notificationSubline);
        dest.writeString(ec_notificationMelody);

        dest.writeString(ad_city);
        dest.writeString(ad_name);
        dest.writeString(ad_country);
        dest.writeString(ad_streetName);
        dest.writeString(ad_streetNumber);
        dest.writeString(ad_zip);

        dest.writeString(ct_contactName);
        dest.writeLong(eventID);
        dest.writeString(ev_source);
        dest.writeString(impressionID);
        dest.writeString(appLinkContent);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, so the name and
     * the public static final modifiers are required.
     */
    public static final Parcelable.Creator<EventParcel> CREATOR = new Parcelable.Creator<EventParcel>() {
        @Override
        public EventParcel createFromParcel(Parcel in) {

            EventParcel event = new EventParcel();
            // The int type is read first because writeToParcel writes it first.
            event.ec_type = in.readInt();
            event.ec_content = in.readString();
            event.ec_contentHint = in.readString();
            event.ec_contentType  = in.readString();
            event.ec_notificationBody  = in.readString();
            event.ec_notificationHead = in.readString();
            event.ec_notificationSubline = in.readString();
            event.ec_notificationMelody = in.readString();

            // City is read before name, as in writeToParcel, even though the field-by-field
            // constructor takes the name first.
            event.ad_city= in.readString();
            event.ad_name= in.readString();
            event.ad_country= in.readString();
            event.ad_streetName= in.readString();
            event.ad_streetNumber= in.readString();
            event.ad_zip= in.readString();

            event.ct_contactName= in.readString();
            // readLong matches the writeLong for eventID; reading it with readInt would shift
            // every later read.
            event.eventID= in.readLong();

            event.ev_source= in.readString();
            event.impressionID= in.readString();
            // appLinkContent is the last value written and so the last one read.
            event.appLinkContent= in.readString();
            return event;
        }

        @Override
        public EventParcel[] newArray(int size) {
            return new EventParcel[size];
        }
    };
}

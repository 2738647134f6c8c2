/*
 * Carries the content of one push notification as ten strings and implements Parcelable so it can
 * travel in an Intent or Bundle. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them; a Parcel stores no field names, so changing one order and not the
 * other shifts the values into the wrong fields.
 */
package lib.matchinguu.com.mgusdk.mguLib.domains.api;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessageResult implements Parcelable{

	/**
	 * Parcelable-Creator
	 */
	public static final Creator<PushMessageResult> CREATOR = new Creator<PushMessageResult>()
	{
		// Parcelable requires this public static CREATOR field; it rebuilds instances through the
		// protected Parcel constructor.
		@Override
		public PushMessageResult createFromParcel(Parcel in)
		{
			return new PushMessageResult(in);
		}

		@Override
		public PushMessageResult[] newArray(int size)
		{
			return new PushMessageResult[size];
		}
	};

	/**
	 * The sensor type.
	 */
	String sensorType;
	
	/**
	 * The Event tag id.
	 */
	String eventTagID;
	
	/**
	 * The Notification head.
	 */
	String ec_notificationHead;
	
	/**
	 * The Notification body.
	 */
	String ec_notificationBody;
	
	/**
	 * The Notification subline.
	 */
	String ec_notificationSubline;
	
	/**
	 * The Content.
	 */
	String ec_content;
	
	/**
	 * The Content type.
	 */
	String ec_contentType;
	
	/**
	 * The Content hint.
	 */
	String ec_contentHint;
	
	/**
	 * The Notification melody.
	 */
	String ec_notificationMelody;
	
	/**
	 * The App link content.
	 */
	String appLinkContent;

    /**
     * All ten parameters are Strings, so mixing up the order (head, body, subline, content, type,
     * hint, melody, event tag, sensor type, app link) compiles without error.
     */
    public PushMessageResult(String ec_notificationHead, String ec_notificationBody, String
            ec_notificationSubline, String ec_content, String ec_contentType, String ec_contentHint,
                             String ec_notificationMelody, String eventTagID, String sensorType,
                             String appLinkContent) {
        this.ec_notificationHead = ec_notificationHead;
        this.ec_notificationBody = ec_notificationBody;
        this.ec_notificationSubline = ec_notificationSubline;
        this.ec_content = ec_content;
        this.ec_contentType = ec_contentType;
        this.ec_contentHint = ec_contentHint;
        this.ec_notificationMelody = ec_notificationMelody;
        this.eventTagID = eventTagID;
        this.sensorType = sensorType;
        this.appLinkContent = appLinkContent;
    }

    /**
     * Must mirror writeToParcel field for field. A string written as null reads back as null.
     */
    protected PushMessageResult(Parcel parcel)
	{
		ec_notificationHead = parcel.readString();
		ec_notificationBody = parcel.readString();
		ec_notificationSubline = parcel.readString();
		ec_content = parcel.readString();
		ec_contentType = parcel.readString();
		ec_contentHint = parcel.readString();
		ec_notificationMelody = parcel.readString();
		eventTagID = parcel.readString();
		sensorType = parcel.readString();
		appLinkContent = parcel.readString();
	}

	/**
	 * 0 declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Any new field must be added here and in the Parcel constructor at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(ec_notificationHead);
		dest.writeString(ec_notificationBody);
		dest.writeString(ec_notificationSubline);
		dest.writeString(ec_content);
		dest.writeString(ec_contentType);
		dest.writeString(ec_contentHint);
		dest.writeString(ec_notificationMelody);
		dest.writeString(eventTagID);
		dest.writeString(sensorType);
		dest.writeString(appLinkContent);
	}


    public String getAppLinkContent() {
        return appLinkContent;
    }

    public String getEc_content() {
        return ec_content;
    }

    public String getEc_contentHint() {
        return ec_contentHint;
    }

    public String getEc_contentType() {
        return ec_contentType;
    }

    public String getEc_notificationBody() {
        return ec_notificationBody;
    }

    public String getEc_notificationHead() {
        return ec_notificationHead;
    }

    public String getEc_notificationMelody() {
        return ec_notificationMelody;
    }

    public String getEc_notificationSubline() {
        return ec_notificationSubline;
    }

    public String getEventTagID() {
        return eventTagID;
    }

    public String getSensorType() {
        return sensorType;
    }

    public void setAppLinkContent(String appLinkContent) {
        this.appLinkContent = appLinkContent;
    }

    public void setEc_content(String ec_content) {
        this.ec_content = ec_content;
    }

    public void setEc_contentHint(String ec_contentHint) {
        this.ec_contentHint = ec_contentHint;
    }

    public void setEc_contentType(String ec_contentType) {
        this.ec_contentType = ec_contentType;
    }

    public void setEc_notificationBody(String ec_notificationBody) {
        this.ec_notificationBody = ec_notificationBody;
    }

    public void setEc_notificationHead(String ec_notificationHead) {
        this.ec_notificationHead = ec_notificationHead;
    }

    public void setEc_notificationMelody(String ec_notificationMelody) {
        this.ec_notificationMelody = ec_notificationMelody;
    }

    public void setEc_notificationSubline(String ec_notificationSubline) {
        this.ec_notificationSubline = ec_notificationSubline;
    }

    public void setEventTagID(String eventTagID) {
        this.eventTagID = eventTagID;
    }

    public void setSensorType(String sensorType) {
        this.sensorType = sensorType;
    }


    /**
     * Prints all ten fields, for logging.
     */
    @Override
	public String toString() {
		return "messge : "+ec_notificationHead+" , body : "+ec_notificationBody+" ," +
                " subline : "+ec_notificationSubline+" , content : "+ec_content+" , " +
                "content_type : "+ec_contentType+" , contentHint : "+ec_contentHint+" , " +
                "notificationMelody : "+ec_notificationMelody+" , eventTagID : "+eventTagID+" ," +
                " sensorType : "+sensorType+" , appLinkContent : "+appLinkContent;
	}
 
}

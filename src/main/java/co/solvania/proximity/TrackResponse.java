/*
 * Carries a tracking response between components as a Parcelable: creative type code, a nested
 * notification, the tracked, snippet and redirect strings, and a delay. ProximityServiceManager
 * reads one from an intent extra to show a creative notification.
 */
package co.solvania.proximity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Encapsulates track response
 */
class TrackResponse implements Parcelable {

  private int creative_type;
  private TrackResponseNotification notification;
  private String tracked;
  private String snippet;
  private String redirect;
  private long delay;

  public TrackResponse() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Changing either order without the
   * other misreads every later field.
   */
  protected TrackResponse(Parcel in) {
    this.creative_type = in.readInt();
    // The nested object's class loader is passed so its own CREATOR can be found while
    // unparcelling.
    this.notification = in.readParcelable(TrackResponseNotification.class.getClassLoader());
    this.tracked = in.readString();
    this.snippet = in.readString();
    this.redirect = in.readString();
    this.delay = in.readLong();
  }

  public static final Creator<TrackResponse> CREATOR = new Creator<TrackResponse>() {
    @Override
    public TrackResponse createFromParcel(Parcel in) {
      return new TrackResponse(in);
    }

    @Override
    public TrackResponse[] newArray(int size) {
      return new TrackResponse[size];
    }
  };

  @Override
  public int describeContents() {
    // Zero means the parcel holds no special objects such as file descriptors.
    return 0;
  }

  public CreativeType getCreativeType() {
    // The raw int is kept as it is, and CreativeType.fromValue converts it on every call.
    return CreativeType.fromValue(creative_type);
  }

  public long getDelay() {
    return delay;
  }

  public TrackResponseNotification getNotification() {
    return notification;
  }

  public String getRedirect() {
    return redirect;
  }

  public String getSnippet() {
    return snippet;
  }

  public String getTracked() {
    return tracked;
  }

  public void setDelay(long delay) {
    this.delay = delay;
  }

  @Override
  public String toString() {
    return "TrackResponse{" +
      "creative_type=" + creative_type +
      ", notification=" + notification +
      ", tracked='" + tracked + '\'' +
      ", snippet='" + snippet + '\'' +
      ", redirect='" + redirect + '\'' +
      ", delay=" + delay +
      ", creativeType=" + getCreativeType() +
      '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.creative_type);
    dest.writeParcelable(this.notification, flags);
    dest.writeString(this.tracked);
    dest.writeString(this.snippet);
    dest.writeString(this.redirect);
    dest.writeLong(this.delay);
  }
}

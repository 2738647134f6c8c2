/*
 * Stand-in for a piece of the Tamoco proximity SDK (served by no registry; the tree holds only some
 * of its classes under co/): what ProximityServiceManager and TrackResponse call of it, no
 * proximity service runs.
 */
package co.solvania.proximity;

import android.os.Parcel;
import android.os.Parcelable;

class TrackResponseNotification implements Parcelable {

    public static final Creator<TrackResponseNotification> CREATOR = new Creator<TrackResponseNotification>() {
        @Override
        public TrackResponseNotification createFromParcel(Parcel in) {
            return new TrackResponseNotification();
        }

        @Override
        public TrackResponseNotification[] newArray(int size) {
            return new TrackResponseNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

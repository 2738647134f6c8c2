/*
 * Holds one named point with an id, latitude, longitude and radius, and moves it between forms:
 * text columns through Field.assignValue, an Android Location through toAndroidLocation, and
 * Parcels through writeToParcel and readFromParcel, which must keep the same field order. Because
 * it is also Serializable, instances can sit in the service configuration's locationsList, which
 * save writes to a file. Debug logging runs on every parcel read and write, since debugEnabled is
 * a constant true.
 */
package com.nortafen.m2m.internal.data;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.nortafen.m2m.internal.geofence.utils.StringUtil;
import com.nortafen.m2m.internal.log.Log;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public final class CP_Location implements Parcelable, Serializable, Comparable {

    private static final long serialVersionUID = 8067554670286070295L;
    public static final Set<String> names = new HashSet<String>();
    private static final boolean debugEnabled = true;
    public long id;
    public String name;
    public double latitude;
    public double longitude;
    public int radius;

    /**
     * One constant per input column, and radius has none, so a location built only through
     * assignValue keeps radius at 0.
     */
    public static enum Field {
        location_id, chain_name, lat, lon;

        public void assignValue(String stringValue, CP_Location location) {
            // The literal text "null" becomes a real null, so chain_name then stores null, while
            // location_id throws NumberFormatException from Long.parseLong and lat or lon throw
            // NullPointerException from Double.parseDouble.
            if ("null".equals(stringValue)) {
                stringValue = null;
            }
            switch (this) {
                case location_id:
                    // Only whole numbers in long range are accepted here; text such as "12.0"
                    // throws NumberFormatException.
                    location.id = Long.parseLong(stringValue);
                    break;
                case chain_name:
                    location.name = stringValue;
                    break;
                case lat:
                    location.latitude = Double.parseDouble(stringValue);
                    break;
                case lon:
                    location.longitude = Double.parseDouble(stringValue);
                    break;
            }
        }
    }

    public int compareLocation(CP_Location location) {
        return 0;
    }

    /**
     * Only latitude and longitude carry over, and id, name and radius are dropped; the provider is
     * the fixed string passed to the constructor.
     */
    public Location toAndroidLocation() {
        Location loc = new Location("fake");
        loc.setLatitude(latitude);
        loc.setLongitude(longitude);
        return loc;
    }

    /**
     * The argument is cast without a check, so comparing against anything that is not a
     * CP_Location throws ClassCastException; the actual ordering comes from compareLocation.
     */
    @Override
    public int compareTo(Object s) {
        return compareLocation((CP_Location) s);
    }

    /**
     * Both creator methods delegate; unparcelled locations are read with readFromParcel, in the
     * same layout that writeToParcel writes.
     */
    public static final Parcelable.Creator<CP_Location> CREATOR = new Parcelable.Creator<CP_Location>() {
        public CP_Location createLocation(Parcel source) {
            CP_Location location = new CP_Location();
            location.readFromParcel(source);
            return location;
        }

        public CP_Location[] createLocationArray(int size) {
            // The slots start out null and are filled one by one through createFromParcel.
            return new CP_Location[size];
        }

        @Override
        public CP_Location createFromParcel(Parcel source) {
            return createLocation(source);
        }

        @Override
        public CP_Location[] newArray(int size) {
            return createLocationArray(size);
        }
    };

    /**
     * Every field keeps its Java default (id 0, name null, coordinates 0.0, radius 0) until
     * Field.assignValue or readFromParcel fills it.
     */
    public CP_Location() {
    }

    public CP_Location(Parcel in) {
        in.readInt(); // otherwise aligns bad (no idea why).
        readFromParcel(in);
    }

    /**
     * Reads in exactly the order writeToParcel writes: long id, string name, double latitude,
     * double longitude, int radius. If one side changes without the other, every later field is
     * read from the wrong offset.
     */
    public void readFromParcel(Parcel source) {
        id = source.readLong();
        name = source.readString();
        latitude = source.readDouble();
        longitude = source.readDouble();
        radius = source.readInt();
        if (debugEnabled) {
            Log.v("SERIALIZE",
                    "type_ordinal         = 0 (faked for alignment.  No idea why it works)" +
                            "\n\t" +
                            "id                   = " + id +
                            "\n\t" +
                            "name                 = " + name +
                            "\n\t" +
                            "latitude             = " + latitude +
                            "\n\t" +
                            "longitude            = " + longitude);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public String toString() {
        return "CP_Location #" + id
                + " "
                + StringUtil.quote(name)
                + ", lat/long=" + latitude + "," + longitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (debugEnabled) {
            Log.v("SERIALIZE",
                    "\n\t" +
                            "id                   = " + id +
                            "\n\t" +
                            "name                 = " + name +
                            "\n\t" +
                            "latitude             = " + latitude +
                            "\n\t" +
                            "longitude            = " + longitude);
        }
        // This order defines the parcel layout that readFromParcel expects, so keep the two
        // methods in step.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(radius);
    }
}

package com.nortafen.m2m.internal.radiusnetworks.ibeacon.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortafen.m2m.internal.radiusnetworks.ibeacon.Region;

import java.util.HashMap;

public class StartRMData implements Parcelable{
    
    private long timeStart;
    
    private long timeEnd;
    
    private String regionKey;
    
    private RegionData region;
    
    private HashMap<String, Region> regions;

    public static final Parcelable.Creator<StartRMData> CREATOR
            = new Parcelable.Creator<StartRMData>() {
        public StartRMData createFromParcel(Parcel in) {
            return new StartRMData(in);
        }
        public StartRMData[] newArray(int size) {
            return new StartRMData[size];
        }
    };
    
    public StartRMData(long timeStart, long timeEnd) {
        super();
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
    }

    private StartRMData(Parcel in) {
        region = (RegionData) in.readParcelable(getClass().getClassLoader());
        regionKey = in.readString();
        timeStart = in.readLong();
        timeEnd = in.readLong();
    }

    public StartRMData(RegionData region, String regionKey) {
        super();
        this.region = region;
        this.regionKey = regionKey;
    }

    public StartRMData(RegionData region, String regionKey, long timeStart, long timeEnd) {
        super();
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.region = region;
        this.regionKey = regionKey;
    }

    public StartRMData(HashMap<String, Region> regions) {
        this.regions = regions;
    }

    public long getTimeStart() {
        return timeStart;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public RegionData getRegion() {
        return region;
    }
    public String getRegionKey() {
        return regionKey;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.region, flags);
        out.writeString(this.regionKey);
        out.writeLong(this.timeStart);
        out.writeLong(this.timeEnd);
    }
}

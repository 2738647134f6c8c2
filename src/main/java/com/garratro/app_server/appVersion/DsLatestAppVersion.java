package com.garratro.app_server.appVersion;

import com.google.gson.annotations.SerializedName;

public class DsLatestAppVersion {
    @SerializedName("appversion")
    public int latestAppVersion;

    @SerializedName("date")
    public String date;

    public DsLatestAppVersion() {
    }

    public DsLatestAppVersion(int latestAppVersion, String date) {
        this.latestAppVersion = latestAppVersion;
        this.date = date;
    }

    @Override
    public String toString() {
        return "DsLatestAppVersion{" +
                "latestAppVersion=" + latestAppVersion +
                ", date='" + date + '\'' +
                '}';
    }
}

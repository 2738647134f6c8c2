package com.garratro.app_server.checkForUpdateTask;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class DsCheckForUpdateTaskHelper {
    @SerializedName("valHelper1")
    @JsonProperty("valHelper1")
    public String valHelper1;

    @SerializedName("valHelper2")
    @JsonProperty("valHelper2")
    public String valHelper2;

    public DsCheckForUpdateTaskHelper() {
    }

    public DsCheckForUpdateTaskHelper(String valHelper1, String valHelper2) {
        this.valHelper1 = valHelper1;
        this.valHelper2 = valHelper2;
    }

    @Override
    public String toString() {
        return "DsCheckForUpdateTaskHelper{" +
                "valHelper1='" + valHelper1 + '\'' +
                ", valHelper2='" + valHelper2 + '\'' +
                '}';
    }
}

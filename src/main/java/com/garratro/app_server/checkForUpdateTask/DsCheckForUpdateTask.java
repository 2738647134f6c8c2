package com.garratro.app_server.checkForUpdateTask;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DsCheckForUpdateTask {
    @SerializedName("val1")
    @JsonProperty("val1")
    public String val1;

    @SerializedName("val2")
    @JsonProperty("val2")
    public int val2;

    @SerializedName("val3")
    @JsonProperty("val3")
    public int val3;

    @SerializedName("val4")
    @JsonProperty("val4")
    public int val4;

    @SerializedName("val5")
    @JsonProperty("val5")
    public ArrayList<DsCheckForUpdateTaskHelper> val5;

    public DsCheckForUpdateTask() {
    }

    public DsCheckForUpdateTask(String val1, int val2, int val3, int val4, ArrayList<DsCheckForUpdateTaskHelper> val5) {
        this.val1 = val1;
        this.val2 = val2;
        this.val3 = val3;
        this.val4 = val4;
        this.val5 = val5;
    }

    @Override
    public String toString() {
        return "DsCheckForUpdateTask{" +
                "val1='" + val1 + '\'' +
                ", val2=" + val2 +
                ", val3=" + val3 +
                ", val4=" + val4 +
                ", val5=" + val5 +
                '}';
    }
}

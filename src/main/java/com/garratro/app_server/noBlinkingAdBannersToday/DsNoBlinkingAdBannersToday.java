/*
 * Carries a single date string as a JSON payload, with an empty constructor for deserializers.
 */
package com.garratro.app_server.noBlinkingAdBannersToday;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class DsNoBlinkingAdBannersToday {

    /**
     * Both annotations fix the JSON key as "date", so Jackson and Gson read and write the same
     * name.
     */
    @JsonProperty("date")
    @SerializedName("date")
    public String date;


    public DsNoBlinkingAdBannersToday() {
    }

    public DsNoBlinkingAdBannersToday(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "DsNoBlinkingAdBannersToday{" +
                "date='" + date + '\'' +
                '}';
    }
}

/*
 * Carries a notification's title, text, datetime and locale as four plain strings. Each field is
 * bound to the same JSON key by @JsonProperty and by a matching @SerializedName annotation. The constructors
 * only copy values, so the datetime is never parsed or checked here.
 */
package com.garratro.app_server.userInfoNotif;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class DsUserInfoNotif {

    /**
     * The key strings in both annotations match the field names. Renaming a field leaves the keys
     * unchanged, while editing a key string changes what readers and writers expect, so both
     * annotations must be edited together.
     */
    @JsonProperty("title")
    @SerializedName("title")
    public String title;


    @JsonProperty("text")
    @SerializedName("text")
    public String text;


    @JsonProperty("datetime")
    @SerializedName("datetime")
    public String datetime;

    @JsonProperty("locale")
    @SerializedName("locale")
    public String locale;

    /**
     * Default constructor
     */
    public DsUserInfoNotif() {
    }

    /**
     * Designated constructor
     *
     * @param title
     * @param text
     * @param datetime
     * @param locale
     */
    public DsUserInfoNotif(String title, String text, String datetime, String locale) {
        super();

        this.title = title;
        this.text = text;
        this.datetime = datetime;
        this.locale = locale;
    }

    @Override
    public String toString() {
        return "DsUserInfoNotif{" +
                "title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", datetime='" + datetime + '\'' +
                ", locale='" + locale + '\'' +
                '}';
    }
}

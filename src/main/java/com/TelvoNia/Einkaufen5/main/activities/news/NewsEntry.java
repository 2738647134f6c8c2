/*
 * Holds one news item from the JSON feed, with each public field mapped by Jackson to a fixed key.
 * The empty constructor lets Jackson create an instance before it fills the fields.
 */
package com.TelvoNia.Einkaufen5.main.activities.news;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NewsEntry {
    /**
     * The JSON key "entry" fills text.
     */
    @JsonProperty("entry")
    public String text;

    @JsonProperty("date")
    public long date;

    @JsonProperty("website")
    public String website;

    @JsonProperty("title")
    public String title;

    @SuppressWarnings("unused")
    public NewsEntry(){}

    public NewsEntry(String text, long date, String website, String title) {
        this.text = text;
        this.date = date;
        this.website = website;
        this.title = title;
    }

    @Override
    public String toString() {
        return "DsNews{" +
                "entry='" + text + '\'' +
                ", date=" + date +
                ", website='" + website + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}

/*
 * Holds one user info entry: a date, image and website URLs, a density, a text, and actions and
 * regions in one of two forms. Each constructor fills only one form, either the AsString strings
 * or the String[] arrays, and the other pair stays null. There is no no-argument constructor, so
 * every instance needs all seven values.
 */
package com.garratro.app_server.userinfo;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

import java.util.Arrays;

public class DsUserInfo extends DsShoppingListsSlidingMenu {

    public String date;
    public String urlToImage;
    public String urlToWebsite;
    public int density;
    /**
     * The string forms and the array forms are never derived from each other here, so a caller
     * that needs the other form must convert it itself.
     */
    public String actionsAsString;
    public String regionsAsString;
    public String text;
    public String[] actions;
    public String[] regions;
    /**
     * No constructor sets adPicture and toString does not print it, so it stays null until a
     * caller assigns it.
     */
    public byte[] adPicture;

    /**
     * Designated constructor
     *
     * @param date
     * @param urlToImage
     * @param urlToWebsite
     * @param density
     * @param actionsAsString
     * @param regionsAsString
     * @param text
     */
    public DsUserInfo(String date, String urlToImage, String urlToWebsite, int density, String actionsAsString, String regionsAsString, String text) {
        super();
        this.date = date;
        this.urlToImage = urlToImage;
        this.urlToWebsite = urlToWebsite;
        this.density = density;
        this.actionsAsString = actionsAsString;
        this.regionsAsString = regionsAsString;
        this.text = text;
    }


    /**
     * Designated constructor
     *
     * @param date
     * @param urlToImage
     * @param urlToWebsite
     * @param density
     * @param actions
     * @param regions
     * @param text
     */
    public DsUserInfo(String date, String urlToImage, String urlToWebsite, int density, String[] actions, String[] regions, String text) {
        // The arrays are stored as given, not copied, so later changes the caller makes to them
        // show up in this object.
        super();
        this.date = date;
        this.urlToImage = urlToImage;
        this.urlToWebsite = urlToWebsite;
        this.density = density;
        this.actions = actions;
        this.regions = regions;
        this.text = text;
    }


    @Override
    public String toString() {
        // Arrays.toString prints the array contents, or "null" when the string-form constructor
        // was used.
        return "DsUserInfo{" +
                "date='" + date + '\'' +
                ", urlToImage='" + urlToImage + '\'' +
                ", urlToWebsite='" + urlToWebsite + '\'' +
                ", density=" + density +
                ", actionsAsString='" + actionsAsString + '\'' +
                ", regionsAsString='" + regionsAsString + '\'' +
                ", text='" + text + '\'' +
                ", actions=" + Arrays.toString(actions) +
                ", regions=" + Arrays.toString(regions) +
                "} " + super.toString();
    }
}

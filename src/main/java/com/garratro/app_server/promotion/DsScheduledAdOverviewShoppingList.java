/*
 * Extends the shopping list menu entry with a scheduled ad: date, image and website URLs, product
 * name, density, and picture bytes. Actions and regions exist both as a joined string and as an
 * array. Each constructor fills only one of these forms and leaves the other null, and nothing
 * here converts between them.
 */
package com.garratro.app_server.promotion;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

import java.util.Arrays;

public class DsScheduledAdOverviewShoppingList extends DsShoppingListsSlidingMenu {

    public String date;
    public String urlToImage;
    public String urlToAdvertiserWebsite;
    public String productName;
    public int density;
    public String actionsAsString;
    public String regionsAsString;

    public String[] actions;
    public String[] regions;

    /**
     * No constructor sets this; callers assign it directly.
     */
    public byte[] adPicture;


    public DsScheduledAdOverviewShoppingList() {
    }

    /**
     * Fills the string forms, so the actions and regions arrays stay null and toString prints them
     * as "null".
     */
    public DsScheduledAdOverviewShoppingList(String date, String urlToImage, String urlToAdvertiserWebsite, String productName, int density, String actionsAsString, String regionsAsString) {
        this.date = date;
        this.urlToImage = urlToImage;
        this.urlToAdvertiserWebsite = urlToAdvertiserWebsite;
        this.productName = productName;
        this.density = density;
        this.actionsAsString = actionsAsString;
        this.regionsAsString = regionsAsString;
    }

    /**
     * Fills the arrays, so actionsAsString and regionsAsString stay null.
     */
    public DsScheduledAdOverviewShoppingList(String date, String urlToImage, String urlToAdvertiserWebsite, String productName, int density, String[] actions, String[] regions) {
        this.date = date;
        this.urlToImage = urlToImage;
        this.urlToAdvertiserWebsite = urlToAdvertiserWebsite;
        this.productName = productName;
        this.density = density;
        this.actions = actions;
        this.regions = regions;
    }

    @Override
    public String toString() {
        // Prints the arrays through Arrays.toString but leaves out both string forms and
        // adPicture. The inherited fields follow from super.toString.
        return "DsScheduledAdOverviewShoppingList{" +
                "regions=" + Arrays.toString(regions) +
                ", date='" + date + '\'' +
                ", urlToImage='" + urlToImage + '\'' +
                ", urlToAdvertiserWebsite='" + urlToAdvertiserWebsite + '\'' +
                ", productName='" + productName + '\'' +
                ", density=" + density +
                ", actions=" + Arrays.toString(actions) +
                "} " + super.toString();
    }
}

/*
 * Holds the same scheduled shopping list ad as DsScheduledAdOverviewShoppingList and adds tint
 * colors. Actions, regions and tint colors each exist as a joined string and as an array. A
 * constructor fills one form for all three and leaves the other form null, and nothing here
 * converts between them. The picture bytes and the inherited menu fields are set only by direct
 * assignment.
 */
package com.garratro.app_server.promotion;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

import java.util.Arrays;

public class DsScheduledAdOverviewShoppingListv2 extends DsShoppingListsSlidingMenu {

    public String date;
    public String urlToImage;
    public String urlToAdvertiserWebsite;
    public String productName;
    public int density;
    public String actionsAsString;
    public String regionsAsString;
    /**
     * This string and the tintColors array are the same two-form pair as actions and regions, and
     * they are filled by the same constructors.
     */
    public String tintColorsAsString;

    public String[] actions;
    public String[] regions;
    public String[] tintColors;

    /**
     * No constructor sets this, and toString leaves it out.
     */
    public byte[] adPicture;


    public DsScheduledAdOverviewShoppingListv2() {
    }

    /**
     * Leaves actions, regions and tintColors null.
     */
    public DsScheduledAdOverviewShoppingListv2(String date, String urlToImage, String urlToAdvertiserWebsite, String productName, int density, String actionsAsString, String regionsAsString, String tintColorsAsString) {
        this.date = date;
        this.urlToImage = urlToImage;
        this.urlToAdvertiserWebsite = urlToAdvertiserWebsite;
        this.productName = productName;
        this.density = density;
        this.actionsAsString = actionsAsString;
        this.regionsAsString = regionsAsString;
        this.tintColorsAsString = tintColorsAsString;
    }

    /**
     * Leaves all three string forms null.
     */
    public DsScheduledAdOverviewShoppingListv2(String date, String urlToImage, String urlToAdvertiserWebsite, String productName, int density, String[] actions, String[] regions, String[] tintColors) {
        this.date = date;
        this.urlToImage = urlToImage;
        this.urlToAdvertiserWebsite = urlToAdvertiserWebsite;
        this.productName = productName;
        this.density = density;
        this.actions = actions;
        this.regions = regions;
        this.tintColors = tintColors;
    }

    @Override
    public String toString() {
        // Unlike the first ad class, this prints both forms. After the array constructor, for
        // example, the output shows actionsAsString='null' with the quotes around null, while the
        // arrays print their elements, such as [a, b]. The inherited fields follow from
        // super.toString.
        return "DsScheduledAdOverviewShoppingListv2{" +
                "date='" + date + '\'' +
                ", urlToImage='" + urlToImage + '\'' +
                ", urlToAdvertiserWebsite='" + urlToAdvertiserWebsite + '\'' +
                ", productName='" + productName + '\'' +
                ", density=" + density +
                ", actionsAsString='" + actionsAsString + '\'' +
                ", regionsAsString='" + regionsAsString + '\'' +
                ", actions=" + Arrays.toString(actions) +
                ", regions=" + Arrays.toString(regions) +
                ", tintColorsAsString='" + tintColorsAsString + '\'' +
                ", tintColors=" + Arrays.toString(tintColors) +
                "} " + super.toString();
    }
}

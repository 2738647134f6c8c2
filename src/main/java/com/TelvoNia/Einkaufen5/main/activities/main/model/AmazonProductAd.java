/*
 * An Amazon product shown as a row of the overview's shopping lists: title, picture, prices as
 * shown and the product's address with the partner tag.
 */
package com.TelvoNia.Einkaufen5.main.activities.main.model;

import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

public class AmazonProductAd extends DsShoppingListsSlidingMenu {
    public String title;
    public String largeImageUrl;
    public String productUrlWithPartnerTag;
    public String formattedListPrice;
    public String formattedSalePrice;
    public String formattedOfferPrice;
}

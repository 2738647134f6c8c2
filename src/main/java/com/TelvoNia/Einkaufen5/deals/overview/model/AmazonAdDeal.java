/*
 * A product offer of the deal overview's product carousel: its title, picture, prices and the
 * product page it opens.
 */
package com.TelvoNia.Einkaufen5.deals.overview.model;

public class AmazonAdDeal {
    public String title;
    public String imageUrl;
    public String productUrl;
    /** Regular price as text; the card shows "N/A" when it is missing. */
    public String listPrice;
    public String salePrice;
    public String offerPrice;
}

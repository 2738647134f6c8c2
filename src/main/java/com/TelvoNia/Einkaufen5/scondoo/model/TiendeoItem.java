/*
 * The card that opens the weekly catalogs near the user, with the first pages of catalogs as its
 * preview.
 */
package com.TelvoNia.Einkaufen5.scondoo.model;

import java.util.List;

public class TiendeoItem extends DealItem {
    public List<String> catalogPreviewUrls;

    public TiendeoItem(List<String> catalogPreviewUrls) {
        this.catalogPreviewUrls = catalogPreviewUrls;
    }
}

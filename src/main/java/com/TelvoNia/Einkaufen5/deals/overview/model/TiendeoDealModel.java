/*
 * The card that opens the weekly catalogs near the user, with the first pages of two catalogs as
 * its preview.
 */
package com.TelvoNia.Einkaufen5.deals.overview.model;

import java.util.List;

public class TiendeoDealModel extends DealOverviewModel {
    public List<String> catalogPreviewUrls;

    public TiendeoDealModel(List<String> catalogPreviewUrls) {
        this.catalogPreviewUrls = catalogPreviewUrls;
    }
}

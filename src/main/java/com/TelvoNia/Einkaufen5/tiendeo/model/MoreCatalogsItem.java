/*
 * Row after a shop's first catalog that stands for its other catalogs until they are shown.
 */
package com.TelvoNia.Einkaufen5.tiendeo.model;

public class MoreCatalogsItem extends CatalogItem {
    public MoreCatalogsItem(String shopName) {
        super(shopName);
    }
}

/*
 * Holds the shared catalogs list and the in-place edits both controllers apply to it: dropping
 * flagged entries, sorting, filtering by shop type and inserting header rows. Headers are
 * TiendeoCatalog subclasses stored in the same list, so each pass tests instanceof to skip them. A
 * header is added only where the key changes from the previous catalog, so sortCatalogs must run
 * first, or one section gets several headers.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller;

import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalog;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoHeaderShopName;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoHeaderShopTypeName;
import com.TelvoNia.Einkaufen5.sort.FlyerSort;

import java.util.ArrayList;
import java.util.Collections;

public abstract class CatalogListBase {
    public ArrayList<TiendeoCatalog> catalogs = new ArrayList<>();


    // Remove catalogs flagged with showAd
    public void removeHidden() {
        // Each removal shifts the next entry into slot i, so i is stepped back to test that entry
        // too.
        for (int i = 0; i < catalogs.size(); i++) {
            if (catalogs.get(i).showAd == true) {
                catalogs.remove(i);
                i--;
            }
        }
    }


    // Sort catalogs: shopTypeId/alphabet/end timestamp
    public void sortCatalogs() {
        // Shop type id comes first, so the header passes see each type, and each shop within it,
        // as one unbroken run.
        Collections.sort(catalogs,
                FlyerSort.ascending(
                        FlyerSort.chain(
                                FlyerSort.SHOP_TYPE_ID_SORT,
                                FlyerSort.ALPHABET_SORT,
                                FlyerSort.TIMESTAMP_END_SORT)));
    }


    // Add dividers to separate by shopTypeName
    public void insertShopTypeHeaders() {
        int shopTypeId = -1;

        for (int i = 0; i < catalogs.size(); i++) {
            // Add header row
            if (shopTypeId != catalogs.get(i).shopTypeId &&
                    catalogs.get(
                            i) instanceof TiendeoHeaderShopTypeName == false &&
                    catalogs.get(i) instanceof TiendeoHeaderShopName == false) {
                shopTypeId = catalogs.get(i).shopTypeId;

                // After inserting, i is stepped back, so the next pass lands on the new header
                // (skipped) and then on the same catalog, which now matches shopTypeId. Example:
                // type ids 1, 1, 2 become H1, a, b, H2, c.
                catalogs.add(i, new TiendeoHeaderShopTypeName(catalogs.get(i).shopTypeName));
                i--;
            }
        }
    }


    // Add dividers to separate by shopName
    public void insertShopNameHeaders() {
        String shopName = "";

        for (int i = 0; i < catalogs.size(); i++) {
            // Add header row
            if (shopName.equals(catalogs.get(i).shopName) == false &&
                    catalogs.get(
                            i) instanceof TiendeoHeaderShopName == false &&
                    catalogs.get(
                            i) instanceof TiendeoHeaderShopTypeName == false) {
                shopName = catalogs.get(i).shopName;

                // Each shop-name header also carries the shop's type id and type name, which the
                // store dialog passes back on a click.
                TiendeoHeaderShopName headerShopName = new TiendeoHeaderShopName(shopName,
                        catalogs.get(i).shopTypeId,
                        catalogs.get(i).shopTypeName);
                catalogs.add(i, headerShopName);
                i--;
            }
        }
    }


    // Show defined shop type only
    public void filterByShop(int shopTypeId,
                              String shopName) {
        // Only filter when a shop is given
        if (shopTypeId != -1 && shopName != null) {

            // Only shopTypeId is compared; shopName only decides whether filtering happens at all.
            // Headers are removed too when their shopTypeId differs.
            for (int i = 0; i < catalogs.size(); i++) {
                // Remove ones that don't match
                if (catalogs.get(i).shopTypeId != shopTypeId) {
                    catalogs.remove(i);
                    i--;
                }
            }
        }
    }
}

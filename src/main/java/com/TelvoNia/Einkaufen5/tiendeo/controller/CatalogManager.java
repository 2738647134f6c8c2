/*
 * Turns a catalog service answer into the rows of the catalog list. The activity runs the steps in
 * order: setResponse, parseResponse (the answer's catalogs), buildCatalogList (each with its
 * validity text), filterCatalogs (active ones only), sortCatalogs (by shop, then end date),
 * groupCatalogs (per shop) and buildItems: per shop a header row, its first catalog and, when it
 * has more, a "more" row. updateCatalogAt replaces a shop's "more" row by its other catalogs.
 */
package com.TelvoNia.Einkaufen5.tiendeo.controller;

import android.content.Context;

import com.TelvoNia.Einkaufen5.listener.ItemChangeListener;
import com.TelvoNia.Einkaufen5.tiendeo.model.CatalogItem;
import com.TelvoNia.Einkaufen5.tiendeo.model.CatalogResponse;
import com.TelvoNia.Einkaufen5.tiendeo.model.MoreCatalogsItem;
import com.TelvoNia.Einkaufen5.tiendeo.model.ShopNameItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class CatalogManager {

    /** The catalogs of the last answer, after filtering and sorting. */
    public ArrayList<CatalogItem> catalogs;
    /** The rows the list shows. */
    public ArrayList<CatalogItem> displayItems;

    private Context context;
    private ItemChangeListener listener;
    private Response<CatalogResponse> response;
    private ArrayList<CatalogItem> parsed;
    private final LinkedHashMap<String, ArrayList<CatalogItem>> groups = new LinkedHashMap<>();

    public CatalogManager() {
    }

    public CatalogManager(Context context, ItemChangeListener listener) {
        this.context = context;
        this.listener = listener;
        initLists();
    }

    public void initLists() {
        catalogs = new ArrayList<>();
        displayItems = new ArrayList<>();
        parsed = new ArrayList<>();
    }

    public boolean isEmpty() {
        return catalogs == null || catalogs.isEmpty();
    }

    public void setResponse(Response<CatalogResponse> response) {
        this.response = response;
    }

    public void parseResponse() {
        parsed = new ArrayList<>();
        if (response != null && response.isSuccessful() && response.body() != null
                && response.body().catalogs != null) {
            parsed.addAll(response.body().catalogs);
        }
    }

    public void buildCatalogList() {
        catalogs = new ArrayList<>();
        for (CatalogItem item : parsed) {
            item.validUntil = formatValidUntil(item.timestampEnd);
            catalogs.add(item);
        }
    }

    public void filterCatalogs() {
        ArrayList<CatalogItem> active = new ArrayList<>();
        for (CatalogItem item : catalogs) {
            if (item.active == 1 && item.catalogId != null) {
                active.add(item);
            }
        }
        catalogs = active;
    }

    public void sortCatalogs() {
        Collections.sort(catalogs, new Comparator<CatalogItem>() {
            @Override
            public int compare(CatalogItem a, CatalogItem b) {
                int byShop = String.valueOf(a.shopName).compareToIgnoreCase(String.valueOf(b.shopName));
                if (byShop != 0) {
                    return byShop;
                }
                return Long.compare(endMillis(a.timestampEnd), endMillis(b.timestampEnd));
            }
        });
    }

    public void groupCatalogs() {
        groups.clear();
        for (CatalogItem item : catalogs) {
            ArrayList<CatalogItem> group = groups.get(item.shopName);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(item.shopName, group);
            }
            group.add(item);
        }
    }

    public void buildItems() {
        displayItems = new ArrayList<>();
        for (String shopName : groups.keySet()) {
            ArrayList<CatalogItem> group = groups.get(shopName);
            displayItems.add(new ShopNameItem(shopName));
            displayItems.add(group.get(0));
            if (group.size() > 1) {
                displayItems.add(new MoreCatalogsItem(shopName));
            }
        }
    }

    /**
     * The "more" row at position stands for the other catalogs of catalogItem's shop: they take
     * its place.
     */
    public void updateCatalogAt(int position, CatalogItem catalogItem) {
        if (position < 0 || position >= displayItems.size()
                || !(displayItems.get(position) instanceof MoreCatalogsItem)) {
            return;
        }
        ArrayList<CatalogItem> group = groups.get(catalogItem.shopName);
        ArrayList<CatalogItem> items = new ArrayList<>(displayItems);
        items.remove(position);
        if (group != null && group.size() > 1) {
            items.addAll(position, group.subList(1, group.size()));
        }
        displayItems = items;
    }

    /**
     * The service sends dates as "/Date(1514761200000+0100)/".
     */
    private static long endMillis(String timestampEnd) {
        if (timestampEnd != null) {
            Matcher m = Pattern.compile("(-?\\d+)").matcher(timestampEnd);
            if (m.find()) {
                return Long.parseLong(m.group(1));
            }
        }
        return Long.MAX_VALUE;
    }

    private String formatValidUntil(String timestampEnd) {
        long millis = endMillis(timestampEnd);
        if (millis == Long.MAX_VALUE) {
            return "";
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(millis));
    }
}

/*
 * Turns a catalog response into the rows a list adapter shows. After loadCatalogs fills catalogs,
 * refreshExpirationLabels rewrites each end time as a label and markOverflowItems hides all but
 * the first two catalogs under each header. buildDisplayList then copies the result into items and
 * folds each hidden run into one more-row. removeCatalog later replaces that row with the hidden
 * catalogs, reading catalogs and editing items, so both lists must come from the same build. The
 * Activity and QuantityListener are set only by the two-argument constructor, and the label and
 * removal steps need them.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller;

import android.app.Activity;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalog;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalogPlaceholder;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalogResult;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoHeaderShopName;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoHeaderShopTypeName;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoMoreView;
import com.TelvoNia.Einkaufen5.utils.DateHelper;
import com.TelvoNia.Einkaufen5.util.LanguageChecker;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import retrofit2.Response;

public class StoreCatalogController
        extends CatalogListBase {
    /**
     * Rows handed to the adapter; buildDisplayList and addPlaceholders replace the whole list, and
     * removeCatalog edits it in place.
     */
    public ArrayList<TiendeoCatalog> items = new ArrayList<>();
    private QuantityListener adapter;
    private Activity activity;


    public StoreCatalogController(Activity activity,
                                  QuantityListener adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }


    /**
     * Leaves activity and adapter null, so refreshExpirationLabels and removeCatalog cannot be
     * used on an instance built this way.
     */
    public StoreCatalogController() {

    }


    /**
     * Replaces catalogs with the response list. Retrofit's body() is null for an unsuccessful
     * response, so this must only receive a successful one.
     */
    public void loadCatalogs(Response<TiendeoCatalogResult> tiendeoCatalogResultl) {
        TiendeoCatalogResult tcr = tiendeoCatalogResultl.body();
        catalogs = tcr.catalogs;
    }


    /**
     * Overwrites timestampEnd with display text; before the call it holds epoch seconds,
     * multiplied by 1000 here to get milliseconds. A second call would pass that text to
     * Long.valueOf and throw, so run it once per load. Example: 30 hours left gives ceil(30/24) =
     * 2 days, and 10 hours gives the today string.
     */
    public void refreshExpirationLabels() {
        for (int i = 0; i < catalogs.size(); i++) {
            // Get remaining hours
            long ts = DateHelper.hoursFromNow(
                    Long.valueOf(catalogs.get(i).timestampEnd) * 1000);
            // Calc remaining days
            if (isExpiringToday(ts)) {
                catalogs.get(i).timestampEnd = activity.getString(R.string.tiendeo_catalog_expiration_today);
            } else {
                int remainingDays = getRemainingDays(ts);
                String txt = String.format(
                        activity.getString(R.string.tiendeo_catalog_expiration),
                        remainingDays);
                catalogs.get(i).timestampEnd = txt;
            }
        }
    }


    private boolean isExpiringToday(long hours) {
        return hours < 24;

    }


    /**
     * Rounds up, so any part of a day counts as a whole day: 24 hours gives 1 and 25 gives 2.
     */
    private int getRemainingDays(long ts) {
        float hours = (float) ts;
        return (int) Math.ceil(hours / 24);
    }


    /**
     * The counter restarts at every header of either kind and counts the catalogs after it, so the
     * third and later catalogs in each section get isHidden = 1. Example: header, A, B, C, D marks
     * C and D.
     */
    public void markOverflowItems() {
        int counter = 0;

        for (int i = 0; i < catalogs.size(); i++) {
            // Reset counter on header
            if (catalogs.get(
                    i) instanceof TiendeoHeaderShopName || catalogs.get(
                    i) instanceof TiendeoHeaderShopTypeName) {
                counter = 0;
                continue;
            }

            // Prevent marking additional headers
            if (catalogs.get(
                    i) instanceof TiendeoHeaderShopName == false) {
                counter++;
            }

            if (counter > 2) {
                catalogs.get(i).isHidden = 1;
            }
        }
    }


    /**
     * Rebuilds items from catalogs. Headers and visible catalogs are copied, and each run of
     * hidden catalogs becomes a single TiendeoMoreView, because every later hidden catalog finds
     * that view already in the last row. Example: header, A, B, C(hidden), D(hidden) gives header,
     * A, B, more. markOverflowItems hides only after a header and two catalogs, so items is not
     * empty when the last-row check runs.
     */
    public void buildDisplayList() {
        items = new ArrayList<>();

        for (int i = 0; i < catalogs.size(); i++) {
            // Add header
            if (catalogs.get(
                    i) instanceof TiendeoHeaderShopTypeName) {
                items.add(items.size(), catalogs.get(i));
            }
            else if (catalogs.get(
                    i) instanceof TiendeoHeaderShopName) {
                items.add(items.size(), catalogs.get(i));
            }
            // No header
            else if (catalogs.get(
                    i) instanceof TiendeoHeaderShopName == false &&
                    catalogs.get(
                            i) instanceof TiendeoHeaderShopTypeName == false) {
                if (catalogs.get(i).isHidden == 0) {
                    items.add(items.size(), catalogs.get(i));
                }
                // "Show more" item for hidden catalogs
                else if (catalogs.get(i).isHidden == 1 &&
                        items.get(items.size() - 1) instanceof TiendeoMoreView == false) {
                    items.add(items.size(), new TiendeoMoreView());
                }
            }
        }

        addFooterIfNeeded();
    }


    // Delete item with param-pos
    // Insert the catalogs following {catalog} at position {pos}
    public void removeCatalog(int pos,
                              TiendeoCatalog catalog) {
        // The adapter is told about the removal at pos, and then the following catalogs are
        // inserted starting at that same pos.
        removeItemAt(pos);
        insertFollowingItems(pos,
                catalog);
    }


    // Delete single catalog
    private void removeItemAt(int pos) {
        items.remove(pos);
        adapter.onRemove(pos);
    }


    // Re-add items when another catalog has been removed
    private void insertFollowingItems(int pos,
                                      TiendeoCatalog followingCatalog) {
        try {
            int insertCounter = 0;
            // Starts right after the given catalog in catalogs and copies entries up to the next
            // header or the end, placing them at pos, pos+1 and so on in items. Example: catalogs
            // H, A, B, C, D, H2 with B given and pos 3 inserts C at 3 and D at 4. If the catalog
            // is not found, the exception is logged and nothing is inserted, but the earlier
            // removal stays.
            int index = indexOfCatalog(followingCatalog) + 1;

            while (index < catalogs.size() &&
                    catalogs.get(
                            index) instanceof TiendeoHeaderShopName == false &&
                    catalogs.get(
                            index) instanceof TiendeoHeaderShopTypeName == false) {
                items.add(pos + insertCounter, catalogs.get(index));
                index++;
                insertCounter++;
            }
        } catch (Exception e) {
            Crashlytics.getInstance()
                       .core.logException(e);
            e.printStackTrace();
        }
    }


    // Index of a specific catalog
    private int indexOfCatalog(TiendeoCatalog catalog) throws Exception {
        // Skips headers and returns the first catalog whose catalogId equals the given one; throws
        // when none matches, and insertFollowingItems catches that.
        for (int i = 0; i < catalogs.size(); i++) {
            if (catalogs.get(
                    i) instanceof TiendeoHeaderShopName == false &&
                    catalogs.get(
                            i) instanceof TiendeoHeaderShopTypeName == false &&
                    catalogs.get(i).catalogId.equals(catalog.catalogId)) {
                return i;
            }
        }

        throw new Exception("Catalog not found");
    }


    public void addPlaceholders() {
        items = new ArrayList<>();
        // The loop body adds three rows and bumps i by two, so together with the loop's own
        // increment i runs 0, 3, 6. That gives nine rows in three groups of one header and two
        // catalogs.
        for (int i = 0; i < 9; i++) {
            items.add(i + 0, new TiendeoHeaderShopName());
            items.add(i + 1, new TiendeoCatalog());
            items.add(i + 2, new TiendeoCatalog());

            i = i + 2;
        }
    }


    public boolean isEmptyState() {
        // Not even a header exists
        return items.size() < 1
                // Header exists, but contains no data
                || (items.size() > 0 &&
                items.get(
                        0) instanceof TiendeoHeaderShopName && ((TiendeoHeaderShopName) items.get(
                        0)).shopName == null);
    }


    // Add placeholder footer item when the locale check passes
    private void addFooterIfNeeded() {
        // Runs after every section has been added, so when the placeholder is added it is always
        // the last row.
        if (LanguageChecker.INSTANCE.isGerman()) {
            items.add(new TiendeoCatalogPlaceholder());
        }
    }
}

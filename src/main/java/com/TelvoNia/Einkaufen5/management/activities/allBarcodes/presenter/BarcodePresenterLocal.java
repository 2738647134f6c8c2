/*
 * Implements the presenter steps against the on-device ShoppingDatabase without an owner id. Every
 * read opens the database through DatabaseUtils, queries it and closes it again, so no connection
 * stays open between calls. As in the database variant, prepareAdapter fills the batch field that
 * saveSelected later links, and scans branch on whether the scanned text is a known barcode.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.DictionaryBarcode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.LocalDictionaryBarcode;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;

public class BarcodePresenterLocal extends BarcodePresenter {

    private ShoppingDatabase database;

    /**
     * Set by prepareAdapter and consumed by saveSelected, so prepareAdapter has to run first.
     */
    private LocalBarcodeBatch batch;

    public BarcodePresenterLocal(Context context) {
        // The owner id is null for local storage; all queries in this class ignore it.
        super(context, null);
    }

    public BarcodePresenterLocal(Intent intent, Context context) {
        super(intent, context, null);
    }

    public BarcodePresenterLocal(Intent intent, Context context, Fragment fragment) {
        super(intent, context, fragment, null);
    }

    @Override
    public void saveSelected() {
        new LocalBarcodeLinkSaver(batch).save();
        loadDictionaryBarcodes();
        // Reports the positions recorded before removal, after the dictionary has been reloaded
        // from the database.
        super.removeSelectedPositions();
    }

    @Override
    public void loadDictionaryBarcodes() {
        dictionaryBarcodes.clear();
        // The previous instance is passed back in, so DatabaseUtils can reuse it when it opens the
        // database again.
        database = DatabaseUtils.getDatabase(context, database);
        dictionaryBarcodes.addAll(database.getAllBarcodes());
        // The database is closed right after the query, so the returned entries are used after the
        // connection is closed.
        database.close();
        super.sortDictionaryBarcodes();
    }

    @Override
    public void prepareAdapter() {
        super.updateSelectedPositions();
        super.fillSelectedBarcodes();
        batch = new LocalBarcodeBatch(selectedBarcodes, context);
        // The batch is saved before the checked entries are removed from dictionaryBarcodes, while
        // it still holds the copies taken from them.
        batch.save();
        super.removeSelectedBarcodes();
    }

    @Override
    public void processScanResult() {
        super.readIntentExtras();
        if (barcodeExists()) {
            DictionaryBarcode b = findDictionaryBarcode();
            openItemEditor(b);
            // A known barcode opens the item editor and also adds the item to the shopping list;
            // otherwise AddBarcode starts with the scan values.
            addToShoppingList(b);
        } else openAddBarcode();
    }

    @Override
    public void processScanResultSilently() {
        super.readIntentExtras();
        if (barcodeExists()) openItemEditor(findDictionaryBarcode());
        else openAddBarcode();
    }

    @Override
    public ResultCode saveBarcode(String barcode, String productName) {
        if (super.isBlankInput(barcode)) return ResultCode.EMPTY_INPUT;
        else return new LocalBarcodeItemAdder(context).addItem(barcode, productName);
    }

    @Override
    public ResultCode saveBarcodeWithQuantity(String barcode, String productName, String quantity) {
        if (super.isBlankInput(barcode)) return ResultCode.EMPTY_INPUT;
        else return new LocalBarcodeItemAdder(context)
                .addItemWithQuantity(barcode, productName, quantity);
    }

    @Override
    public void loadBarcodes(String productName) {
        database = DatabaseUtils.getDatabase(context, database);
        // Replaces the barcodes reference with the loaded entries; callers must fetch it again
        // through getBarcodes().
        barcodes = database.getBarcodeEntries(productName);
        database.close();
        super.sortBarcodes();
    }

    @Override
    public void onItemChanged(Barcode item) {
        barcodes.remove(item);
        // The entry is removed from the in-memory list first, then written back through a
        // LocalBarcodeBatch.
        new LocalBarcodeBatch(context).saveBarcode(item);
    }

    @Override
    public ResultCode updateBarcode(String name, String oldName) {
        if(super.isBlankInput(name)) return ResultCode.EMPTY_INPUT;
        // A blank new name returns EMPTY_INPUT before the database is opened; other outcomes come
        // from LocalBarcodeAdder.
        return new LocalBarcodeAdder(context).addBarcode(name, oldName);
    }

    private boolean barcodeExists() {
        database = DatabaseUtils.getDatabase(context, database);
        // The result is held in a local so the database can be closed before returning.
        boolean found = database.barcodeExists(barcode);
        database.close();
        return found;
    }

    private DictionaryBarcode findDictionaryBarcode(){
        database = DatabaseUtils.getDatabase(context, database);
        LocalDictionaryBarcode d =
                database.findDictionaryBarcodeByName(barcode);
        database.close();
        return d;
    }
}

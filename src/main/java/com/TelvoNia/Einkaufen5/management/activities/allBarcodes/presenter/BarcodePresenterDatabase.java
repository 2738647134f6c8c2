/*
 * Implements the presenter steps against the repository from DatabaseHolder, fetched again on each
 * access and queried with ownerId. prepareAdapter stores the checked entries as a BarcodeBatch in
 * the batch field, and saveSelected later links that batch, reloads the dictionary and reports the
 * removed positions, so the two must run in that order. Scans branch on whether the scanned text
 * is already a known barcode.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.DictionaryBarcode;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

public class BarcodePresenterDatabase extends BarcodePresenter {

    private CouchHelper couchHelper;

    /**
     * Set only by prepareAdapter and read by saveSelected, which therefore depends on a prior
     * prepareAdapter call.
     */
    private BarcodeBatch batch;

    public BarcodePresenterDatabase(Context context, String ownerId) {
        super(context, ownerId);
    }

    public BarcodePresenterDatabase(Intent intent, Context context, String ownerId) {
        super(intent, context, ownerId);
    }

    public BarcodePresenterDatabase(Intent intent, Context context, Fragment fragment, String ownerId) {
        super(intent, context, fragment, ownerId);
    }

    @Override
    public void saveSelected() {
        new BarcodeLinkSaver(batch).save();
        loadDictionaryBarcodes();
        // Reports the positions recorded in prepareAdapter, after the reload has replaced the list
        // contents.
        super.removeSelectedPositions();
    }

    @Override
    public void loadDictionaryBarcodes() {
        dictionaryBarcodes.clear();
        couchHelper = DatabaseHolder.getRepository(context);
        // The list object is kept and refilled rather than replaced, so holders of
        // getDictionaryBarcodes() see the new contents.
        dictionaryBarcodes.addAll(couchHelper.getAllBarcodes(ownerId));
        super.sortDictionaryBarcodes();
    }

    @Override
    public void prepareAdapter() {
        super.updateSelectedPositions();
        super.fillSelectedBarcodes();
        batch = new BarcodeBatch(
                selectedBarcodes,
                context,
                ownerId
        );
        batch.save();
        // Positions are recorded and copies made before removal; removing first would leave
        // nothing checked to copy.
        super.removeSelectedBarcodes();
    }

    @Override
    public void processScanResult() {
        super.readIntentExtras();
        // A known barcode opens the item editor and also adds the item to the shopping list; an
        // unknown one starts AddBarcode with the scan values.
        if (barcodeExists()) {
            DictionaryBarcode b = findDictionaryBarcode();
            openItemEditor(b);
            addToShoppingList(b);
        } else openAddBarcode();
    }

    @Override
    public void processScanResultSilently() {
        super.readIntentExtras();
        // Unlike processScanResult, a known barcode only opens the item editor and is not added to
        // the shopping list.
        if (barcodeExists()) openItemEditor(findDictionaryBarcode());
        else openAddBarcode();
    }

    @Override
    public ResultCode saveBarcode(String barcode, String productName) {
        // Blank input is rejected here before any storage access; otherwise the adder's result is
        // returned as is.
        if (super.isBlankInput(barcode)) return ResultCode.EMPTY_INPUT;
        else return new BarcodeItemAdder(context, ownerId)
                .addItem(barcode, productName);
    }

    @Override
    public ResultCode saveBarcodeWithQuantity(String barcode, String productName, String quantity) {
        if (super.isBlankInput(barcode)) return ResultCode.EMPTY_INPUT;
        else return new BarcodeItemAdder(context, ownerId)
                .addItemWithQuantity(barcode, productName, quantity);
    }

    @Override
    public void loadBarcodes(String productName) {
        couchHelper = DatabaseHolder.getRepository(context);
        // Replaces the barcodes reference, so lists obtained earlier from getBarcodes() are not
        // updated.
        barcodes = couchHelper.getBarcodeEntries(productName, ownerId);
        super.sortBarcodes();
    }

    @Override
    public void onItemChanged(Barcode item) {
        // Removal happens before the save, so the presenter's list no longer holds the changed
        // entry afterwards.
        barcodes.remove(item);
        new BarcodeBatch(
                context,
                ownerId
        ).saveBarcode(item);
    }

    @Override
    public ResultCode updateBarcode(String name, String oldName) {
        if(super.isBlankInput(name)) return ResultCode.EMPTY_INPUT;
        // A blank new name returns EMPTY_INPUT without reaching storage; any other result comes
        // from BarcodeAdder.
        return new BarcodeAdder(context, ownerId).addBarcode(name, oldName);
    }

    private boolean barcodeExists() {
        couchHelper = DatabaseHolder.getRepository(context);
        return couchHelper.barcodeExists(barcode, ownerId);
    }

    private DictionaryBarcode findDictionaryBarcode(){
        couchHelper = DatabaseHolder.getRepository(context);
        return couchHelper.findDictionaryBarcodeByName(barcode, ownerId);
    }
}

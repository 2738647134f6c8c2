/*
 * Shared state and helpers for the barcode screens, with abstract steps that
 * BarcodePresenterDatabase and BarcodePresenterLocal implement against their own storage.
 * dictionaryBarcodes holds all raw barcodes, and an entry is selected when its checkBoxOn is 1.
 * Batch removal runs prepareAdapter, which records positions, copies the checked entries, saves a
 * batch and removes them, then saveSelected, which links the batch, reloads and notifies. A scan
 * first reads the intent extras, then either opens the item editor for a known barcode or starts
 * AddBarcode. Row changes go back to the QuantityListener as onRemove, onDecrement and onIncrement
 * calls.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.IntentListener;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.AddBarcode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.DictionaryBarcode;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.itemActions.factory.ShoppingListFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSourceFactory;
import com.TelvoNia.Einkaufen5.sort.BarcodeItemComparator;
import com.TelvoNia.Einkaufen5.sort.DictionaryBarcodeComparator;
import com.TelvoNia.Einkaufen5.utils.StringChecks;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Presenter for allBarcodes. The class extending this base class will be created by the factory class.
 */
public abstract class BarcodePresenter
{
    //intent values
    String          barcode;
    /**
     * barcodeFormat, listName and the private docId below are filled only by readIntentExtras, so
     * they stay null until a scan method has run.
     */
    String          barcodeFormat;
    String          listName;
    /**
     * Used both for string resources and as the context handed to the storage classes and
     * factories.
     */
    Context         context;
    Intent          intent;
    String          ownerId;

    //selected values
    ArrayList<DictionaryBarcode> dictionaryBarcodes = new ArrayList<>();
    /**
     * Copies of the checked entries made by fillSelectedBarcodes; the subclasses pass this list to
     * their batch in prepareAdapter.
     */
    ArrayList<DictionaryBarcode> selectedBarcodes = new ArrayList<>();
    /**
     * Indexes of the checked entries recorded before removal, so they still hold the original
     * positions when removeSelectedPositions reports them.
     */
    ArrayList<Integer>              selectedPositions = new ArrayList<>();

    private String docId;

    /**
     * Entries for one product name. The subclasses' loadBarcodes replaces this reference, so
     * callers must fetch it with getBarcodes() after loading.
     */
    ArrayList<Barcode> barcodes = new ArrayList<>();

    private IntentListener intentListener;
    /**
     * Receives the position callbacks. Depending on the constructor, it is the context or the
     * fragment, cast without a check, so that object must implement QuantityListener.
     */
    private QuantityListener listener;

    /**
     * Leaves intent and intentListener null, so the scan methods and openAddBarcode need one of
     * the intent constructors.
     */
    public BarcodePresenter(Context context, String ownerId){
        this.context = context;
        listener = (QuantityListener) context;
        this.ownerId = ownerId;
    }

    /**
     * The fragment, not the context, handles both intents and position callbacks.
     */
    public BarcodePresenter(Intent intent, Context context, Fragment fragment, String ownerId){
        this.intent = intent;
        this.context = context;
        intentListener = (IntentListener) fragment;
        listener = (QuantityListener) fragment;
        this.ownerId = ownerId;
    }

    public BarcodePresenter(Intent intent, Context context, String ownerId){
        this.intent = intent;
        this.context = context;
        intentListener = (IntentListener) context;
        listener = (QuantityListener)context;
        this.ownerId = ownerId;
    }

    /**
     * Saves all barcodes which are checked by user.
     */
    public abstract void saveSelected();

    /**
     * Loads all raw barcodes and sorts them by name.
     */
    public abstract void loadDictionaryBarcodes();

    /**
     * Collects the checked barcodes into a batch and removes them from the list.
     */
    public abstract void prepareAdapter();

    /**
     * Reads scan result and invokes itemEditor.
     */
    public abstract void processScanResult();

    /**
     * Checks if any raw barcode equals scanResult. If yes, adds item silently.
     */
    public abstract void processScanResultSilently();

    /**
     * Saves the barcode for the given product.
     *
     * @return resultCode
     */
    public abstract ResultCode saveBarcode(String name, String productName);

    /**
     * Saves the barcode for the given product with a quantity.
     *
     * @return resultCode
     */
    public abstract ResultCode saveBarcodeWithQuantity(String name, String productName, String quantity);

    /**
     * Loads all barcodes for given productName.
     *
     * @param productName String
     */
    public abstract void loadBarcodes(String productName);

    /**
     * Removes the old item, then saves the new.
     *
     * @param item Barcode
     */
    public abstract void onItemChanged(Barcode item);

    /**
     * Renames a barcode from oldName to name and returns the outcome code.
     */
    public abstract ResultCode updateBarcode(String name, String oldName);

    /**
     * Gets the intent values.
     */
    void readIntentExtras(){
        // The intent must not be null here. The keys read are "SCAN_RESULT", "SCAN_RESULT_FORMAT",
        // the list-name resource string and "docId".
        barcode = intent.getStringExtra("SCAN_RESULT");
        barcodeFormat = intent.getStringExtra("SCAN_RESULT_FORMAT");
        listName = intent.getStringExtra(context.getString(R.string.general_bundle_list_name));
        docId = intent.getStringExtra("docId");
    }

    /**
     * Loops through all barcode entries and adds checked ones to selectedBarcodes array.
     */
    void fillSelectedBarcodes(){
        // The list is cleared first, so repeated calls never accumulate duplicates.
        selectedBarcodes.clear();
        for(DictionaryBarcode d : dictionaryBarcodes){
            // The entry added is d.copy() rather than d itself, so removing d from
            // dictionaryBarcodes afterwards does not remove it from this list.
            if(d.checkBoxOn == 1) selectedBarcodes.add(d.copy());
        }
    }

    /**
     * Loops through all barcode entries and removes checked ones from dictionary barcode array.
     */
    void removeSelectedBarcodes(){
        // size is refreshed after each removal because the list shrinks while it is walked.
        int size = dictionaryBarcodes.size();
        for(int i = 0; i < size; i++){
            if(dictionaryBarcodes.get(i).checkBoxOn == 1) {
                dictionaryBarcodes.remove(i);
                listener.onRemove(i);
                // The next element slides into index i, so i is stepped back to check it. For [a,
                // b, c, d] with b and c checked, b is removed and onRemove(1) is sent; then c is
                // now at 1, is removed, and onRemove(1) is sent again. The listener always gets
                // the current position, not the original one.
                i--;
                size = dictionaryBarcodes.size();
            }
        }
    }

    /**
     * Sorts dictionaryBarcodes by name.
     *
     * @return array
     */
    ArrayList<DictionaryBarcode> sortDictionaryBarcodes(){
        // A chain holding the single name comparator, applied in ascending order; this sorts the
        // list in place and returns the same list.
        Collections.sort(dictionaryBarcodes,
                DictionaryBarcodeComparator.ascending(
                        DictionaryBarcodeComparator.chain(
                                new DictionaryBarcodeComparator[]{
                                        DictionaryBarcodeComparator.DICTIONARY_BARCODE_NAME_SORT})));
        return dictionaryBarcodes;
    }

    /**
     * Gets all raw barcodes.
     *
     * @return array
     */
    public ArrayList<DictionaryBarcode> getDictionaryBarcodes() {
        return dictionaryBarcodes;
    }

    /**
     * Gets the count of currently checked barcodes.
     *
     * @return count
     */
    public int getSelectedCount(){
        // Counts selectedBarcodes, which only fillSelectedBarcodes fills, so the value reflects
        // the last prepareAdapter call rather than the current checkboxes.
        return selectedBarcodes.size();
    }

    /**
     * Gets the first checked barcode, or null if none is checked.
     *
     * @return barcode
     */
    public DictionaryBarcode getSelectedBarcode(){
        // Scans dictionaryBarcodes directly, so this works before any selection has been copied.
        for(DictionaryBarcode d : dictionaryBarcodes){
            if(d.checkBoxOn == 1) return d;
        }
        return null;
    }

    /**
     * Opens the item editor.
     *
     * @param b DictionaryBarcode - barcode object in which item is saved
     */
    void openItemEditor(DictionaryBarcode b){
        // Builds a fresh item-list presenter for this owner and adds the product name stored in
        // the barcode entry.
        ItemListPresenterFactory.createPresenter(context, null, ownerId)
                .addItem(b.productName);
    }

    /**
     * Adds the item to shopping list.
     *
     * @param b DictionaryBarcode - barcode object in which item is saved
     */
    void addToShoppingList(DictionaryBarcode b){
        ListSource source = ListSourceFactory.createForList(
                listName,
                context,
                docId,
                ownerId
        );
        // The list's details are loaded before the source is handed to the shopping-list factory
        // that adds the item.
        source.loadDetails();
        ShoppingListFactory.createFromActivityById(
                source,
                context,
                docId,
                ownerId
        ).addItem(b.productName);
    }

    /**
     * Opens addBarcode screen.
     */
    public void openAddBarcode(){
        // Forwards the scan values read by readIntentExtras, so a scan method must have run first
        // to make them non-null.
        Intent i = new Intent(context, AddBarcode.class);
        i.putExtra(context.getString(R.string.general_bundle_list_name), listName);
        i.putExtra("barcode", barcode);
        i.putExtra("barcodeFormat", barcodeFormat);
        i.putExtra("docId", docId);
        // The listener starts the intent, so the caller decides how the AddBarcode screen opens.
        intentListener.onIntent(i);
    }

    /**
     * Gets all barcodes.
     *
     * @return array
     */
    public ArrayList<Barcode> getBarcodes() {
        return barcodes;
    }

    /**
     * Sorts the barcodes by name.
     */
    public void sortBarcodes(){
        // Sorts barcodes in place by name, in ascending order.
        Collections.sort(barcodes,
                BarcodeItemComparator.ascending(
                        BarcodeItemComparator.chain(
                                new BarcodeItemComparator[]{
                                        BarcodeItemComparator.BARCODE_NAME_SORT})));
    }

    /**
     * Returns true if passed barcode is blank.
     *
     * @param barcode String
     * @return true = if blank
     */
    boolean isBlankInput(String barcode){
        return StringChecks.isBlank(barcode);
    }

    /**
     * Finds the position of passed barcode.
     *
     * @param barcode String
     * @return position
     */
    public int indexOfBarcode(String barcode) {
        int size = dictionaryBarcodes.size();
        for (int i = 0; i < size; i++) {
            // Compares the text against each entry's productName field, not a separate code field.
            if (dictionaryBarcodes.get(i).productName.equals(barcode)) return i;
        }
        return 0;
    }

    /**
     * Updates selected positions based on chkBox.checked
     */
    public void updateSelectedPositions(){
        // Rebuilds the positions from scratch; for checkboxes on entries 0 and 3 the list becomes
        // [0, 3].
        selectedPositions.clear();
        int size = dictionaryBarcodes.size();
        for(int i = 0; i < size; i++){
            if(dictionaryBarcodes.get(i).checkBoxOn == 1)
                selectedPositions.add(i);
        }
    }

    /**
     * Notifies the listener for all selected positions.
     */
    void removeSelectedPositions(){
        int size = selectedPositions.size();
        // Each recorded position is reported with onDecrement, in the order the positions were
        // recorded.
        for(int i = 0; i < size; i++)
            listener.onDecrement(selectedPositions.get(i));
    }

    /**
     * Clears the selection for all adapter items.
     */
    public void clearSelection(){
        int size = dictionaryBarcodes.size();
        for(int i = 0; i < size; i++){
            if(dictionaryBarcodes.get(i).checkBoxOn == 1) {
                dictionaryBarcodes.get(i).checkBoxOn = 0;
                // Each entry that was checked is unchecked and its index reported; entries already
                // unchecked produce no callback.
                listener.onIncrement(i);
            }
        }
    }
    /**
     * Checks every product.
     */
    public void selectAll(){
        int size = dictionaryBarcodes.size();
        for(int i = 0; i < size; i++){
            if(dictionaryBarcodes.get(i).checkBoxOn != 1) {
                dictionaryBarcodes.get(i).checkBoxOn = 1;
                listener.onIncrement(i);
            }
        }
    }

    /**
     * Links a scanned code to the product of that name.
     */
    public ResultCode addBarcode(String productName, String barcode){
        if (isBlankInput(productName)) return ResultCode.EMPTY_INPUT;
        return saveBarcode(barcode, productName);
    }

    /**
     * Links a scanned code to the product of that name and puts the product on the list (its
     * name locally, its document id when synced).
     */
    public ResultCode addBarcodeToList(String productName, String barcode, String list){
        ResultCode result = addBarcode(productName, barcode);
        if (result == ResultCode.EMPTY_INPUT) return result;
        ListSource source = ListSourceFactory.createForList(list, context, list, ownerId);
        source.loadDetails();
        ShoppingListFactory.createFromActivityById(source, context, list, ownerId).addItem(productName);
        return result;
    }
}

/*
 * A product with barcodes in the local database, with its dictionary key.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model;

public class LocalDictionaryBarcode extends DictionaryBarcode {

    public long localId;

    public LocalDictionaryBarcode(String productName, int barcodeCount, long localId) {
        super(productName, barcodeCount);
        this.localId = localId;
    }
}

/*
 * A product that has barcodes, as the barcode overview lists it: its name, how many codes it has
 * and whether its row is checked.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model;

public class DictionaryBarcode implements Cloneable {

    public String productName;
    public int barcodeCount;
    public int checkBoxOn;

    public DictionaryBarcode(String productName, int barcodeCount) {
        this.productName = productName;
        this.barcodeCount = barcodeCount;
    }

    public DictionaryBarcode copy() {
        try {
            return (DictionaryBarcode) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}

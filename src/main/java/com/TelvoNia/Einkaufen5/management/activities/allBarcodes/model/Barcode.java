/*
 * One barcode of a product: its code, the scanner's format name, and whether it is checked in
 * the list.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model;

public class Barcode {

    public String name;
    public String format;
    public String productName;
    public int checkBoxOn;

    public Barcode(String name, String format, String productName) {
        this.name = name;
        this.format = format;
        this.productName = productName;
    }

    /**
     * A list row shows the code.
     */
    @Override
    public String toString() {
        return name;
    }
}

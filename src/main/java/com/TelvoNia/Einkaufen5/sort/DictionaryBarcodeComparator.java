/*
 * Orders of the barcode overview's products, combinable: ascending(chain(...)) compares by each
 * given order in turn.
 */
package com.TelvoNia.Einkaufen5.sort;

import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.DictionaryBarcode;

import java.util.Comparator;

public enum DictionaryBarcodeComparator implements Comparator<DictionaryBarcode> {
    DICTIONARY_BARCODE_NAME_SORT {
        @Override
        public int compare(DictionaryBarcode a, DictionaryBarcode b) {
            return String.valueOf(a.productName).compareToIgnoreCase(String.valueOf(b.productName));
        }
    };

    public static Comparator<DictionaryBarcode> ascending(final Comparator<DictionaryBarcode> other) {
        return other;
    }

    public static Comparator<DictionaryBarcode> chain(final DictionaryBarcodeComparator[] orders) {
        return new Comparator<DictionaryBarcode>() {
            @Override
            public int compare(DictionaryBarcode a, DictionaryBarcode b) {
                for (DictionaryBarcodeComparator order : orders) {
                    int result = order.compare(a, b);
                    if (result != 0) return result;
                }
                return 0;
            }
        };
    }
}

/*
 * Orders of a product's barcodes, combinable: ascending(chain(...)) compares by each given order
 * in turn.
 */
package com.TelvoNia.Einkaufen5.sort;

import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.model.Barcode;

import java.util.Comparator;

public enum BarcodeItemComparator implements Comparator<Barcode> {
    BARCODE_NAME_SORT {
        @Override
        public int compare(Barcode a, Barcode b) {
            return String.valueOf(a.name).compareTo(String.valueOf(b.name));
        }
    };

    public static Comparator<Barcode> ascending(final Comparator<Barcode> other) {
        return other;
    }

    public static Comparator<Barcode> chain(final BarcodeItemComparator[] orders) {
        return new Comparator<Barcode>() {
            @Override
            public int compare(Barcode a, Barcode b) {
                for (BarcodeItemComparator order : orders) {
                    int result = order.compare(a, b);
                    if (result != 0) return result;
                }
                return 0;
            }
        };
    }
}

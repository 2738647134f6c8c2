/*
 * Orders of the weekly catalogs (flyers): by shop type, by shop name, by end of validity. chain
 * applies them one after another until one tells the two apart; ascending gives the order to sort
 * with.
 */
package com.TelvoNia.Einkaufen5.sort;

import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalog;

import java.util.Comparator;

public enum FlyerSort implements Comparator<TiendeoCatalog> {
    SHOP_TYPE_ID_SORT {
        public int compare(TiendeoCatalog o1, TiendeoCatalog o2) {
            return Integer.compare(o1.shopTypeId, o2.shopTypeId);
        }
    },
    ALPHABET_SORT {
        public int compare(TiendeoCatalog o1, TiendeoCatalog o2) {
            return compareText(o1.shopName, o2.shopName);
        }
    },
    TIMESTAMP_END_SORT {
        public int compare(TiendeoCatalog o1, TiendeoCatalog o2) {
            return compareText(o1.timestampEnd, o2.timestampEnd);
        }
    };

    static int compareText(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareToIgnoreCase(b);
    }

    public static Comparator<TiendeoCatalog> ascending(final Comparator<TiendeoCatalog> other) {
        return other;
    }

    public static Comparator<TiendeoCatalog> chain(final FlyerSort... sortOptions) {
        return new Comparator<TiendeoCatalog>() {
            public int compare(TiendeoCatalog o1, TiendeoCatalog o2) {
                for (FlyerSort option : sortOptions) {
                    int result = option.compare(o1, o2);
                    if (result != 0) {
                        return result;
                    }
                }
                return 0;
            }
        };
    }
}

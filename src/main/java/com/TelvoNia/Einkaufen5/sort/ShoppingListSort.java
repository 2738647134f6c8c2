/*
 * Orders of the shopping lists: by name. chain
 * applies them one after another until one tells the two apart; ascending gives the order to sort
 * with.
 */
package com.TelvoNia.Einkaufen5.sort;

import com.garratro.app_wear.DsList;

import java.util.Comparator;

public enum ShoppingListSort implements Comparator<DsList> {
    ALPHABET_SORT {
        public int compare(DsList o1, DsList o2) {
            return compareText(o1.name, o2.name);
        }
    };

    static int compareText(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareToIgnoreCase(b);
    }

    public static Comparator<DsList> ascending(final Comparator<DsList> other) {
        return other;
    }

    public static Comparator<DsList> chain(final ShoppingListSort... sortOptions) {
        return new Comparator<DsList>() {
            public int compare(DsList o1, DsList o2) {
                for (ShoppingListSort option : sortOptions) {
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

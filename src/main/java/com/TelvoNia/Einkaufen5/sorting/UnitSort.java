package com.TelvoNia.Einkaufen5.sorting;

import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders of units, to be chained: the first order that tells two units apart decides.
 */
public enum UnitSort implements Comparator<Unit> {

    /** By name, as the device's language sorts words. */
    OBJECT_UNIT_NAME_SORT {
        @Override
        public int compare(Unit o1, Unit o2) {
            return Collator.getInstance(Locale.getDefault()).compare(o1.name, o2.name);
        }
    };

    /**
     * The given order as it is, smallest first.
     */
    public static Comparator<Unit> ascending(final Comparator<Unit> other) {
        return new Comparator<Unit>() {
            @Override
            public int compare(Unit o1, Unit o2) {
                return other.compare(o1, o2);
            }
        };
    }

    /**
     * The orders one after another: each decides only where the ones before it found two units
     * equal.
     */
    public static Comparator<Unit> chain(final UnitSort[] multiOptions) {
        return new Comparator<Unit>() {
            @Override
            public int compare(Unit o1, Unit o2) {
                for (UnitSort option : multiOptions) {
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

/*
 * Reads smart input: an item typed with its quantity and unit, before or after the name ("2 kg
 * apples", "apples 2kg", "3x milk", "milk 1,5 l"). The quantity takes a comma or a point; the
 * unit is a word right after it from the common units (or "x", which means pieces and is dropped);
 * any other word after a leading quantity belongs to the name.
 * Input without a quantity is the name alone, one of it.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic;

import com.garratro.app_wear.DsShoppingListItem;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemParser {

    private static final List<String> UNITS = Arrays.asList("mg", "g", "kg", "ml", "cl", "dl", "l", "oz", "lb",
            "lbs", "pcs", "pc", "pack", "packs", "pkg", "stk", "stück", "bottle", "bottles", "can", "cans",
            "x");
    private static final String NUMBER = "(\\d+(?:[.,]\\d+)?)";
    private static final Pattern LEADING = Pattern.compile("^" + NUMBER + "\\s*([\\p{L}.]*)\\s+(.+)$");
    private static final Pattern TRAILING = Pattern.compile("^(.+?)\\s+" + NUMBER + "\\s*([\\p{L}.]*)$");

    /**
     * @throws IllegalArgumentException for input that holds no name
     */
    public DsShoppingListItem parseItem(String input) {
        String text = input == null ? "" : input.trim();
        String name = text;
        float qty = 1f;
        String unit = null;

        Matcher leading = LEADING.matcher(text);
        Matcher trailing = TRAILING.matcher(text);
        if (leading.matches()) {
            qty = parseQuantity(leading.group(1));
            if (isUnit(leading.group(2))) {
                unit = unitOf(leading.group(2));
                name = leading.group(3).trim();
            } else {
                // "2 big apples": the word after the number is part of the name
                name = leading.group(2) + " " + leading.group(3).trim();
            }
        } else if (trailing.matches() && isUnit(trailing.group(3))) {
            qty = parseQuantity(trailing.group(2));
            unit = unitOf(trailing.group(3));
            name = trailing.group(1).trim();
        }
        if (name.isEmpty()) {
            throw new IllegalArgumentException("no item name in: " + input);
        }
        return new DsShoppingListItem(name, qty, unit, 0f, 0, 0, null, 0);
    }

    /**
     * No unit at all, or one of the known units.
     */
    private static boolean isUnit(String word) {
        return word.isEmpty() || UNITS.contains(word.toLowerCase(Locale.ROOT).replace(".", ""));
    }

    /**
     * The unit as typed, or null for none and for "x" (pieces).
     */
    private static String unitOf(String word) {
        if (word.isEmpty() || word.equalsIgnoreCase("x")) return null;
        return word;
    }

    private static float parseQuantity(String number) {
        return Float.parseFloat(number.replace(',', '.'));
    }
}

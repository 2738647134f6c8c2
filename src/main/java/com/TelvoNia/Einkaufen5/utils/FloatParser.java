package com.TelvoNia.Einkaufen5.utils;

/**
 * Reads a number that the user typed, accepting a comma as the decimal separator.
 */
public final class FloatParser {

    private FloatParser() {
    }

    /**
     * The number in the text, or 0 when the text is empty or holds no number.
     */
    public static float parseFloatOrZero(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}

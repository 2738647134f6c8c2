/*
 * The countries whose deals the deal screens offer, tested on a country code as CountryResolver
 * gives it (ISO 3166 two letters, any case).
 */
package com.TelvoNia.Einkaufen5.utils;

public final class CountryCodes {

    private CountryCodes() {
    }

    public static boolean isGermanCode(String code) {
        return "de".equalsIgnoreCase(code);
    }

    public static boolean isFrenchCode(String code) {
        return "fr".equalsIgnoreCase(code);
    }

    public static boolean isItalianCode(String code) {
        return "it".equalsIgnoreCase(code);
    }

    public static boolean isBritishCode(String code) {
        return "gb".equalsIgnoreCase(code);
    }

    public static boolean isSpanishCode(String code) {
        return "es".equalsIgnoreCase(code);
    }

    public static boolean isUsCode(String code) {
        return "us".equalsIgnoreCase(code);
    }

    public static boolean isGermany(String code) {
        return isGermanCode(code);
    }

    public static boolean isFrance(String code) {
        return isFrenchCode(code);
    }

    public static boolean isItaly(String code) {
        return isItalianCode(code);
    }

    public static boolean isSpain(String code) {
        return isSpanishCode(code);
    }

    /**
     * The countries that get the partner shop's card but no catalogs: Great Britain and the US.
     */
    public static boolean isOtherServicedCountry(String code) {
        return isBritishCode(code) || isUsCode(code);
    }
}

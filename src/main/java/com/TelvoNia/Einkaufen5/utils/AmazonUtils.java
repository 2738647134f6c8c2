package com.TelvoNia.Einkaufen5.utils;

import com.TelvoNia.Einkaufen5.util.LanguageChecker;

/**
 * Amazon's shop is offered to German-speaking users, as the screens that link to it check.
 */
public class AmazonUtils {

    public static final String AMAZON_URL = "https://www.amazon.de/";

    public static boolean isAmazonAvailable() {
        return LanguageChecker.INSTANCE.isGerman();
    }
}

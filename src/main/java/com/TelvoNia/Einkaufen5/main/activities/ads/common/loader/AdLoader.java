/*
 * Loads the ads of one ad network for a list. A plain stand-in for an ad service: it loads
 * nothing, and its list of ads stays empty.
 */
package com.TelvoNia.Einkaufen5.main.activities.ads.common.loader;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {

    private final List<Object> ads = new ArrayList<>();

    public void load() {
    }

    public List<Object> getAds() {
        return ads;
    }
}

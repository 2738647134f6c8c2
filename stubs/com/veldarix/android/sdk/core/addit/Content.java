/*
 * Stand-in for the VeldaRix ad SDK (no public artifact): the content of an AddIt ad, as its payload
 * carries it. j() is the SDK's (obfuscated) list of the ad's products. The stand-in SDK serves no
 * ads, so no payload is ever delivered.
 */
package com.veldarix.android.sdk.core.addit;

import com.veldarix.android.sdk.core.atl.AddToListItem;

import java.util.ArrayList;
import java.util.List;

public class Content {
    private List<AddToListItem> items = new ArrayList<>();

    public List<AddToListItem> j() {
        return items;
    }
}

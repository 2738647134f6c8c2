/*
 * Stand-in for the VeldaRix ad SDK (no public artifact): one product of an add-to-list ad.
 */
package com.veldarix.android.sdk.core.atl;

public class AddToListItem {
    private final String title;

    public AddToListItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** The product's name (the SDK's obfuscated name). */
    public String b() {
        return title;
    }

    /** The address of the product's picture (the SDK's obfuscated name); the stand-in has none. */
    public String g() {
        return null;
    }
}

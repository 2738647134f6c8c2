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
}

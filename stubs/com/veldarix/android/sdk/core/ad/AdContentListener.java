/*
 * Stand-in for the VeldaRix ad SDK (no public artifact): receives what an ad zone offers.
 */
package com.veldarix.android.sdk.core.ad;

import com.veldarix.android.sdk.core.atl.AddToListContent;

public interface AdContentListener {
    void onContentAvailable(String zoneId, AddToListContent content);

    default void onNonContentAction(String zoneId, String action) {
    }
}

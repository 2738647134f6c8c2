/* Part of the Wear OS data layer stand-in (see Wearable): a data item that changed. */
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.Freezable;

public interface DataEvent extends Freezable<DataEvent> {
    int TYPE_CHANGED = 1;
    int TYPE_DELETED = 2;

    int getType();

    DataItem getDataItem();

    /** The event itself: events here are plain values (FreezableUtils of the older API). */
    @Override
    default DataEvent freeze() {
        return this;
    }

    @Override
    default boolean isDataValid() {
        return true;
    }
}

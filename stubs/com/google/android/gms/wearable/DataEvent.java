/* Part of the Wear OS data layer stand-in (see Wearable): a data item that changed. */
package com.google.android.gms.wearable;

public interface DataEvent {
    int TYPE_CHANGED = 1;
    int TYPE_DELETED = 2;

    int getType();

    DataItem getDataItem();
}

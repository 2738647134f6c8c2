/* Part of the Wear OS data layer stand-in (see Wearable): a data item read as a DataMap. */
package com.google.android.gms.wearable;

public class DataMapItem {

    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        byte[] data = item.getData();
        return new DataMapItem(data == null ? new DataMap() : DataMap.fromByteArray(data));
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}

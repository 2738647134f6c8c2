/* Part of the Wear OS data layer stand-in (see Wearable): the data items this phone has put. */
package com.google.android.gms.wearable;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataClient {

    private final Map<Uri, DataItem> items = new LinkedHashMap<>();

    DataClient() {
    }

    /** Puts the item under its path, replacing an earlier one there. */
    public synchronized Task<DataItem> putDataItem(PutDataRequest request) {
        DataItem item = request.toDataItem();
        items.put(item.getUri(), item);
        return Tasks.forResult(item);
    }

    /** The item last put under the path, or null. */
    public synchronized DataItem getDataItem(String path) {
        return items.get(PutDataRequest.uriFor(path));
    }
}

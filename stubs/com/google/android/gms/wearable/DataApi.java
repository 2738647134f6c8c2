/*
 * Part of the Wear OS data layer stand-in (see Wearable): the older GoogleApiClient form of the
 * data items. putDataItem puts into the same data layer as DataClient and answers at once.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.CopyOnWriteArrayList;

public class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public interface DataItemResult extends Result {
        DataItem getDataItem();
    }

    private final DataClient dataClient;
    private final CopyOnWriteArrayList<DataListener> listeners = new CopyOnWriteArrayList<>();

    DataApi(DataClient dataClient) {
        this.dataClient = dataClient;
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        final DataItem item = dataClient.putDataItem(request).getResult();
        return PendingResults.immediatePendingResult((DataItemResult) new DataItemResult() {
            @Override
            public DataItem getDataItem() {
                return item;
            }

            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }
        });
    }

    public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
        listeners.addIfAbsent(listener);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
        listeners.remove(listener);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}

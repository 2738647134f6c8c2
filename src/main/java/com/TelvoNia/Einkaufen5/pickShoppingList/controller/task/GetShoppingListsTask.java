/*
 * Asks the phone for its shopping lists: puts a command data item under the given path; the lists
 * come back as a data item (Client.onDataChanged). A random suffix makes each request differ.
 */
package com.TelvoNia.Einkaufen5.pickShoppingList.controller.task;

import android.os.AsyncTask;

import com.TelvoNia.Einkaufen5.utils.LogUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import org.apache.commons.lang3.RandomStringUtils;

import java.nio.charset.Charset;

public class GetShoppingListsTask extends AsyncTask<Void, Void, Void> {
    private final String path;
    private final GoogleApiClient googleApiClient;

    public GetShoppingListsTask(String path, GoogleApiClient googleApiClient) {
        this.path = path;
        this.googleApiClient = googleApiClient;
    }

    @Override
    protected Void doInBackground(Void... args) {
        byte[] data = RandomStringUtils.randomAlphanumeric(20).getBytes(Charset.forName("UTF-8"));
        PutDataRequest request = PutDataMapRequest.create(path).asPutDataRequest().setData(data);
        Wearable.DataApi.putDataItem(googleApiClient, request)
                .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                    @Override
                    public void onResult(DataApi.DataItemResult dataItemResult) {
                        if (!dataItemResult.getStatus().isSuccess()) {
                            LogUtil.LogD("GetShoppingListsTask: ERROR");
                        }
                    }
                });
        return null;
    }
}

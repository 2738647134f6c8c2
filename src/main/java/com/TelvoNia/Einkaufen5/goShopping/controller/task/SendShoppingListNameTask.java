/*
 * Sends a shopping list name to connected devices through the Wearable data layer on a background
 * thread. doInBackground runs the steps in a fixed order: append a fixed text plus 20 random
 * alphanumeric characters to the name, serialize that string to JSON, take its UTF-8 bytes,
 * Base64-encode them, and store the result as the payload of a data item at the given path.
 * Failures are only logged in the result callback.
 */
package com.TelvoNia.Einkaufen5.goShopping.controller.task;

import android.os.AsyncTask;

import com.TelvoNia.Einkaufen5.utils.LogUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;

import java.nio.charset.Charset;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.RandomStringUtils;

public class SendShoppingListNameTask extends AsyncTask<Void, Void, Void> {
    private String shoppingListName;
    private String path;
    private GoogleApiClient googleApiClient;


    public SendShoppingListNameTask(String path, String shoppingListName, GoogleApiClient googleApiClient) {
        this.path = path;
        this.shoppingListName = shoppingListName;
        this.googleApiClient = googleApiClient;
    }

    @Override
    protected Void doInBackground(Void... args) {
        // The compound assignment inside addDummyObject also updates the field, so createJson
        // reads the extended name.
        shoppingListName = addDummyObject();
        String json = createJson();
        byte[] bytesOfString = getBytesOfString(json);
        byte[] encodedBytes = encodeBase64(bytesOfString);
        sendShoppingListName(encodedBytes);

        return null;
    }

    private String addDummyObject() {
        // The random suffix gives different payload bytes on each call, even for the same name.
        return shoppingListName += "Cute dummy Object" + RandomStringUtils.randomAlphanumeric(20);
    }

    private String createJson() {
        Gson gson = new Gson();
        // Gson writes the value as a quoted JSON string literal, escaping characters where needed.
        return gson.toJson(shoppingListName, String.class);
    }

    private byte[] getBytesOfString(String json) {
        return json.getBytes(Charset.forName("UTF-8"));
    }

    private byte[] encodeBase64(byte[] bytesOfString) {
        return Base64.encodeBase64(bytesOfString);
    }

    private void sendShoppingListName(byte[] encodedBytes) {
        PutDataMapRequest dataMap = PutDataMapRequest.create(path);
        // The encoded bytes are set as the request's raw data; no keys are put into the data map.
        PutDataRequest request = dataMap.asPutDataRequest().setData(encodedBytes);

        Wearable.DataApi.putDataItem(googleApiClient, request)
                .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                    @Override
                    public void onResult(DataApi.DataItemResult dataItemResult) {
                        if (!dataItemResult.getStatus().isSuccess()) {
                            LogUtil.LogD("SendShoppingListNameTask: sendShoppingLists() ERROR");
                        }
                    }
                });
    }

}

/*
 * Connects to the Wearable data layer through a GoogleApiClient, sends bought items and commands
 * to the other device, and turns incoming shopping list data items into lists handed to the
 * hosting activity. setup() must run before connect() or any send, because it creates the client
 * every other method uses. The data, message and node listeners are registered only once
 * onConnected fires, and they are removed in disconnect(). Outgoing items travel as Gson JSON,
 * then UTF-8 bytes, then Base64. Incoming data items are Base64-decoded, parsed from JSON and
 * stripped of a marker item named "Cute dummy Object", whose unit and price fields carry the list
 * name and total price.
 */
package com.TelvoNia.Einkaufen5.goShopping.controller;

import android.app.Activity;
import android.os.Bundle;

import com.TelvoNia.Einkaufen5.goShopping.controller.task.SendActivityStartedCommandTask;
import com.TelvoNia.Einkaufen5.goShopping.controller.task.SendShoppingListNameTask;
import com.TelvoNia.Einkaufen5.goShopping.view.GoShopping;
import com.TelvoNia.Einkaufen5.utils.LogUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.RandomStringUtils;

public class Client implements GoogleApiClient.ConnectionCallbacks,
                               GoogleApiClient.OnConnectionFailedListener,
                               NodeApi.NodeListener,
                               MessageApi.MessageListener,
                               DataApi.DataListener {

    /**
     * Stays null until setup() runs, so calling connect() or a send method before that throws
     * NullPointerException.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Holds the same object as activity, seen through the listener interface that receives decoded
     * lists.
     */
    private DataRetrievedListener dataRetrievedListener;
    private GoShopping activity;

    /**
     * The activity must both implement DataRetrievedListener and be a GoShopping, otherwise one of
     * the casts throws ClassCastException here.
     */
    public Client(Activity activity) {
        dataRetrievedListener = (DataRetrievedListener) activity;
        this.activity = (GoShopping) activity;
    }

    /**
     * The builder adds only Wearable.API, and connection results come back to this object's
     * onConnected, onConnectionSuspended and onConnectionFailed.
     */
    public void setup() {
        googleApiClient = new GoogleApiClient.Builder(activity).
                addApi(Wearable.API).
                addConnectionCallbacks(this).
                addOnConnectionFailedListener(this).
                build();
    }

    public void connect() {
        googleApiClient.connect();
    }

    public void disconnect() {
        // Listeners are removed first, while googleApiClient is still connected, because the
        // removal calls go through it.
        removeListenerFromServices();
        googleApiClient.disconnect();
    }

    public void sendActivityStartedCommand() {
        // The path string must match what the receiving device listens for.
        SendActivityStartedCommandTask task = new SendActivityStartedCommandTask("/command/startWearableActivityDone", googleApiClient);
        task.execute();
    }

    /**
     * Signals Phone that an item has been bought.
     * @param item - last item that has been bought.
     * @param shoppingListName - current shopping list name.
     */
    public void notifyPhone(DsShoppingListItem item, String shoppingListName) {
        // The item carries a random note and the shopping list name in its unit field.
        item = addDummyNote(item);
        // Both helpers assign fields on the passed object, so the caller's item is changed in
        // place and its previous note and unit values are lost.
        item = addShoppingListNameInUnitField(item, shoppingListName);
        String json = createJson(item);
        byte[] bytesOfString = getBytesOfString(json);
        // The receiving side has to Base64-decode and then parse the JSON, as onDataChanged does
        // for incoming items.
        bytesOfString = encodeBase64(bytesOfString);
        PutDataMapRequest dataMap = PutDataMapRequest.create("/pathBoughtItems");
        // The payload is set as the item's raw data bytes, not as data map entries.
        PutDataRequest request = dataMap.asPutDataRequest().setData(bytesOfString);

        Wearable.DataApi.putDataItem(googleApiClient, request).setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(DataApi.DataItemResult dataItemResult) {
                // A failed put is only logged and is not retried.
                if (!dataItemResult.getStatus().isSuccess()) {
                    LogUtil.LogD("Client: sendItems() ERROR");
                }
            }
        });
    }

    // Puts a random alphanumeric text into the note field.
    private DsShoppingListItem addDummyNote(DsShoppingListItem item) {
        // Twenty fresh random characters on each call mean that sending the same item twice still
        // produces different payload bytes.
        item.note = RandomStringUtils.randomAlphanumeric(20);
        return item;
    }

    private DsShoppingListItem addShoppingListNameInUnitField(DsShoppingListItem item, String shoppingListName) {
        item.unit = shoppingListName;
        return item;
    }

    private String createJson(DsShoppingListItem item) {
        Gson gson = new Gson();
        return gson.toJson(item);
    }

    private byte[] getBytesOfString(String json) {
        // The JSON is encoded as UTF-8 explicitly, independent of the device's default charset.
        return json.getBytes(Charset.forName("UTF-8"));
    }

    private byte[] encodeBase64(byte[] encode) {
        return Base64.encodeBase64(encode);
    }

    /**
     * Sends shopping list name to other devices.
     * @param shoppingListName - name of the shopping list.
     */
    public void sendShoppingListName(String shoppingListName) {

        // The list name goes out under its own path, separate from bought items.
        SendShoppingListNameTask task = new SendShoppingListNameTask("/pathShoppingListName", shoppingListName, googleApiClient);
        task.execute();
    }

    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.LogD("Client: onConnected");
        // No data, message or node events arrive before this point, because registration happens
        // only after connecting.
        addListenerWiService();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failure and suspension are only logged, and nothing here retries the connection.
        LogUtil.LogD("onConnectionFailed");
    }

    @Override
    public void onConnectionSuspended(int i) {
        LogUtil.LogD("Client: onConnectionSuspended");
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

        LogUtil.LogD("Client: onDataChanged");

        // Freezing copies the events so they stay usable after the buffer is closed on the next
        // step.
        final List<DataEvent> events = FreezableUtils
                .freezeIterable(dataEvents);

        dataEvents.close();

        for (DataEvent event : events) {
            // Deleted data items carry no list, so they are skipped.
            if (event.getType() == DataEvent.TYPE_DELETED) {
                continue;
            }
            final String path = event.getDataItem().getUri().getPath();
            LogUtil.LogD("Client: onDataChanged path = " + path);

            if ("/pathItems".equals(path)) {
                byte[] decodedBytes = getDecodedBytes(event);
                String json = createString(decodedBytes);
                ArrayList<DsShoppingListItem> items = getItems(json);
                // The name and price must be read before removeDummyObject runs, because they live
                // only on the marker item.
                String shoppingListName = getShoppingListNameFromDummyObject(items);
                float totalPrice = getTotalPriceFromDummyObject(items);
                items = removeDummyObject(items);
                dataRetrievedListener.onDataRetrieved(items, shoppingListName, totalPrice);
            }

            else if ("/pathItemsCategorized".equals(path)) {
                byte[] decodedBytes = getDecodedBytes(event);
                String json = createString(decodedBytes);
                ArrayList<DsShoppingListCategoryItem> items = getItemsCategorized(json);
                String shoppingListName = getShoppingListNameFromCategorizedDummyObject(items);
                float totalPrice = getTotalPriceFromCategorizedDummyObject(items);
                items = removeCategorizedDummyObject(items);
                // The marker is removed before sorting, so it cannot affect the order. Categories
                // left empty by the removal stay in the list.
                items = sortCategories(items);
                items = sortItemsByAlphabet(items);
                dataRetrievedListener.onCategorizedDataRetrieved(items, shoppingListName, totalPrice);
            }
        }
    }

    private byte[] getDecodedBytes(DataEvent event) {
        return Base64.decodeBase64(event.getDataItem().getData());
    }

    private String createString(byte[] decodedBytes) {
        // Uses the platform default charset, while outgoing JSON is encoded as explicit UTF-8.
        return new String(decodedBytes);
    }

    private ArrayList<DsShoppingListItem> getItems(String json) {
        Gson gson = new Gson();
        // A TypeToken is needed to keep the generic element type. Gson builds an ArrayList for a
        // List target, which lets the result be returned as ArrayList.
        Type type = new TypeToken<List<DsShoppingListItem>>(){}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Loops over items and retrieves values from first dummy items unit field.
     * @param items - array of items.
     * @return - shopping list name
     */
    private String getShoppingListNameFromDummyObject(ArrayList<DsShoppingListItem> items) {
        // Stays null when the list contains no marker item.
        String shopListname = null;

        for (int i=0; i < items.size(); i++) {
            // The first marker found wins, and any later ones are ignored.
            if (items.get(i).name.compareTo("Cute dummy Object") == 0) {
                shopListname = items.get(i).unit;
                break;
            }
        }
        return shopListname;
    }

    /**
     * Retrieves total price.
     * @param items - array of items.
     */
    private float getTotalPriceFromDummyObject(ArrayList<DsShoppingListItem> items) {
        // Stays 0 when the list contains no marker item.
        float totalPrice = 0;

        for (int i=0; i < items.size(); i++) {
            if (items.get(i).name.compareTo("Cute dummy Object") == 0) {
                 try {
                     totalPrice = items.get(i).price;
                 }
                 catch (NumberFormatException ignore) {}
                 break;
            }
        }
        return totalPrice;
    }

    /**
     * Removes dummy from array of items.
     * @param items - Array of items.
     * @return - Array of items without dummy item.
     */
    private ArrayList<DsShoppingListItem> removeDummyObject(ArrayList<DsShoppingListItem> items) {
        // Removes every marker, not just the first. For [A, marker, marker, B], removing at i=1
        // and stepping back to i=0 lets the loop recheck index 1, where the second marker has
        // shifted, giving [A, B].
        for (int i=0; i < items.size(); i++) {
            if (items.get(i).name.compareTo("Cute dummy Object") == 0) {
                items.remove(i);
                i--;
            }
        }
        return items;
    }

    private ArrayList<DsShoppingListCategoryItem> getItemsCategorized(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<DsShoppingListCategoryItem>>(){}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Loops over categorized array and retrieves values from first dummy items unit field.
     * @param items - array of items that are in categories.
     * @return - shopping list name
     */
    private String getShoppingListNameFromCategorizedDummyObject(ArrayList<DsShoppingListCategoryItem> items) {
        String shopListname = null;

        for (int i=0; i < items.size(); i++) {
           // Searches categories in list order and then each category's items, and returns at the
           // first marker across all of them.
           for (int j=0; j < items.get(i).list.size(); j++) {
               if (items.get(i).list.get(j).name.compareTo("Cute dummy Object") == 0) {
                   shopListname = items.get(i).list.get(j).unit;
                   return shopListname;
               }
            }
        }
        return shopListname;
    }

    /**
     * Retrieves total price.
     * @param items - array of items in categories.
     */
    private float getTotalPriceFromCategorizedDummyObject(ArrayList<DsShoppingListCategoryItem> items) {
        float totalPrice = 0;

        // Like the name lookup, this stops at the first marker in any category.
        for (int i=0; i < items.size(); i++) {
            for (int j=0; j < items.get(i).list.size(); j++) {
                if (items.get(i).list.get(j).name.compareTo("Cute dummy Object") == 0) {
                    try {
                        totalPrice = items.get(i).list.get(j).price;
                    }
                    catch (NumberFormatException ignore) {}
                    return totalPrice;
                }
            }
        }
        return totalPrice;
    }

    /**
     * Removes dummy from array of items.
     * @param items - items that are in categories.
     * @return - categorized array of items without dummy item.
     */
    private ArrayList<DsShoppingListCategoryItem> removeCategorizedDummyObject(ArrayList<DsShoppingListCategoryItem> items) {
        for (int i=0; i < items.size(); i++) {
            for (int j=0; j < items.get(i).list.size(); j++) {
                if (items.get(i).list.get(j).name.compareTo("Cute dummy Object") == 0) {
                    // The step back by j rechecks the slot the next item shifted into, so adjacent
                    // markers in one category are all removed.
                    items.get(i).list.remove(j);
                    j--;
                }
            }
        }
        return items;
    }

    /**
     * Sorts all categories by their natural order.
     * @param items - array of all shopping list items.
     * @return - sorted array.
     */
    private ArrayList<DsShoppingListCategoryItem> sortCategories(ArrayList<DsShoppingListCategoryItem> items) {
        // The order comes from DsShoppingListCategoryItem's own compareTo.
        Collections.sort(items);
        return items;
    }

    /**
     * Sort all items in a category in alphabet order.
     * @param items - array of categorized shopping list items.
     * @return - sorted array.
     */
    private ArrayList<DsShoppingListCategoryItem> sortItemsByAlphabet(ArrayList<DsShoppingListCategoryItem> items) {
        int len = items.size();
        for (int i = 0; i < len; i++) {
            // Each category's item list is sorted in place by the items' own compareTo, and the
            // categories keep the order set by sortCategories.
            Collections.sort(items.get(i).list);
        }
        return items;
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Incoming messages and peer changes are only logged, and lists arrive through
        // onDataChanged only.
        LogUtil.LogD("Client: onMessageReceived");
    }

    @Override
    public void onPeerConnected(Node node) {
        LogUtil.LogD("Client: onPeerConnected");
    }

    @Override
    public void onPeerDisconnected(Node node) {
        LogUtil.LogD("Client: onPeerDisconnected");
    }

    private void addListenerWiService() {
        // This object is registered with all three APIs, and removeListenerFromServices undoes
        // each of them.
        Wearable.DataApi.addListener(googleApiClient, this);
        Wearable.MessageApi.addListener(googleApiClient, this);
        Wearable.NodeApi.addListener(googleApiClient, this);
    }

    private void removeListenerFromServices() {
        Wearable.DataApi.removeListener(googleApiClient, this);
        Wearable.MessageApi.removeListener(googleApiClient, this);
        Wearable.NodeApi.removeListener(googleApiClient, this);
    }
}

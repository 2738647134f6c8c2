/*
 * Links the watch to a paired phone through the Wearable API and turns synced data items into the
 * list names shown by PickShoppingList. setup must run before connect, disconnect or
 * getShoppingLists, since each of them uses the GoogleApiClient that setup builds. Once connected,
 * onConnected registers this object as data, message and node listener. Each changed data item is
 * Base64-decoded, read as a JSON string array, stripped of placeholder entries and handed to the
 * activity.
 */
package com.TelvoNia.Einkaufen5.pickShoppingList.controller;

import android.app.Activity;
import android.os.Bundle;

import com.TelvoNia.Einkaufen5.pickShoppingList.controller.task.GetShoppingListsTask;
import com.TelvoNia.Einkaufen5.pickShoppingList.view.PickShoppingList;
import com.TelvoNia.Einkaufen5.utils.LogUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * This Class fetches the listnames which we synced from the mobile to the wearable.
 */
public class Client implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, NodeApi.NodeListener,
        MessageApi.MessageListener, DataApi.DataListener{

    // Objects
    private PickShoppingList activity;
    /**
     * Null until setup runs; shared by connect, disconnect, listener registration and the request
     * task.
     */
    private GoogleApiClient googleApiClient;

    // States
    private boolean resolvingError = false;

    public Client(Activity a) {
        // The cast means only a PickShoppingList may be passed in; any other activity throws
        // ClassCastException here.
        activity = (PickShoppingList) a;
    }

    /**
     * Wear event listener. Required by Interface. Registers the data, message and node
     * listeners on the connected google client.
     */
    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.LogD("Client: onConnected");
        Wearable.DataApi.addListener(googleApiClient,this);
        Wearable.MessageApi.addListener(googleApiClient,this);
        Wearable.NodeApi.addListener(googleApiClient,this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        LogUtil.LogD("Client: onConnectionSuspended");
    }

    /**
     * Will fire if an sync even took place. Required.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        LogUtil.LogD("Client: on Data Changed");

        // The events are frozen into a list first because items from the buffer are no longer
        // valid after close, which comes next.
        List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);
        dataEvents.close();
        for(DataEvent dE: events){
            // A deleted item carries no payload to decode, so it is skipped.
            if(dE.getType() == DataEvent.TYPE_DELETED){
                continue;
            }
            byte[] decodedByte = getDecodedBytes(dE);
            String s = createString(decodedByte);
            ArrayList<String> listNames = getItems(s);

            // Delete dummy obj
            listNames = removeDummyObject(listNames);

            // Each item replaces the whole list in the activity, so when several items change in
            // one batch, the last one processed is shown.
            refreshAdapter(listNames);
        }
    }

    /**
     * Will decode bytearray from eventdata
     */
    private byte[] getDecodedBytes(DataEvent dE) {
        byte[] rawBytes = dE.getDataItem().getData();
        byte[] decodedByte = Base64.decodeBase64(rawBytes);
        return decodedByte;
    }

    /**
     * Convert raw bytearray into string
     */
    private String createString(final byte[] decodedByte) {
        // Decodes with the platform default charset.
        String sJson = new String(decodedByte);
        return sJson;
    }

    /**
     * Convert json string into arraylist of list names.
     */
    private ArrayList<String> getItems(String s) {
        Gson g = new Gson();
        Type t = new TypeToken<List<String>>(){}.getType();
        // Gson builds an ArrayList for a List type, so the result can be assigned to ArrayList.
        ArrayList<String> listNames = g.fromJson(s, t);
        return listNames;
    }

    /**
     * Delete default json obj from list
     */
    private ArrayList<String> removeDummyObject(ArrayList<String> listNames) {
        // After a removal the index steps back, so the element that shifted into slot i is checked
        // too. Example: for ["Cute dummy Object", "Cute dummy Object 2", "Milk"], i=0 removes the
        // first, i becomes -1 then 0, the second is removed, and "Milk" stays.
        for(int i=0;i < listNames.size(); i++){
            if(listNames.get(i).contains("Cute dummy Object")){
                listNames.remove(i);
                i = i -1;
            }
        }
        return  listNames;
    }

    /**
     * Refresh view
     */
    private void refreshAdapter(ArrayList<String> listNames) {
        // Called from the data listener; the activity moves the update to the UI thread itself.
        activity.refreshAdapter(listNames);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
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

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtil.LogD("Client: onConnectionFailed");
    }

    public void connect() {
        // The connection starts only while resolvingError is false.
        if(!resolvingError){
            googleApiClient.connect();
        }
    }



    public void disconnect() {
        if(!resolvingError){
            // Close conneciton
            Wearable.DataApi.removeListener(googleApiClient,this);
            Wearable.MessageApi.removeListener(googleApiClient,this);
            Wearable.NodeApi.removeListener(googleApiClient,this);
            googleApiClient.disconnect();
        }
    }

    /**
     * Builds the client with the Wearable API, with this object as both the connection callback
     * and the failure listener; it must be called before connect.
     */
    public void setup() {
        // Create client to connect mobile and wear
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
        .build();
    }

    /**
     * Will assynchronly create an request to fetch the shoppinglists.
     */
    public void getShoppingLists() {
        // The task receives the request path and the shared client, and runs apart from the
        // caller.
        GetShoppingListsTask task = new GetShoppingListsTask("/command/getShoppingLists",
                googleApiClient);
        task.execute();
    }
}

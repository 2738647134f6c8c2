/*
 * Runs an accessory agent that answers a connected watch over a socket. Connection requests from
 * any non-null peer are accepted, and the resulting socket is kept in mConnectionHandler. Incoming
 * data is dispatched by channel id to one of three actions: reply with the shopping lists that
 * still have open items, open SyncBoughtItemsActivity for a bought item, or reply with one list's
 * contents. Data comes from the CouchHelper repository when the user has a session and from the
 * local ShoppingDatabase otherwise, and lists are identified by id or by name on the same rule.
 * Replies are sent from a new thread.
 */
package com.TelvoNia.Einkaufen5.main.activities.samsungWear;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.TelvoNia.Einkaufen5.shoppingList.wear.sync.ListEncoder;
import com.TelvoNia.Einkaufen5.shoppingList.wear.sync.ShoppingListEncoder;
import com.TelvoNia.Einkaufen5.shoppingList.wear.sync.ShoppingListJsonEncoder;
import com.TelvoNia.Einkaufen5.shoppingList.wear.view.SyncBoughtItemsActivity;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAAuthenticationToken;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.garratro.app_wear.DsBoughtItemTizen;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;
import com.garratro.app_wear.DsListTizen;
import com.garratro.app_wear.DsShoppingListItem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class ProviderService extends SAAgent {
    /**
     * Passed to the SAAgent constructor; the cast in onServiceConnectionResponse relies on sockets
     * being of this class.
     */
    private static final Class<ServiceConnection> SASOCKET_CLASS = ServiceConnection.class;
    private static final String TAG = "Samsung Wear Provider Service";
    private final IBinder mBinder = new LocalBinder();
    /**
     * Set when a connection succeeds and cleared when it is lost; onReceive ignores data while it
     * is null.
     */
    private ServiceConnection mConnectionHandler = null;
    Handler mHandler = new Handler();

    public ProviderService() {
        super(TAG, SASOCKET_CLASS);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            /**
             * Starting foreground service on newer androids with must have
             * notification.
             */
            String NOTIFICATION_CHANNEL_ID = "samsung_wear_provider_service_channel_id";
            String channelName = "samsung_wear_provider_service_channel_name";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            Notification notification = new Notification.Builder(getBaseContext(), NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(TAG).setContentText("").setChannelId
                            (NOTIFICATION_CHANNEL_ID).build();

            // Posts the notification with id 1 on the low-importance channel created just above,
            // which must exist before posting on API 26 and later.
            startForeground(1, notification);
        }

        SA mAccessory = new SA();
        try {
            // On SsdkUnsupportedException, an unsupported vendor or device stops the service, and
            // every case except a recommended update is logged to Crashlytics. Any other exception
            // is logged and stops the service.
            mAccessory.initialize(this);
        } catch (SsdkUnsupportedException e) {
            // Error handling
            if (processUnsupportedException(e)) {
                Crashlytics.getInstance().core.logException(e);
                e.printStackTrace();
            }
        } catch (Exception e1) {
            Crashlytics.getInstance().core.logException(e1);
            e1.printStackTrace();
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Local clients use the returned LocalBinder to reach this service instance.
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Removes the foreground notification started in onCreate on the same API levels.
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        Log.d("ProviderService", "onFindPeerAgentResponse : result =" + result);
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        if (peerAgent != null) {
            // Every non-null peer is accepted without further checks; a null peer is ignored.
            acceptServiceConnectionRequest(peerAgent);
        }
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        // Only a successful connection with a non-null socket replaces the stored handler; an
        // already existing connection is just logged.
        if (result == SAAgent.CONNECTION_SUCCESS) {
            if (socket != null) {
                this.mConnectionHandler = (ServiceConnection) socket;
            }
        } else if (result == SAAgent.CONNECTION_ALREADY_EXIST) {
            Log.e("ProviderService", "onServiceConnectionResponse, CONNECTION_ALREADY_EXIST");
        }
    }

    public class ServiceConnection extends SASocket {
        public ServiceConnection() {
            super(ServiceConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String errorString, int error) {
        }

        @Override
        public void onReceive(int channelId, byte[] data) {
            // Requests that arrive while no connection is stored are dropped without a reply.
            if (mConnectionHandler != null) {
                String dataToSend;
                int type;
                // Channel 100 replies with lists, 102 starts an activity and sends nothing back,
                // 103 replies with type 105 for one list, and any other channel is ignored.
                switch (channelId) {
                    case 100:
                        dataToSend = ListEncoder.encodeLists(getShoppingLists());
                        type = MessageType.SHOPPING_LISTS;
                        break;
                    case 102:
                        DsBoughtItemTizen boughtItemTizen = getBoughtItem(new String(data));

                        Intent intent = new Intent(getApplicationContext(), SyncBoughtItemsActivity.class);
                        intent.putExtra("name", boughtItemTizen.dsShoppingListItemTizen.name);

                        // With a session the list is passed by id, without one by name, matching
                        // the key that getShoppingLists uses for each store.
                        if (AppPreferences.getInstance(getApplicationContext()).hasSession()){
                            intent.putExtra("shoppingListName", boughtItemTizen.dsListTizen.id);
                        } else {
                            intent.putExtra("shoppingListName", boughtItemTizen.dsListTizen.name);
                        }

                        // NEW_TASK is required to start an activity from a Service context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    case 103:
                        DsListTizen list = null;

                        // A failed decode leaves list null, and the request is then dropped
                        // without a reply.
                        try {
                            list = getList(new String(data, "UTF-8"));
                        } catch (Exception e){
                            Crashlytics.getInstance().core.logException(e);
                            e.printStackTrace();
                        }
                        if (list == null) {
                            return;
                        }

                        String listName;
                        if (AppPreferences.getInstance(getApplicationContext()).hasSession()){
                            listName = list.id;
                        } else {
                            listName = list.name;
                        }

                        // Category mode picks the category encoder; both branches produce a Base64
                        // string.
                        if (isCategoryMode()) {
                            dataToSend = new ShoppingListEncoder(listName, getApplicationContext()).encodeListAsBase64();
                        } else {
                            dataToSend = new ShoppingListJsonEncoder(listName, getApplicationContext()).toBase64Json();
                        }

                        type = 105;
                        break;
                    default:
                        return;
                }

                // Final copies for the Runnable; the connection is captured now, so clearing the
                // field later does not affect this send.
                final String dataToSend2 = dataToSend;
                final int type2 = type;
                final ServiceConnection connection = mConnectionHandler;
                // Sending runs off the receive callback on its own thread; an IOException is only
                // printed.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (connection != null) {
                                connection.send(type2, dataToSend2.getBytes());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                t.start();
            }
        }

        @Override
        protected void onServiceConnectionLost(int reason) {
            // Clearing the field makes later onReceive calls drop requests until a new connection
            // succeeds.
            mConnectionHandler = null;
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                }
            });

        }
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        super.onError(peerAgent, errorMessage, errorCode);
    }

    public class LocalBinder extends Binder {
        public ProviderService getService() {
            return ProviderService.this;
        }
    }

    @Override
    protected void onAuthenticationResponse(SAPeerAgent peerAgent, SAAuthenticationToken authToken, int error) {
    }

    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        // Stays true for every type except LIBRARY_UPDATE_IS_RECOMMENDED, and also for types not
        // listed, so onCreate logs those cases to Crashlytics.
        boolean exceptionReturn = true;
        e.printStackTrace();
        switch (e.getType()) {
            case SsdkUnsupportedException.VENDOR_NOT_SUPPORTED:
            case SsdkUnsupportedException.DEVICE_NOT_SUPPORTED:
                stopSelf();
                break;
            case SsdkUnsupportedException.LIBRARY_NOT_INSTALLED:
                Log.e("ProviderService", "You need to install Samsung Accessory SDK to use this application.");
                break;
            case SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED:
                Log.e("ProviderService", "You need to update Samsung Accessory SDK to use this application.");
                break;
            case SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED:
                Log.e("ProviderService", "We recommend that you update your Samsung Accessory SDK before using this application.");
                exceptionReturn = false;
                break;
        }

        if (exceptionReturn) {
            return true;
        } else {
            return false;
        }
    }

    private ArrayList<DsList> getShoppingLists() {
        ArrayList<DsList> lists;
        // The session decides the source: own and shared lists from CouchHelper, or lists from the
        // local ShoppingDatabase.
        if (AppPreferences.getInstance(this).hasSession()) {
            CouchHelper couchHelper = DatabaseHolder.getRepository(this);
            lists = couchHelper.getShoppingLists();
            lists.addAll(couchHelper.getSharedShoppingLists());

            // Removing index i shifts later lists left, so i is decremented to check the same
            // index again; for example, with A, B and C where B has no open items, B is removed at
            // 1, i returns to 0 and then advances to 1 to check C.
            for (int i = 0; i < lists.size(); i++){

                // Couch items are looked up by the list's couchId, so each list here must be a
                // DsListCouch.
                List<DsShoppingListItem> items = couchHelper.getShoppingListItems(((DsListCouch) lists.get(i)).couchId);
                int openItems = 0;

                for (DsShoppingListItem item: items){
                    // An item counts as open while bought is 0; lists with no open items are
                    // removed.
                    if (item.bought == 0){
                        openItems++;
                    }
                }

                if (openItems == 0){
                    lists.remove(i);
                    i--;
                }
            }
        } else {
            ShoppingDatabase sd = DatabaseUtils.getDatabase(this, null);
            lists = sd.getShoppingLists();

            for (int i = 0; i < lists.size(); i++){
                // The local store keys items by list name rather than by id.
                List<DsShoppingListItem> items = sd.getShoppingListItems(lists.get(i).name);
                int openItems = 0;

                for (DsShoppingListItem item: items){
                    if (item.bought == 0){
                        openItems++;
                    }
                }

                if (openItems == 0){
                    lists.remove(i);
                    i--;
                }
            }

            // The database is closed only after every list has been filtered.
            sd.close();
        }

        return lists;
    }

    private boolean isCategoryMode() {
        // The category setting is read again on each call, so changes apply to the next channel
        // 103 request.
        AppPreferences prefs = new AppPreferences(getApplicationContext(), null);
        return prefs.isCategoryEnabled();
    }

    private DsBoughtItemTizen getBoughtItem(String base64){
        String json = null;

        try {
           // The data is Base64 text of UTF-8 JSON; if decoding fails, json stays null and
           // Gson.fromJson returns null.
           json = new String(Base64.decodeBase64(base64.getBytes()), "UTF-8");
        } catch (UnsupportedEncodingException e){
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }

        Gson gson = new Gson();
        return gson.fromJson(json, DsBoughtItemTizen.class);
    }

    private DsListTizen getList(String base64){
        String json = null;

        try {
            // Same decoding as getBoughtItem; the channel 103 caller drops the request when this
            // returns null.
            json = new String(Base64.decodeBase64(base64.getBytes()), "UTF-8");
        } catch (UnsupportedEncodingException e){
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }

        Gson gson = new Gson();
        return gson.fromJson(json, DsListTizen.class);
    }
}

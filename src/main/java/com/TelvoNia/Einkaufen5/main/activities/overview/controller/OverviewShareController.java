/*
 * Shares a shopping list of the overview: a signed-in user's list gets the channel that the
 * server adds to the user (owner and list id), a shared list is sent on through the send dialog,
 * and a user without sync is told that sharing needs it.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.main.model.couch.ShoppingListsSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener.OverviewSyncListener;
import com.TelvoNia.Einkaufen5.main.activities.sendList.view.DialogSendList;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

public class OverviewShareController {

    private final DsShoppingListsSlidingMenu menuData;
    private final FragmentActivity activity;
    private final OverviewSyncListener syncListener;
    private String shareKey;

    public OverviewShareController(DsShoppingListsSlidingMenu menuData, FragmentActivity activity,
                                   OverviewSyncListener syncListener) {
        this.menuData = menuData;
        this.activity = activity;
        this.syncListener = syncListener;
    }

    public boolean isSignedIn() {
        return SingletonApp.getInstance().isLoggedIn();
    }

    public boolean isSharedList() {
        return menuData.isSharedList == 1;
    }

    /**
     * The channel of the list: its owner's id and the list's id.
     */
    public void prepareShareData() {
        String listId = menuData instanceof ShoppingListsSlidingMenuCouch
                ? ((ShoppingListsSlidingMenuCouch) menuData).listsId : menuData.name;
        shareKey = SingletonApp.getInstance().getUserId() + "_" + listId;
    }

    public String getShareKey() {
        return shareKey;
    }

    /**
     * Asks whether the sync is to be turned on for sharing; yes goes to the listener.
     */
    public void showShareDialog() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.settings_sync_description)
                .setPositiveButton(R.string.settings_sync_activate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        syncListener.setSyncActive(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void showSyncInactive() {
        Toast.makeText(activity, R.string.sync_not_in_use, Toast.LENGTH_LONG).show();
    }

    /**
     * The list goes to the server with the user's next replication.
     */
    public void shareList() {
        SingletonApp.getInstance().restartReplication();
    }

    /**
     * Opens the send dialog for the list of this owner.
     */
    public void sendListByMail(String ownerId) {
        DialogSendList.newInstance(menuData.name, ownerId, null)
                .show(activity.getSupportFragmentManager(), "DialogSendList");
    }
}

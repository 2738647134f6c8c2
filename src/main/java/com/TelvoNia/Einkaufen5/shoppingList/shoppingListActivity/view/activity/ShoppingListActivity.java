/*
 * Hosts the screen for one shopping list. It reads the list identifiers from intent extras, puts
 * one of two list fragments into the content pane, and refreshes that fragment in two cases: when
 * a local broadcast reports an item bought on the wear device, or, with a session, when the list's
 * synced document changes. The broadcast receiver is tied to onCreate and onDestroy, and document
 * observation to onResume and onPause. A billing controller connected at creation feeds onAction,
 * which decides whether the fragment's banner ad is shown or hidden.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.SimpleListener;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.BillingController;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.PurchaseController;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.fragment.own.OwnListFragment;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.fragment.own.ShoppingListOwnFragment;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.fragment.own.ShoppingListSuper;
import com.TelvoNia.Einkaufen5.utils.AppodealAds;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.PollfishHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.appodeal.ads.Appodeal;
import com.couchbase.lite.Document;
import com.crashlytics.android.Crashlytics;

/**
 * Shows all articles of a list.
 */

public class ShoppingListActivity extends BaseActivity implements SimpleListener, QuantityListener {
    // Content fragment;
    private Fragment contentFragment;
    // Name of the list
    private String listName;
    /**
     * Passed through unchanged to the content fragment.
     */
    private String channelNamePrefix;
    /**
     * Id of the list document: forwarded to the fragment and, with a session, used to look up the
     * document to observe.
     */
    private String docId;
    /**
     * Set in observeDocument and read by stopObservingDocument to detach the listener.
     */
    private Document document;
    /**
     * Read with getInt, so it is 0 when the extra is missing.
     */
    private int sharedListFlag;
    /**
     * Replaced on every resume while a session exists; it stays null without one, which is what
     * stopObservingDocument checks.
     */
    private Document.ChangeListener changeListener;
    private PurchaseController overviewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_shoppinglist);

        // The controller is connected before the extras are read, so this happens even when the
        // activity then finishes for missing extras.
        overviewController = new BillingController(this, this);
        overviewController.connect();

        readIntentExtras();

        // Only continue if the intent extras were present.
        if (!isFinishing()) {
            showContentFragment();
            registerItemBoughtReceiver();
        }
    }

    /**
     * reads intent extras
     */
    public void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Missing keys give null strings, which are forwarded to the fragment as they are.
            listName = bundle.getString("listname");
            channelNamePrefix = bundle.getString("channelNameDocPrefix");
            docId = bundle.getString("docId");
            sharedListFlag = bundle.getInt("isSharedList");
        } else {
            BundleNotifier.showBundleNotice(this);
            finish();
        }
    }

    /**
     * Shows content fragment after everything is set up.
     * It should decide which fragment to put into view.
     */
    private void showContentFragment() {
        // The pane is read once here for the type test; contentFragment is read from the same pane
        // below.
        Fragment visibleFragment = getSupportFragmentManager()
                .findFragmentById(R.id.shoppinglist_activity_content_pane);

        // The category setting picks ShoppingListOwnFragment, otherwise OwnListFragment. Both get
        // the same four arguments and the same tag.
        if (AppPreferences.getInstance(this).isCategoryEnabled()) {
            Bundle args = new Bundle();
            args.putString("listname", listName);
            args.putString("channelNameDocPrefix", channelNamePrefix);
            args.putString("docId", docId);
            args.putInt("isSharedList", sharedListFlag);

            contentFragment = getSupportFragmentManager()
                    .findFragmentById(R.id.shoppinglist_activity_content_pane);
            // A new fragment is made only when the pane is empty or holds the other type.
            // Otherwise, for example after recreation, the fragment already in the pane is kept
            // and contentFragment points to it.
            if (contentFragment == null || !(visibleFragment instanceof ShoppingListOwnFragment)) {

                contentFragment = ShoppingListOwnFragment.newInstance(args);

                // Load the fragment.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.shoppinglist_activity_content_pane, contentFragment, ListType.SHOPPING_LISTS.name());
                ft.commit();
            }
        } else {
            Bundle args = new Bundle();
            args.putString("listname", listName);
            args.putString("channelNameDocPrefix", channelNamePrefix);
            args.putString("docId", docId);
            args.putInt("isSharedList", sharedListFlag);

            contentFragment = getSupportFragmentManager()
                    .findFragmentById(R.id.shoppinglist_activity_content_pane);
            // Same rule as above, with OwnListFragment as the expected type.
            if (contentFragment == null || !(visibleFragment instanceof OwnListFragment)) {

                contentFragment = OwnListFragment.newInstance(args);

                // Load the fragment.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.shoppinglist_activity_content_pane, contentFragment, ListType.SHOPPING_LISTS.name());
                ft.commit();
            }
        }
    }

    /**
     * The three quantity callbacks take no action here.
     */
    @Override
    public void onIncrement(int position) {

    }

    @Override
    public void onDecrement(int position) {

    }

    @Override
    public void onRemove(int position) {

    }

    /**
     * Register a local broadcast receiver, to listen when
     * an article was bought on the wear device and the activity should
     * refresh.
     */
    private void registerItemBoughtReceiver() {
        // Reached only when onCreate gets past the extras check; onDestroy unregisters it.
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(itemBoughtReceiver, new IntentFilter("itemBoughtWearIntent"));
    }

    /**
     * For local broadcasts
     * The shoppinglist activity should refresh.
     */
    private BroadcastReceiver itemBoughtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing unless contentFragment is one of the two list fragment types.
            refreshFragment();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(itemBoughtReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh listener is attached on every resume and removed in onPause, so the two calls
        // must stay paired.
        observeDocument();

        if (AppodealAds.shouldShowAds(this)) {
            Appodeal.onResume(this, 64);
        }
    }

    /**
     * Observes for changes in this document.
     */
    private void observeDocument() {
        if (AppPreferences.getInstance(this).hasSession()) {
            DatabaseHolder.getRepository(this);
            document = DatabaseHolder.getDatabase().getDocument(docId);
            changeListener = new Document.ChangeListener() {
                @Override
                public void changed(final Document.ChangeEvent event) {
                    // Only changes that have a source are handled.
                    if (event.getChange().getSource() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the list document was deleted, show toast and close.
                                if (event.getSource().isDeleted()) {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            getString(R.string.sync_list_deleted),
                                            Toast.LENGTH_SHORT)
                                            .show();
                                    onBackPressed();
                                } else {
                                    refreshFragment();
                                }
                            }
                        });
                    }
                }
            };
            document.addChangeListener(changeListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopObservingDocument();
    }

    /**
     * Stops observing for changes in this document.
     */
    private void stopObservingDocument() {
        // Without a session changeListener stays null and nothing is removed; with one, document
        // was set in the same observeDocument call.
        if (changeListener != null) {
            document.removeChangeListener(changeListener);
        }
    }

    private void refreshFragment() {
        // Both fragment types run the same four steps in the same order: save state, update
        // prices, reload, then onStop2.
        if (contentFragment instanceof ShoppingListOwnFragment) {
            ((ShoppingListOwnFragment) contentFragment).saveListState();
            ((ShoppingListOwnFragment) contentFragment).updatePrices();
            ((ShoppingListOwnFragment) contentFragment).onReload();
            ((ShoppingListOwnFragment) contentFragment).onStop2();
        }
        else if (contentFragment instanceof OwnListFragment) {
            ((OwnListFragment) contentFragment).saveListState();
            ((OwnListFragment) contentFragment).updatePrices();
            ((OwnListFragment) contentFragment).onReload();
            ((OwnListFragment) contentFragment).onStop2();
        }
    }

    @Override
    public void onAction() {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentById(R.id.shoppinglist_activity_content_pane);

        // Ads are considered only when the pane holds an attached ShoppingListSuper and
        // updateAdsState, given the billing controller, returns true.
        if (fragment instanceof ShoppingListSuper
                && fragment.isAdded()
                && AppodealAds.updateAdsState(overviewController, this)) {
            AppodealAds.initAds(this);

            if (AppodealAds.shouldShowAds(this)) {
                // While the cooldown is active the banner is hidden instead of shown.
                if (PollfishHelper.isPollfishCooldownActive(this)) {
                    hideBannerAd(fragment);
                } else {
                    // adBannerLayout may be null, so it is checked before being made visible.
                    AppodealAds.showAds(this);
                    // Show ad space
                    if (((ShoppingListSuper) fragment).adBannerLayout != null) {
                        ((ShoppingListSuper) fragment).adBannerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Hide Banner Ad.
     *
     * @param fragment current visible fragment.
     */
    private void hideBannerAd(Fragment fragment) {
        // The cast relies on onAction passing only a ShoppingListSuper. Any exception while hiding
        // is logged and printed instead of propagated.
        try {
            if (((ShoppingListSuper) fragment).adBannerLayout != null) {
                ((ShoppingListSuper) fragment).adBannerLayout.setVisibility(View.GONE);
            }
            Appodeal.hide(this, 64);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

}

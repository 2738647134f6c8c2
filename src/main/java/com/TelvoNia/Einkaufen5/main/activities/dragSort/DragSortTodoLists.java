/*
 * Lets the user reorder shopping lists. onCreate applies the theme, orientation and title, wires
 * Done and Cancel, shows a drag-sort fragment whose adapter wraps the ListController's entries,
 * and then starts the billing presenter. Done saves the new order and returns RESULT_OK, while
 * Cancel returns RESULT_CANCELED without saving. Both leave through the base class's slide-out
 * animation. onAction shows or hides the ad banner from the ad state and the survey cooldown.
 */
package com.TelvoNia.Einkaufen5.main.activities.dragSort;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.libs.dragsort.DragSortFragment;
import com.TelvoNia.Einkaufen5.libs.dragsort.adapters.ShopItemAdapter;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.list2.ListController;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.list2.ListControllerFactory;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppodealAds;
import com.TelvoNia.Einkaufen5.utils.PollfishHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

/**
 * Field views are usable only after super.onCreate, because binding happens there.
 */
public class DragSortTodoLists extends DragSortSuper {

    // Presenter
    // ================================================================================
    /**
     * Presenter for list operations.
     */
    private ListController listPresenter;

    // Life cycle
    // ================================================================================
    @Override
    public void onCreate(Bundle saveInstanceState) {
        // The theme must be set before super.onCreate inflates the layout so that the views pick
        // it up.
        ThemeHelper. applyTertiaryTheme(this);
        super.onCreate(saveInstanceState);

        // Called after super.onCreate, once the base setup is done.
        super.applyOrientation();

        // Set title
        mToolbarTitle.setText(getString(R.string.sort_lists_title));

        // Init UI
        bindButtons();

        // Show fragment
        showFragment();

        // Init Presenter
        initPresenter();
    }

    // UI
    // ================================================================================
    /**
     * Binds OnClickListeners to buttons.
     */
    private void bindButtons() {
        // Done is the only path that writes the order; Cancel and the system back action skip
        // saveLists.
        viewDone.setText(getString(R.string.sort_done));
        viewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Store order of list
                listPresenter.saveLists();

                // result
                setResult(RESULT_OK);
                // The result is set before onBackPressed, whose animation ends in finish, so it
                // reaches the caller.
                onBackPressed();
            }
        });

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No save call here, so the order is not stored through this path.
                setResult(RESULT_CANCELED);
                onBackPressed();
            }
        });
    }

    /**
     * Shows fragment in DragSortTodoLists to sort list shopping lists.
     */
    private void showFragment() {
        // Initialize the DragSortFragment
        Fragment dragSortFragment = createListFragment();

        // Insert the fragment in to the dynamic space
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.drag_sort_shopping_lists_fragment_container, dragSortFragment, "TAG")
                .commit();
    }

    /**
     * Creates and returns fragment for list shopping lists sort.
     *
     * @return fragment
     */
    private Fragment createListFragment() {
        // Loads the data source for the adapter
        initController();

        // Checked after initLists has loaded the entries; with zero lists the no-content stub is
        // shown, yet the fragment is still built with an empty adapter.
        if (listPresenter.getListEntries().size() == 0) {
            // Inflate 'no content' view
            super.inflateStubView();
        }

        // The adapter
        ShopItemAdapter mAdapter = new ShopItemAdapter
                (this,
                        R.layout.row_drag_sort,
                        R.id.tv,
                        listPresenter.getListEntries());

        // The adapter is handed straight to the new fragment instance rather than passed in its
        // arguments.
        DragSortFragment dragSortFragment = DragSortFragment.newInstance();
        dragSortFragment.setAdapter(mAdapter);

        return dragSortFragment;
    }

    // Logic
    // ================================================================================
    /**
     * Initializes the ListController
     */
    private void initController() {
        // The factory picks the controller for the current user id; this must run before
        // getListEntries is read.
        listPresenter = ListControllerFactory.create(this, SingletonApp.getInstance().getUserId());
        // Loads the entries that the adapter above displays.
        listPresenter.initLists();
    }

    // Interfaces
    // ================================================================================

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> list) {
        // Do nothing
    }

    @Override
    public void onAction() {
        // When the ad-state update returns false, the banner is left untouched.
        if (!AppodealAds.updateAdsState(presenter, this)) {
            return;
        }

        // Display the ads?
        if (AppodealAds.shouldShowAds((Context) this)) {
            // Check if the Pollfish reward program is active
            if (PollfishHelper.isPollfishCooldownActive(this)) {
                // While the survey reward cooldown is active, the banner is hidden even though ads
                // would otherwise show.
                hideAdBanner();
            } else {
                // Show ads
                AppodealAds.showAds(this);

                // Guarded in case the banner field is no longer bound.
                if (adBannerLayout != null) {
                    adBannerLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            hideAdBanner();
        }
    }

    /**
     * Hides the ad banner.
     */
    private void hideAdBanner() {
        // Any failure while hiding is logged and printed, not rethrown, so onAction carries on.
        try {
            adBannerLayout.setVisibility(View.GONE);
            Appodeal.hide(this, Appodeal.BANNER_VIEW);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }
}

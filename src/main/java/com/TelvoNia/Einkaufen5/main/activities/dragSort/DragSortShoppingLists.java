/*
 * A drag-to-sort screen for all shopping lists. onCreate shows a hint when the saved list order is
 * alphabetical or by progress, then wires Done and Cancel. It also attaches a DragSortFragment fed
 * by a ShoppingListController built for that sort order and the current user id, passing this
 * activity to the factory. Done calls sortItems on the controller before returning RESULT_OK, and
 * Cancel returns RESULT_CANCELED. No intent extras are read, so nothing ends onCreate early.
 */
package com.TelvoNia.Einkaufen5.main.activities.dragSort;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.SimpleListener;
import com.TelvoNia.Einkaufen5.enumValues.ListSortMode;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.libs.dragsort.DragSortFragment;
import com.TelvoNia.Einkaufen5.libs.dragsort.adapters.ShopItemAdapter;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ListControllerFactory;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ShoppingListController;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.AppodealAds;
import com.TelvoNia.Einkaufen5.utils.PollfishHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

/**
 * Sort all shopping lists.
 */

@SuppressWarnings("ConstantConditions")
public class DragSortShoppingLists extends DragSortSuper implements SimpleListener {

    /**
     * Assigned by initPresenter5 during attachFragment, before any Done click can call sortItems
     * on it.
     */
    private ShoppingListController presenter5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyPrimaryTheme(this);
        super.onCreate(savedInstanceState);
        super.applyOrientation();
        animateRootIn();

        mToolbarTitle.setText(getString(R.string.sort_lists_title));
        setupButtons();
        attachFragment();
        super.initPresenter();

    }

    /**
     * Shows only the hint; wiring the buttons and building the list happen afterwards in onCreate.
     */
    private void animateRootIn() {
        // Inform the user if the lists are sorted alphabetically or by progress
        if (isSortable()) {
            super.showAutoSortHint();
        }
    }

    /**
     * True exactly when the saved order string equals ALPHABETICAL or PROGRESS; any other stored
     * value gives false and no hint.
     */
    private boolean isSortable() {
        AppPreferences preferences = AppPreferences.getInstance(this);
        String sortStyle = preferences.getSortOrderShoppingList();
        return sortStyle.equals(ListSortMode.ALPHABETICAL.toString()) ||
                sortStyle.equals(ListSortMode.PROGRESS.toString());
    }

    private void setupButtons() {
        viewDone.setText(getString(R.string.sort_done));
        viewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sortItems runs on the same controller that filled the adapter, before the result
                // is set and the screen leaves.
                presenter5.sortItems();
                setResult(RESULT_OK);
                onBackPressed();

            }
        });

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report result and finish.
                setResult(RESULT_CANCELED);
                onBackPressed();
            }
        });

    }

    /**
     * Attaches Fragment.
     */
    private void attachFragment() {
        Fragment fragment = createFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.drag_sort_shopping_lists_fragment_container, fragment, "TAG")
                .commit();
    }
    
    /**
     * Create Fragment.
     */
    private Fragment createFragment() {
        initPresenter5();
        
        // If there are no items show stub.
        if (presenter5.getAvailableItems().size() == 0) {
            super.inflateStubView();
        }
        
        ShopItemAdapter a = new ShopItemAdapter(this, R.layout.row_drag_sort, R.id.tv, presenter5.getAvailableItems());

        // Create the list fragment and set its adapter.
        DragSortFragment dragSortFragment = DragSortFragment.newInstance();
        dragSortFragment.setAdapter(a);

        return dragSortFragment;
    }

    /**
     * Inits presenter.
     */
    private void initPresenter5() {
        // The saved shopping list order picks the controller type; initLoader runs before
        // getAvailableItems is read in createFragment.
        presenter5 = ListControllerFactory.createList(AppPreferences.getInstance(getApplicationContext()).getSortOrderShoppingList(), this, SingletonApp.getInstance().getUserId());
        presenter5.initLoader();
    }

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> loadedCategories) {

    }

    /**
     * Show AD.
     */
    @Override
    public void onAction() {
        // The banner changes only when updateAdsState agrees; it is hidden when shouldShowAds
        // says no or a Pollfish cooldown runs, otherwise ads are shown and the layout made
        // visible if present.
        if (AppodealAds.updateAdsState(presenter, this)) {
            if (AppodealAds.shouldShowAds((Context) this)) {
                if (PollfishHelper.isPollfishCooldownActive(this)) {
                    hideBanner();
                } else {
                    AppodealAds.showAds(this);
                    if (adBannerLayout != null) {
                        adBannerLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                hideBanner();
            }
        }
    }

    /**
     * Exceptions while hiding, including a null banner layout, are logged to Crashlytics and
     * printed so the screen keeps running.
     */
    private void hideBanner() {
        try {
            adBannerLayout.setVisibility(View.GONE);
            Appodeal.hide(this, 64);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }
}

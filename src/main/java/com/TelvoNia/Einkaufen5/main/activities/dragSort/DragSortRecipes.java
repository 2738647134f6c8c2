/*
 * A drag-to-sort screen for recipes. onCreate sets the title, wires Done and Cancel, then builds
 * the list from a ListController and shows it in a DragSortFragment. The controller is chosen by
 * the saved recipe sort order and the current user id. Done calls resetLoader on that controller
 * before returning RESULT_OK, while Cancel just returns RESULT_CANCELED. It reads no intent
 * extras, so onCreate never ends early. onAction shows or hides the ad banner.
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
import com.TelvoNia.Einkaufen5.main.activities.main.controller.list.ListController;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.list.ListControllerFactory;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.AppodealAds;
import com.TelvoNia.Einkaufen5.utils.PollfishHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

/**
 * Sort recipes.
 */

@SuppressWarnings("ConstantConditions")
public class DragSortRecipes extends DragSortSuper {

    /**
     * Assigned in initPresenter3 during attachFragment, so the Done listener and the adapter use
     * the same controller.
     */
    private ListController presenter3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applySecondaryTheme(this);
        super.onCreate(savedInstanceState);
        super.applyOrientation();

        mToolbarTitle.setText(getString(R.string.sort_recipes_title));
        // Wires the Done and Cancel listeners; their use of presenter3 is fine because
        // attachFragment assigns it on the next line, before any click can arrive.
        animateRootIn();
        attachFragment();
        super.initPresenter();
    }

    private void animateRootIn() {
        viewDone.setText(getString(R.string.sort_done));
        viewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter3.resetLoader();

                // Report result and finish.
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
     * Create fragment.
     */
    private Fragment createFragment() {
        initPresenter3();

        // If there are no items show stub.
        if (presenter3.getLoadedItems().size() == 0) {
            super.inflateStubView();
        }

        ShopItemAdapter a = new ShopItemAdapter(this, R.layout.row_drag_sort, R.id.tv, presenter3.getLoadedItems());

        // Create the list fragment and set its adapter.
        DragSortFragment dragSortFragment = DragSortFragment.newInstance();
        dragSortFragment.setAdapter(a);

        return dragSortFragment;
    }

    /**
     * Initialize presenter.
     */
    private void initPresenter3() {
        // The saved recipe sort order picks the controller type; initLoader runs right away so
        // getLoadedItems has been prepared when createFragment reads it.
        presenter3 = ListControllerFactory.createList(AppPreferences.getInstance(this).getSortOrderRecipe(), this, SingletonApp.getInstance().getUserId());
        presenter3.initLoader();
    }

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> loadedCategories) {

    }

    /**
     * Show ad.
     */
    @Override
    public void onAction() {
        // The banner changes only when the ad-state check passes; it is hidden when ads should
        // not show or during a Pollfish cooldown, otherwise ads are shown and the layout made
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
     * Exceptions while hiding, such as a null banner layout, are logged to Crashlytics and printed
     * instead of ending the screen.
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

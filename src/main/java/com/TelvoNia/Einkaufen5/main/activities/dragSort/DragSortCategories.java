/*
 * A drag-to-sort screen for the categories linked to one shop. onCreate reads the shop id, cloud
 * id and channel prefix from the intent. Unless that step finished the activity, it wires Done and
 * Cancel and attaches a DragSortFragment whose adapter shows the shop links loaded by a
 * CategoryManagerBase. Done calls clearShopLinks on that manager and returns RESULT_OK. Cancel
 * returns RESULT_CANCELED untouched. onAction decides whether the ad banner is shown or hidden.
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
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerBase;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerFactory;
import com.TelvoNia.Einkaufen5.utils.AppodealAds;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.PollfishHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

/**
 * Sort categories for a shop.
 */

@SuppressWarnings("ConstantConditions")
public class DragSortCategories extends DragSortSuper {

    /**
     * shopId and cloudId choose which links loadShopLinks fetches, and channelNamePrefix goes to
     * the manager factory; all keep default values when the intent has no extras.
     */
    private long shopId;
    private String cloudId;
    private String docId;
    private String channelNamePrefix;

    private CategoryManagerBase presenter2;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyPrimaryTheme(this);
        super.onCreate(savedInstanceState);
        super.applyOrientation();
        // Must run before attachFragment, because loadShopLinks in initPresenter2 uses the ids
        // read here.
        animateRootIn();
        super.initPresenter();

        // animateRootIn calls finish() when the intent has no extras; skipping the rest keeps the
        // list from being built with shopId 0 and null strings.
        if (!isFinishing()) {
            mToolbarTitle.setText(getString(R.string.sort_categories_title));
            setupButtons();
            attachFragment();
        }
    }

    private void animateRootIn() {
        // Read the intent extras
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopId = bundle.getLong(getString(R.string.general_bundle_fk_shop));
            cloudId = bundle.getString(getString(R.string.general_bundle_cloud_id_shop));
            docId = bundle.getString("docId");
            channelNamePrefix = bundle.getString("channelNameDocPrefix");
        }
        else {
            // Without extras there is nothing to sort, so the user sees a notice and the screen
            // closes.
            BundleNotifier.showBundleNotice(this);
            finish();
        }

    }

    private void setupButtons() {
        viewDone.setText(getString(R.string.sort_done));
        viewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Done calls clearShopLinks, and it runs before the result is set and the
                // screen leaves.
                presenter2.clearShopLinks();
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
        // Runs first, so the manager exists and loadShopLinks has been called before getShopLinks
        // is read below.
        initPresenter2();

        // If there are no items show stub.
        if (presenter2.getShopLinks().size() == 0) {
            // A shop with no linked categories gives size 0 and shows the stub; the empty adapter
            // is still attached.
            super.inflateStubView();
        }

        ShopItemAdapter a = new ShopItemAdapter(this, R.layout.row_drag_sort, R.id.tv, presenter2.getShopLinks());

        // Create the list fragment and set its adapter.
        DragSortFragment dragSortFragment = DragSortFragment.newInstance();
        dragSortFragment.setAdapter(a);

        return dragSortFragment;
    }

    /**
     * Initialize presenter.
     */
    private void initPresenter2() {
        // The manager is created once per activity instance; later calls only reload the links.
        if (presenter2 == null) {
            presenter2 = CategoryManagerFactory.create(this, channelNamePrefix);
        }
        presenter2.loadShopLinks(shopId, cloudId);
    }

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> loadedCategories) {

    }

    /**
     * Show ad.
     */
    @Override
    public void onAction() {
        // The banner changes only when updateAdsState returns true; then it is hidden when
        // shouldShowAds returns false or a Pollfish cooldown is active, otherwise ads are shown
        // and the banner made visible.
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
     * Any exception while hiding, including a null banner layout, is logged to Crashlytics and
     * printed, so the screen keeps running.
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

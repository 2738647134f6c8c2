/*
 * A drag-to-sort screen for the items of one shopping list. onCreate reads the list name, document
 * id and channel prefix from the intent. If that did not finish the activity, it shows a hint when
 * items are ordered alphabetically, wires Done and Cancel and attaches a DragSortFragment fed with
 * sections prepared by an AbstractShoppingList. Both buttons first ask saveAndFinish whether a
 * session exists but the repository lacks the list's document. If so, the activity finishes with
 * that button's result and nothing is saved. Otherwise Done calls refreshSections and returns
 * RESULT_OK, and Cancel returns RESULT_CANCELED.
 */
package com.TelvoNia.Einkaufen5.main.activities.dragSort;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ListSortOrder;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.libs.dragsort.DragSortFragment;
import com.TelvoNia.Einkaufen5.libs.dragsort.adapters.ShopItemAdapter;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.data.itemActions.AbstractShoppingList;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.data.itemActions.ShoppingListFactory;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.AppodealAds;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.PollfishHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

/**
 * Sort items for a given shopping list.
 */

@SuppressWarnings("ConstantConditions")
public class DragSortShoppingListItems extends DragSortSuper {

    /**
     * cloudId holds the intent's "docId" extra; saveAndFinish looks it up in the repository and
     * the presenter factory receives it.
     */
    private String listName;
    private String cloudId;
    private String channelNamePrefix;

    private AbstractShoppingList presenter4;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyPrimaryTheme(this);
        super.onCreate(savedInstanceState);
        super.applyOrientation();
        animateRootIn();
        super.initPresenter();
        // animateRootIn calls finish() when the bundle is missing; skipping the rest keeps a list
        // from being built for a null list name.
        if (!isFinishing()) {
            sortIfAlphabetical();

            mToolbarTitle.setText(getString(R.string.sort_items_title));
            setupButtons();
            attachFragment();
        }
    }

    private void animateRootIn() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            listName = bundle.getString(getString(R.string.general_bundle_list_name));
            cloudId = bundle.getString("docId");
            channelNamePrefix = bundle.getString("channelNameDocPrefix");
        }
        else {
            BundleNotifier.showBundleNotice(this);
            finish();
        }
    }

    /**
     * Shows a hint if the items are sorted alphabetically.
     */
    private void sortIfAlphabetical() {
        if (isAlphabetical()) {
            // The hint is the only effect of an alphabetical order here; the sort screen still
            // opens normally.
            super.showAutoSortHint();
        }
    }

    private void setupButtons() {
        viewDone.setText(getString(R.string.sort_done));
        viewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result means the activity has already finished, so saveItems and
                // onBackPressed are skipped to avoid a second exit.
                if (!saveAndFinish(RESULT_OK)) {
                    saveItems();
                    // Report result and finish.
                    setResult(RESULT_OK);
                    onBackPressed();
                }
            }
        });
        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel runs the same check, so the result is RESULT_CANCELED on either path.
                if (!saveAndFinish(RESULT_CANCELED)) {
                    // Report result and finish.
                    setResult(RESULT_CANCELED);
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Finishes with the given result if there is a session but the document is not available.
     * @return  true if the activity was finished
     */
    private boolean saveAndFinish(int resultCode) {
        // No session gives false whatever the document; a session whose repository holds cloudId
        // gives false; a session without that document sets the result, finishes and gives true.
        // The && short-circuits, so hasDocument is called only when a session exists.
        boolean isCallForbidden = false;
        AppPreferences preferences = AppPreferences.getInstance(this);

        if (preferences.hasSession() && !DatabaseHolder.getRepository(this).hasDocument(cloudId)) {
            setResult(resultCode);
            finish();
            isCallForbidden = true;
        }

        return isCallForbidden;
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
     * Check if the item sort order is alphabetical.
     * @return  true/false
     */
    private boolean isAlphabetical() {
        AppPreferences preferences = AppPreferences.getInstance(this);
        // Compares the stored string with ALPHABETICAL's toString; equals is case-sensitive, so
        // any other value counts as not alphabetical.
        return preferences.getSortOrderItem().equals(ListSortOrder.ALPHABETICAL.toString());
    }

    private void saveItems() {
        // Done's only write step is this refreshSections call on the same presenter that supplied
        // the adapter's sections.
        presenter4.refreshSections();
    }

    /**
     * Create Fragment.
     */
    private Fragment createFragment() {
        initPresenter4();

        // If there are no items show stub.
        if (presenter4.getSections().size() == 0) {
            super.inflateStubView();
        }

        ShopItemAdapter a = new ShopItemAdapter(this, R.layout.row_drag_sort, R.id.tv, presenter4.getSections());

        // Create the list fragment and set its adapter.
        DragSortFragment dragSortFragment = DragSortFragment.newInstance();
        dragSortFragment.setAdapter(a);

        return dragSortFragment;
    }


    /**
     * Init presenter.
     */
    private void initPresenter4() {
         // Builds a new presenter from the intent values; prepareSections must run before
         // createFragment reads getSections.
         presenter4 = ShoppingListFactory.createFromContext(this, listName, cloudId, channelNamePrefix);
        presenter4.prepareSections();
    }

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> loadedCategories) {

    }

    /**
     * Show AD.
     */
    @Override
    public void onAction() {
        // The banner changes only when the ad-state check passes; it is hidden when ads should
        // not show or a Pollfish cooldown runs, otherwise ads are shown and the layout made
        // visible if it exists.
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
     * Exceptions from hiding, a null layout among them, are logged to Crashlytics and printed
     * rather than crashing the screen.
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

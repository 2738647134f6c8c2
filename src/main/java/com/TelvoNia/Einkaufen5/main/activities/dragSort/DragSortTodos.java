package com.TelvoNia.Einkaufen5.main.activities.dragSort;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.SortPreference;
import com.TelvoNia.Einkaufen5.enumValues.SystemTable;
import com.TelvoNia.Einkaufen5.libs.dragsort.DragSortFragment;
import com.TelvoNia.Einkaufen5.libs.dragsort.adapter.TodoItemAdapter;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.todo.list.data.TodoListManager;
import com.TelvoNia.Einkaufen5.todo.list.data.TodoListManagerFactory;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.AppodealAds;
import com.TelvoNia.Einkaufen5.utils.BundleNotifier;
import com.TelvoNia.Einkaufen5.utils.PollfishHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

/**
 * Shows UI for sortable todo lists.
 */
public class DragSortTodos extends DragSortSuper {


    // Presenter
    // ================================================================================
    /**
     * Controller used to send read / write requests to for todo entries.
     */
    private TodoListManager entryController;

    // Values
    // ================================================================================
    /**
     * Id of current list.
     */
    private long listId;

    /**
     * Cloud id of current list.
     */
    private String listCloudId;

    // Life Cycles
    // ================================================================================
    /**
     * Inflates view and creates fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the inflated layout uses the theme.
        ThemeHelper. applyTertiaryTheme(this);
        super.onCreate(savedInstanceState);

        // Runs after the base onCreate has set the layout.
        super.applyOrientation();

        // Must run before createEntryFragment, because the controller is built from listId and
        // listCloudId.
        loadExtras();

        // The billing presenter is started even when loadExtras has already called finish.
        initPresenter();

        // finish() does not stop onCreate, so this check skips building the UI and controller
        // without a valid list.
        if (!isFinishing()) {
            // Set title
            mToolbarTitle.setText(getString(R.string.sort_entries_title));

            // init UI
            bindButtons();

            // Show fragment
            showFragment();
        }
    }

    // UI
    // ================================================================================
    /**
     * Extracts extras from Bundle.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getLong gives 0 if the key is absent, and getString below gives null.
            listId = extras.getLong(getString(R.string.general_bundle_list_id));
            listCloudId = extras.getString(getString(R.string.general_bundle_list_cloud_id));
        } else {
            // Bundle error
            BundleNotifier.showBundleNotice(this);
            // Leaves the activity after the notice; onCreate continues until the isFinishing
            // check.
            finish();
        }
    }

    /**
     * Binds OnClickListeners to buttons.
     */
    private void bindButtons() {
        viewDone.setText(getString(R.string.sort_done));
        viewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Release adapter
                entryController.releaseAdapter();

                // result
                setResult(RESULT_OK);
                onBackPressed();
            }
        });

        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel makes no controller call at all.
                setResult(RESULT_CANCELED);
                onBackPressed();
            }
        });
    }

    /**
     * Shows fragment in DragSortTodos.
     */
    private void showFragment() {
        // Initialize the DragSortFragment
        Fragment dragSortFragment = createEntryFragment();

        // Insert the fragment in to the dynamic space
        getSupportFragmentManager()
                .beginTransaction()
                .replace
                        (R.id.drag_sort_shopping_lists_fragment_container, dragSortFragment, "TAG")
                .commit();
    }

    /**
     * Creates and returns fragment.
     *
     * @return fragment
     */
    private Fragment createEntryFragment() {
        // Loads the data source for the adapter
        initController();

        if (entryController.getAdapterTodos().size() == 0) {
            // Inflate 'no content' view
            super.inflateStubView();
        }

        // Reference to the adapter
        TodoItemAdapter mAdapter =
                new TodoItemAdapter(this,
                        R.layout.row_drag_sort,
                        R.id.tv,
                        entryController.getAdapterTodos());

        // The adapter goes straight onto the fragment instance, as in the list sort screen.
        DragSortFragment dragSortFragment = DragSortFragment.newInstance();
        dragSortFragment.setAdapter(mAdapter);

        return dragSortFragment;
    }

    // Logic
    // ================================================================================

    /**
     * Initializes presenter.
     */
    private void initController() {
        // The manager is built and loaded only on the first call; later calls only set up the
        // adapter again.
        if (entryController == null) {
            SortPreference sortPreference = SortPreference.fromValue(
                    AppPreferences.getInstance(this).getSortOrderTodoItem());

            // The factory gets the list ids from the extras, the sort order, this activity and the
            // current user id.
            entryController =
                    TodoListManagerFactory.create(listId,
                            listCloudId,
                            sortPreference,
                            this, SingletonApp.getInstance().getUserId());
            // On the first call loadList runs before initAdapter.
            entryController.loadList();
        }

        // Runs on every call, including the first, so getAdapterTodos reflects this call.
        entryController.initAdapter();
    }

    // Interfaces
    // ================================================================================

    @Override
    public void onCategoriesLoaded(ArrayList<SystemTable> categories) {
        // do nothing
    }

    // Ads
    // ================================================================================

    /**
     * Shows or hides the ad banner.
     */
    @Override
    public void onAction() {
        // When the ad-state update fails, the method returns before touching the banner.
        if (!AppodealAds.updateAdsState(presenter, this)) {
            return;
        }

        // Display the ads?
        if (AppodealAds.shouldShowAds((Context) this)) {
            // Check if the Pollfish reward program is active
            if (PollfishHelper.isPollfishCooldownActive(this)) {
                // During the survey cooldown the banner is hidden rather than shown.
                hideAdBanner();
            } else {
                // Show ads
                AppodealAds.showAds(this);

                // Guarded so that a missing banner view does not throw here.
                if (adBannerLayout != null) {
                    adBannerLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            hideAdBanner();
        }
    }

    /**
     * Hides ad banner.
     */
    private void hideAdBanner() {
        // Errors are reported to the crash log and printed, then swallowed so the caller is not
        // interrupted.
        try {
            adBannerLayout.setVisibility(View.GONE);
            Appodeal.hide(this, Appodeal.BANNER_VIEW);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

}

package com.TelvoNia.Einkaufen5.main.activities.overview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.ShoppingListsMenuListener;
import com.TelvoNia.Einkaufen5.contracts.SimpleListener;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoSnackbar;
import com.TelvoNia.Einkaufen5.main.activities.MainActivity;
import com.TelvoNia.Einkaufen5.main.activities.addListNew.view.AddRecipe;
import com.TelvoNia.Einkaufen5.main.activities.addListNew.view.AddShoppingList;
import com.TelvoNia.Einkaufen5.main.activities.addListNew.view.AddTodoList;
import com.TelvoNia.Einkaufen5.main.activities.dragSort.DragSortRecipes;
import com.TelvoNia.Einkaufen5.main.activities.dragSort.DragSortShoppingLists;
import com.TelvoNia.Einkaufen5.main.activities.dragSort.DragSortTodoLists;
import com.TelvoNia.Einkaufen5.main.activities.help.feedback.FeedbackEmailSender;
import com.TelvoNia.Einkaufen5.main.activities.main.model.couch.ShoppingListsSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.BillingController;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.PurchaseController;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter.OverviewPagerAdapter;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter.actionmode.OverviewActionModeItem;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener.AppVersionAlertHandler;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener.OverviewActionListener;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener.OverviewSyncListener;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener.OverviewTabListener;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.OverviewAnalyticsController;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.OverviewShareController;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.OverviewThemeController;
import com.TelvoNia.Einkaufen5.main.activities.overview.view.dialog.UpdateDialog;
import com.TelvoNia.Einkaufen5.main.activities.sendList.view.DialogSendList;
import com.TelvoNia.Einkaufen5.management.activities.reminders.Reminders;
import com.TelvoNia.Einkaufen5.messages.RevealActivityHelper;
import com.TelvoNia.Einkaufen5.recipe.view.activity.RecipeActivity;
import com.TelvoNia.Einkaufen5.network.listeners.server.ChannelUpdateListener;
import com.TelvoNia.Einkaufen5.network.session.UserController;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.activity.ShoppingListActivity;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.todo.view.TodoActivity;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.AppodealAds;
import com.TelvoNia.Einkaufen5.utils.DateHelper;
import com.TelvoNia.Einkaufen5.utils.DivisibilityUtils;
import com.TelvoNia.Einkaufen5.utils.ExampleDataLoader;
import com.TelvoNia.Einkaufen5.utils.FirstStartHelper;
import com.TelvoNia.Einkaufen5.util.LanguageChecker;
import com.TelvoNia.Einkaufen5.utils.PollfishHelper;
import com.TelvoNia.Einkaufen5.utils.RequestCodes;
import com.TelvoNia.Einkaufen5.utils.TabLayoutHelper;
import com.TelvoNia.Einkaufen5.utils.VersionUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.TelvoNia.Einkaufen5.utils.database.replication.ReplicationWatcher;
import com.TelvoNia.Einkaufen5.utils.database.replication.listener.ReplicationListener;
import com.TelvoNia.Einkaufen5.views.LockableViewPager;
import com.appodeal.ads.Appodeal;
import com.couchbase.lite.Document;
import com.crashlytics.android.Crashlytics;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.main.PollFish;
import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

/**
 * View, holds viewpager & tablayout
 */
public class OverviewFragment extends Fragment implements ChannelUpdateListener,
        QuantityListener, ShoppingListsMenuListener, SimpleListener,
        OverviewActionListener, AppVersionAlertHandler, OverviewSyncListener, OverviewTabListener,
        ReplicationListener {

    //String for sharedpreferences
    private static final String xmasThemeHintKey = "show_xmas_theme_hint_17";
    private static final String xmasThemeDisableHintKey = "show_xmas_theme_disable_hint_17";

    //Views

    @BindView(R.id.overview_toolbar)    Toolbar mToolbar;
    @BindView(R.id.overview_viewpager_sliding_tabs)  TabLayout slidingTabLayout;
    @BindView(R.id.overview_viewpager_fab)  FloatingActionButton mFab;
    @BindView(R.id.overview_viewpager_viewpager)    LockableViewPager mViewPager;
    @BindView(R.id.ad_banner_layout)    LinearLayout adBannerLayout;
    @BindView(R.id.overview_coordinator_layout) CoordinatorLayout coordinatorLayout;
    /**
     * Container that hideBannerAd and showBannerAd toggle. adBannerLayout above is a separate view
     * that only onAction makes visible.
     */
    @BindView(R.id.overview_layout_ad)  RelativeLayout layoutBannerAd;

    //Simple fields
    private SingletonApp singletonApp;

    //Simple classes
    private OverviewPagerAdapter pagerAdapter;
    /**
     * Built in initTabs. Its listType decides which sort screen opens, and its colors array is
     * indexed by page in updateTaskDescription. refreshOverview calls it to undo the action mode
     * styling.
     */
    private OverviewThemeController tabsController;
    /**
     * Assigned only in onMenuSelected. startSync, onChannelUpdated and onSyncComplete all
     * dereference it, so those callbacks depend on a menu selection having happened first.
     */
    private OverviewShareController slidingMenuController;
    /**
     * BillingController connected in initViews and handed to AppodealAds.updateAdsState in
     * onAction to decide whether ads apply.
     */
    private PurchaseController overviewController;
    /**
     * Set together with document in registerDocumentListener, and only when the new sync is
     * active. removeDocumentListener clears both, so a null document means no listener is
     * attached.
     */
    private Document.ChangeListener documentChangeListener;
    private ActionMode actionMode;
    private Document document;

    //Progress dialog to denote slowness of syncing
    private ProgressDialog progressDialog;

    /**
     * Broadcastreceiver that refreshes the recipe listview when
     * a new recipe has been downloaded
     */
    private BroadcastReceiver recipesRefreshReceiver = new BroadcastReceiver() {
        // Fires for the "recipe downloaded" action and assumes pager item 0 is a RecipesFragment.
        // Data is reloaded before the list view is refreshed, so the view never redraws stale
        // contents.
        @Override
        public void onReceive(Context context, Intent intent) {
            ((RecipesFragment) pagerAdapter.getItem(0)).loadRecipes();
            ((RecipesFragment) pagerAdapter.getItem(0)).refreshListView();
        }
    };

    /**
     * Broadcast receiver that refreshes the shopping list listview
     */
    private BroadcastReceiver shoppingListsRefreshReceiver = new BroadcastReceiver() {
        // Fires for the "refresh overview shopping lists" action and assumes pager item 1 is a
        // ShoppingListFragment. It reloads and then refreshes, in the same order as the recipe
        // receiver.
        @Override
        public void onReceive(Context context, Intent intent) {
            ((ShoppingListFragment) pagerAdapter.getItem(1)).loadShoppingLists();
            ((ShoppingListFragment) pagerAdapter.getItem(1)).refreshListView();
        }
    };

    public SingletonApp getSingletonApp() {
        return singletonApp;
    }

    /**
     * Returns new instance of this fragment
     */
    public static OverviewFragment newInstance() {
        // The arguments bundle stays empty; nothing in this class reads arguments back.
        Bundle args = new Bundle();

        OverviewFragment fragment = new OverviewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_overview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // All setup waits until the view exists, so the fields that ButterKnife binds are
        // available to every init step.
        initViews(view);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics tracking runs on every resume, not only on the first start.
        new OverviewAnalyticsController(getActivity()).trackPeriodically();
        // Paired with removeDocumentListener in onPause, so sync changes trigger refreshes only
        // while this screen is in the foreground.
        registerDocumentListener();

        if(AppodealAds.shouldShowAds(getActivity())) {
            // Appodeal is resumed only when shouldShowAds says ads apply to this user.
            Appodeal.onResume(getActivity(), 64);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs before the listener is removed, so the task shown in recents takes the color of the
        // page that was visible when the screen left.
        updateTaskDescription();
        removeDocumentListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers that initViews registered. Registration happens on view
        // creation and removal only on destroy, so they stay active while the fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(recipesRefreshReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(shoppingListsRefreshReceiver);
    }

    private AppCompatActivity getAppCompatActivity(){
        return (AppCompatActivity) getActivity();
    }

    /**
     * Initialize all the views for this fragment
     */
    private void initViews(View v){
        // Without this call onCreateOptionsMenu is never invoked for this fragment, and the sort
        // menu item would not appear.
        setHasOptionsMenu(true);
        singletonApp = SingletonApp.getInstance();
        // Must run before any step that touches the bound views (toolbar, tabs, FAB, pager);
        // otherwise those fields are still null.
        ButterKnife.bind(this, v);
        overviewController = new BillingController(getActivity(), this);
        // Connects the billing client early; its results come back through onAction, which needs
        // overviewController to be set.
        overviewController.connect();
        // Makes the bound toolbar the activity's action bar so the options menu and the title show
        // on it.
        getAppCompatActivity().setSupportActionBar(mToolbar);

        if(getAppCompatActivity().getSupportActionBar() != null){
            // The title is set only when an action bar exists after setSupportActionBar.
            getAppCompatActivity().getSupportActionBar().setTitle(getString(R.string.app_name));
        }

        // initTabs must come before initViewPager, because the page-scroll listener that
        // initViewPager adds calls tabsController.
        initTabs();
        initViewPager();
        initFab();
        // Receivers are registered here and unregistered in onDestroy, so their lifetime matches
        // the fragment's.
        registerRecipesReceiver();
        registerShoppingListsReceiver();
        FirstStartHelper.applyFirstStartDefaults(getActivity());
        // First-start defaults are applied before example data is added, and both run on every
        // view creation.
        ExampleDataLoader.addExampleData(getActivity());
        showXmasThemeDisableHint();
    }

    /**
     * Publish snackbar if its december and hint is shown the first time.
     */
    private void showXmasThemeHint(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // All four conditions must hold: it is December, the hint flag is still at its default of
        // true, the Christmas theme is off, and the app has been used at least three times (a
        // count of 3 passes the check, 2 does not).
        if(DateHelper.isDecember() && prefs.getBoolean(xmasThemeHintKey, true) &&
                !AppPreferences.getInstance(getActivity()).isXmasTheme() && AppPreferences.getInstance(getActivity()).getTimesAppUsed() > 2) {
            new UndoSnackbar(coordinatorLayout).showXmasMessage();

            // The flag is written only after the snackbar is shown, so the hint appears at most
            // once.
            prefs.edit().putBoolean(xmasThemeHintKey, false).apply();
        }
    }

    /**
     * Hook and initialize the tabs
     */
    private void initTabs(){
        tabsController = new OverviewThemeController(mToolbar, slidingTabLayout, mFab, mViewPager, getActivity());
        // Loads the theme colors that the toolbar, tabs, FAB and task description later use.
        tabsController.loadThemeColors();
    }

    /**
     * Hook and initialize the viewpager
     */
    private void initViewPager(){
        // The child fragment manager is used because the pages are nested inside this fragment.
        // The adapter also gets this fragment and the pager.
        pagerAdapter = new OverviewPagerAdapter(getChildFragmentManager(), this, mViewPager);
        mViewPager.setAdapter(pagerAdapter);

        // Called after setAdapter so the tabs are built from the adapter's pages.
        slidingTabLayout.setupWithViewPager(mViewPager);

        // The screen opens on the shopping lists page at index 1, not on the first tab.
        mViewPager.setCurrentItem(1);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the page index and the fractional offset so the theme controller can
                // follow the swipe between two pages.
                tabsController.onPageScrolled(position, positionOffset);
            }
            @Override
            public void onPageSelected(int pos) {
                // The FAB is shown again on every page change. The null check guards against a
                // callback arriving before the view is bound.
                if (mFab != null) {
                    mFab.show();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Open the add screen of the current tab when the fab is clicked.
     */
    private void initFab(){
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each page opens its own add screen with its own request code: 0 AddRecipe with
                // 16, 1 AddShoppingList with 15, 2 AddTodoList with 17. onActivityResult uses
                // those codes to reload the page and open the new list.
                if (mViewPager.getCurrentItem() == 0) {
                    startActivityWithAnimation(new Intent(getActivity(), AddRecipe.class), RevealActivityHelper.getStartLocation(mFab), 16);
                } else if (mViewPager.getCurrentItem() == 1) {
                    startActivityWithAnimation(new Intent(getActivity(), AddShoppingList.class), RevealActivityHelper.getStartLocation(mFab), 15);
                } else if (mViewPager.getCurrentItem() == 2) {
                    startActivityWithAnimation(new Intent(getActivity(), AddTodoList.class), RevealActivityHelper.getStartLocation(mFab), 17);
                }
            }
        });
    }

    /**
     * Registers receiver that refreshes the recipes listview
     */
    private void registerRecipesReceiver(){
        // A sender must broadcast through LocalBroadcastManager with exactly this action string; a
        // global broadcast or any other action does not reach this receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                recipesRefreshReceiver, new IntentFilter("recipe downloaded"));
    }

    private void registerShoppingListsReceiver(){
        // Same mechanism as the recipe receiver; the action string must match exactly.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(shoppingListsRefreshReceiver, new IntentFilter("refresh overview shopping lists"));
    }

    public void startActivityWithAnimation(@NonNull Intent intent, @Nullable int[] startLocation, int requestCode){
        // With no start location given, the reveal starts at the toolbar's right edge. For a
        // toolbar at x 0 and 1080 px wide, the point becomes x 1080 at the toolbar's top y.
        if(startLocation == null){
            startLocation = new int[2];
            mToolbar.getLocationOnScreen(startLocation);
            startLocation[0] += mToolbar.getWidth();
        }

        RevealActivityHelper.startRevealActivityForResult(getActivity(), intent, startLocation, requestCode);
        // Zero animations switch off the default window transition, so only the reveal animation
        // is visible.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Publish snackbar if the xmas theme is active and hint is shown the first time.
     */
    private void showXmasThemeDisableHint(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The one-shot flag is cleared on the first check whether or not the theme is active. If
        // the theme is off at that moment, this hint never shows later.
        if(prefs.getBoolean("show_xmas_theme_disable_hint_2018", true)) {
            prefs.edit().putBoolean("show_xmas_theme_disable_hint_2018", false).apply();

            if(AppPreferences.getInstance(getActivity()).isXmasTheme()){
                new UndoSnackbar(coordinatorLayout).showXmasMessageActive();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing the menu first stops items from being duplicated when the menu is rebuilt or
        // already holds entries from the activity.
        if(menu != null){
            menu.clear();
            inflater.inflate(R.menu.menu_overview, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.menu_overview_sort:
                if(tabsController.listType.equals(ListType.SHOPPING_LISTS)) {
                    startActivityForResult(new Intent(getActivity(), DragSortShoppingLists.class), 12);
                }else if(tabsController.listType.equals(ListType.RECIPES)){
                    startActivityForResult(new Intent(getActivity(), DragSortRecipes.class), 13);
                }else if(tabsController.listType.equals(ListType.TODO_LISTS)){
                    startActivityForResult(new Intent(getActivity(), DragSortTodoLists.class), 14);
                }

                // Turns off the transition animation for whichever sort screen was started.
                getActivity().overridePendingTransition(0, 0);
                break;
            default:
                break;
        }

        // The superclass result is returned even for the sort item, so this method never marks it
        // as handled itself.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 12 to 20 and 27 are handled only when the child screen returned RESULT_OK. A
        // cancelled sort or add leaves the lists as they are.
        if(resultCode == Activity.RESULT_OK){
            //Drag sort result
            if(requestCode == 12){
                // Sort results reload the current page. This relies on the current page still
                // being the tab that opened the sort screen, because the cast targets that page's
                // fragment type.
                ShoppingListFragment tmpFrag = (ShoppingListFragment) getCurrentFragment();
                tmpFrag.loadShoppingLists();
                tmpFrag.refreshListView();
            }else if(requestCode == 13){
                RecipesFragment tmpFrag = (RecipesFragment) getCurrentFragment();
                tmpFrag.loadRecipes();
                tmpFrag.refreshListView();
            }else if(requestCode == 14){
                TodoFragment tmpFrag = (TodoFragment) getCurrentFragment();
                tmpFrag.loadTodoLists();
                tmpFrag.refreshListView();
            }
            //Add list result
            else if(requestCode == 15){
                // Code 15 comes from AddShoppingList. The list is reloaded, then the new list
                // opens using the name, docId and channel prefix from the result, with position
                // -1, shared flag 0 and no recipe id.
                ShoppingListFragment tmpFrag = (ShoppingListFragment) getCurrentFragment();
                tmpFrag.loadShoppingLists();
                tmpFrag.refreshListView();

                String listName = data.getExtras().getString(getString(R.string.general_bundle_list_name));
                String docId = data.getStringExtra("docId");
                String channelPrefix = data.getStringExtra("channelNameDocPrefix");

                //Launch
                openList(-1, listName, ListType.SHOPPING_LISTS.ordinal(),0, -1, null, docId, channelPrefix);
            }else if(requestCode == 16){
                // Code 16 comes from AddRecipe. The recipe's local id and cloud id are read from
                // the result extras and passed into openList.
                RecipesFragment tmpFrag = (RecipesFragment) getCurrentFragment();
                tmpFrag.loadRecipes();
                tmpFrag.refreshListView();

                String listName = data.getExtras().getString(getString(R.string.general_bundle_list_name));
                long localId = data.getExtras().getLong(getString(R.string.general_bundle_list_id));
                String cloudId = data.getExtras().getString(getString(R.string.general_bundle_list_cloud_id));

                //Launch
                openList(-1, listName, ListType.RECIPES.ordinal(), -1, localId, cloudId, null, null);
            }else if(requestCode == 17){
                TodoFragment tmpFrag = (TodoFragment) getCurrentFragment();
                tmpFrag.loadTodoLists();
                tmpFrag.refreshListView();

                String listName = data.getExtras().getString(getString(R.string.general_bundle_list_name));
                long localId = data.getExtras().getLong(getString(R.string.general_bundle_list_id));
                String cloudId = data.getExtras().getString(getString(R.string.general_bundle_list_cloud_id));

                //Launch
                openList(-1, listName, ListType.TODO_LISTS.ordinal(), -1, localId, cloudId, null, null);
            }
            else if(requestCode == 18){
                ShoppingListFragment tmpFrag = (ShoppingListFragment) getCurrentFragment();
                tmpFrag.loadShoppingLists();
                tmpFrag.refreshListView();
            }else if(requestCode == 19){
                RecipesFragment tmpFrag = (RecipesFragment) getCurrentFragment();
                tmpFrag.loadRecipes();
                tmpFrag.refreshListView();
            }else if(requestCode == 20){
                TodoFragment tmpFrag = (TodoFragment) getCurrentFragment();
                tmpFrag.loadTodoLists();
                tmpFrag.refreshListView();
            }
            else if(requestCode == 27){
                //Refresh all lists
                RecipesFragment recipeFragment = (RecipesFragment) pagerAdapter.getCachedFragment(0);
                // getCachedFragment can return null for a page that has not been created yet, so
                // each of the three pages is checked before it is reloaded.
                ShoppingListFragment shoppingListsFragment = (ShoppingListFragment) pagerAdapter.getCachedFragment(1);
                TodoFragment todoFragment = (TodoFragment) pagerAdapter.getCachedFragment(2);

                //Reload listview contents
                if(recipeFragment != null) {
                    recipeFragment.loadRecipes();
                    recipeFragment.refreshListView();
                }

                //Reload listview contents
                if(shoppingListsFragment != null) {
                    shoppingListsFragment.loadShoppingLists();
                    shoppingListsFragment.refreshListView();
                }

                //Reload listview contents
                if(todoFragment != null) {
                    todoFragment.loadTodoLists();
                    todoFragment.refreshListView();
                }
            }
        }

        if(requestCode == 21){
            ShoppingListFragment shoppingFragment = (ShoppingListFragment) getFragmentAt(1);

            //Already loaded into viewpager
            if(shoppingFragment != null){
                shoppingFragment.loadShoppingLists();
                shoppingFragment.refreshListView();
            }
        }else if(requestCode == 23){
            // Code 23 reloads all three pages through refreshAllLists.
            refreshAllLists();
        }else if(requestCode == RequestCodes.REQUEST_CODE_TODO){
            //Update todo lists
            TodoFragment todoFragment = (TodoFragment) getFragmentAt(2);

            if(todoFragment != null){
                todoFragment.loadTodoLists();
                todoFragment.refreshListView();
            }
        }
    }

    private Fragment getCurrentFragment(){
        // Resolves the fragment for the visible page from the adapter's cache; this can be null if
        // that page has not been created.
        return pagerAdapter.getCachedFragment(mViewPager.getCurrentItem());
    }

    @Override
    public void openList(int receivedPosition, String receivedName, int receivedListType, int shoppingListisShared, long recipeId, String recipeCloudId, String docId, String channelPrefix) {
        //Launch shoppinglist
        if(ListType.SHOPPING_LISTS.ordinal() == receivedListType){
            ((ShoppingListFragment) pagerAdapter.getItem(1)).onListOpened();

            //New sync solution
            if(AppPreferences.getInstance(getActivity()).isNewSyncActive()){
                // With the new sync, the docId and channel prefix travel along with the name and
                // shared flag. The legacy branch below sends only the name and shared flag. Both
                // use code 21, so onActivityResult refreshes the shopping lists on return.
                Bundle b = new Bundle();
                b.putString("listname", receivedName);
                b.putString("channelNameDocPrefix", channelPrefix);
                b.putString("docId", docId);
                b.putInt("isSharedList", shoppingListisShared);

                Intent intent = new Intent(getActivity(), ShoppingListActivity.class);
                intent.putExtras(b);
                startActivityForResult(intent, 21);
            }
            //Legacy sync solution
            else{
                Bundle b = new Bundle();
                b.putString("listname", receivedName);
                b.putInt("isSharedList", shoppingListisShared);

                Intent intent = new Intent(getActivity(), ShoppingListActivity.class);
                intent.putExtras(b);
                startActivityForResult(intent, 21);
            }
        }
        //Launch recipe
        else if(ListType.RECIPES.ordinal() == receivedListType){
            ((RecipesFragment) pagerAdapter.getItem(0)).onListOpened();

            // Recipes open with startActivity and no request code, so coming back from a recipe
            // triggers no reload here.
            Bundle b = new Bundle();
            b.putLong(getString(R.string.general_bundle_list_id), recipeId);
            b.putString(getString(R.string.general_bundle_list_cloud_id), recipeCloudId);
            b.putString(getString(R.string.general_bundle_list_name), receivedName);

            Intent intent = new Intent(getActivity(), RecipeActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
        else if(ListType.TODO_LISTS.ordinal() == receivedListType){
            ((TodoFragment) pagerAdapter.getItem(2)).onListOpened();

            Bundle b = new Bundle();
            b.putLong(getString(R.string.general_bundle_list_id), recipeId);
            b.putString(getString(R.string.general_bundle_list_cloud_id), recipeCloudId);

            Intent intent = new Intent(getActivity(), TodoActivity.class);
            intent.putExtras(b);
            startActivityForResult(intent, RequestCodes.REQUEST_CODE_TODO);
        }
    }

    private Fragment getFragmentAt(int location){
        // Returns the cached page at the given index, or null if the adapter has not created it
        // yet.
        return pagerAdapter.getCachedFragment(location);
    }

    private void refreshAllLists() {
        try {
            RecipesFragment recipeFragment = (RecipesFragment) pagerAdapter.getItem(0);
            //Reload listview contents
            recipeFragment.loadRecipes();
            recipeFragment.refreshListView();

            ShoppingListFragment shoppingListFragment = (ShoppingListFragment) pagerAdapter.getItem(1);
            //Reload listview contents
            shoppingListFragment.loadShoppingLists();
            shoppingListFragment.refreshListView();

            TodoFragment todoFragment = (TodoFragment) pagerAdapter.getItem(2);
            //Reload listview contents
            todoFragment.loadTodoLists();
            todoFragment.refreshListView();
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Register listener to recognize document change.<br>
     * <br>
     * Dependent on this, lists get refreshed.
     */
    private void registerDocumentListener(){
        // With the legacy sync no document listener is attached, so document stays null and
        // removeDocumentListener does nothing.
        if(AppPreferences.getInstance(getActivity()).isNewSyncActive()){
            //Get document
            DatabaseHolder.getRepository(getActivity());

            // The document id is the user's uuid followed by "_tLists"; a uuid "abc" gives
            // "abc_tLists". The DatabaseHolder.getRepository call just before this has an unused
            // return value.
            document = DatabaseHolder.getDatabase().getDocument(AppPreferences.getInstance(getActivity()).getUuid() + "_tLists");
            documentChangeListener = new Document.ChangeListener() {
                @Override
                public void changed(Document.ChangeEvent event) {
                    // In Couchbase Lite, a change carries a source only when it came from
                    // replication, so edits made locally on this device do not trigger a refresh.
                    if (event.getChange().getSource() != null){
                        // The change callback can run off the main thread, so the refresh and the
                        // snackbar are posted to the UI thread before they touch any views.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //Reload all
                                refreshAllLists();
                                showSharedListRefreshed();
                            }
                        });
                    }
                }
            };

            // Attaches the listener that the document and documentChangeListener fields hold; the
            // same pair is removed in onPause.
            document.addChangeListener(documentChangeListener);
        }
    }

    /**
     * Show snackbar and notify user that the list has refreshed with the changes
     */
    public void showSharedListRefreshed(){
        // Short snackbar on the coordinator layout, shown after a replicated change refreshed the
        // lists.
        Snackbar.make(coordinatorLayout, getString(R.string.shared_list_refreshed), Snackbar.LENGTH_SHORT).show();
    }

    public void showHintSnackbar(){
        // Shows the same update-available snackbar that onDialogActionRequested uses.
        new UndoSnackbar(coordinatorLayout).showUpdateAvailable();
    }

    /**
     * Change the appearance of the task list and the recents menu
     */
    @SuppressLint("NewApi")
    private void updateTaskDescription(){
        // TaskDescription with a color exists only from Lollipop on, so older versions keep the
        // default entry in recents.
        if(VersionUtils.isLollipopOrLater()){
            ActivityManager.TaskDescription taskDesc;

            // The color comes from tabsController.colors at the current page index, so the array
            // needs an entry for each of the three pages.
            taskDesc = new ActivityManager.TaskDescription(getString(R.string.app_name_launcher),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), tabsController.colors[mViewPager.getCurrentItem()]);

            getActivity().setTaskDescription(taskDesc);
        }
    }

    /**
     * Unregister document change listenr.<br>
     * <br>
     * Call onPause()
     */
    private void removeDocumentListener(){
        // The check makes repeated pauses and the legacy-sync case harmless. Clearing both fields
        // lets onResume register a fresh listener.
        if(document != null){
            document.removeChangeListener(documentChangeListener);
            document = null;
            documentChangeListener = null;
        }
    }

    public void setActionModeTitle(int contextualActionBarNumber) {
        // Shows the number passed in, such as 3 for three selected items, as the action mode
        // title. Calls made before startActionMode are ignored.
        if(actionMode != null){
            actionMode.setTitle(String.valueOf(contextualActionBarNumber));
        }
    }

    public void startActionMode(OverviewActionModeItem actionModeItem) {
        // The action mode is started on the toolbar, and the result is kept so setActionModeTitle
        // can update it later.
        actionMode = mToolbar.startActionMode(actionModeItem);

        // The remaining steps recolor the bars, lock swiping and tabs, hide the FAB and disable
        // the bottom bar. refreshOverview reverses them.
        applyActionModeColors();

        disablePaging();

        hideFab();

        lockNavigation();
    }

    @SuppressLint("NewApi")
    private void applyActionModeColors(){
        // Both colors are read from resources every time action mode starts. The darker one goes
        // to the status bar and the normal one to the tabs.
        int color = getResources().getColor(R.color.action_mode_color);
        int colorDark = getResources().getColor(R.color.action_mode_color_dark);

        if(VersionUtils.isLollipopOrLater()){
            // Status bar coloring exists only from Lollipop on; on older versions only the tab
            // background changes.
            getActivity().getWindow().setStatusBarColor(colorDark);
        }

        slidingTabLayout.setBackgroundColor(color);
    }

    /**
     * Disable paging if a user is in actionmode
     */
    private void disablePaging(){
        // Both the pager swipe and the tab clicks are disabled, so the page cannot change while
        // items are selected.
        mViewPager.setPagingEnabled(false);
        TabLayoutHelper.setTabsEnabled(slidingTabLayout, false);
    }

    /**
     * Hide floating action button
     */
    private void hideFab(){
        // Hidden during action mode and shown again through refreshOverview or on the next page
        // selection.
        mFab.hide();
    }

    /**
     * Lock the bottom toolbar
     */
    private void lockNavigation(){
        ((MainActivity) getActivity()).setBottomBarEnabled(false);
    }

    /**
     * Undoes lockNavigation; both cast the host activity to MainActivity, so this fragment must
     * live inside one.
     */
    private void unlockNavigation(){
        ((MainActivity) getActivity()).setBottomBarEnabled(true);
    }

    /**
     * Reverses startActionMode through the theme controller: status bar color, paging and the FAB,
     * then the bottom bar.
     */
    public void refreshOverview() {
        tabsController.applyStatusBarColor();
        tabsController.enablePaging();
        tabsController.showFab();
        unlockNavigation();
    }

    /**
     * Exposes the bound toolbar; it is null before onViewCreated has run.
     */
    public Toolbar getToolbar(){
        return mToolbar;
    }

    @Override
    public void openReminders() {
        // Opens reminders without a request code, so nothing is refreshed on return.
        startActivity(new Intent(getActivity(), Reminders.class));
    }

    @Override
    public void onItemAction(String docId, String docTitle, String channelPrefix) {
        //User clicked the sync button
        DialogSendList sendDialog = DialogSendList.newInstance(docId, docTitle, channelPrefix);
        // The share dialog gets the document id, title and channel prefix and is shown through the
        // activity's fragment manager under the tag "DialogSendList".
        sendDialog.show(getAppCompatActivity().getSupportFragmentManager(), "DialogSendList");
    }

    @Override
    public void onMenuSelected(DsShoppingListsSlidingMenu menuData) {
        // A new controller is built for each menu selection and kept in the field, so the sync
        // callbacks that follow use the most recent selection.
        slidingMenuController = new OverviewShareController(menuData, getActivity(), this);

        if(slidingMenuController.isSignedIn()){
            //Necessary to create the channel name
            slidingMenuController.prepareShareData();

            // After the share data is prepared, a list that is already shared is sent by mail
            // using its shopId. Any other list opens the share dialog, which can lead to
            // setSyncActive.
            if(slidingMenuController.isSharedList()){
                slidingMenuController.sendListByMail(((ShoppingListsSlidingMenuCouch) menuData).shopId);
            }else{
                slidingMenuController.showShareDialog();
            }
        }else{
            // A user who is not signed in gets the sync-inactive message, and no share data is
            // prepared.
            slidingMenuController.showSyncInactive();
        }
    }

    @Override
    public void onRefresh() {
        refreshAllLists();
    }

    @Override
    public void onBannerClicked(String name) {
        AnalyticsTracker.getInstance(getActivity()).sendEvent("OverviewFragmentShoppingList", "banner clicked", name);
    }

    @Override
    public void onBannerDismissed(String name) {
        AnalyticsTracker.getInstance(getActivity()).sendEvent("OverviewFragmentShoppingList", "banner dismissed", name);
    }

    @Override
    public void onIncrement(int position) {

    }

    @Override
    public void onDecrement(int position) {

    }

    @Override
    public void onRemove(int position) {

    }

    @Override
    public void onDialogActionRequested(String action) {
        // The update dialog appears only on days of the month divisible by 3: the 3rd, 6th and so
        // on up to the 30th, never on the 31st. The snackbar action has no day limit.
        if (action.equals("check_app_version_dialog") && DivisibilityUtils.isDivisible(DateHelper.getDayOfMonth(), 3)){
            //Only show every third day
            UpdateDialog.showUpdateDialog(getActivity(), R.string.dialog_update_text);
        }else if(action.equals("check_app_version_snackbar")){
            new UndoSnackbar(coordinatorLayout).showUpdateAvailable();
        }
    }

    @Override
    public void setSyncActive(boolean isSyncActive) {
        //User wants activate sync
        if(isSyncActive){
            // The dialog is opened before the request starts. Passing false does nothing at all.
            showProgressDialog();

            startSync();
        }
    }

    /**
     * Progress dialog to denote that something is happening
     */
    private void showProgressDialog(){
        // Not cancelable, so only dismissProgressDialog can close it. That happens on a channel
        // error, on sync completion or on a stalled sync.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.general_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Start server request to register the user to the sync server.
     */
    private void startSync(){
        // Uses the id token and the share key from slidingMenuController. This controller is
        // passed as the callback, so the result comes back in onChannelUpdated or
        // onChannelUpdateError.
        new UserController(getActivity(), this).addUserChannel(singletonApp.getIdToken(),
                slidingMenuController.getShareKey());
    }

    /**
     * Only forwards the clicked item's name to analytics.
     */
    @Override
    public void onTopItemClicked(String name) {
        //Send analytics
        AnalyticsTracker.getInstance(getActivity()).sendTopItemClicked(name);
    }

    /**
     * Only forwards the removed item's name to analytics.
     */
    @Override
    public void onTopItemRemoved(String name) {
        //Send analytics
        AnalyticsTracker.getInstance(getActivity()).sendTopItemRemoved(name);
    }

    @Override
    public void onAction() {
        //Update all UI elements relying on the purchased products
        if(AppodealAds.updateAdsState(overviewController, getActivity())){
            AppPreferences.getInstance(getActivity()).setFormerProUser(false);

            // Ads show only if shouldShowAds agrees and the locale is not US; in every other case
            // the banner is hidden.
            if (AppodealAds.shouldShowAds(getActivity()) && !LanguageChecker.INSTANCE.isEnglishLocale()) {
                //Pollfish cooldown from last ad hiding
                if(PollfishHelper.isPollfishCooldownActive(getActivity())){
                    // An active Pollfish cooldown hides the banner and returns early, which also
                    // skips the ad-visibility analytics call at the end.
                    hideBannerAd();
                    return;
                }

                AppodealAds.showAds(getActivity());

                //Set the correct visibility for the premium list item placeholder
                if(adBannerLayout != null){
                    // The banner layout is made visible only on this path. The null check covers a
                    // call that arrives before the view is bound.
                    adBannerLayout.setVisibility(View.VISIBLE);
                }
            }
            //Hide ads
            else {
                hideBannerAd();
            }
        }
        else{
            hideBannerAd();

            //Save that the user has no ads
            AppPreferences.getInstance(getActivity()).setFormerProUser(true);
            // Records that ads are hidden, next to the former-pro-user flag.
            AppPreferences.getInstance(getActivity()).markAdsHidden();
        }

        // Reports ad visibility based on whether the app's data has finished loading.
        new OverviewAnalyticsController(getActivity()).setAdVisibility(singletonApp.isDataLoaded());
    }

    /**
     * Hides bannerad.
     */
    protected void hideBannerAd() {
        try {
            // Failures while hiding are logged to Crashlytics and swallowed, so callers such as
            // onAction and the Pollfish callback continue.
            layoutBannerAd.setVisibility(View.GONE);
            Appodeal.hide(getActivity(), 64);
        }catch (Exception e){
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Show bannerad if ads should be shown.
     */
    protected void showBannerAd(){
        try {
            // The banner becomes visible only when shouldShowAds agrees; errors are logged and
            // swallowed as in hideBannerAd.
            if(AppodealAds.shouldShowAds(getActivity())){
                layoutBannerAd.setVisibility(View.VISIBLE);
                AppodealAds.showAds(getActivity());
            }
        }catch (Exception e){
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onChannelUpdated() {
        //Sync from server
        ReplicationWatcher rs = new ReplicationWatcher(getActivity(), this);
        // Once the channel is registered, a replication poll starts with this fragment as its
        // listener, so onSyncComplete or onSyncStalled follows. The list is then shared using
        // slidingMenuController.
        rs.poll();

        //Share list by db contents to server
        slidingMenuController.shareList();
    }

    @Override
    public void onChannelUpdateError(String message) {
        // The progress dialog is closed before the error dialogs open, so it does not stay up
        // behind them.
        dismissProgressDialog();
        showSharingFailedDialog(message);
    }

    /**
     * Dismiss progress dialog if existing
     */
    private void dismissProgressDialog(){
        // The dialog exists only after setSyncActive(true). The field is not cleared, so later
        // calls dismiss the same dialog again.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    private void showSharingFailedDialog(String message){
        //1st dialog - Server stuff
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Two dialogs are shown one after the other, and the second appears on top. The server
        // message is put into the first dialog and also appended to the server log.
        builder.setTitle(R.string.share_list_error_dialog_title);
        builder.setMessage(getString(R.string.share_list_error_dialog_message, message) + "\nGo to settings - sync - 3 dots in upper right corner - Test sign up and session ID");
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
        AppPreferences.getInstance(getActivity()).appendServerLog("OverviewFragment - showSharingFailedDialog: " + message);

        //2nd dialog - app's stuff
        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
        // The second dialog offers a support email through FeedbackEmailSender; its only button
        // starts that email.
        builder2.setTitle(R.string.unable_to_sync);
        builder2.setMessage(R.string.sync_send_email_for_support);
        builder2.setPositiveButton(R.string.sync_send_email, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new FeedbackEmailSender(getActivity()).sendFeedback(true);
            }
        });
        builder2.show();
    }

    /**
     * Closes the dialog and reloads the current page, which is cast to ShoppingListFragment. It
     * then sends the list by mail using the signed-in user's id.
     */
    @Override
    public void onSyncComplete() {
        //Refresh shoppinglist to reflect changes of db sync
        dismissProgressDialog();
        ((ShoppingListFragment) pagerAdapter.getItem(mViewPager.getCurrentItem())).loadShoppingLists();
        ((ShoppingListFragment) pagerAdapter.getItem(mViewPager.getCurrentItem())).refreshListView();

        //Create actual list by db and upload it to server
        slidingMenuController.sendListByMail(SingletonApp.getInstance().getUserId());
    }

    /**
     * A stalled sync only closes the progress dialog; the lists are not reloaded.
     */
    @Override
    public void onSyncStalled() {
        //Dismiss dialog
        dismissProgressDialog();
    }

    /**
     * Initializes pollfish surveys if user has no premium.
     */
    public void showPollfishSurvey() {
        // Surveys are set up only for users who are not former pro users and whose app use count
        // is above 10. Any exception is logged and swallowed.
        try {
            //Only for users without premium who used the app more than 10 times
            if(!AppPreferences.getInstance(getActivity()).isFormerProUser() && AppPreferences.getInstance(getActivity()).getTimesAppUsed() > 10) {
                // Builds Pollfish parameters with three callbacks: completed, received and not
                // eligible. The completed callback writes the cooldown timestamp and hides the
                // ads.
                PollFish.initWith(getActivity(), new PollFish.ParamsBuilder("YOUR_POLLFISH_API_KEY").pollfishSurveyCompletedListener(new PollfishSurveyCompletedListener() {
                    @Override
                    public void onPollfishSurveyCompleted(boolean playfullEnd, int surveyLength) {
                        //Notify user
                        Toast.makeText(getActivity(), getString(R.string.pollfish_finished_survey), Toast.LENGTH_LONG).show();

                        //Update cooldown
                        int daysCooldown = 0;

                        //15 days cooldown if survey length is 0
                        if(surveyLength == 0){
                            // A survey length of 0 gives 15 cooldown days. Any other length
                            // becomes the number of days, capped at 30: length 7 gives 7 days and
                            // length 45 gives 30.
                            daysCooldown = 15;
                        }else{
                            daysCooldown = surveyLength;
                        }

                        //Max length 30 days
                        if (daysCooldown > 30){
                            daysCooldown = 30;
                        }

                        //Calculate cooldown
                        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("sharedprefs_pollfish", Context.MODE_PRIVATE);
                        // The cooldown end is stored in the "sharedprefs_pollfish" file under
                        // "timestamp". The default 0 means no cooldown has been set yet.
                        long previousDestinationTimestamp = sharedPrefs.getLong("timestamp", 0);
                        //Last survey completed
                        long newDestinationTimestamp;
                        // The current time in milliseconds is the base whenever no cooldown is
                        // still running.
                        long currentTimestamp = System.currentTimeMillis();

                        //Check if no cooldown was issued yet
                        if(previousDestinationTimestamp == 0){
                            // The factor 1000L makes the product a long. 30 days is 2,592,000,000
                            // ms, which is larger than the int maximum.
                            newDestinationTimestamp = currentTimestamp + (daysCooldown * 24 * 60 * 60 * 1000L);
                        }

                        //Cooldown still running, extend it
                        else if(previousDestinationTimestamp > currentTimestamp){
                            // A running cooldown is extended rather than restarted. With 5 days
                            // left and a 7-day survey, the new end lies 12 days from now.
                            newDestinationTimestamp = previousDestinationTimestamp + (daysCooldown * 24 * 60 * 60 * 1000L);
                        }

                        //Everything regular
                        else{
                            // An expired cooldown starts again from now. After this the new end is
                            // written, the banner is hidden and the shopping list page's deals
                            // placeholder is removed.
                            newDestinationTimestamp = currentTimestamp + (daysCooldown * 24 * 60 * 60 * 1000L);
                        }

                        //Update cooldown
                        sharedPrefs.edit().putLong("timestamp", newDestinationTimestamp).apply();

                        //Hide ads
                        hideBannerAd();

                        //Hide item placeholder
                        ((ShoppingListFragment) pagerAdapter.getItem(1)).hideDealsPlaceholder();
                    }
                }).pollfishSurveyReceivedListener(new PollfishSurveyReceivedListener() {
                    // When a survey is received, an analytics event is sent and the deals
                    // placeholder appears on the shopping list page at index 1.
                    @Override
                    public void onPollfishSurveyReceived(boolean playfullSurvey, int surveyPrice) {
                        //Send event
                        AnalyticsTracker.getInstance(getActivity()).sendEvent("OverviewFragmentShoppingList", "clicks on ads", "Pollfish survey received");

                        //Show placeholder
                        ((ShoppingListFragment) pagerAdapter.getItem(1)).showDealsPlaceholder();
                    }
                }).pollfishUserNotEligibleListener(new PollfishUserNotEligibleListener() {
                    // An ineligible user gets the deals placeholder on page 1 hidden again.
                    @Override
                    public void onUserNotEligible() {
                        //Hide placeholder
                        ((ShoppingListFragment) pagerAdapter.getItem(1)).hideDealsPlaceholder();
                    }
                }).customMode(true).build());
                // Hidden right after initialization; the survey does not appear on its own at this
                // point.
                PollFish.hide();
            }
        }catch (Exception e){
            // Any failure during setup is reported to Crashlytics and printed; the overview keeps
            // running.
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }
}

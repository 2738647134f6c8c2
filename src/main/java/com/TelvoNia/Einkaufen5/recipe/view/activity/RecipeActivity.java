/*
 * Shows a recipe as two swipeable tabs, ingredients and directions, in a lockable ViewPager whose
 * fragments come from the RecipePageInfo entries in tabs. onCreate binds the views, connects the
 * billing presenter and creates the overlay helper, and it fills tabs before the adapter is
 * attached. The floating button passes each tap to the fragment now showing. Fragments call
 * enterSelectionMode and exitSelectionMode to recolor the bars, lock paging and hide or show the
 * button. onAction, from SimpleListener, rechecks the ad state and then shows or hides the banner.
 */
package com.TelvoNia.Einkaufen5.recipe.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.SimpleListener;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.BillingController;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.PurchaseController;
import com.TelvoNia.Einkaufen5.recipe.view.RecipePageInfo;
import com.TelvoNia.Einkaufen5.recipe.view.fragment.DirectionFragment;
import com.TelvoNia.Einkaufen5.recipe.view.fragment.IngredientFragment;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.AppodealAds;
import com.TelvoNia.Einkaufen5.utils.PollfishHelper;
import com.TelvoNia.Einkaufen5.utils.SnowOverlay;
import com.TelvoNia.Einkaufen5.utils.TabLayoutHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeUtils;
import com.TelvoNia.Einkaufen5.utils.VersionUtils;
import com.TelvoNia.Einkaufen5.views.LockableViewPager;
import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class RecipeActivity extends AppCompatActivity implements SimpleListener, QuantityListener {

    @BindView(R.id.ad_banner_layout)
    LinearLayout adBannerLayout;
    @BindView(R.id.fragment_recipe_viewpager)
    LockableViewPager viewPager;
    @BindView(R.id.fragment_recipe_sliding_tabs)
    TabLayout slidingTabLayout;
    @BindView(R.id.recipe_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recipe_fab)
    FloatingActionButton mFab;
    @BindView(R.id.fragment_recipe_background)
    CoordinatorLayout coordinatorLayoutBackground;

    /**
     * Holds one RecipePageInfo per page and is filled once in addTabs. The adapter reads its size
     * and its entries by position, so it must be filled before setAdapter runs.
     */
    private List<RecipePageInfo> tabs = new ArrayList<>();
    private RecipePagerAdapter pagerAdapter;

    // Helper classes
    private PurchaseController presenter;
    private SnowOverlay adHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applySecondaryTheme(this);
        setContentView(R.layout.activity_recipe);
        // Binding must come after setContentView, which supplies the views. It must also come
        // before any step that reads a bound field: the SnowOverlay below receives
        // coordinatorLayoutBackground, and the setup calls use the pager, tabs, toolbar and
        // button.
        ButterKnife.bind(this);
        // The presenter is kept in a field so that onAction can later hand it to
        // AppodealAds.updateAdsState.
        presenter = new BillingController(this, this);
        presenter.connect();
        adHelper = new SnowOverlay(this, null, coordinatorLayoutBackground);
        applyListColor();
        addTabs();
        setupViewPager();
        setupToolbar();
        setupFab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad SDK resumes only when ads are due, but adHelper always resumes, matching its
        // unconditional pause in onPause.
        if (AppodealAds.shouldShowAds(this)) {
            Appodeal.onResume(this, 64);
        }
        adHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adHelper.onPause();
    }

    public void setupToolbar(){
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is cleared, so only the title set directly on the toolbar
        // shows. That title is the list name that the launching Intent must carry under the
        // general_bundle_list_name key.
        getSupportActionBar().setTitle(null);
        mToolbar.setTitle(getIntent().getExtras().getString(getString(R.string.general_bundle_list_name)));
    }

    private void applyListColor() {
        // The background changes only when the preferences enable the color design for recipe
        // lists; otherwise the layout's own background stays.
        if (AppPreferences.getInstance(RecipeActivity.this).isColorDesign(ListType.RECIPES)) {
            coordinatorLayoutBackground.setBackgroundColor(AppPreferences.getInstance(RecipeActivity.this).getBackgroundColor());
        }
    }

    private void addTabs() {
        // The order of adds fixes the tab order, ingredients at position 0 and directions at
        // position 1. Both pages receive the same Intent extras.
        tabs.add(new RecipePageInfo(getString(R.string.recipe_tab_ingredients), -1, 0, getIntent().getExtras()));
        tabs.add(new RecipePageInfo(getString(R.string.recipe_tab_directions), -1, 0, getIntent().getExtras()));
    }

    private void setupViewPager() {
        pagerAdapter = new RecipePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    private void setupFab() {
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment is found through the fragment manager instead of by calling
                // getItem, because getItem builds a new fragment rather than returning the one on
                // screen. If the lookup gives neither fragment type, including null, the tap does
                // nothing.
                Fragment fragment = pagerAdapter.getCurrentFragment(viewPager, RecipeActivity.this);
                if (fragment instanceof IngredientFragment) {
                    ((IngredientFragment) fragment).openIngredientPicker();
                } else if (fragment instanceof DirectionFragment) {
                    ((DirectionFragment) fragment).showAddDialog();
                }
            }
        });
    }

    public void updateSubtitle(int itemsChecked) {
        // Substitutes the count into the recipe_toolbar_subtitle format; for example, 3 checked
        // items puts 3 in place of its placeholder.
        mToolbar.setSubtitle(String.format(getString(R.string.recipe_toolbar_subtitle), itemsChecked));
    }

    public Toolbar getToolbar(){
        return mToolbar;
    }

    // Selection
    public void enterSelectionMode() {
        applySelectionColors();
        lockPaging();
        hideFab();
    }

    @SuppressLint("NewApi")
    private void applySelectionColors() {
        int actionModeColor = getResources().getColor(R.color.action_mode_color);
        int actionModeColorDark = getResources().getColor(R.color.action_mode_color_dark);

        // The status bar color can be set only on Lollipop or higher, hence the version check and
        // the NewApi suppression.
        if (VersionUtils.isLollipopOrHigher()) {
            getWindow().setStatusBarColor(actionModeColorDark);
        }

        slidingTabLayout.setBackgroundColor(actionModeColor);
    }

    private void lockPaging() {
        viewPager.setPagingEnabled(false);
        TabLayoutHelper.setTabsEnabled(slidingTabLayout, false);
    }

    private void hideFab() {
        mFab.hide();
    }

    public void exitSelectionMode() {
        applyNormalColors();
        unlockPaging();
        showFab();
    }

    @SuppressLint("NewApi")
    private void applyNormalColors() {
        if (VersionUtils.isLollipopOrHigher()) {
            // The colors are restored from the theme's colorPrimaryDark and colorPrimary
            // attributes, not from saved values, so they match the theme that applySecondaryTheme
            // applied.
            getWindow().setStatusBarColor(ThemeUtils.resolveThemeColor(this, R.attr.colorPrimaryDark));
        }
        slidingTabLayout.setBackgroundColor(ThemeUtils.resolveThemeColor(this, R.attr.colorPrimary));
    }

    private void unlockPaging() {
        viewPager.setPagingEnabled(true);
        TabLayoutHelper.setTabsEnabled(slidingTabLayout, true);
    }

    private void showFab() {
        mFab.show();
    }

    @Override
    public void onIncrement(int index) {

    }

    @Override
    public void onDecrement(int index) {

    }

    @Override
    public void onRemove(int index) {

    }

    @Override
    public void onAction() {
        // All three checks must pass: updateAdsState with the presenter must return true, and then
        // shouldShowAds must return true. Only then is the Pollfish cooldown checked: while it is
        // active the banner is hidden, otherwise it is shown. If an earlier check fails, the
        // banner is left as it is.
        if (AppodealAds.updateAdsState(presenter, this)) {
            if (AppodealAds.shouldShowAds(this)) {
                if (PollfishHelper.isPollfishCooldownActive(this)) {
                    // Hide only
                    hideAdBanner();
                }
                else {
                    AppodealAds.showAds(this);
                    // The field is null once the bindings are cleared, so the check avoids
                    // touching a released view.
                    if(adBannerLayout!=null) {
                        adBannerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void hideAdBanner() {
        // Both calls are wrapped, so any exception is sent to Crashlytics and printed instead of
        // ending the activity.
        try {
            adBannerLayout.setVisibility(View.GONE);
            Appodeal.hide(this, 64);
        }
        catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;

        switch (keyCode) {
            // With an action bar present, the menu key opens its options menu and the event is
            // consumed. Without one, the case falls through to default, so the superclass handles
            // the key.
            case KeyEvent.KEYCODE_MENU:
                if (getSupportActionBar() != null) {
                    getSupportActionBar().openOptionsMenu();
                    result = true;
                    break;
                }
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) button behaves like back. The call still falls through to super, whose
            // return value is returned.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds each page from its tabs entry only when the pager needs it. Page titles reach the
     * TabLayout through setupWithViewPager.
     */
    class RecipePagerAdapter extends FragmentPagerAdapter {

        RecipePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).createFragment(position);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }

        public Fragment getCurrentFragment(ViewPager viewPager, AppCompatActivity activity) {
            int position = viewPager.getCurrentItem();
            // Rebuilds the "android:switcher:" tag that FragmentPagerAdapter gives its fragments,
            // from the pager id and getItemId. By default getItemId is the position, so the
            // directions page on pager id P is found under "android:switcher:P:1". The result is
            // null if that page has never been created.
            String tag = makeFragmentTag(viewPager.getId(), getItemId(position));
            return getSupportFragmentManager().findFragmentByTag(tag);
        }

        private String makeFragmentTag(int viewPagerId, long index) {
            return "android:switcher:" + viewPagerId + ":" + index;
        }
    }
}

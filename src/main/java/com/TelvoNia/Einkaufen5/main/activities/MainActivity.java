/*
 * Runs the app's main screen, where a five-item bottom bar swaps one fragment in the main
 * container, and runs the launch-time and once-per-day work around it. onCreate binds the views,
 * reads the launch intent's extras, builds the bar and restores the selected tab. onResume runs
 * the daily checks, opens any list passed in the intent and registers the sync-failure receiver,
 * which onPause unregisters. A tab change goes from the bar's listener into showTab, which asks
 * createTabFragment for a fragment only when the container holds a different type, then updates
 * the status bar color, badges and analytics. Flags set during setup (the pending list, the
 * catalog-open flag, openOverviewOnResume) are used once in the resume callbacks and then cleared.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.view.fragment.DealOverviewFragment;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.contracts.SimpleListener;
import com.TelvoNia.Einkaufen5.contracts.ListActionListener;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.main.activities.help.feedback.FeedbackEmailSender;
import com.TelvoNia.Einkaufen5.main.activities.help.view.FormerProUserActivity;
import com.TelvoNia.Einkaufen5.main.activities.news.NewsFragment;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.BillingController;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.callbacks.RatingListener;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener.AppVersionAlertHandler;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.OverviewAnalyticsController;
import com.TelvoNia.Einkaufen5.main.activities.overview.view.OverviewFragment;
import com.TelvoNia.Einkaufen5.main.activities.overview.view.dialog.UpdateDialog;
import com.TelvoNia.Einkaufen5.management.activities.ManagementFragment;
import com.TelvoNia.Einkaufen5.settings.fragment.SettingsFragment;
import com.TelvoNia.Einkaufen5.util.LanguageChecker;
import com.TelvoNia.Einkaufen5.utils.DebugLog;
import com.TelvoNia.Einkaufen5.utils.DivisibilityUtils;
import com.TelvoNia.Einkaufen5.utils.AdBannerUtils;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.RandomUtils;
import com.TelvoNia.Einkaufen5.utils.RateDialogHelper;
import com.TelvoNia.Einkaufen5.utils.TellAFriendHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeUtils;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.ChristmasChecker;
import com.TelvoNia.Einkaufen5.utils.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.utils.DateHelper;
import com.TelvoNia.Einkaufen5.utils.BlockSpaceReset;
import com.TelvoNia.Einkaufen5.utils.catalog.CatalogFullscreenAd;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.crashlytics.android.Crashlytics;
import com.garratro.app_server.couchbaseAppServer.AuthProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Main Activity which holds Tab fragments.
 */
public class MainActivity extends BaseActivity implements SimpleListener, ListActionListener, QuantityListener,
                                                          AppVersionAlertHandler, RatingListener {

    /**
     * Filled by the generated view binding during ButterKnife.bind in setupScreen, so every method
     * using it assumes onCreate has run; its item positions match the TAB_ constants below.
     */
    @BindView(R.id.activity_main_bottom_bar)
    AHBottomNavigation bottomBar;

    /**
     * When false, the tab listener rejects every selection so the bar stays on its current tab;
     * only setBottomBarEnabled changes it.
     */
    private boolean tabSwitchEnabled = true;

    /**
     * Public so other code can request it; onPostResume acts on it once, switching to the overview
     * tab, and resets it to false.
     */
    public boolean openOverviewOnResume;
    /**
     * Background captured when the bar is disabled and put back when it is enabled again; it holds
     * 0 until the first disable.
     */
    private int savedBottomBarColor;
    /**
     * Bundle key for the selected tab index, written in onSaveInstanceState and read in
     * restoreSelectedTab.
     */
    private static final String BUNDLE_CURRENT_ITEM = "bundle_current_item";

    /**
     * List reference from the launch intent's open_list extra, or null when there is nothing to
     * open; with sync enabled it must hold three parts joined by DUMMYSDELIMETER.
     */
    private String pendingOpenList;
    /**
     * Catalog address from the launch intent, used both as the URL to open and as the analytics
     * label.
     */
    private String tiendeoCatalogDomain;

    /**
     * Created only when a catalog is opened in onPostResume, so onDestroy checks for null before
     * unbinding its service.
     */
    private CustomTabsHelper catalogBanner;

    /**
     * Billing connection opened in setupScreen; onAction also hands it to the ad helper.
     */
    private BillingController overviewController;

    /**
     * Tab indices equal the order in which setupBottomBar adds its items, so reordering the items
     * means changing these values too.
     */
    public static final int TAB_DEALS = 0;
    public static final int TAB_OVERVIEW = 1;
    public static final int TAB_MANAGEMENT = 2;
    public static final int TAB_SETTINGS = 3;
    public static final int TAB_NEWS = 4;

    /**
     * Intent extra key for a special start action; only the catalog notification action is acted
     * on.
     */
    public static final String EXTRA_ACTION = "action";

    public static final String EXTRA_TIENDEO_CATALOG_DOMAIN = "tiendeo_catalog_domain";

    public static final String ACTION_TIENDEO_CATALOG_NOTIF = "tiendeo_catalog_notif";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated with this theme.
        ThemeHelper.applyPrimaryTheme(this);

        // Configure UI
        setContentView(R.layout.activity_main);

        // Must follow setContentView, because the bar view only exists once the layout has been
        // inflated.
        setupScreen(savedInstanceState);

        // The terms screen starts on top of this one, while the main screen underneath is still
        // fully set up.
        if (!AppPreferences.getInstance(this).hasAcceptedToS()) {
            showToS();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bottomBar != null) {
            // Only the tab index is saved; the fragment itself is brought back by the fragment
            // manager's own state restore.
            outState.putInt(BUNDLE_CURRENT_ITEM, bottomBar.getCurrentItem());
        }
    }

    private void showToS() {
        Intent intent = new Intent(this, ToSActivity2.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, but the body of runDailyChecks only acts when its day check
        // returns true.
        runDailyChecks();
        openPendingList();

        // Registered here and unregistered in onPause, so the sync-failure alert only appears
        // while this screen is in the foreground.
        registerSyncReceiver();

    }

    /**
     * Opens the list passed in the starting intent in the overview tab.
     */
    private void openPendingList() {

        try {
            // A value whose first part equals the reminder string is never cleared, so it stays
            // pending and is skipped on every later resume.
            if (pendingOpenList != null) {
                // Lists named like the general reminder are not opened
                if (!pendingOpenList.split("DUMMYSDELIMETER")[0].equals(getString(R.string.reminder_general))) {
                    FragmentManager manager = getSupportFragmentManager();
                    Fragment frag = manager.findFragmentById(R.id.main_container);

                    if (frag instanceof OverviewFragment) {
                        // With sync on, the value is split into three parts; for example "Weekly"
                        // + DUMMYSDELIMETER + "x" + DUMMYSDELIMETER + "y" gives
                        // {"Weekly","x","y"}, with the first part as the name. A value with fewer
                        // parts throws, and the catch below logs it.
                        if (AppPreferences.getInstance(this).isSyncEnabled()) {
                            String[] temp = pendingOpenList.split("DUMMYSDELIMETER");
                            ((OverviewFragment)frag).openList(0, temp[0], ListType.SHOPPING_LISTS.ordinal(), 0, 0,
                                                              null, temp[1], temp[2]);
                        } else {
                            ((OverviewFragment)frag).openList(0, pendingOpenList, ListType.SHOPPING_LISTS.ordinal(), 0,
                                                              0, null, null, null);
                        }
                    }

                    // Cleared even when the overview fragment was not showing, so each list gets
                    // exactly one attempt and is otherwise dropped.
                    pendingOpenList = null;
                }
            }
        } catch (Exception e) {
            // Any failure is logged to Crashlytics and swallowed, so the rest of onResume still
            // runs.
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostResume() {
        // Runs after onResume has finished and the fragments have resumed, which is where the tab
        // switches below take place.
        super.onPostResume();

        DebugLog.nothing();

        // Open the Overview tab when requested
        if (openOverviewOnResume) {
            openOverviewOnResume = false;
            // Position 1 is TAB_OVERVIEW; setting the current item triggers the bar's listener,
            // which swaps the fragment if switching is enabled.
            bottomBar.setCurrentItem(1);
        }

        // Open the tiendeo catalog in a custom tab
        if (openTiendeoCatalog) {
            // Reset first so the catalog opens only once per launch intent instead of on every
            // resume.
            openTiendeoCatalog = false;
            AnalyticsTracker.getInstance(this)
                            .sendEvent("Tiendeo-Catalog", "opened", tiendeoCatalogDomain);
            // A new helper is made for each opening and kept in catalogBanner so onDestroy can
            // unbind it; its service is bound before the URL is launched.
            catalogBanner = new CustomTabsHelper(
                    ResourcesCompat.getColor(this.getResources(), R.color.scondoo_primary_color, null), this);
            catalogBanner.bindCustomTabsService();
            catalogBanner.launchUrl(tiendeoCatalogDomain);

            // showTab is also called directly; running it twice for tab 0 does nothing extra,
            // because createTabFragment returns null once the container already holds a
            // DealOverviewFragment.
            selectTab(0);
            showTab(0);
        }

    }

    private void setupScreen(Bundle savedInstanceState) {

        // Assigns bottomBar, so it must run before setupBottomBar and restoreSelectedTab.
        ButterKnife.bind(this);

        // Extras are read first so the flags they set are ready for onPostResume and
        // openPendingList.
        if (savedInstanceState == null) {
            readIntentExtras();
        }
        initAnalytics();
        initMainController();
        setupBottomBar();
        // Selecting the tab here lets the bar's listener create the first fragment; after
        // recreation the restored fragment is already in the container, so no new one is made.
        restoreSelectedTab(savedInstanceState);

        com.TelvoNia.Einkaufen5.util.FcmTokenRegistrar.INSTANCE.checkRegistration(this);

        overviewController = new BillingController(this, this);
        overviewController.connect();
    }

    private void registerSyncReceiver() {
        // Listens only for local broadcasts whose action is exactly "sync session failed".
        LocalBroadcastManager.getInstance(this).registerReceiver(syncFailedReceiver,
                                                                 new IntentFilter("sync session failed"));
    }

    private void initAnalytics() {
        // Only creates the shared tracker early; the returned instance is discarded.
        AnalyticsTracker.getInstance(this);
    }

    private void initMainController() {
        com.TelvoNia.Einkaufen5.main.activities.overview.controller.AppRemovalChecker
                appRemovalChecker = new
                com.TelvoNia.Einkaufen5.main.activities.overview.controller.AppRemovalChecker(this);
        // Runs on every creation of this screen, unlike the checks in runDailyChecks.
        appRemovalChecker.check();
    }

    @Override
    protected void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncFailedReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null unless a catalog was opened while this activity existed.
        if (catalogBanner != null) {
            catalogBanner.unbindCustomTabsService(this);
        }
    }

    private void setupBottomBar() {

        // Holds the theme's colorPrimary, which every item except deals uses as its color.
        int accentColor = ThemeUtils.resolveThemeColor(this, R.attr.colorPrimary);

        // Create items
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.bottom_bar_deals,
                                                                  R.drawable.ic_whatshot_black_36dp,
                                                                  R.color.scondoo_primary_color);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(getString(R.string.bottom_bar_lists),
                                                                  R.drawable.ic_bottom_bar_list,
                                                                  accentColor);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(getString(R.string.bottom_bar_management_menu),
                                                                  R.drawable.ic_bottom_bar_mgmt,
                                                                  accentColor);
        AHBottomNavigationItem item4 = new AHBottomNavigationItem(getString(R.string.bottom_bar_settings),
                                                                  R.drawable.ic_bottom_bar_settings,
                                                                  accentColor);
        AHBottomNavigationItem item5 = new AHBottomNavigationItem(getString(R.string.bottom_bar_news),
                                                                  R.drawable.ic_comment_white_24dp,
                                                                  accentColor);

        // The order of adding fixes each item's position, which must match TAB_DEALS through
        // TAB_NEWS.
        bottomBar.addItem(item1);
        bottomBar.addItem(item2);
        bottomBar.addItem(item3);
        bottomBar.addItem(item4);
        bottomBar.addItem(item5);

        // In colored mode the bar takes the selected item's color as its background.
        bottomBar.setColored(true);
        bottomBar.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {

                // Returning false makes the bar reject the selection, which is how
                // setBottomBarEnabled(false) freezes the tabs; reselecting the current tab reaches
                // showTab, which then does nothing.
                boolean result = false;
                if (tabSwitchEnabled) {
                    showTab(position);
                    result = true;
                }

                return result;
            }
        });

    }

    private void restoreSelectedTab(Bundle savedInstanceState) {

        int selectedTab;
        if (savedInstanceState == null) {
            selectedTab = TAB_OVERVIEW;
        } else {
            // getInt returns 0, the deals tab, when the key is missing, as happens when
            // onSaveInstanceState found no bar.
            selectedTab = savedInstanceState.getInt(BUNDLE_CURRENT_ITEM);
        }
        bottomBar.setCurrentItem(selectedTab);
        // Set here as well because after recreation showTab adds no fragment and so skips its own
        // color update.
        updateStatusBarColor(selectedTab);

    }

    /**
     * Only moves the highlight; the fragment follows through the bar's listener, and only while
     * tabSwitchEnabled is true.
     */
    public void selectTab(int tabId) {
        bottomBar.setCurrentItem(tabId);
    }

    /**
     * Does nothing when the container already holds that tab's type or tabId is unknown, because
     * createTabFragment then returns null. Exceptions, such as a commit after the state was saved,
     * are logged and swallowed.
     */
    public void showTab(int tabId) {

        try {
            final FragmentManager manager = getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            final Fragment currentFragment = manager.findFragmentById(R.id.main_container);
            Fragment newFragment = createTabFragment(currentFragment, tabId);

            if (newFragment != null) {
                // Replace current fragment by this new one
                transaction.replace(R.id.main_container, newFragment);
                // commit runs asynchronously, so the container still holds the old fragment right
                // after it; the calls below are therefore given newFragment directly.
                transaction.commit();
                updateStatusBarColor(tabId);

                updateTabBadge(newFragment);
                trackOverviewView(newFragment);

            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }

    }

    /**
     * Set by showBadgeNotification when the deals badge appears, reported by trackOverviewView,
     * and never reset while this activity exists.
     */
    private boolean dealNotifShown = false;

    /**
     * Update badges on tabs
     *
     * @param newFragment The newly opened fragment
     */
    private void updateTabBadge(Fragment newFragment) {

        try {
            // When opened Deal Tab
            if (newFragment instanceof DealOverviewFragment) {
                // Empty text removes the badge at that position; 0 is TAB_DEALS and 4 is TAB_NEWS.
                bottomBar.setNotification("", 0);
            } else if (newFragment instanceof NewsFragment) {
                bottomBar.setNotification("", 4);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }

    }

    private void trackOverviewView(Fragment newFragment) {
        // Track ov dealnotif views
        try {
            // Only Spanish, French and Italian locales are tracked, the same locales in which
            // showBadgeNotification can show the deals badge.
            if (LanguageChecker.INSTANCE.isSpanish() || LanguageChecker.INSTANCE.isFrench()
                || LanguageChecker.INSTANCE.isItalian()) {

                if (newFragment instanceof DealOverviewFragment) {

                    // The label is yes or no depending on whether the badge was shown earlier
                    // during this activity.
                    AnalyticsTracker.getInstance(this)
                                    .sendEvent("DealOverviewFragment",
                                               "Deal notif " + Locale.getDefault().getDisplayLanguage(),
                                               dealNotifShown ? "yes" : "no");
                }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentManager manager = getSupportFragmentManager();
        Fragment frag = manager.findFragmentById(R.id.main_container);

        // Forward the result to the overview fragment
        if (frag instanceof OverviewFragment) {
            // Only the overview fragment receives results; a result that arrives while another tab
            // is showing is dropped.
            frag.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Returns a new instance for a tab whose type is not already in the container, and null for
     * the current type or an unknown id, which showTab treats as nothing to do.
     */
    private Fragment createTabFragment(Fragment currentFragment, int tabId) {

        Fragment newFragment = null;
        switch (tabId) {

            case TAB_DEALS:
                if (!(currentFragment instanceof DealOverviewFragment)) {
                    newFragment = DealOverviewFragment.newInstance();
                }
                break;

            case TAB_OVERVIEW:
                if (!(currentFragment instanceof OverviewFragment)) {
                    newFragment = OverviewFragment.newInstance();
                }
                break;

            case TAB_MANAGEMENT:
                if (!(currentFragment instanceof ManagementFragment)) {
                    newFragment = ManagementFragment.newInstance(null);
                }
                break;

            case TAB_SETTINGS:
                if (!(currentFragment instanceof SettingsFragment)) {
                    newFragment = SettingsFragment.newInstance();
                }
                break;

            case TAB_NEWS:
                if (!(currentFragment instanceof NewsFragment)) {
                    newFragment = NewsFragment.newInstance();
                }
                break;

        }

        return newFragment;
    }

    /**
     * Set by readIntentExtras and used once in onPostResume.
     */
    private boolean openTiendeoCatalog = false;

    /**
     * Reads all given Extras from the Intent which started this Activity and handles them.
     */
    private void readIntentExtras() {
        try {
            Bundle extra = getIntent().getExtras();

            if (extra != null) {
                // Read on every launch with extras; null when open_list is absent.
                pendingOpenList = extra.getString("open_list");

                // When the tiendeo action is given, the tiendeo custom tab is opened later
                if (extra.containsKey(EXTRA_ACTION)) {
                    // Only this one action value starts the catalog flow; any other value is
                    // ignored.
                    if (extra.getString(EXTRA_ACTION).equals(ACTION_TIENDEO_CATALOG_NOTIF)) {
                        openTiendeoCatalog = true;
                        tiendeoCatalogDomain = extra.getString(EXTRA_TIENDEO_CATALOG_DOMAIN);
                        AnalyticsTracker.getInstance(this)
                                        .sendEvent("Tiendeo-Catalog-Notif", "clicked", tiendeoCatalogDomain);
                    }
                }

                // Send Analytics notif clicked
                if (extra.containsKey("extra_christmas_check_lists_notif")) {
                    // Counted only when the flag is true; getBoolean gives false when the key
                    // holds a value of another type.
                    boolean christmasCheckListNotif
                            = extra.getBoolean("extra_christmas_check_lists_notif");
                    if (christmasCheckListNotif) {
                        AnalyticsTracker.getInstance(this)
                                        .sendEvent("Notif", "Christmas Check List Notif", "Notif clicked");
                    }
                }

            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }

    }

    /**
     * Handles the result code of a purchase and opens the pro user screen when it succeeded.
     *
     * @param response the purchase result code
     */
    private void handleBillingResult(int response) {
        // Cleared before the code is looked at, so it is reset for every response, including
        // failures.
        AppPreferences.getInstance(this).setNewerVersionAvailable(false);
        try {
            // Deletes the abtest preferences file directly from the app's data directory;
            // File.delete returns false without throwing when the file is absent.
            File toDelete = new File(
                    "/data/data/" + getPackageName() + "/shared_prefs/abtest.xml");
            toDelete.delete();

            // Only this one response code leads anywhere, and then only when the preferences
            // already report a pro user.
            if (response == 251740000) {

                if (AppPreferences.getInstance(this).isProUser()) {
                    Intent intent = new Intent(this, FormerProUserActivity.class);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
        }

    }

    private void runDailyChecks() {

        // Run checks only on day changed
        try {
            // Everything below runs only when this returns true for the "date_stamp" key.
            boolean isDayChanged = DateHelper.markDayIfChanged("date_stamp", this);
            if (isDayChanged) {

                OverviewAnalyticsController overviewAnalyticsController = new OverviewAnalyticsController(this);
                overviewAnalyticsController.track();

                com.TelvoNia.Einkaufen5.main.activities.overview.controller.AppVersionChecker
                        appVersionChecker = new
                        com.TelvoNia.Einkaufen5.main.activities.overview.controller
                                .AppVersionChecker(this);
                appVersionChecker.check();

                // Apps times used +1
                AppPreferences.getInstance(this).setTimesAppUsed(AppPreferences.getInstance(this).getTimesAppUsed() + 1);
                // The use counter was raised by one just above, so the modulo-5 tests in
                // maybeShowCompactDialog and shouldShowRating count days of use; for example 9
                // becomes 10, which passes both.
                AppPreferences.getInstance(this).setRateLater(false);

                // Show compact dialog
                maybeShowCompactDialog();

                // Daily check for BlockSpaceReset
                BlockSpaceReset.removeBlockSpacePref(this);

                // Refresh shopping data
                new com.TelvoNia.Einkaufen5.main.activities.overview.controller.ShoppingDataRefresher(
                        this, AppPreferences.getInstance(this).getUserId())
                        .refresh();

                com.TelvoNia.Einkaufen5.utils.SharedListSync.syncSharedLists(this);

                // Purge unused local docs
                com.TelvoNia.Einkaufen5.utils.LocalDocPurger.purgeLocalDocs(this);

                // Maybe show the christmas requests
                boolean advertShown = ChristmasChecker.maybeOpenChristmasRequests(this);

                // At most one prompt is shown per run: each later option is tried only if the
                // earlier one was not shown, in the order christmas request, banner info, rating,
                // tell-a-friend, catalog ad, then the badge and the Sunday survey.
                if (!advertShown) {
                    // Check if BannerHidden Today
                    boolean adBannerHasBeenHidden = AdBannerUtils.isBannerHiddenToday(this);
                    if (adBannerHasBeenHidden) {
                        AdBannerUtils.openAdBannerInfo(this);
                    } else if (!RateDialogHelper.openRateFiveStarsIfDue(this)) {
                        if (!TellAFriendHelper.openTellAFriendIfDue(this)) {
                            if (CatalogFullscreenAd.shouldShowCatalogAd(this)) {
                                // The ad screen starts on top while the deals tab is selected and
                                // shown beneath it.
                                startActivity(new Intent(this, CatalogFullScreenAdActivity.class));
                                selectTab(0);
                                showTab(0);
                            } else {
                                // Reached only when none of the prompts above was shown.
                                showBadgeNotification();

                                if (DateHelper.isSunday()) {
                                    FragmentManager manager = getSupportFragmentManager();
                                    Fragment frag = manager.findFragmentById(R.id.main_container);
                                    // The survey only appears if the overview tab is showing at
                                    // that moment.
                                    if (frag instanceof OverviewFragment) {
                                        ((OverviewFragment)frag).showPollfishSurvey();
                                    }
                                }
                            }

                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any failure abandons the remaining steps of this run and is logged.
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }

    }

    private void showBadgeNotification() {
        if (LanguageChecker.INSTANCE.isSpanish() || LanguageChecker.INSTANCE.isFrench()
            || LanguageChecker.INSTANCE.isItalian()) {
            // A random draw through RandomUtils.chance decides whether the badge appears this
            // time.
            if (RandomUtils.chance(7)) {
                dealNotifShown = true;
                // A single space makes the badge visible without a count, while the empty text in
                // updateTabBadge removes it.
                AHNotification notification = new AHNotification.Builder().setText(" ")
                                                                      .setBackgroundColor(ThemeUtils.resolveThemeColor(
                                                                              this, R.attr.colorAccent))
                                                                      .build();
                bottomBar.setNotification(notification, TAB_DEALS);
            }
        }
    }

    // Called with the result code of a purchase
    @Override
    public void onPositionChanged(int position) {
        handleBillingResult(position);
    }

    @Override
    public void onCleared() {
        // The rating check runs every time this callback fires.
        maybeShowRating();
    }

    private void maybeShowRating() {
        boolean showRating = shouldShowRating();
        if (showRating) {
            // Only records that the banner was due, as an analytics event plus today's date in the
            // overviewrating preferences; nothing is drawn here.
            recordRatingShown();
        }
    }

    // The rating banner is due on every fifth counted use after the fifth, unless rating is done.
    private boolean shouldShowRating() {
        // Examples: 10 uses and not yet rated gives true; 5 gives false because of the > 5 test;
        // 11 gives false.
        return !AppPreferences.getInstance(this).hasRated()
               && AppPreferences.getInstance(this).getTimesAppUsed() > 5
               && AppPreferences.getInstance(this).getTimesAppUsed() % 5 == 0;
    }

    private void recordRatingShown() {
        AnalyticsTracker.getInstance(this).sendEvent("Rating", "Banner", "Shown");
        SharedPreferences prefs = this.getSharedPreferences("overviewrating", Context.MODE_PRIVATE);
        // Stores the date at day precision only, formatted with the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String today = formatter.format(new Date());
        prefs.edit().putString("date", today).apply();
    }

    private void maybeShowCompactDialog() {
        // Sync must be enabled in both branches, and then either the use count is divisible by 5
        // or the force flag is set; for example sync on with count 15 passes. The forced case asks
        // first, the other compacts at once without asking.
        if ((AppPreferences.getInstance(this).isSyncEnabled() && AppPreferences.getInstance(this).getTimesAppUsed() % 5 == 0)
            || AppPreferences.getInstance(this).isSyncEnabled()
               && AppPreferences.getInstance(this).isForceCompactDialog()) {
            if (AppPreferences.getInstance(this).isForceCompactDialog()) {
                showCompactDialog();
            } else {
                startBackgroundTask();
            }
        }
    }

    private void showCompactDialog() {
        // Compact DB dialog
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(R.string.compact_dialog_desc_message);
        dialog.setPositiveButton(R.string.compact_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The force flag is cleared only when the user agrees, so choosing later keeps it
                // and the dialog appears again on a later daily run while sync is on.
                AppPreferences.getInstance(MainActivity.this).setForceCompactDialog(false);
                startBackgroundTask();
            }
        });
        dialog.setNegativeButton(R.string.compact_dialog_later, null);
        dialog.show();
    }

    private void startBackgroundTask() {
        // Compact Task.
        CompactDatabaseTask compact = new CompactDatabaseTask(this);
        // Starts compaction directly, without any prompt.
        compact.execute();
    }

    private void updateStatusBarColor(int tabId) {

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setStatusBarColor(statusBarColorFor(tabId));
        }

    }

    private int statusBarColorFor(int tabId) {

        int colorId;
        switch (tabId) {

            // Tab 0 (deals) uses a fixed dark color to match its fixed item color; every other tab
            // uses the theme's colorPrimaryDark.
            case 0:
                colorId = ContextCompat.getColor(this, R.color.scondoo_primary_color_dark);

                break;

            default:
                // Retrieve color from theme itself
                colorId = ThemeUtils.resolveThemeColor(this, R.attr.colorPrimaryDark);
        }
        return colorId;
    }

    public void setBottomBarEnabled(boolean enabled) {
        // Calls must alternate between disable and enable: a disable saves the current background
        // before graying the bar, so two disables in a row would save the gray. The cast requires
        // a plain ColorDrawable background, as setBackgroundColor produces.
        tabSwitchEnabled = enabled;
        if (enabled) {
            bottomBar.setBackgroundColor(savedBottomBarColor);
        } else {
            savedBottomBarColor = ((ColorDrawable)bottomBar.getBackground()).getColor();
            bottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.action_mode_color));
        }
    }

    /**
     * On a sync-failure broadcast, shows an alert with a button that sends a support email; users
     * whose stored provider matches GOOGLE also see an extra line.
     */
    private BroadcastReceiver syncFailedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
            alert.setTitle(R.string.unable_to_sync);

            String message = getString(R.string.sync_send_email_for_support);
            boolean isGoogle = AppPreferences.getInstance(MainActivity.this).getAuthProvider() == AuthProvider.GOOGLE.getValue();
            if (isGoogle) {
                message += "\n" + getString(R.string.switch_to_email_text);
            }

            alert.setMessage(message);
            alert.setPositiveButton(R.string.sync_send_email,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            FeedbackEmailSender sender = new FeedbackEmailSender(
                                                    MainActivity.this);
                                            sender.sendFeedback(true);
                                        }
                                    });
            alert.show();
        }
    };

    @Nullable
    private OverviewFragment getOverviewFragment() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment frag = manager.findFragmentById(R.id.main_container);
        return frag instanceof OverviewFragment
               ? (OverviewFragment) frag
               : null;
    }

    // Unused methods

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
     * The update dialog appears only on days of the month divisible by 3, for example the 3rd, 6th
     * or 30th; the snackbar appears only while the overview tab is showing. Other actions are
     * ignored.
     */
    @Override
    public void onDialogActionRequested(String action) {
        // Show Update dialog
        if (action.equals("check_app_version_dialog")) {
            if (DivisibilityUtils.isDivisible(DateHelper.getDayOfMonth(), 3)) {
                UpdateDialog.showUpdateDialog(this, R.string.dialog_update_text);
            }

            // Show Hint snackbar
        } else if (action.equals("check_app_version_snackbar")) {

            OverviewFragment frag = getOverviewFragment();
            if (frag != null) {
                frag.showHintSnackbar();
            }

        }
    }

    public void setBottomBarColor(@ColorInt int color) {
        // Sets the background directly; a later setBottomBarEnabled(true) replaces it with the
        // color saved at the last disable.
        bottomBar.setBackgroundColor(color);
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the overview tab from any other tab, and only from the overview
        // does it leave the activity.
        if (bottomBar.getCurrentItem() != TAB_OVERVIEW) {
            bottomBar.setCurrentItem(TAB_OVERVIEW);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAction() {
        // Ad state is refreshed from the billing controller first; ads are initialized only if
        // that succeeded and the helper reports that ads should show.
        boolean success = com.TelvoNia.Einkaufen5.utils.AppodealAds.updateAdsState(overviewController, this);
        if (success && com.TelvoNia.Einkaufen5.utils.AppodealAds.shouldShowAds(this)) {
            com.TelvoNia.Einkaufen5.utils.AppodealAds.initAds(this);
        }
    }
}

package com.TelvoNia.Einkaufen5.view.management;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import app.dialog5.EditCategoryDialog;
import com.TelvoNia.Einkaufen5.view.RestoredDialogsKt;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue;
import android.system.Os;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import com.TelvoNia.Einkaufen5.view.allItems.FrgCropPictureEditItem;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Spinner;
import com.couchbase.lite.Database;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Lifecycle;
import app.category.CategoryController;
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController;
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController;
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory;
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList;
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant;
import com.TelvoNia.Einkaufen5.view.allItems.FrgAllItemsDeleteUnused;
import com.TelvoNia.Einkaufen5.view.allItems.ItemsListPage;
import java.util.function.BooleanSupplier;
import shop.ShopController;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController;
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory;
import com.TelvoNia.Einkaufen5.controller.price.PriceController;
import com.TelvoNia.Einkaufen5.controller.price.PriceAdapter;
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup;
import com.TelvoNia.Einkaufen5.model.webCalls.DsExitGroupHandlerResponseToDevice;
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments;
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager;
import com.google.android.material.datepicker.MaterialDatePicker;
import group.GroupRepository;
import org.robolectric.shadows.ShadowDialog;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType;
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice;
import com.TelvoNia.Einkaufen5.util.AppSettings;
import com.TelvoNia.Einkaufen5.util.DefaultDataSeeder;
import com.TelvoNia.Einkaufen5.view.ActMain;
import com.TelvoNia.Einkaufen5.view.allBarcodes.FrgAddBarcode;
import com.TelvoNia.Einkaufen5.view.allCategories.FrgAllCategories;
import com.TelvoNia.Einkaufen5.view.allCategories.FrgSortAllCategories;
import com.TelvoNia.Einkaufen5.view.allItems.FrgAllItems;
import com.TelvoNia.Einkaufen5.view.allItems.FrgCreateItemManagement;
import com.TelvoNia.Einkaufen5.view.allItems.FrgEditItemManagement;
import com.TelvoNia.Einkaufen5.view.allShops.FrgAllShops;
import com.TelvoNia.Einkaufen5.view.allUnits.FrgAllUnits;
import com.TelvoNia.Einkaufen5.view.priceTrend.FrgPriceTrend;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;
import com.google.zxing.client.android.Intents;
import java.nio.file.Paths;
import server.AppServer;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The management tab's jobs, each reached as the app reaches it: main screen, management tab, a
 * card, then the screen's own controls, on the real data layer.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagementJobsTest {

    private static final String CHANNEL = "lcluser";
    private final Context context = RuntimeEnvironment.getApplication();
    private ActMain main;
    private org.robolectric.android.controller.ActivityController<ActMain> started;

    private static AppServer server;

    /** The app's server stand-in on this machine; the app's settings point at it before it starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        // A spinner reports setSelection from its next layout, as on a device, not from inside the call.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        server = AppServer.start(0, Paths.get("stubs/server/products.tsv"));
        server.pointAppHere();
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        server.stop();
    }

    /** Ends the main screen as Android does, so its pages stop listening to the database the next test writes. */
    @org.junit.After
    public void closeMainScreen() throws Exception {
        if (started == null) return;
        Lifecycle.State state = started.get().getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) started.pause();
        if (state.isAtLeast(Lifecycle.State.STARTED)) started.stop();
        if (state.isAtLeast(Lifecycle.State.CREATED)) started.destroy();
        started = null;
        settle();
        // The onboarding and group choice stored here stay out of later test classes' settings.
        com.TelvoNia.Einkaufen5.view.settings.SettingsTab.forgetSettings();
    }

    @Before
    public void openManagementTab() throws Exception {
        // AppSettings keeps the first application's preferences for the process; each test has a new one.
        com.TelvoNia.Einkaufen5.view.settings.SettingsTab.forgetSettings();
        // The manifest's FirebaseInitProvider does this when the app starts; Robolectric runs no provider.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context);
        AppSettings.getInstance(context).setOnboardingFinished();
        DefaultDataSeeder.INSTANCE.seedDefaults(context);
        // The seeding's change notifications are delivered before the main screen lays out.
        settle();
        started = Robolectric.buildActivity(ActMain.class);
        main = started.get();
        started.setup();
        settle();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.management);
        settle();
        assertTrue(screen() instanceof FrgManagement);
    }

    @Test
    public void shopsAddRefuseRenameAndDeleteWithUndo() throws Exception {
        addRefuseRenameAndDeleteWithUndo((FrgAllShops) open(R.id.card_view_all_shops), "Bakery", "Baker", R.id.menu_contextual_all_shops_delete);
    }

    @Test
    public void unitsAddRefuseRenameAndDeleteWithUndo() throws Exception {
        addRefuseRenameAndDeleteWithUndo((FrgAllUnits) open(R.id.card_view_all_units), "Crate", "Box", R.id.menu_contextual_all_units_delete);
    }

    @Test
    public void holdingAShopRowOpensItsDialogWithoutTheTapTip() throws Exception {
        FrgAllShops shops = (FrgAllShops) open(R.id.card_view_all_shops);
        enter(shops, "Kiosk");
        settleUntil(() -> shows(shops.requireView(), "Kiosk"));
        View row = rowView(shops.requireView(), "Kiosk");
        ShadowToast.reset();
        // The finger goes down, stays past the long-press time and lifts, as on a device.
        long down = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f, y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
        assertNotNull(shops.getChildFragmentManager().findFragmentByTag("dialog"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Adds [name] on a shops or units screen, sees an empty and a repeated name refused, renames it and deletes it with undo. */
    private void addRefuseRenameAndDeleteWithUndo(Fragment screen, String name, String renamed, int deleteId) throws Exception {
        enter(screen, name);
        settleUntil(() -> shows(screen.requireView(), name));
        int count = rowCount(screen);

        enter(screen, "");
        enter(screen, name);
        assertEquals(count, rowCount(screen));

        rename(screen, name, renamed);
        settleUntil(() -> shows(screen.requireView(), renamed));
        assertFalse(shows(screen.requireView(), name));

        deleteWithUndo(screen, renamed, deleteId, renamed);
    }

    @Test
    public void categoriesAddRenameDeleteWithUndoAndSort() throws Exception {
        FrgAllCategories categories = (FrgAllCategories) open(R.id.card_view_all_categories);
        enter(categories, "Drinks");
        enter(categories, "Bread");
        settleUntil(() -> shows(categories.requireView(), "Drinks") && shows(categories.requireView(), "Bread"));
        int count = rowCount(categories);
        enter(categories, "Drinks");
        assertEquals(count, rowCount(categories));

        rename(categories, "Drinks", "Beverages");
        settleUntil(() -> shows(categories.requireView(), "Beverages"));

        deleteWithUndo(categories, "Bread", R.id.menu_contextual_all_categorys_delete, "Bread");

        // Sort: the sort screen lists the shop's categories and saves the order it shows.
        categories.getRequireBinding().btnSort.performClick();
        settle();
        FrgSortAllCategories sort = (FrgSortAllCategories) screen();
        List<String> shown = texts(sort.getRequireBinding().dragList);
        assertTrue(shown.contains("Beverages"));
        sort.requireView().findViewById(R.id.frame_layout_save).performClick();
        settle();
        assertTrue(screen() instanceof FrgAllCategories);
    }

    @Test
    public void theRenameCategoryDialogRestoredInANewProcessCloses() {
        Bundle category = new Bundle();
        category.putString("id", "drinks");
        category.putString("name", "Drinks");
        assertFalse(RestoredDialogsKt.isShownAgainInANewProcess(EditCategoryDialog.class,
                new String[] {"categoryId", "categoryName", "editListener"},
                () -> EditCategoryDialog.Factory.newInstance(context.getString(R.string.edit_category), category, (name, id) -> EnumReturnValue.SUCCESS)));
    }

    @Test
    public void itemCreateEditAndDeleteWithUndo() throws Exception {
        FrgAllItems items = openAllItems();
        // An empty quick-add opens the create screen.
        items.edtItem.setText("");
        items.requireView().findViewById(R.id.include_autocomplete_textview_with_viewswitcher_view_switcher_2).performClick();
        settle();
        FrgCreateItemManagement create = (FrgCreateItemManagement) screen();
        awaitSpinners(create);
        ((EditText) create.requireView().findViewById(R.id.edtName)).setText("Rice milk");
        create.requireView().findViewById(R.id.frame_layout_save).performClick();
        settle();
        assertTrue(screen() instanceof FrgAllItems);
        FrgAllItems created = (FrgAllItems) screen();
        settleUntil(() -> shows(page(created), "Rice milk"));

        // Edit: a long press opens the item, which is renamed and saved.
        longPress(page(created), "Rice milk");
        FrgEditItemManagement edit = (FrgEditItemManagement) screen();
        awaitSpinners(edit);
        ((EditText) edit.requireView().findViewById(R.id.edtName)).setText("Almond milk");
        edit.requireView().findViewById(R.id.frame_layout_save).performClick();
        settle();
        FrgAllItems edited = (FrgAllItems) screen();
        settleUntil(() -> shows(page(edited), "Almond milk"));
        assertFalse(shows(page(edited), "Rice milk"));

        // Delete with undo.
        check(page(edited), "Almond milk");
        actionModeOf(currentPage(edited)).getMenu().performIdentifierAction(R.id.menu_contextual_all_items_delete, 0);
        catchUp();
        settleUntil(() -> !shows(page(edited), "Almond milk"));
        undo(edited.getBinding().snackbar);
        settleUntil(() -> shows(page(edited), "Almond milk"));
    }

    @Test
    public void priceTrendRedatesAndDeletesAPrice() throws Exception {
        // Quick add with a name saves the item without leaving the list.
        FrgAllItems items = openAllItems();
        quickAdd(items, "Ghee");
        assertTrue(screen() instanceof FrgAllItems);
        assertTrue(shows(page(items), "Ghee"));

        String itemId = dictionary().findItemByName("Ghee").getId();
        PriceController prices = new PriceController(CHANNEL, context);
        prices.initialize();
        prices.createPrice(0, itemId, "Ghee", 100L, "GENERAL", "");
        prices.createPrice(0, itemId, "Ghee", 250L, "corner", "Corner shop");

        longPress(page(items), "Ghee");
        ((FrgEditItemManagement) screen()).getBinding().btnPrice.performClick();
        settle();
        FrgPriceTrend trend = (FrgPriceTrend) screen();

        // Re-date: the date picked for the first row becomes its timestamp, in seconds.
        String redated = priceRow(trend, 0, 2).getId();
        MaterialDatePicker<?> picker = null;
        for (Fragment f : trend.getChildFragmentManager().getFragments()) {
            if (f instanceof MaterialDatePicker) picker = (MaterialDatePicker<?>) f;
        }
        Object selector = field(picker, "dateSelector");
        selector.getClass().getMethod("select", long.class).invoke(selector, 1_700_006_400_000L);
        ((View) field(picker, "confirmButton")).performClick();
        settle();
        for (DsPrice p : prices.getPricesOfItem(itemId)) {
            if (p.getId().equals(redated)) assertEquals(1_700_006_400L, p.getTimestamp());
        }

        // Delete: after the confirmation the row and its stored price are gone.
        String deleted = priceRow(trend, 0, 0).getId();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        List<String> left = new ArrayList<>();
        for (DsPrice p : prices.getPricesOfItem(itemId)) left.add(p.getId());
        assertEquals(1, left.size());
        assertFalse(left.contains(deleted));
        assertEquals(1, ((RecyclerView) trend.requireView().findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void hubChoosesTheGroupThatTheCardsOpen() throws Exception {
        // One group: nothing to choose.
        assertEquals(View.GONE, ((FrgManagement) screen()).getNonNullBinding().cardViewGroups.getVisibility());

        CouchbaseDocuments couch = CouchbaseManager.Companion.getInstance(context).getCouchHelper();
        DsGroup family = new DsGroup();
        family.setId("family");
        family.setChannels("family");
        family.setName("Family");
        couch.upsertGroupDocument(family, couch.createDocumentObject(couch.createHashDocumentId("family", "family", "group")), null, context);
        DefaultDataSeeder.INSTANCE.seedDefaults(context);
        try {
            reopenTab();
            FrgManagement hub = (FrgManagement) screen();
            assertEquals(View.VISIBLE, hub.getNonNullBinding().cardViewGroups.getVisibility());
            hub.getNonNullBinding().spinnerGroupChooser.setSelection(1);
            settle();
            FrgAllUnits units = (FrgAllUnits) open(R.id.card_view_all_units);
            assertEquals("family", units.requireArguments().getString("documentChannel"));
            main.getOnBackPressedDispatcher().onBackPressed();
            settle();

            // The choice is remembered when the tab is opened again.
            reopenTab();
            hub = (FrgManagement) screen();
            assertEquals(1, hub.getNonNullBinding().spinnerGroupChooser.getSelectedItemPosition());
        } finally {
            GroupRepository groups = new GroupRepository(context);
            groups.init();
            groups.deleteGroupDocuments(new DsExitGroupHandlerResponseToDevice("family", "Family", false, 0), context);
        }
    }

    @Test
    public void unknownBarcodeIsLookedUpOnTheServerAndSavedAsAnItem() throws Exception {
        {
            FrgAllItems items = openAllItems();
            shadowOf(main).clickMenuItem(R.id.menu_management_all_items_barcode);
            settle();
            // The scanner answers with a code that no item has.
            Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent()
                    .putExtra(Intents.Scan.RESULT, "4006381333931")
                    .putExtra(Intents.Scan.RESULT_FORMAT, "EAN_13"));
            settle();
            Fragment add = screen();
            assertTrue(add instanceof FrgAddBarcode);
            EditText name = add.requireView().findViewById(R.id.edt);
            settleUntil(() -> name.getText().length() > 0);
            assertEquals("Ballpoint pen, blue", name.getText().toString());

            add.requireView().findViewById(R.id.frame_layout_save).performClick();
            settle();
            FrgAllItems list = (FrgAllItems) screen();
            settleUntil(() -> shows(page(list), "Ballpoint pen, blue"));

            // Scanned again, the code is known: the dialog names its item, and going on takes the
            // code off that item and offers it to the add screen again.
            shadowOf(main).clickMenuItem(R.id.menu_management_all_items_barcode);
            settle();
            scan = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent()
                    .putExtra(Intents.Scan.RESULT, "4006381333931")
                    .putExtra(Intents.Scan.RESULT_FORMAT, "EAN_13"));
            settle();
            AlertDialog known = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(texts(known.getWindow().getDecorView()).toString().contains("Ballpoint pen, blue"));
            known.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            assertTrue(screen() instanceof FrgAddBarcode);
            assertFalse(dictionary().findItemByName("Ballpoint pen, blue").getBarcodes().contains("4006381333931"));
        }
    }

    @Test
    public void aToZTabListsTheItemsThatTheSearchFilters() throws Exception {
        FrgAllItems items = openAllItems();
        quickAdd(items, "Tahini");
        quickAdd(items, "Tamarind");
        items.getBinding().tabLayout.getTabAt(1).select();
        settleUntil(() -> currentPage(items) instanceof ItemsListPage && firstList(page(items)).getAdapter() != null);
        assertTrue(shows(page(items), "Tahini"));
        assertTrue(shows(page(items), "Tamarind"));

        // Quick add refuses a name that is there already.
        int count = firstList(page(items)).getAdapter().getItemCount();
        quickAdd(items, "Tamarind");
        settleUntil(() -> texts(items.getBinding().snackbar.getRootView()).contains(context.getString(R.string.already_added)));
        assertEquals(count, firstList(page(items)).getAdapter().getItemCount());

        MenuItem search = items.getBinding().toolbar.getMenu().findItem(R.id.menu_management_all_items_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("TAHI", false);
        // The filter runs off the main thread on the list on screen: the rows are looked at once it is done.
        settleUntil(() -> firstList(page(items)).getAdapter().getItemCount() == 1);
        settle();
        assertFalse(shows(page(items), "Tamarind"));
        assertTrue(shows(page(items), "Tahini"));
        assertEquals(1, firstList(page(items)).getAdapter().getItemCount());
    }

    @Test
    public void itemsAreCopiedToAListAndGivenACategory() throws Exception {
        ShoppingListOverviewController overview = new ShoppingListOverviewController(CHANNEL, context);
        overview.initialize();
        DsShop general = new ShopController(CHANNEL, context).findShop("GENERAL");
        String listId = ((DsOverviewShoppingList) overview.createOverviewEntries(CHANNEL, "", "Pantry", general, EnumSortVariant.SORT_ORDER, 0).get(1)).getId();
        CategoryController categories = new CategoryController(CHANNEL, context);
        categories.reset();
        categories.addCategory("Spices");

        FrgAllItems items = openAllItems();
        quickAdd(items, "Sumac");
        check(page(items), "Sumac");
        actionModeOf(currentPage(items)).getMenu().performIdentifierAction(R.id.menu_contextual_all_items_add_to_lists, 0);
        settle();
        AlertDialog chooser = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        choose(chooser, "Pantry");
        BaseShoppingListItemController lists = ShoppingListItemControllerFactory.INSTANCE.createController(EnumItemType.ITEM, CHANNEL, context);
        lists.initialize();
        assertNotNull(lists.getShoppingListItem("Sumac", listId));

        check(page(items), "Sumac");
        actionModeOf(currentPage(items)).getMenu().performIdentifierAction(R.id.menu_contextual_all_items_assign_category, 0);
        settle();
        choose((AlertDialog) ShadowDialog.getLatestDialog(), "Spices");
        assertEquals("Spices", dictionary().findItemByName("Sumac").getDsItemCategory().getName());
        assertEquals("Spices", lists.getShoppingListItem("Sumac", listId).getDsShoppingListItemCategory().getName());
    }

    @Test
    public void unusedItemsAreDeletedWithUndo() throws Exception {
        FrgAllItems items = openAllItems();
        quickAdd(items, "Carob");
        shadowOf(main).clickMenuItem(R.id.menu_management_all_items_broom);
        settle();
        FrgAllItemsDeleteUnused unused = (FrgAllItemsDeleteUnused) screen();
        settleUntil(() -> unused.getAdapter() != null);

        check(unused.requireView(), "Carob");
        actionModeOf(unused).getMenu().performIdentifierAction(R.id.menu_contextual_all_items_delete_unused_delete_delete, 0);
        settleUntil(() -> !shows(unused.requireView(), "Carob"));
        assertNull(dictionary().findItemByName("Carob"));

        undo(unused.getBinding().snackbar);
        settleUntil(() -> shows(unused.requireView(), "Carob"));
        assertNotNull(dictionary().findItemByName("Carob"));
    }

    @Test
    public void editScreenScanMovesACodeOffTheItemThatHadIt() throws Exception {
        FrgAllItems items = openAllItems();
        quickAdd(items, "Oat flakes");
        quickAdd(items, "Muesli");
        scanOnEditScreen(items, "Oat flakes", "5000112637922");
        assertTrue(dictionary().findItemByName("Oat flakes").getBarcodes().contains("5000112637922"));
        main.getOnBackPressedDispatcher().onBackPressed();
        settle();

        // Scanned on another item, the code moves there once the dialog is confirmed.
        scanOnEditScreen((FrgAllItems) screen(), "Muesli", "5000112637922");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(dictionary().findItemByName("Muesli").getBarcodes().contains("5000112637922"));
        assertFalse(dictionary().findItemByName("Oat flakes").getBarcodes().contains("5000112637922"));

        // A second code scanned in the same visit stays when the first is deleted from the item's codes.
        scan("4006381333931");
        RecyclerView codes = ((FrgEditItemManagement) screen()).getBinding().rvBarcodes;
        settleUntil(() -> codes.getAdapter().getItemCount() == 2);
        int first = ((barcodelist.BarcodeAdapter) codes.getAdapter()).getBarcodes().indexOf("5000112637922");
        codes.scrollToPosition(first);
        settle();
        codes.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.frame_layout_delete).performClick();
        settleUntil(() -> !dictionary().findItemByName("Muesli").getBarcodes().contains("5000112637922"));
        assertEquals(java.util.List.of("4006381333931"), dictionary().findItemByName("Muesli").getBarcodes());
    }

    // ---- navigation and controls

    /** The page the all-items pager shows. */
    private static Fragment currentPage(FrgAllItems items) {
        return items.getChildFragmentManager().findFragmentByTag("f" + itemsPage(items));
    }

    private static View page(FrgAllItems items) {
        return currentPage(items).requireView();
    }

    private static AllItemsController dictionary() {
        AllItemsController dictionary = ItemControllerFactory.INSTANCE.createController(EnumItemType.ITEM, CHANNEL, RuntimeEnvironment.getApplication());
        dictionary.initializeLists();
        return dictionary;
    }

    /** Quick add: a name typed into the all-items input line and confirmed. */
    private static void quickAdd(FrgAllItems items, String name) throws Exception {
        items.edtItem.setText(name);
        items.requireView().findViewById(R.id.include_autocomplete_textview_with_viewswitcher_view_switcher_2).performClick();
        settleUntil(() -> shows(page(items), name));
    }

    /** Opens the item's edit screen and scans the code there, the scanner's answer handed in as the scan contract reads it. */
    private void scanOnEditScreen(FrgAllItems items, String item, String code) throws Exception {
        settleUntil(() -> shows(page(items), item));
        longPress(page(items), item);
        scan(code);
    }

    /** Scans the code on the open edit screen. */
    private void scan(String code) throws Exception {
        ((FrgEditItemManagement) screen()).getBinding().ivBarcodeAdd.performClick();
        settle();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra(Intents.Scan.RESULT, code)
                .putExtra(Intents.Scan.RESULT_FORMAT, "EAN_13"));
        settle();
    }

    /** Picks the dialog's choice that reads [label] and confirms it. */
    private static void choose(AlertDialog dialog, String label) throws Exception {
        ListView choices = dialog.getListView();
        for (int i = 0; i < choices.getCount(); i++) {
            if (label.equals(String.valueOf(choices.getItemAtPosition(i)))) shadowOf(choices).performItemClick(i);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private Fragment screen() {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.act_main_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private Fragment open(int cardId) throws Exception {
        screen().requireView().findViewById(cardId).performClick();
        settle();
        return screen();
    }

    /** Opens the all-items card and waits until the pager shows its page. */
    private FrgAllItems openAllItems() throws Exception {
        FrgAllItems items = (FrgAllItems) open(R.id.card_view_all_items);
        settleUntil(() -> currentPage(items) != null);
        settle();
        return items;
    }

    /** Types a name into the screen's input line and confirms it. */
    private void enter(Fragment f, String name) throws Exception {
        ((EditText) f.requireView().findViewById(R.id.include_edit_text_without_viewswitcher_edt)).setText(name);
        f.requireView().findViewById(R.id.include_edit_text_without_viewswitcher_iv_ok_button).performClick();
        settle();
    }

    /** Long-presses the row, which opens the rename dialog, and saves the new name. */
    private void rename(Fragment f, String row, String newName) throws Exception {
        longPress(f.requireView(), row);
        DialogFragment dialog = (DialogFragment) f.getChildFragmentManager().findFragmentByTag("dialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        EditText field = findEditText(alert.getWindow().getDecorView());
        field.setText(newName);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Ticks the row, deletes it from the action mode, checks it is gone, then undoes. */
    private void deleteWithUndo(Fragment f, String row, int deleteId, String expectedBack) throws Exception {
        check(f.requireView(), row);
        actionModeOf(f).getMenu().performIdentifierAction(deleteId, 0);
        catchUp();
        settleUntil(() -> !shows(f.requireView(), row));
        undo(f.requireView().findViewById(R.id.snackbar));
        settleUntil(() -> shows(f.requireView(), expectedBack));
    }

    /** Opens the row's menu, picks the entry and returns the price the row shows. */
    private DsPrice priceRow(FrgPriceTrend trend, int row, int entry) throws Exception {
        RecyclerView list = trend.requireView().findViewById(R.id.rv);
        PriceAdapter.PriceViewHolder holder = (PriceAdapter.PriceViewHolder) list.findViewHolderForAdapterPosition(row);
        DsPrice shown = ((PriceAdapter) list.getAdapter()).getPrices().get(row);
        holder.getBinding().moreImage.performClick();
        settle();
        ((ListPopupWindow) field(holder, "listPopupWindow")).performItemClick(entry);
        settle();
        return shown;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Leaves the management tab and opens it again, as the bottom bar does. */
    private void reopenTab() throws Exception {
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation_view);
        bar.setSelectedItemId(R.id.overview);
        settle();
        bar.setSelectedItemId(R.id.management);
        settle();
    }

    /**
     * Lets every live-query rerun that the writes so far queued run and deliver, without moving the clock (the undo snackbar
     * runs on it). The lists read each row's document when a result arrives, so a result queued before a deletion may drop
     * the row already; the deletion's own rerun, if it ran only after the undo, would find the rows unchanged and deliver
     * nothing, and the restored row would never show. DataJobsTest's live lists wait with it too.
     */
    public static void catchUp() throws Exception {
        Field notifier = Database.class.getDeclaredField("notifier");
        notifier.setAccessible(true);
        ((ExecutorService) notifier.get(CouchbaseManager.Companion.getInstance(RuntimeEnvironment.getApplication()).getDatabase()))
                .submit(() -> { }).get(30, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    private void undo(View snackbarHost) throws Exception {
        View action = snackbarHost.getRootView().findViewById(com.google.android.material.R.id.snackbar_action);
        action.performClick();
        settle();
    }

    /** Waits until the item screen's category and unit spinners, which live queries fill, hold a selection: saving reads both. */
    private static void awaitSpinners(Fragment f) throws InterruptedException {
        settleUntil(() -> ((Spinner) f.requireView().findViewById(R.id.spinner_cat)).getSelectedItem() != null
                && ((Spinner) f.requireView().findViewById(R.id.spinner_unit)).getSelectedItem() != null);
    }

    /** The action mode that the screen keeps while rows are ticked. */
    private static ActionMode actionModeOf(Fragment f) throws Exception {
        for (Class<?> c = f.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("actionMode");
                field.setAccessible(true);
                return (ActionMode) field.get(f);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new AssertionError("no action mode in " + f);
    }

    private static int itemsPage(FrgAllItems items) {
        return items.getBinding().viewPager.getCurrentItem();
    }

    private void longPress(View root, String text) throws Exception {
        rowView(root, text).performLongClick();
        settle();
    }

    private void check(View root, String text) throws Exception {
        rowView(root, text).findViewById(R.id.frame_layout_check_box).performClick();
        settle();
    }

    /** The row showing the text, in the innermost list (the item pages sit in the pager's own list). */
    private static View rowView(View root, String text) {
        View row = findRow(root, text);
        if (row == null) throw new AssertionError(text + " not shown in " + texts(root));
        return row;
    }

    private static boolean shows(View root, String text) {
        return findRow(root, text) != null;
    }

    /** Looks for the row from the list's top, scrolling it down until the row shows or the list ends. */
    private static View findRow(View root, String text) {
        RecyclerView list = firstList(root);
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        for (int pageDown = 0; pageDown < 100; pageDown++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (texts(row).contains(text)) return firstList(row) == null ? row : findRow(row, text);
            }
            if (!list.canScrollVertically(1)) break;
            list.scrollBy(0, Math.max(1, list.getHeight() / 2));
        }
        return null;
    }

    private static int rowCount(Fragment f) {
        return firstList(f.requireView()).getAdapter().getItemCount();
    }

    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView && view.isShown()) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = firstList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && !(view instanceof EditText)) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /**
     * Settles until the condition holds, for at most seventy seconds of the machine's time: a loaded
     * machine may answer late, and the app's web client gives up (and says so) after sixty.
     */
    private static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 70_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) settle();
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper and gives the live queries a moment, a few times over. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Os.dup, which the host leaves unimplemented (it answers null); the picture's orientation is read through it. */
    @Implements(Os.class)
    public static class ShadowOsDup {
        @Implementation
        protected static FileDescriptor dup(FileDescriptor fd) {
            return fd;
        }
    }

    @Test
    @Config(shadows = ShadowOsDup.class)
    public void pickedPictureIsCroppedAndStoredOnTheItem() throws Exception {
        FrgAllItems items = openAllItems();
        quickAdd(items, "Fig");
        longPress(page(items), "Fig");
        FrgEditItemManagement edit = (FrgEditItemManagement) screen();
        String documentName = edit.requireArguments().getString("documentName");

        // From the device's storage: the picker hands back a picture file.
        edit.getBinding().ivPictureAdd.performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        File file = new File(context.getCacheDir(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();

        // The crop screen stores the cropped picture on the item and goes back to it.
        assertTrue(screen() instanceof FrgCropPictureEditItem);
        screen().requireView().findViewById(R.id.frame_layout_save).performClick();
        settle();
        assertTrue(screen() instanceof FrgEditItemManagement);
        CouchbaseDocuments couch = CouchbaseManager.Companion.getInstance(context).getCouchHelper();
        assertEquals(1, couch.getAllAttachments(couch.getDocument(documentName, context)).size());
    }
}

/*
 * Shows a shopping list on a watch as a one-row pager of item cards and lets the user swipe cards
 * away, reporting each removed item through the Client. It starts with a flat adapter and switches
 * to a categorized one when categorized data arrives; both adapters hold this activity's own
 * lists, which are edited in place and then refreshed. Dismiss handling keeps the pager on a valid
 * column and, once a list empties, inserts an "All done" entry and stops further dismissing. The
 * client connects in onResume and disconnects in onPause.
 */
package com.TelvoNia.Einkaufen5.goShopping.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.wearable.view.DismissOverlayView;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.WatchViewStub;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.goShopping.controller.Client;
import com.TelvoNia.Einkaufen5.goShopping.controller.DataRetrievedListener;
import com.TelvoNia.Einkaufen5.goShopping.controller.RaiseJustShoppingNotification;
import com.TelvoNia.Einkaufen5.goShopping.controller.adapter.AdapterCategorizedItems;
import com.TelvoNia.Einkaufen5.goShopping.controller.adapter.AdapterItems;
import com.TelvoNia.Einkaufen5.goShopping.controller.adapter.SwipeDismissGridViewPagerTouchListener;
import com.TelvoNia.Einkaufen5.goShopping.controller.service.DataLayerListenerService;
import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;

import java.util.ArrayList;

public class GoShopping extends Activity implements DataRetrievedListener {
    private Client client;
    /**
     * Column of the page last scrolled over or selected, written by the page-change listener.
     */
    public int selectedPage = 0;
    /**
     * Set by the adapters as they build pages and cleared when a list runs empty; it gates the
     * notification in onStop, while the swipe callback's canDismiss always answers true.
     */
    public boolean canDismiss = true;
    private GridViewPager pager;
    private DismissOverlayView mDismissOverlayView;
    private AdapterItems adapter;
    private AdapterCategorizedItems adapterCategorized;
    private ArrayList<DsShoppingListItem> items = new ArrayList();
    private ArrayList<DsShoppingListCategoryItem> itemsCategorized = new ArrayList();
    private GestureDetector mGestureDetector;
    private String shoppingListName;
    /**
     * Stays true unless the start intent carries a shoppingListName extra; it decides whether
     * setupClient or sendShoppingListName sends its command.
     */
    private boolean activityStartedFromPhone = true;
    private boolean isRound;
    private float totalPrice;
    private boolean isCategoryMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_wear_stub);

        getExtrasComingFromPickShoppingList();
        // Releases the wake lock the listener service took before starting this activity; intents
        // without its id are ignored.
        DataLayerListenerService.completeWakeFullIntent(getIntent());
        setupClient();
        setupUiComponents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        client.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        client.disconnect();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Skipped when the activity is already finishing, so the notification is raised only when
        // the activity is stopped without finishing.
        if (!this.isFinishing())
            raiseJustShoppingNotification();

        // Finishing in every onStop keeps the activity from staying in the background, so
        // reopening it goes through onCreate again.
        finish();
    }

    private void raiseJustShoppingNotification() {
        // Only raised when the list in the current mode still has entries other than the "All done"
        // card.
        if (canDismiss && ((isCategoryMode && itemsCategorized.size() > 0) ||
                (!isCategoryMode && items.size() > 0))) {
            Intent intent = new Intent();
            intent.putExtra("shoppingListName", shoppingListName);

            RaiseJustShoppingNotification notification =
                    new RaiseJustShoppingNotification(intent, this);
            notification.raise();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the detector before normal dispatch, so a long press shows the
        // dismiss overlay even over the pager's children.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void getExtrasComingFromPickShoppingList() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().getString("shoppingListName") != null) {
                shoppingListName = intent.getExtras().getString("shoppingListName");
                activityStartedFromPhone = false;
            }
        }
    }

    private void setupClient() {
        client = new Client(this);
        client.setup();

        if (activityStartedFromPhone)
            client.sendActivityStartedCommand();
    }

    private void setupUiComponents() {
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // The pager and the overlay exist only after the stub inflates its round or rectangular
        // layout, so the rest of setup waits for this callback.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                initPager();
                mDismissOverlayView = (DismissOverlayView) findViewById(R.id.dismiss);
                mDismissOverlayView.setIntroText(getString(R.string.dismiss_hint));
                mDismissOverlayView.showIntroIfNecessary();

                if (!isRound)
                    setPagerInsets();

                continueOnCreate();
            }
        });
    }

    private void initPager() {
        pager = (GridViewPager) findViewById(R.id.pager_rect);
        // A missing pager_rect view means the round layout is in use, and the round pager is
        // looked up instead.
        if (pager == null) {
            pager = (GridViewPager) findViewById(R.id.pager_round);
            isRound = true;
        } else {
            isRound = false;
        }
    }

    private void setPagerInsets() {
        pager.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                final Resources res = GoShopping.this.getResources();
                int rowMargin = res.getDimensionPixelOffset(R.dimen.page_row_margin);
                int colMargin = res.getDimensionPixelOffset(R.dimen.page_column_margin);
                // Page margins come from dimension resources; the insets are returned unchanged.
                pager.setPageMargins(rowMargin, colMargin);
                return insets;
            }
        });
    }


    private void continueOnCreate() {
        this.setupListeners();
        this.setupAdapter();

        sendShoppingListName();
    }

    private void setupListeners() {
        SwipeDismissGridViewPagerTouchListener touchListener
                = new SwipeDismissGridViewPagerTouchListener(this.pager, this, new SwipeDismissGridViewPagerTouchListener.DismissCallbacks() {
            @Override
            public boolean canDismiss(int position) {
                return true;
            }

            @Override
            public void onDismiss(GridViewPager pager, int[] reverseSortedPositions) {
                if (isCategoryMode) {
                    // Positions arrive largest first, so removing one never shifts the index of a
                    // position still to be handled.
                    for (int position : reverseSortedPositions) {
                        // The item is looked up before it is removed, because it is needed for
                        // notifyPhone afterwards.
                        DsShoppingListItem o = findCategorizedItem(position);
                        removeCategorizedItem(position);
                        notifyPhone(o);
                    }

                    // Runs after all removals, so a category emptied by several dismissals is
                    // dropped in one pass.
                    removeEmptyCategories();

                    if (itemsCategorized.size() < 1) {
                        GoShopping.this.canDismiss = false;
                        ArrayList<DsShoppingListItem> list = new ArrayList();
                        list.add(new DsShoppingListItem("All done", 0, "", GoShopping.this.totalPrice, -1, 0, "", 0));
                        itemsCategorized.add(new DsShoppingListCategoryItem("", 0, list));
                    }

                    int column;
                    // Keeps the pager on a valid column: with 5 items, dismissing column 4 leaves
                    // 4, and 4 >= 4 moves the pager to column 3, while dismissing column 1 stays
                    // on 1.
                    if (reverseSortedPositions[0] >= getNumberOfCategorizedItems())
                        column = getNumberOfCategorizedItems() - 1;
                    else
                        column = reverseSortedPositions[0];

                    pager.setCurrentItem(0, column, true);

                    // The categorized adapter holds this same list object, so this refresh is
                    // enough to show the edits.
                    adapterCategorized.notifyDataSetChanged();
                } else {
                    for (int position : reverseSortedPositions) {
                        // The item is reported before removal, since remove shifts the later items
                        // down.
                        notifyPhone(items.get(position));
                        items.remove(position);
                    }

                    // An empty list becomes a single "All done" card built with the total price,
                    // and canDismiss is turned off.
                    if (items.size() < 1) {
                        GoShopping.this.canDismiss = false;
                        items.add(new DsShoppingListItem("All done", 0, "", GoShopping.this.totalPrice, -1, 0, "", 0));
                    }

                    int column;
                    if (reverseSortedPositions[0] >= items.size())
                        column = items.size() - 1;
                    else
                        column = reverseSortedPositions[0];

                    pager.setCurrentItem(0, column, true);

                    adapter.notifyDataSetChanged();
                }
            }
        });

        this.pager.setOnTouchListener(touchListener);
        this.pager.setOnPageChangeListener(new GridViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int row, int column, float rowOffset, float columnOffset, int rowOffsetPixels, int columnOffsetPixels) {
                // Also updated during scrolling, so it can hold a column being scrolled over
                // before any page is selected.
                selectedPage = column;
            }

            @Override
            public void onPageSelected(int row, int column) {
                selectedPage = column;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mGestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    public void onLongPress(MotionEvent e) {
                        mDismissOverlayView.show();
                    }
                });
    }

    private void setupAdapter() {
        // Starts in flat mode; onCategorizedDataRetrieved later swaps in the categorized adapter.
        this.adapter = new AdapterItems(this.items, this, this.getFragmentManager());
        pager.setAdapter(adapter);
    }

    private void sendShoppingListName() {
        // A list name is only known, and so only sent, when the activity was started with the
        // extra.
        if (!this.activityStartedFromPhone)
            client.sendShoppingListName(shoppingListName);
    }

    /**
     * Maps a flat pager column to its item by counting through the categories in order; with
     * categories of 2 and 3 items, position 3 is the second item of the second category. Returns
     * null past the end.
     */
    private DsShoppingListItem findCategorizedItem(int position) {
        int counter = 0;
        for (int i = 0, lenOuter = itemsCategorized.size(); i < lenOuter; i++) {
            for (int j = 0, lenInner = itemsCategorized.get(i).list.size(); j < lenInner; j++) {
                if (counter == position)
                    return itemsCategorized.get(i).list.get(j);

                counter++;
            }
        }
        return null;
    }

    /**
     * Uses the same counting as findCategorizedItem and removes at most one item; empty categories
     * are left for removeEmptyCategories.
     */
    private void removeCategorizedItem(int position) {
        int counter = 0;
        for (int i = 0, lenOuter = itemsCategorized.size(); i < lenOuter; i++) {
            for (int j = 0, lenInner = itemsCategorized.get(i).list.size(); j < lenInner; j++) {
                if (counter == position) {
                    itemsCategorized.get(i).list.remove(j);
                    return;
                }

                counter++;
            }
        }
    }

    private void notifyPhone(DsShoppingListItem o) {
        client.notifyPhone(o, shoppingListName);
    }

    private void removeEmptyCategories() {
        for (int i = 0; i < itemsCategorized.size(); i++) {
            if (itemsCategorized.get(i).list.size() < 1) {
                // Stepping i back after a removal checks the element that slid into slot i;
                // without it, one of two adjacent empty categories would remain.
                itemsCategorized.remove(i);
                i--;
            }
        }
    }

    /**
     * Counts all items across categories, which matches the categorized adapter's column count
     * when the list is not empty.
     */
    private int getNumberOfCategorizedItems() {
        int counter = 0;
        for (int i = 0, lenOuter = itemsCategorized.size(); i < lenOuter; i++) {
            for (int j = 0, lenInner = itemsCategorized.get(i).list.size(); j < lenInner; j++) {
                counter++;
            }
        }
        return counter;
    }

    @Override
    public void onDataRetrieved(final ArrayList<DsShoppingListItem> items, final String shoppingListName, final float totalPrice) {
        // Data callbacks may arrive off the UI thread, so the shared state is changed on it.
        runOnUiThread(new Runnable() {
            public void run() {
                GoShopping.this.shoppingListName = shoppingListName;
                GoShopping.this.totalPrice = totalPrice;
                GoShopping.this.items.clear();
                GoShopping.this.items.addAll(items);
                // runOnUiThread runs at once when already on the UI thread, so the refresh follows
                // right after the list is replaced.
                refreshAdapter();
            }
        });
    }

    public void refreshAdapter() {
        runOnUiThread(new Runnable() {
            public void run() {
                // Only the flat adapter is refreshed here.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCategorizedDataRetrieved(final ArrayList<DsShoppingListCategoryItem> items, final String shoppingListName, final float totalPrice) {
        // Data callbacks may arrive off the UI thread, so the shared state is changed on it.
        runOnUiThread(new Runnable() {
            public void run() {
                GoShopping.this.shoppingListName = shoppingListName;
                GoShopping.this.totalPrice = totalPrice;
                itemsCategorized.clear();
                itemsCategorized.addAll(items);
                // Nothing in this class resets the flag, so dismiss handling and the onStop check
                // stay in category mode from here on.
                isCategoryMode = true;

                // A new adapter wraps the shared list and replaces the flat adapter.
                adapterCategorized = new AdapterCategorizedItems(itemsCategorized, GoShopping.this, GoShopping.this.getFragmentManager());
                pager.setAdapter(adapterCategorized);
            }
        });
    }

}

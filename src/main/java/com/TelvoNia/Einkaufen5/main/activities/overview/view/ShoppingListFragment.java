/*
 * The overview's shopping list page: the user's shopping lists through the overview's shopping
 * list adapter, with the rating banner on the day the main screen asked for it and the survey
 * card while a survey waits; the page answers the adapter's banner and card buttons.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.TelvoNia.Einkaufen5.contracts.toolbar.PageTitles;
import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.RefreshListener;
import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.SurveyClickListener;
import com.TelvoNia.Einkaufen5.deals.overview.model.PollfishShoppingListModel;
import com.TelvoNia.Einkaufen5.main.activities.editListNew.EditShoppingList;
import com.TelvoNia.Einkaufen5.main.activities.help.view.Help;
import com.TelvoNia.Einkaufen5.main.activities.importDataForNewUsers.controller.ImportDataSelectionListener;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ListControllerFactory;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ShoppingListController;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter.ShoppingListAdapter;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.callbacks.OverviewActions;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.callbacks.OverviewCallbacks;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;
import com.garratro.app_server.promotion.DsScheduledAdOverviewShoppingListv2;
import com.garratro.app_server.rating.DsOverviewRating;
import com.pollfish.main.PollFish;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class ShoppingListFragment extends OverviewTabFragment implements PageTitles, OverviewActions,
        OverviewCallbacks, ImportDataSelectionListener, RefreshListener, SurveyClickListener {

    private final ArrayList<DsShoppingListsSlidingMenu> items = new ArrayList<>();
    private ShoppingListController listController;
    private boolean showSurveyCard;

    public void loadShoppingLists() {
        if (getActivity() == null) {
            return;
        }
        listController = ListControllerFactory.createList(AppPreferences.getInstance(getActivity()).getSortOrderShoppingList(),
                getActivity(), SingletonApp.getInstance().getUserId());
        listController.loadLists();
        items.clear();
        if (isRatingDay()) {
            items.add(new DsOverviewRating());
        }
        if (showSurveyCard) {
            items.add(new PollfishShoppingListModel());
        }
        items.addAll(listController.getLists());
    }

    /**
     * The main screen chose today for the rating banner (MainActivity.recordRatingShown).
     */
    private boolean isRatingDay() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return !AppPreferences.getInstance(getActivity()).hasRated() && today.equals(
                getActivity().getSharedPreferences("overviewrating", Context.MODE_PRIVATE).getString("date", null));
    }

    public void showDealsPlaceholder() {
        showSurveyCard = true;
        if (!contains(PollfishShoppingListModel.class)) {
            items.add(0, new PollfishShoppingListModel());
            refreshListView();
        }
    }

    public void hideDealsPlaceholder() {
        showSurveyCard = false;
        removeAll(PollfishShoppingListModel.class);
    }

    private boolean contains(Class<?> type) {
        for (DsShoppingListsSlidingMenu item : items) {
            if (type.isInstance(item)) {
                return true;
            }
        }
        return false;
    }

    private void removeAll(Class<?> type) {
        Iterator<DsShoppingListsSlidingMenu> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (type.isInstance(iterator.next())) {
                iterator.remove();
            }
        }
        refreshListView();
    }

    @Override
    protected void loadItems() {
        loadShoppingLists();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new ShoppingListAdapter(items, this, getActivity(), getOverviewFragment());
    }

    @Override
    protected void uncheckAll() {
        for (DsShoppingListsSlidingMenu item : items) {
            item.checkBoxIsOn = 0;
        }
    }

    @Override
    protected int countChecked() {
        int count = 0;
        for (DsShoppingListsSlidingMenu item : items) {
            count += item.checkBoxIsOn;
        }
        return count;
    }

    @Override
    protected Intent createEditIntent(Object item) {
        return new Intent(getActivity(), EditShoppingList.class)
                .putExtras(listController.createListBundle((DsShoppingListsSlidingMenu) item));
    }

    @Override
    protected int getEditRequestCode() {
        return 18;
    }

    /**
     * The bought items of all, e.g. "3/5".
     */
    @Override
    public String getProgress(int position) {
        return items.get(position).amountBoughtItems + "/" + items.get(position).amountAllItems;
    }

    /**
     * The first items of the list, separated by commas.
     */
    @Override
    public String getPreview(int position) {
        ArrayList<String> preview = items.get(position).previewItems;
        return preview == null ? "" : TextUtils.join(", ", preview);
    }

    @Override
    public String getProgressText(int position) {
        return getProgress(position);
    }

    @Override
    public String getPreviewText(int position) {
        return getPreview(position);
    }

    /**
     * The import offer was dismissed.
     */
    @Override
    public void onCheckChanged(int position) {
        items.remove(position);
        refreshListView();
    }

    @Override
    public void onRefresh() {
        loadShoppingLists();
        refreshListView();
    }

    @Override
    public void onClick2() {
        PollFish.show();
    }

    /**
     * This page offers no product chooser, so no product comes here.
     */
    @Override
    public void addProductToList(String productName, String listName) {
    }

    @Override
    public void onAdClicked() {
        for (DsShoppingListsSlidingMenu item : items) {
            if (item instanceof DsScheduledAdOverviewShoppingListv2
                    && ((DsScheduledAdOverviewShoppingListv2) item).urlToAdvertiserWebsite != null) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(((DsScheduledAdOverviewShoppingListv2) item).urlToAdvertiserWebsite)));
                return;
            }
        }
    }

    @Override
    public void onAdDismissed() {
        removeAll(DsScheduledAdOverviewShoppingListv2.class);
    }

    @Override
    public void onBeginnerHelpClicked() {
        startActivity(new Intent(getActivity(), Help.class));
    }

    @Override
    public void onRateClicked() {
        AppPreferences.getInstance(getActivity()).setAppRated(true);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
        removeAll(DsOverviewRating.class);
    }

    @Override
    public void onRateLaterClicked() {
        AppPreferences.getInstance(getActivity()).setRateLater(true);
        removeAll(DsOverviewRating.class);
    }

    @Override
    public void onRateNeverClicked() {
        AppPreferences.getInstance(getActivity()).setAppRated(true);
        removeAll(DsOverviewRating.class);
    }
}

/*
 * A page of the overview: its lists in a RecyclerView through the page's adapter, and the answers
 * that the page's adapter and selection helper expect from their host: opening a list's edit
 * screen with a reveal, ticking lists with the overview's action mode, redrawing and reloading.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.view.ActivityCallbacks;
import com.TelvoNia.Einkaufen5.contracts.view.ResultHandler;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter.actionmode.OverviewActionModeItem;
import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;

public abstract class OverviewTabFragment extends Fragment implements ResultHandler, QuantityListener,
        ActivityCallbacks {

    private RecyclerView recyclerView;
    private OverviewActionModeItem actionModeItem;

    /**
     * Loads the page's lists into the list that its adapter shows.
     */
    protected abstract void loadItems();

    protected abstract RecyclerView.Adapter<?> createAdapter();

    /**
     * Unticks all lists of the page.
     */
    protected abstract void uncheckAll();

    /**
     * The edit screen of a list of this page, with the list's extras.
     */
    protected abstract Intent createEditIntent(Object item);

    /**
     * The request code after which the overview reloads this page.
     */
    protected abstract int getEditRequestCode();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadItems();
        recyclerView.setAdapter(createAdapter());
        return recyclerView;
    }

    protected OverviewFragment getOverviewFragment() {
        return (OverviewFragment) getParentFragment();
    }

    public void refreshListView() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A list of the page is being opened: the selection ends.
     */
    public void onListOpened() {
        clearSelection();
    }

    @Override
    public Intent createIntent(Object item) {
        return createEditIntent(item);
    }

    @Override
    public Intent createListIntent(DsShoppingListsSlidingMenu item) {
        return createEditIntent(item);
    }

    @Override
    public void startActivityWithReveal(Intent intent, int[] startLocation) {
        getOverviewFragment().startActivityWithAnimation(intent, startLocation, getEditRequestCode());
    }

    @Override
    public void startRevealActivity(Intent intent, int[] startLocation) {
        startActivityWithReveal(intent, startLocation);
    }

    @Override
    public void startListIntent(Intent intent, int[] startLocation) {
        startActivityWithReveal(intent, startLocation);
    }

    @Override
    public void onIntentStarted() {
    }

    @Override
    public void afterLaunch() {
    }

    @Override
    public void finishLaunch() {
    }

    @Override
    public void onLaunchCompleted() {
    }

    @Override
    public void onListIntentHandled() {
    }

    @Override
    public void onItemMarked() {
        updateSelection();
    }

    @Override
    public void onItemChecked() {
        updateSelection();
    }

    @Override
    public void afterItemMarked() {
        refreshListView();
    }

    @Override
    public void onMarkCompleted() {
        refreshListView();
    }

    @Override
    public void refreshView() {
        refreshListView();
    }

    @Override
    public void onMoreClicked() {
        clearSelection();
    }

    @Override
    public void onPopupOpening() {
        clearSelection();
    }

    @Override
    public void onSelectionChanged() {
    }

    @Override
    public void onSelectionToggled() {
    }

    /**
     * Opens the action mode while a list is ticked, with their number as title.
     */
    @Override
    public void updateSelection() {
        updateActionMode(countChecked() > 0);
        if (actionModeItem != null && actionModeItem.isActive()) {
            setActionModeTitle(countChecked());
        }
    }

    protected abstract int countChecked();

    @Override
    public void clearSelection() {
        uncheckAll();
        finishActionMode();
        refreshListView();
    }

    @Override
    public void openActionMode() {
        if (actionModeItem == null || !actionModeItem.isActive()) {
            actionModeItem = new OverviewActionModeItem(getOverviewFragment(), this);
            getOverviewFragment().startActionMode(actionModeItem);
        }
    }

    @Override
    public void updateActionMode(boolean activate) {
        if (activate) {
            openActionMode();
        } else {
            finishActionMode();
        }
    }

    @Override
    public void setActionModeTitle(int number) {
        getOverviewFragment().setActionModeTitle(number);
    }

    @Override
    public void finishActionMode() {
        if (actionModeItem != null && actionModeItem.isActive()) {
            actionModeItem.finish();
        }
    }

    @Override
    public void onActionModeEnded() {
        clearSelection();
    }

    @Override
    public void onSelectAll() {
    }

    @Override
    public void onSelectionCleared() {
        clearSelection();
    }

    @Override
    public void onRemoveSelected() {
    }

    @Override
    public void onLoadingFinished() {
        refreshListView();
    }

    @Override
    public void onRefreshRequested() {
        loadItems();
        refreshListView();
    }

    @Override
    public void refreshLayout() {
        refreshListView();
    }

    @Override
    public void onIncrement(int position) {
    }

    @Override
    public void onDecrement(int position) {
    }

    @Override
    public void onRemove(int position) {
        refreshListView();
    }
}

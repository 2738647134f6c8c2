/*
 * Shows one recipe's directions in a list and lets the user add, edit, import, select and delete
 * them. onActivityCreated drives setup in a fixed order: it reads the list id and cloud id from
 * the arguments, loads the recipe through an ingredient loader, builds the RecipeLoader that holds
 * the directions, and then attaches an AdapterDirection over that loader's list. Adding, importing
 * and editing go through ToggleControllerFactory controllers. Deletion goes through a RecipeAction
 * built from the checked directions, and an UndoSnackbar takes its count from that action.
 * Selection mode is an ActionMode started on the host's toolbar, so the host activity must be a
 * RecipeActivity.
 */
package com.TelvoNia.Einkaufen5.recipe.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.EditMode;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.contracts.view.Clickable;
import com.TelvoNia.Einkaufen5.contracts.selection.RecipeAdapterPresenter;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoCallback;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoSnackbar;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;
import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;
import com.TelvoNia.Einkaufen5.recipe.controller.adapter.AdapterDirection;
import com.TelvoNia.Einkaufen5.recipe.controller.adapter.actionmode.RecipeEditDeleteCallback;
import com.TelvoNia.Einkaufen5.recipe.controller.direction.action.RecipeAction;
import com.TelvoNia.Einkaufen5.recipe.controller.direction.action.RecipeActionFactory;
import com.TelvoNia.Einkaufen5.recipe.controller.direction.loader.RecipeLoader;
import com.TelvoNia.Einkaufen5.recipe.controller.direction.loader.RecipeLoaderFactory;
import com.TelvoNia.Einkaufen5.recipe.controller.direction.parse.RecipeItemFactory;
import com.TelvoNia.Einkaufen5.recipe.controller.selection.toggle.ToggleControllerFactory;
import com.TelvoNia.Einkaufen5.recipe.controller.loader2.BaseIngredientLoader;
import com.TelvoNia.Einkaufen5.recipe.controller.loader2.IngredientLoaderFactory;
import com.TelvoNia.Einkaufen5.recipe.view.activity.RecipeActivity;
import com.TelvoNia.Einkaufen5.recipe.view.dialog.DirectionEditDialog;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.ThemeUtils;
import com.TelvoNia.Einkaufen5.views.CustomLayoutManager;
import com.TelvoNia.Einkaufen5.views.DividerDecoration2;

import java.util.ArrayList;

public class DirectionFragment extends Fragment implements Clickable, RecipeAdapterPresenter, QuantityListener, UndoCallback {
    /**
     * Recipe Object.
     */
    public RecipeBase recipe;
    /**
     * RootView of fragment.
     */
    private View rootView;
    /**
     * Recipe list controller.
     */
    private RecipeLoader directionController;
    /**
     * Controller to do actions.
     */
    private RecipeAction listController;
    /**
     * ButterKnife injector.
     */
    private Unbinder unbinder;
    /**
     * The Recycler view.
     */
    @BindView(R.id.base_layout_content_recycler_view)
    RecyclerView recyclerView;
    /**
     * The Directions adapter.
     */
    private AdapterDirection directionAdapter;
    /**
     * The Action mode callback.
     */
    private RecipeEditDeleteCallback actionModeCallback;
    /**
     * The Action mode.
     */
    private ActionMode actionMode;
    /**
     * The Layout list.
     */
    @BindView(R.id.base_layout_content_center)
    RelativeLayout layoutList;
    /**
     * The undo snackbar.
     */
    private UndoSnackbar loadingHelper;
    /**
     * The Layout background.
     */
    @BindView(R.id.recipe_fragment_child_background)
    LinearLayout layoutBackground;

    /**
     * Create a new instance of {@link DirectionFragment}.
     *
     * @param bundle the bundle
     * @return direction fragment
     */
    public static DirectionFragment newInstance(Bundle bundle) {
        DirectionFragment fragment = new DirectionFragment();

        // The bundle must hold a long under general_bundle_list_id and a string under
        // general_bundle_list_cloud_id, because loadRecipeArguments reads both in
        // onActivityCreated.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void importFromText(String text) {
        // Turns the raw text into a Direction tied to the current recipe, so recipe must already
        // be loaded by onActivityCreated before any import happens.
        Direction d = RecipeItemFactory.create(text, recipe, getActivity(), SingletonApp.getInstance().getUserId()).getDirection();

        // add() stores the new direction. The list on screen is not reloaded here.
        ToggleControllerFactory.create(d,
                getActivity(),
                SingletonApp.getInstance().getUserId()
        ).add();
    }

    @Override
    public void onDataChanged() {
        // The reload comes first so the redraw that follows reads the freshly loaded directions.
        directionController.load();
        directionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInputError(View view, ResultCode resultCode) {
        // Only EMPTY_INPUT produces a message. Any other result code is ignored.
        if (resultCode.equals(ResultCode.EMPTY_INPUT)) {
            SnackbarHelper.show(view, getString(R.string.info_empty_input));
        }
    }

    @Override
    public void saveDirection(Direction entry) {
        // update() stores changes to an existing direction, unlike importFromText, which calls
        // add() for a new one.
        ToggleControllerFactory.create(entry, getActivity(), SingletonApp.getInstance().getUserId()).update();
    }


    @Override
    public void refreshAdapter() {
        // Does the same reload-then-redraw as onDataChanged.
        directionController.load();
        directionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRecipeClosed() {
        ((RecipeActivity) getActivity()).exitSelectionMode();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void setActionModeEnabled(boolean isVisible) {
        // actionModeCallback is only created in startSelectionActionMode, so this must not run
        // before selection mode has started.
        actionModeCallback.setEditVisible(isVisible);
    }

    @Override
    public void showLoading() {
        // The snackbar is created once, on first use, and reused for every later delete.
        if (loadingHelper == null) {
            loadingHelper = new UndoSnackbar(this, layoutList);
        }

        // The count comes from listController, which only deleteSelected creates, so showLoading
        // must follow a deleteSelected call. The undo token is null.
        loadingHelper.showUndo(listController.count(), null);
    }

    @Override
    public void hideLoading() {
        // Relies on showLoading having created loadingHelper first.
        loadingHelper.dismiss();
    }

    @Override
    public void startSelectionActionMode() {
        // Each start builds a new callback and replaces the previous one, so setActionModeEnabled
        // and finishActionMode always act on the latest mode.
        actionModeCallback = new RecipeEditDeleteCallback(this);
        actionMode = ((RecipeActivity) getActivity()).getToolbar().startActionMode(
                actionModeCallback);
        ((RecipeActivity) getActivity()).enterSelectionMode();
    }

    @Override
    public void updateActionModeTitle(int selectedItems) {
        // The title shows how many items are selected, for example "3". It is skipped when no
        // action mode has been started.
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(selectedItems));
        }
    }

    public Object getSelectedDirection() {
        // Returns the single checked direction, the same one showEditDialog edits.
        return directionController.getCheckedRecipe();
    }

    @Override
    public void onUndo(Parcelable token) {
        // Calls removeRecipes on the RecipeAction that the last deleteSelected created, then
        // reloads and redraws so the list matches the stored data.
        listController.removeRecipes();
        directionController.load();
        directionAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteSelected() {
        // The checked directions are read before uncheckAll, because after unchecking there would
        // be nothing left to hand to the list controller.
        ArrayList<Direction> recipeList;

        // Save selected directions for list controller.
        recipeList = directionController.getCheckedRecipes();
        // Deselect them from view.
        directionController.uncheckAll();

        // Get list controller.
        listController = RecipeActionFactory.create(
                recipeList,
                getActivity(),
                this,
                SingletonApp.getInstance().getUserId()
        );

        // A new RecipeAction is built for every delete, and showLoading and onUndo both use this
        // most recent one.
        listController.addRecipes();
    }

    @Override
    public void clearSelection() {
        directionController.uncheckAll();
    }

    @Override
    public void onEmptyAction() {

    }

    /**
     * Show the edit dialog.
     */
    @Override
    public void showEditDialog() {
        // Edits the single checked direction. The dialog gets this fragment so it can call back
        // into it.
        Direction d = directionController.getCheckedRecipe();

        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.recipe_direction_edit_title));
        // The mode is stored as the enum's name under a key taken from a string resource.
        // showAddDialog uses the same key with NEW.
        bundle.putString(getString(R.string.general_bundle_edit_or_new), EditMode.EDIT.name());
        DirectionEditDialog dialog = DirectionEditDialog.newInstance(bundle, d, this);
        dialog.show(getChildFragmentManager(), "dialog");
    }

    /**
     * Show the add dialog.
     *
     */
    public void showAddDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.recipe_direction_add_title));
        bundle.putString(getString(R.string.general_bundle_edit_or_new), EditMode.NEW.name());
        // Passes null as the direction because NEW mode has no existing entry to edit.
        DirectionEditDialog dialog = DirectionEditDialog.newInstance(bundle, null, this);
        dialog.show(getChildFragmentManager(), "dialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recipe_child, container, false);
        // Binds the @BindView fields to views in rootView. recyclerView, layoutList and
        // layoutBackground are null until this runs.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // unbind clears the bound view fields. DirectionFragment_ViewBinding throws if unbind is
        // called a second time.
        super.onDestroy();
        // Remove ButterKnife references!
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: loadRecipeArguments sets recipe, initController needs recipe, and
        // setupRecyclerView needs both directionController and recipe's prepTime and cookTime.
        loadRecipeArguments();
        applyListMargin();

        initController();
        setupRecyclerView();

        // Enabling the options menu makes onPrepareOptionsMenu run, which empties the menu while
        // this fragment is shown.
        setHasOptionsMenu(true);
        applyBackgroundColor();
    }

    private void loadRecipeArguments() {
        Bundle arguments;

        arguments = getArguments();
        // The list id read from the arguments defaults to 0 if the key is missing, as
        // Bundle.getLong does.
        loadRecipe(
                arguments.getLong(getString(R.string.general_bundle_list_id)),
                arguments.getString(getString(R.string.general_bundle_list_cloud_id))
        );
    }

    private void applyListMargin() {
        ((ViewGroup.MarginLayoutParams) layoutList.getLayoutParams()).bottomMargin = ThemeUtils.getThemeDimension(
                getActivity(), R.attr.verticalMargin);
    }

    /**
     * Get controller and initialize it.
     *
     */
    private void initController() {
        // Get controller.
        if (directionController == null) {
            // The loader is only created on the first call, but the load below runs on every call.
            directionController = RecipeLoaderFactory.create(
                    recipe,
                    getActivity(),
                    SingletonApp.getInstance().getUserId()
            );
        }

        // Read data.
        directionController.load();
    }

    /**
     * Set up the recyclerView.
     *
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager;

        // Uses the project's CustomLayoutManager in vertical orientation.
        linearLayoutManager = new CustomLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // A divider decoration is added only when the user preference enables dividers.
        if (AppPreferences.getInstance(getActivity()).isDividerVisible())
            recyclerView.addItemDecoration(new DividerDecoration2(getActivity()));
        // Set up adapter.
        directionAdapter = new AdapterDirection(directionController.getRecipes(), this, getActivity(), recipe.prepTime, recipe.cookTime);

        // Turns on the adapter's header row and applies its stored settings before the adapter is
        // attached.
        directionAdapter.enableHeader();
        directionAdapter.loadSettings();

        recyclerView.setAdapter(directionAdapter);
    }

    /**
     * Apply the background color.
     *
     */
    private void applyBackgroundColor() {
        // The custom background color is applied only when the color design is on for the RECIPES
        // list type. Otherwise the layout keeps its default.
        if (AppPreferences.getInstance(getActivity()).isColorDesign(ListType.RECIPES)) {
            layoutBackground.setBackgroundColor(
                    AppPreferences.getInstance(getActivity()).getBackgroundColor());
        }
    }

    /**
     * Loads Recipe from database
     *
     * @param recipeId recipe id in database
     */
    private void loadRecipe(long recipeId, String cloudId) {
        // The recipe object, directions included, comes from the ingredient loader: load() runs
        // first and getIngredients() then returns the RecipeBase.
        BaseIngredientLoader ingredientController = IngredientLoaderFactory.create(
                recipeId,
                cloudId,
                getActivity(),
                SingletonApp.getInstance().getUserId()
        );

        ingredientController.load();
        recipe = ingredientController.getIngredients();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ending the action mode on pause keeps selection mode from staying on while the fragment
        // is not visible.
        finishActionMode();
    }

    @Override
    public void finishActionMode() {
        // Once a selection mode has started, actionModeCallback stays non-null, so every later
        // pause calls finishActionMode and exitSelectionMode again.
        if (actionModeCallback != null) {
            actionModeCallback.finishActionMode();
            ((RecipeActivity) getActivity()).exitSelectionMode();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clears every item, so no menu entries show while this fragment is displayed.
        menu.clear();
    }

    @Override
    public void onIncrement(int position) {
        // Redraws only the row at the changed position.
        directionAdapter.notifyItemChanged(position);
    }

    @Override
    public void onDecrement(int position) {
        directionAdapter.notifyItemInserted(position);
    }

    @Override
    public void onRemove(int position) {
        // Animates removal of the row at that position.
        directionAdapter.notifyItemRemoved(position);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Sends the screen event only when the fragment becomes visible and is attached to an
        // activity.
        if (isVisibleToUser && getActivity() != null)
            AnalyticsTracker.getInstance((Context) getActivity()).sendScreenEvent("DirectionFragment");
    }
}

/*
 * Shows a recipe's ingredients along with its servings count. The user can select and delete
 * ingredients, change servings, and send the ingredients to a shopping list. onActivityCreated
 * reads the ids, creates the BaseIngredientLoader (loaded only once) and an
 * IngredientListController over its ingredients, builds the adapter from both, and then copies the
 * recipe's servings into the field and the activity subtitle. Adding to a shopping list first
 * registers every ingredient as an item, then shows either a no-lists snackbar or a
 * ShoppingListPickerDialog. The picked list comes back through moveIngredientsToList, which hands
 * the ingredients as JSON to SelectIngredientsToMoveActivity. The host must be a RecipeActivity.
 */
package com.TelvoNia.Einkaufen5.recipe.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.contracts.view.RecipeHost;
import com.TelvoNia.Einkaufen5.contracts.selection.Loadable;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoCallback;
import com.TelvoNia.Einkaufen5.libs.snackbar.UndoSnackbar;
import com.TelvoNia.Einkaufen5.management.activities.HelpDialogFragment;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.model.CategoryRecord;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerBase;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.manager.CategoryManagerFactory;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenter;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.editing.ItemListPresenterFactory;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.state.Unit;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitListAdapter;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.presenter.UnitsPresenterFactory;
import com.TelvoNia.Einkaufen5.recipe.controller.adapter.AdapterIngredient;
import com.TelvoNia.Einkaufen5.recipe.controller.adapter.actionmode.IngredientEditDeleteCallback;
import com.TelvoNia.Einkaufen5.recipe.controller.loader2.BaseIngredientLoader;
import com.TelvoNia.Einkaufen5.recipe.controller.loader2.IngredientLoaderFactory;
import com.TelvoNia.Einkaufen5.recipe.controller.ingredient.IngredientListController;
import com.TelvoNia.Einkaufen5.recipe.controller.ingredient.IngredientListControllerFactory;
import com.TelvoNia.Einkaufen5.recipe.model.checkableingredient.CheckableIngredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.Ingredient;
import com.TelvoNia.Einkaufen5.recipe.view.activity.RecipeActivity;
import com.TelvoNia.Einkaufen5.recipe.view.activity.SelectIngredientsToMoveActivity;
import com.TelvoNia.Einkaufen5.recipe.view.dialog.IngredientServingsDialog;
import com.TelvoNia.Einkaufen5.recipe.view.dialog.ShoppingListPickerDialog;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSourceFactory;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.ThemeUtils;
import com.TelvoNia.Einkaufen5.views.DividerDecoration2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;
import com.garratro.app_wear.DsShoppingListItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IngredientFragment extends Fragment implements RecipeHost, Loadable, QuantityListener, UndoCallback {
    /**
     * Id of this recipe.
     */
    private long listId;
    /**
     * Web-Id of this recipe.
     */
    private String cloudId;
    /**
     * RootView of fragment.
     */
    private View rootView;
    /**
     * Recipe list controller.
     */
    private IngredientListController ingredientController;
    /**
     * Recipe loader.
     */
    public BaseIngredientLoader ingredientLoader;
    /**
     * ButterKnife injector
     */
    private Unbinder unbinder;
    /**
     * The Recycler view.
     */
    @BindView(R.id.base_layout_content_recycler_view)
    RecyclerView recyclerView;
    /**
     * The Ingredients adapter.
     */
    private AdapterIngredient ingredientAdapter;
    /**
     * The Action mode callback.
     */
    private IngredientEditDeleteCallback actionModeCallback;
    /**
     * The Action mode.
     */
    private ActionMode actionMode;
    /**
     * The Snackbar container layout.
     */
    @BindView(R.id.base_layout_content_snackbar_container)
    CoordinatorLayout snackbarContainer;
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
     * The Dialog which asks were to save ingredients.
     */
    private ShoppingListPickerDialog addToListDialog;
    /**
     * The Servings.
     */
    public int servings = 0;

    /**
     * Create a new instance of {@link IngredientFragment}.
     *
     * @param bundle the bundle
     * @return ingredient fragment
     */
    public static IngredientFragment newInstance(Bundle bundle) {
        IngredientFragment fragment = new IngredientFragment();

        // The bundle needs general_bundle_list_id and general_bundle_list_cloud_id entries, which
        // readArguments reads in onActivityCreated.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void deleteSelected() {
        // Deletion is delegated to commit() on the ingredient controller, which holds the current
        // selection.
        ingredientController.commit();
    }

    @Override
    public void clearSelection() {
        // Clears the selection kept in the ingredient controller.
        ingredientController.resetSelection();
    }

    @Override
    public void onEmptyAction() {
        // Currently not used.
    }

    @Override
    public void hideLoading() {
        // Relies on showLoading having created loadingHelper first.
        loadingHelper.dismiss();
    }

    @Override
    public void onRecipeClosed() {
        ((RecipeActivity) getActivity()).exitSelectionMode();
    }

    @Override
    public void setActionModeEnabled(boolean isVisible) {
        // actionModeCallback exists only after startSelectionActionMode, so this must follow it.
        actionModeCallback.setEditVisible(isVisible);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void showLoading() {
        if (loadingHelper == null) {
            // The snackbar is created once, on first use, and reused for later calls.
            loadingHelper = new UndoSnackbar(this, layoutList);
        }

        // The undo snackbar shows the controller's current count with a null token.
        loadingHelper.showUndo(ingredientController.getCount(), null);
    }

    @Override
    public void startSelectionActionMode() {
        // Each start replaces the previous callback, so finishActionMode always ends the latest
        // mode.
        actionModeCallback = new IngredientEditDeleteCallback(this);
        actionMode = ((RecipeActivity) getActivity()).getToolbar().startActionMode(
                actionModeCallback);
        ((RecipeActivity) getActivity()).enterSelectionMode();
    }

    @Override
    public void updateActionModeTitle(int selectedItems) {
        if (actionMode != null) {
            // The title shows the number of selected ingredients, for example "2". It is skipped
            // when no action mode has been started.
            actionMode.setTitle(String.valueOf(selectedItems));
        }
    }

    @Override
    public void onUndo(Parcelable token) {
        // Undo calls saveAll and then save on the controller. The order is kept as shown.
        ingredientController.saveAll();
        ingredientController.save();
    }

    public void openIngredientPicker() {
        Intent intent = ingredientController.newEditIntent();
        // Request code 4 is handled in onActivityResult by refreshAll, whatever the result code
        // is.
        startActivityForResult(intent, 4);
    }

    @Override
    public Ingredient getSelectedIngredients() {
        return ingredientController.getSelectedItem();
    }

    @Override
    public void moveIngredientsToList(long pkListTarget, String cloudIdTarget) {
        // addToListDialog is only set in addToShoppingList, so this callback depends on that
        // picker having been shown.
        addToListDialog.dismiss();

        // Builds the shopping items for the current servings value, which updateServings sets from
        // the recipe.
        List<DsShoppingListItem> ingredientList = ingredientController.getShoppingListItems(servings);

        // Convert list into a json string.
        Type android_type = new TypeToken<List<DsShoppingListItem>>() {
        }.getType();
        String json = new Gson().toJson(ingredientList, android_type);

        // Send list to new activity.
        Intent intent = new Intent(getActivity(), SelectIngredientsToMoveActivity.class);
        // The target activity gets the JSON under "ingredients", the list's primary key under
        // "pkLists" and its cloud id under "listsId".
        intent.putExtra("ingredients", json);
        intent.putExtra("pkLists", pkListTarget);
        intent.putExtra("listsId", cloudIdTarget);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for request code 4, from openIngredientPicker, always refresh the list.
        if (requestCode == 4) {
            refreshAll();
        }

        if (requestCode == 5) {
            // For request code 5, only a RESULT_OK result triggers a refresh.
            if (resultCode == Activity.RESULT_OK) {
                refreshAll();
            }
        }
    }

    /**
     * Refresh views.
     */
    public void refreshAll() {
        // Makes sure the loader and controller exist, then saves and redraws through
        // refreshAdapter.
        initPresenters();
        refreshAdapter();
    }

    /**
     * Get the lists and ingredients.
     */
    private void initPresenters() {
        // Get presenter for ingredients.
        if (ingredientLoader == null) {
            // The loader is created and loaded only once. Later calls reuse the ingredients it
            // already holds and do not reload them.
            ingredientLoader = IngredientLoaderFactory.create(
                    listId,
                    cloudId,
                    getActivity(),
                    SingletonApp.getInstance().getUserId()
            );
            ingredientLoader.load();
        }
        if (ingredientController == null) {
            // The controller is also created only once, over the loader's ingredients, with this
            // fragment as its listener.
            ingredientController = IngredientListControllerFactory.create(
                    ingredientLoader.getIngredients(),
                    getActivity(),
                    this,
                    SingletonApp.getInstance().getUserId()
            );

        }
        // save() runs on every call, including the first.
        ingredientController.save();
    }

    @Override
    public void refreshAdapter() {
        // save() runs before the redraw so the adapter shows the controller's latest state.
        ingredientController.save();
        ingredientAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recipe_child, container, false);
        // Binds the @BindView fields, including snackbarContainer, which showNoListsMessage needs.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears the bound view fields through the unbinder. A second unbind throws.
        super.onDestroy();
        // Remove ButterKnife references!
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: the ids must be read before initPresenters, setupRecyclerView needs
        // the controller and loader, and updateServings reads the loaded recipe.
        readArguments();
        applyListMargin();

        initPresenters();
        setupRecyclerView();
        updateServings();

        setHasOptionsMenu(true);

        applyBackgroundColor();
    }

    private void readArguments() {
        Bundle arguments;

        arguments = getArguments();
        // The list id defaults to 0 if the key is missing, as Bundle.getLong does.
        listId = arguments.getLong(getString(R.string.general_bundle_list_id));
        cloudId = arguments.getString(getString(R.string.general_bundle_list_cloud_id));
    }

    private void applyListMargin() {
        ((ViewGroup.MarginLayoutParams) layoutList.getLayoutParams()).bottomMargin = ThemeUtils.getThemeDimension(
                getActivity(), R.attr.verticalMargin);
    }

    /**
     * Set up the recyclerView.
     *
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager;

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // A divider decoration is added only when the user preference enables dividers.
        if (AppPreferences.getInstance(getActivity()).isDividerVisible())
            recyclerView.addItemDecoration(new DividerDecoration2(getActivity()));
        // Set up adapter.
        ingredientAdapter = new AdapterIngredient(
                ingredientController.getItems(),
                ingredientLoader.getIngredients(),
                this,
                getActivity()
        );

        ingredientAdapter.loadSettings();
        recyclerView.setAdapter(ingredientAdapter);
    }

    /**
     * Update the subtitle for number of
     * servings.
     */
    private void updateServings() {
        // The servings field starts at 0 and takes the recipe's amountOfServings here. The same
        // value becomes the activity subtitle.
        servings = ingredientLoader.getIngredients().amountOfServings;

        ((RecipeActivity) getActivity()).updateSubtitle(ingredientLoader.getIngredients().amountOfServings);
    }

    /**
     * Apply the background color.
     *
     */
    private void applyBackgroundColor() {
        // The custom background color is applied only when the color design is on for RECIPES.
        if (AppPreferences.getInstance(getActivity()).isColorDesign(ListType.RECIPES)) {
            layoutBackground.setBackgroundColor(
                    AppPreferences.getInstance(getActivity()).getBackgroundColor());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ending the action mode on pause keeps selection mode from outlasting the visible
        // fragment.
        finishActionMode();
    }

    @Override
    public void finishActionMode() {
        // Once a selection mode has started, the callback stays non-null, so every later pause
        // calls finishActionMode and exitSelectionMode again.
        if (actionModeCallback != null) {
            actionModeCallback.finishActionMode();
            ((RecipeActivity) getActivity()).exitSelectionMode();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared before inflating, so each prepare replaces the items instead of
        // adding a second copy.
        menu.clear();

        getActivity().getMenuInflater().inflate(R.menu.menu_recipe_ingredient, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_recipe_ingredients_change_servings:
                // Bundle to set title.
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.recipe_ingredient_dialog_amount_title));

                // Create dialog and present it.
                IngredientServingsDialog dialog = IngredientServingsDialog.newInstance(bundle, this);
                dialog.show(getChildFragmentManager(), "tag");
                break;
            case R.id.menu_recipe_ingredients_help:
                // Shows the recipe help layout in a HelpDialogFragment.
                new HelpDialogFragment().withLayout(R.layout.dialog_info_recipe).show(getChildFragmentManager(), "dialog_info");
                break;
            case R.id.menu_recipe_ingredients_add_to_shoppinglist:
                addToShoppingList();
                break;
        }
        // super is called for every item, handled or not, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Add ingredient to a shopping list.
     */
    public void addToShoppingList() {
        // The ingredients are registered as items before the lists are checked, so this runs even
        // when no shopping list exists.
        prepareShoppingItems();

        // Load lists.
        ArrayList<DsList> lists = loadAvailableLists();

        // An empty list shows a snackbar instead of the picker.
        if (lists.size() < 1) {
            // No lists available.
            showNoListsMessage();
        } else {
            // Show picker.
            addToListDialog = ShoppingListPickerDialog.newInstance(getString(R.string.dialog_add_recipe_to_list_title));
            addToListDialog.setTargetFragment(this, 1337);
            // The picker is shown in the activity's fragment manager, tagged with its class name.
            addToListDialog.show(
                    getActivity().getSupportFragmentManager(),
                    ShoppingListPickerDialog.class.getName()
            );
        }
    }

    private void prepareShoppingItems() {
        // The item presenter is created with null as its second argument.
        ItemListPresenter itemController = ItemListPresenterFactory.createPresenter(
                getActivity(),
                null,
                SingletonApp.getInstance().getUserId()
        );

        CategoryManagerBase categoryController = CategoryManagerFactory.create(getActivity(), SingletonApp.getInstance().getUserId());
        // The category list is loaded first, and then the record at getNoCategoryIndex is read.
        categoryController.loadCategoryList();

        // Every ingredient becomes an item in the same category, the one at the no-category index.
        CategoryRecord category = categoryController.loadCategoryRecords().get(categoryController.getNoCategoryIndex());

        UnitListAdapter unitListAdapter = UnitsPresenterFactory.create(getActivity(), SingletonApp.getInstance().getUserId());
        // saveChanges runs before the unit list is read inside the loop.
        unitListAdapter.saveChanges();

        for (CheckableIngredient ingredient : ingredientController.getItems()) {
            // Each ingredient's unit is looked up by findUnitIndex, and the Unit at that index is
            // passed along with the name.
            Unit unit = unitListAdapter.getUnitList().get(unitListAdapter.findUnitIndex(ingredient.ingredient.unit));
            itemController.addItemWithDetails(ingredient.ingredient.name, category, unit);
        }
    }

    /**
     * Loads all available for future display.
     *
     * @return List of available shopping lists.
     */
    private ArrayList<DsList> loadAvailableLists() {
        // A new list source is built on every call, and all of its lists are returned.
        return ListSourceFactory.createNew(
                getActivity(),
                null,
                SingletonApp.getInstance().getUserId()
        ).getLists();
    }

    /**
     * Show a message saying there are no lists
     * available.
     */
    private void showNoListsMessage() {
        // Message to display.
        String message = getString(R.string.info_no_lists_available);

        // Create and show snackbar.
        SnackbarHelper.showShortSnackbar(message, snackbarContainer);
    }

    /**
     * Creates bundle which will be send to dialog.
     *
     * @param checklists List with names of lists.
     * @return {@link Bundle}
     */
    private Bundle createListBundle(ArrayList<DsList> checklists) {
        // Get title of window.
        String title = getString(R.string.dialog_add_recipe_to_list_title);

        // Convert list into a json string.
        Type android_type = new TypeToken<List<DsListCouch>>() {
        }.getType();
        String json = new Gson().toJson(
                checklists,
                android_type
        );

        // Create bundle.
        Bundle bundle = new Bundle();
        // Set title of window.
        bundle.putString("title", title);
        // Add json list.
        bundle.putString(getString(R.string.general_bundle_array_list_1), json);

        return bundle;
    }

    @Override
    public void onDataChanged() {
        // The subtitle is changed only when servings is positive. At the default of 0 the current
        // subtitle stays.
        if (servings > 0) {
            ((RecipeActivity) getActivity()).updateSubtitle(servings);
        }
        // The whole list is redrawn so the ingredient rows pick up the change.
        ingredientAdapter.notifyDataSetChanged();
    }

    @Override
    public void onIncrement(int position) {
        // Redraws only the row at the changed position.
        ingredientAdapter.notifyItemChanged(position);
    }

    @Override
    public void onDecrement(int position) {
        ingredientAdapter.notifyItemInserted(position);
    }

    @Override
    public void onRemove(int position) {
        // Animates removal of the row at that position.
        ingredientAdapter.notifyItemRemoved(position);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Sends the screen event only when the fragment becomes visible and is attached to an
        // activity.
        if (isVisibleToUser && getActivity() != null)
            AnalyticsTracker.getInstance((Context) getActivity()).sendScreenEvent("IngredientFragment");
    }
}

/*
 * The overview's recipe page: the user's recipes through the overview's recipe adapter.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.TelvoNia.Einkaufen5.main.activities.editListNew.EditRecipe;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.list.ListController;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.list.ListControllerFactory;
import com.TelvoNia.Einkaufen5.main.activities.main.model.recipes.RecipesSlidingMenu;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter.RecipeAdapter;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;

import java.util.ArrayList;

public class RecipesFragment extends OverviewTabFragment {

    private final ArrayList<RecipesSlidingMenu> recipes = new ArrayList<>();
    private ListController listController;

    public void loadRecipes() {
        if (getActivity() == null) {
            return;
        }
        listController = ListControllerFactory.createList(AppPreferences.getInstance(getActivity()).getSortOrderRecipe(),
                getActivity(), SingletonApp.getInstance().getUserId());
        listController.initLoader();
        recipes.clear();
        recipes.addAll(listController.getLoadedItems());
    }

    @Override
    protected void loadItems() {
        loadRecipes();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new RecipeAdapter(recipes, getActivity(), this, getOverviewFragment(), false);
    }

    @Override
    protected void uncheckAll() {
        for (RecipesSlidingMenu recipe : recipes) {
            recipe.checkBoxIsOn = 0;
        }
    }

    @Override
    protected int countChecked() {
        int count = 0;
        for (RecipesSlidingMenu recipe : recipes) {
            count += recipe.checkBoxIsOn;
        }
        return count;
    }

    @Override
    protected Intent createEditIntent(Object item) {
        return new Intent(getActivity(), EditRecipe.class).putExtras(listController.createIntent((RecipesSlidingMenu) item));
    }

    @Override
    protected int getEditRequestCode() {
        return 19;
    }
}

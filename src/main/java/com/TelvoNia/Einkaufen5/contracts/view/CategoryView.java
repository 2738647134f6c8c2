/*
 * The all-items screen as its adapters and action mode see it: the checked items, the categories
 * and lists they can be given to, and the screen's keyboard and snackbar.
 */
package com.TelvoNia.Einkaufen5.contracts.view;

import com.TelvoNia.Einkaufen5.management.activities.allCategories.model.CategoryRecord;

import java.util.ArrayList;
import java.util.List;

public interface CategoryView {

    ArrayList<CategoryRecord> getCategories();

    List<?> getShoppingLists();

    void prepareEdit();

    void editCheckedItem();

    void deleteCheckedItems();

    void onItemsDeleted();

    void uncheckAllItems();

    void onActionModeFinished();

    void showAddToListsDialog();

    void hideKeyboard();

    void dismissSnackbar();
}

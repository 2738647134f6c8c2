/*
 * Takes the results of the direction dialogs: a new direction (as text), a changed one, an input
 * error, and the list to show again.
 */
package com.TelvoNia.Einkaufen5.contracts.selection;

import android.view.View;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;

public interface RecipeAdapterPresenter {

    void importFromText(String text);

    void saveDirection(Direction entry);

    void onInputError(View view, ResultCode resultCode);

    void onDataChanged();

    void showEditDialog();
}

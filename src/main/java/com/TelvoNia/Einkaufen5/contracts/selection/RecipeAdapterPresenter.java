/*
 * Takes the results of the direction dialogs: a new direction, a changed one, an input error, or
 * text to import as directions.
 */
package com.TelvoNia.Einkaufen5.contracts.selection;

import android.view.View;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;

public interface RecipeAdapterPresenter {

    void addDirection(String text);

    void onDirectionChanged(Direction direction);

    void showInputError(View view, ResultCode resultCode);

    void refresh();

    void saveDirection(Direction entry);

    void onInputError(View view, ResultCode resultCode);

    void importFromText(String text);

    void showEditDialog();
}

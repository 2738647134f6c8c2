/*
 * The loading state of a list screen: while the list loads, its progress layout shows and the
 * content stays hidden; configure shows the loaded list (its content, the scan button, and for
 * shopping lists the bar of bought items) and marks loading finished.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.helpers;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.TelvoNia.Einkaufen5.enumValues.ListType;

public class ShoppingListLayoutHelper {

    private final View layoutProgress;
    private final SeekBar progressBar;
    private final ImageButton scanButton;
    private final View layoutContent;
    private final ListType listType;
    private boolean finished;

    public ShoppingListLayoutHelper(View layoutProgress, SeekBar progressBar, ImageButton scanButton,
                                    View layoutContent, Context context, ListType listType) {
        this.layoutProgress = layoutProgress;
        this.progressBar = progressBar;
        this.scanButton = scanButton;
        this.layoutContent = layoutContent;
        this.listType = listType;
    }

    public void configure() {
        layoutProgress.setVisibility(View.GONE);
        layoutContent.setVisibility(View.VISIBLE);
        scanButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(listType == ListType.SHOPPING_LISTS ? View.VISIBLE : View.GONE);
        // The bar shows the bought share; the user doesn't drag it.
        progressBar.setEnabled(false);
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}

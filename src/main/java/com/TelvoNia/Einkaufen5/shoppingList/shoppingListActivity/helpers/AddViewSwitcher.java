/*
 * The switcher beside the list screen's input: its second view (the add button) while the input
 * holds text, its first view otherwise, each change faded in and out.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.helpers;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

public class AddViewSwitcher {

    private final ViewSwitcher switcher;

    public AddViewSwitcher(ViewSwitcher switcher, Context context) {
        this.switcher = switcher;
        switcher.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        switcher.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    /**
     * @param showBtnAdd true for the add button, false for the first view
     */
    public void switchAddView(boolean showBtnAdd) {
        int child = showBtnAdd ? 1 : 0;
        if (switcher.getDisplayedChild() != child) {
            switcher.setDisplayedChild(child);
        }
    }
}

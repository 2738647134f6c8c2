/*
 * Shopping mode of the list screen: the screen stays on, the rows grow for a hand on the go, and
 * the input fades out while the list scrolls (it comes back when the mode is switched off). The
 * mode is kept in the preferences under the key that the current version uses for it.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.helpers.ShoppingModeController;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.adapter.ShoppingListCategoryAdapter;

public class ShoppingMode implements ShoppingModeController {

    private static final String KEY_ACTIVE = "is_shopping_mode_active";
    private static final String KEY_INFO_SHOWN = "is_shopping_mode_info_shown";

    private final Context context;
    private final View layoutInput;
    private final View rootView;
    private final ShoppingListCategoryAdapter adapter;
    private final SharedPreferences preferences;

    public ShoppingMode(Context context, View layoutInput, View layoutList, View rootView,
                        ShoppingListCategoryAdapter adapter) {
        this.context = context;
        this.layoutInput = layoutInput;
        this.rootView = rootView;
        this.adapter = adapter;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean isEnabled() {
        return preferences.getBoolean(KEY_ACTIVE, false);
    }

    /**
     * Shows the screen as the preference says.
     */
    @Override
    public void apply() {
        boolean enabled = isEnabled();
        rootView.setKeepScreenOn(enabled);
        adapter.setShoppingMode(enabled);
        if (!enabled) {
            layoutInput.animate().cancel();
            layoutInput.setAlpha(1f);
            layoutInput.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean shouldShowModeInfo() {
        return !preferences.getBoolean(KEY_INFO_SHOWN, false);
    }

    @Override
    public void showModeInfoDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.toolbar_shopping_list_shopping_mode)
                .setMessage(R.string.shopping_list_shopping_mode)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_INFO_SHOWN, true).apply();
                        toggleShoppingMode();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void toggleShoppingMode() {
        preferences.edit().putBoolean(KEY_ACTIVE, !isEnabled()).apply();
        apply();
    }

    @Override
    public void fadeOutShoppingModeView() {
        if (!isEnabled() || layoutInput.getVisibility() != View.VISIBLE) return;
        layoutInput.animate().alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                layoutInput.setVisibility(View.GONE);
            }
        });
    }
}

/*
 * Asks which category a product goes into and reports the choice to the calling fragment.
 * newInstance reads the category list and product name from the given bundle and stores them in
 * static fields; the title, list and product name go into the dialog arguments and the fragment,
 * which must implement OverviewActions, becomes the target fragment. onCreateDialog
 * shows the categories as a single-choice list with the first row preselected, and OK calls
 * addProductToList on the target fragment with the product name and the chosen category. The
 * four-argument factory also keeps an AdContent, on which OK calls a().
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.callbacks.OverviewActions;
import com.veldarix.android.sdk.ui.model.AdContent;

import java.util.ArrayList;

public class ProductChooserDialog extends DialogFragment {
    //
    // Init
    //
    private static String productName;
    /**
     * These fields are static, so all instances share them; each newInstance call overwrites them.
     * A shown dialog reads its list and product name from its arguments.
     */
    private static CharSequence[] items;
    /**
     * The four-argument factory assigns this; the three-argument one clears it.
     */
    private static AdContent adContent;

    /**
     * Defaults to 0, matching the preselected row, so OK with no tap picks the first category.
     */
    private int selectedIndex;

    public static ProductChooserDialog newInstance(String title, Fragment fragment, Bundle bundle) {
        // The list key comes from the general_bundle_array_list_1 string resource; if the bundle
        // has no list under it, allCategory is null and toArray throws.
        ArrayList<String> allCategory = bundle.getStringArrayList(fragment.getString(R.string.general_bundle_array_list_1));
        productName = bundle.getString("productname");
        items = allCategory.toArray(new CharSequence[allCategory.size()]);
        adContent = null;
        ProductChooserDialog dialog = new ProductChooserDialog();
        dialog.setTargetFragment(fragment, 0);

        Bundle bundleTxt = new Bundle();
        bundleTxt.putString("title", title);
        bundleTxt.putCharSequenceArray("items", items);
        bundleTxt.putString("productname", productName);
        dialog.setArguments(bundleTxt);
        return dialog;
    }

    public static ProductChooserDialog newInstance(String title, Fragment fragment, Bundle bundle, AdContent ad) {
        ArrayList<String> allCategory = bundle.getStringArrayList(fragment.getString(R.string.general_bundle_array_list_1));
        productName = bundle.getString("productname");
        items = allCategory.toArray(new CharSequence[allCategory.size()]);
        adContent = ad;
        ProductChooserDialog dialog = new ProductChooserDialog();
        dialog.setTargetFragment(fragment, 0);

        Bundle bundleTxt = new Bundle();
        bundleTxt.putString("title", title);
        bundleTxt.putCharSequenceArray("items", items);
        bundleTxt.putString("productname", productName);
        dialog.setArguments(bundleTxt);
        return dialog;
    }

    //
    // On Create
    //
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogAddToList);
        builder.setTitle(getArguments().getString("title"));
        final CharSequence[] dialogItems = getArguments().getCharSequenceArray("items");
        final String dialogProductName = getArguments().getString("productname");
        if (savedInstanceState != null) selectedIndex = savedInstanceState.getInt("selectedIndex");

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedCategory = dialogItems[selectedIndex].toString();
                ((OverviewActions) getTargetFragment()).addProductToList(dialogProductName, selectedCategory);
                // Runs only after the product has been handed to the fragment, and only when an
                // AdContent was stored.
                if (adContent != null) adContent.a();
            }
        });

        builder.setSingleChoiceItems(dialogItems, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                selectedIndex = index;
            }
        });
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedIndex", selectedIndex);
    }
}

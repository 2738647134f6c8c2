/*
 * Lets the user pick a shopping list for a deal and reports the choice to the hosting activity. On
 * creation it loads the lists, from the synced repository when a session exists or from the local
 * database otherwise. It then builds a single-choice alert from their names. Pressing OK sends the
 * deal id, the product name and the chosen list's identifier to the activity's
 * PartnerLinkCallback. The same session check decides both where the lists come from and which
 * list subtype the selection is cast to.
 */
package com.TelvoNia.Einkaufen5.deals.overview.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.sort.ShoppingListSort;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.PartnerLinkCallback;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;
import com.garratro.app_wear.DsList;
import com.garratro.app_wear.DsListCouch;
import com.garratro.app_wear.DsListLocal;

import java.util.ArrayList;
import java.util.Collections;

public class DealListPickerDialog extends DialogFragment {

    private static final String ARG_PRODUCT_NAME = "arg_product_name";
    private static final String ARG_DEAL_ID = "arg_deal_id";


    private PartnerLinkCallback callback;
    /**
     * Position in lists of the checked row. It starts at 0 to match the row that buildDialog
     * preselects.
     */
    int iSelectedIndex = 0;
    /**
     * Because this is static, every instance shares it, and each call to loadLists replaces it.
     */
    private static ArrayList<DsList> lists;


    public static DealListPickerDialog newInstance(String dealId, String productName) {
        DealListPickerDialog dialog = new DealListPickerDialog();
        Bundle args = new Bundle();
        args.putString(ARG_DEAL_ID, dealId);
        args.putString(ARG_PRODUCT_NAME, productName);
        dialog.setArguments(args);
        return dialog;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The hosting activity must implement PartnerLinkCallback, otherwise this cast throws
        // ClassCastException.
        callback = (PartnerLinkCallback) getActivity();
        loadLists();
        return buildDialog();
    }


    private void loadLists() {
        lists = new ArrayList<>();
        if (AppPreferences.getInstance(getActivity()).hasSession()) {
            CouchHelper cHelper = DatabaseHolder.getRepository(getActivity());

            //Load couch lists
            lists.addAll(cHelper.getLists());
            // Own lists and shared lists are each sorted alphabetically on their own, then the
            // shared ones are appended. For example, own [B, A] and shared [C, A] become A, B, A,
            // C.
            Collections.sort(lists, ShoppingListSort.ascending(ShoppingListSort.chain(ShoppingListSort.ALPHABET_SORT)));
            ArrayList<DsList> sharedLists = cHelper.getSharedLists();
            Collections.sort(sharedLists, ShoppingListSort.ascending(ShoppingListSort.chain(ShoppingListSort.ALPHABET_SORT)));
            lists.addAll(sharedLists);

        } else {
            ShoppingDatabase db = DatabaseUtils.getDatabase(getActivity(), null);

            //Load local lists
            lists.addAll(db.getDsLists());
            db.close();
        }
    }


    private Dialog buildDialog() {

        // Row i shows the name of lists[i], so the checked index maps straight back to its list
        // entry.
        CharSequence[] sequences = new CharSequence[lists.size()];
        for (int i = 0; i < lists.size(); ++i) {
            sequences[i] = lists.get(i).name;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.scondoo_deal_to_list));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addDealToSelectedList();
            }
        });
        builder.setSingleChoiceItems(sequences, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                iSelectedIndex = which;
            }
        });

        return builder.create();
    }


    protected void addDealToSelectedList() {
        if (lists.isEmpty()) {
            return;
        }
        // With a session, the couch id is sent and the name slot is null. Without one, the local
        // list's name is sent and the id slot is null.
        if (AppPreferences.getInstance(getActivity()).hasSession()) {
            callback.onLinkSelected(getArguments().getString(ARG_DEAL_ID), getArguments().getString(ARG_PRODUCT_NAME), null, ((DsListCouch) lists.get(iSelectedIndex)).couchId);
        } else {
            callback.onLinkSelected(getArguments().getString(ARG_DEAL_ID), getArguments().getString(ARG_PRODUCT_NAME), ((DsListLocal) lists.get(iSelectedIndex)).name, null);
        }
    }
}

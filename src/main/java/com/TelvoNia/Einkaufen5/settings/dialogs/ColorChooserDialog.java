/*
 * Lets the user pick one color from a vertical RecyclerView inside an alert dialog. newInstance()
 * packs the title, the color values, their descriptions and the list type into the arguments.
 * onCreateDialog() looks up the saved theme index for that list type in AppPreferences. It scrolls
 * the list to that row and passes the same index to AdapterColorSelection.
 */
package com.TelvoNia.Einkaufen5.settings.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.settings.adapters.AdapterColorSelection;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;

/**
 * Shows Color Pickers in a Recycler View
 */
public class ColorChooserDialog extends DialogFragment
{
    public ColorChooserDialog newInstance(String dialogTitle, int[] colorValues, String[] colorTexts, ListType type) {
        ColorChooserDialog ccd = new ColorChooserDialog();

        Bundle args = new Bundle();
        args.putString("title", dialogTitle);
        args.putIntArray("colors", colorValues);
        args.putStringArray("descriptions", colorTexts);
        args.putInt("list_type", type.ordinal());
        ccd.setArguments(args);

        return ccd;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).
                inflate(R.layout.dialog_color_chooser, null);
        // Turns the stored ordinal back into the enum: an ordinal of 1 becomes
        // ListType.values()[1], and that ListType selects which saved theme index is read.
        int themeIndex = AppPreferences.getInstance(getActivity()).getThemeIndex(ListType.values()[getArguments().getInt("list_type")]);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_color_chooser_recycler_view);
        // Tells the RecyclerView that changes to the adapter's content do not change its own size,
        // so it can skip a full relayout on updates.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Set before the manager is attached, so the first layout already starts at the current
        // choice; with themeIndex 7, row 7 is in view when the dialog opens.
        layoutManager.scrollToPosition(themeIndex);
        recyclerView.setLayoutManager(layoutManager);
        // Gets the same themeIndex as the scroll position, so the row in view and the row the
        // adapter receives as current are the same.
        AdapterColorSelection adapter = new AdapterColorSelection(
                getActivity(), getArguments().getIntArray("colors"), getArguments().getStringArray("descriptions"), themeIndex);
        recyclerView.setAdapter(adapter);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(view);
        dialog.setTitle(getArguments().getString("title"));
        return dialog.create();
    }


}

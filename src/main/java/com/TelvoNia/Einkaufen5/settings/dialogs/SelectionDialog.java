/*
 * Offers a list of theme text options: font sizes when "type" is 0, font colors when it is 1. The
 * clicked row's position goes to EditThemeText, which opens the matching follow-up dialog.
 * newInstance() stores the title and type in the arguments, and onCreateDialog() fills the list
 * before it builds the dialog.
 */
package com.TelvoNia.Einkaufen5.settings.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.settings.activities.EditThemeText;

public class SelectionDialog extends DialogFragment
{
    private Context context;
    private ListView listView;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;


    public static SelectionDialog newInstance(String title, int type)
    {
        SelectionDialog selectionDialog = new SelectionDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("type", type);
        selectionDialog.setArguments(args);

        return selectionDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_selection, null);
        listView = (ListView) view.findViewById(R.id.edit_theme_list_view);

        // The options are loaded before the dialog exists; this works because the listeners only
        // read the dialog field when a row is actually clicked.
        loadOptions(getArguments().getInt("type"));

        // Create the Dialog
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(view);
        dialogBuilder.setTitle(getArguments().getString("title"));

        dialog = dialogBuilder.create();

        return dialog;
    }

    /**
     * Retrieve selection options depending on the requested user selection
     *
     * @param who 0 for font size options, 1 for font color options
     */
    private void loadOptions(int who)
    {
        // Any other type leaves the list without an adapter, so the dialog shows only its title.
        switch (who)
        {
            case 0:
                loadFontSizeOptions();
                break;
            case 1:
                loadFontColorOptions();
                break;
            default:
                break;
        }
    }

    /**
     * Retrieve user options for font size
     */
    private void loadFontSizeOptions()
    {
        // The row clicked in this list later reaches startDialogFontSize() as its index.
        String[] text = getResources().getStringArray(R.array.array_edit_theme_font_size);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(),
                R.layout.row_simple_list_item,
                text
        );

        listView.setAdapter(adapter);
        setupFontSizeClicks();
    }

    /**
     * Retrieve user options for font color
     */
    private void loadFontColorOptions()
    {
        String[] text = getResources().getStringArray(R.array.array_edit_theme_font_color);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getActivity(),
                R.layout.row_simple_list_item,
                text
        );

        listView.setAdapter(adapter);
        setupFontColorClicks();
    }

    /**
     * Handle font size click
     */
    private void setupFontSizeClicks()
    {
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The activity is looked up when the click happens and must be an EditThemeText.
                EditThemeText editThemeText = (EditThemeText) getActivity();
                dialog.dismiss();
                // Passes the row position unchanged: a tap on the second row calls
                // startDialogFontSize(1).
                editThemeText.startDialogFontSize(position);
            }
        };

        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Handle font color click
     */
    private void setupFontColorClicks()
    {
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The same position-forwarding pattern as for font sizes, but it opens the font
                // color dialog.
                EditThemeText editThemeTextActivity = (EditThemeText) getActivity();
                dialog.dismiss();
                // Called after this dialog has been dismissed, so the selection list is closed
                // when the color dialog starts.
                editThemeTextActivity.startDialogFontColor(position);
            }
        };

        listView.setOnItemClickListener(itemClickListener);
    }

}

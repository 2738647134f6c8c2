/*
 * Lists the font types, taking the names and values arrays from resources into FontTypeAdapter.
 * Tapping a row closes the dialog and passes that row's position to EditThemeText.saveFontType().
 * The host activity must be an EditThemeText, and the title comes from the fragment arguments.
 */
package com.TelvoNia.Einkaufen5.settings.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.settings.activities.EditThemeText;
import com.TelvoNia.Einkaufen5.settings.adapters.FontTypeAdapter;

/**
 * Allows user to change the font type
 */
public class FontTypeDialog extends DialogFragment
{
    private ListView lv;
    private EditThemeText activity;
    /**
     * Kept so that the item click listener can close the dialog.
     */
    private AlertDialog dialog;

    public FontTypeDialog newInstance(String title)
    {
        FontTypeDialog ftd = new FontTypeDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        ftd.setArguments(args);

        return ftd;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list_view, null);
        activity = (EditThemeText) getActivity();
        lv = (ListView) view.findViewById(R.id.list_view_dialog);

        // saveFontType() receives only the clicked row's position, not an entry from these arrays,
        // so turning that position into a font is left to the activity.
        FontTypeAdapter adapter = new FontTypeAdapter(
                activity,
                R.layout.row_font_type,
                activity.getResources().getStringArray(R.array.array_font_types_names),
                activity.getResources().getStringArray(R.array.array_font_types_values)
        );

        lv.setAdapter(adapter);
        setupItemClick();

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(view);
        dialog.setTitle(getArguments().getString("title"));
        this.dialog = dialog.create();

        return this.dialog;
    }

    /**
     * Handle click on item
     */
    private void setupItemClick()
    {
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Closes the dialog before saving; a tap on the third row calls saveFontType(2).
                dialog.dismiss();
                activity.saveFontType(position);
            }
        };

        lv.setOnItemClickListener(listener);
    }
}

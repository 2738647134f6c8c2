/*
 * Shows the available theme backgrounds as a list inside an alert dialog. newInstance() stores the
 * title in the fragment arguments, and onCreateDialog() reads it back when the dialog is built.
 * Because the title lives in the arguments, it is still there when the system re-creates the
 * fragment.
 */
package com.TelvoNia.Einkaufen5.settings.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.settings.adapters.DrawableListAdapter;

/**
 * Lists the available theme backgrounds
 */
public class ThemeBackgroundDialog extends DialogFragment
{
    /**
     * Used to create new Instance of ThemeBackgroundDialog
     *
     * @return ThemeBackgroundDialog
     */
    public static ThemeBackgroundDialog newInstance(String title)
    {
        ThemeBackgroundDialog tbd = new ThemeBackgroundDialog();

        Bundle bundle = new Bundle();
        // The key "title" must match the one read back in onCreateDialog().
        bundle.putString("title", title);
        tbd.setArguments(bundle);

        return tbd;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Inflated with no parent because the AlertDialog supplies the container through
        // setView().
        View view = LayoutInflater.from(getActivity()).
                inflate(R.layout.dialog_background, null);
        ListView lv = (ListView) view.findViewById(R.id.list_view_dialog);

        // The background entries and the theme titles are two separate resource arrays, handed
        // side by side to DrawableListAdapter along with the row layout and its text view id.
        String data[] = getResources().getStringArray(R.array.array_edit_theme_backgrounds);
        String titles[] = getResources().getStringArray(R.array.array_pref_design_theme_titles);
        DrawableListAdapter adapter = new DrawableListAdapter(
                getActivity(), R.layout.row_edit_theme_background, R.id.textView,
                data, titles, true
        );

        lv.setAdapter(adapter);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(view);
        // Reads the title back from the arguments that newInstance() stored.
        dialog.setTitle(getArguments().getString("title"));
        return dialog.create();
    }

}

/*
 * Lets the user choose a font color from a grid of presets loaded from an int array resource, or
 * ask for a custom color. The "whichOne" argument is passed both to FontColorAdapter and to the
 * host activity's onColorChanged(). The host activity must implement ColorChangeListener, because
 * it is cast to that type when the dialog is built.
 */
package com.TelvoNia.Einkaufen5.settings.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.settings.adapters.FontColorAdapter;
import com.TelvoNia.Einkaufen5.settings.colorpicker.ColorChangeListener;
import com.TelvoNia.Einkaufen5.settings.fontcolors.SettingsValue;

/**
 * Lets the user choose a font color from a grid or pick a custom one
 */
public class FontColorDialog extends DialogFragment
{
    private ColorChangeListener host;
    private Context context;
    private AlertDialog dialog;

    public FontColorDialog newInstance(String dialogTitle, int who)
    {
        FontColorDialog fcd = new FontColorDialog();

        Bundle args = new Bundle();
        args.putString("title", dialogTitle);
        args.putInt("whichOne", who);
        fcd.setArguments(args);

        return fcd;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(getActivity()).
                inflate(R.layout.dialog_font_color, null);
        host = (ColorChangeListener) getActivity();

        GridView gv = (GridView) view.findViewById(R.id.edit_theme_grid_view);
        FontColorAdapter adapter = new FontColorAdapter(getActivity(), getArguments().getInt("whichOne"));

        // Each preset color int becomes one SettingsValue in the adapter, in the same order as the
        // resource array.
        int[] texts = getResources().getIntArray(R.array.array_edit_theme_font_colors);
        for (int i : texts)
            adapter.add(new SettingsValue(i));

        Button btn = (Button) view.findViewById(R.id.edit_theme_tv_custom_color);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Hands only the "whichOne" value to the host; the custom color is chosen outside
                // this dialog, which then closes.
                host.onColorChanged(getArguments().getInt("whichOne"));

                // Dismiss Dialog
                dialog.dismiss();

            }
        });

        gv.setAdapter(adapter);
        // This local builder has the same name as the field, so the field is reached through
        // this.dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(view);
        dialog.setTitle(getArguments().getString("title"));
        this.dialog = dialog.create();

        return this.dialog;
    }


}

/*
 * Lets the user set the upper limit of the price/quantity multiplier with a seek bar. The value is
 * stored in the default SharedPreferences under "price_multiplier_limit", with 50 used when
 * nothing is saved. The class is itself an AlertDialog, but display() builds and shows a separate
 * inner AlertDialog. isShowing() and hideDialog() work on that inner dialog, so display() must run
 * before either of them, or they dereference a null dialog.
 */
package com.TelvoNia.Einkaufen5.settings.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;

/**
 * Allows the user to control the maximum value of the price/quantity multiplier
 */
public class PriceMultiplierDialog extends AlertDialog
{
    private Context context;
    private String title;
    private SeekBar seekBar;
    private TextView valueView;
    private String formatString;

    private AlertDialog dialog;

    private SharedPreferences preferences;

    /**
     * Only keeps the context and title; no view or preference is touched until display() runs.
     */
    public PriceMultiplierDialog(Context context, String title)
    {
        super(context);
        this.context = context;
        this.title = title;
    }

    public void display()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_price_qty_multiplier, null);
        // Must be assigned before loadSavedMultiplier() and the seek bar listener, since both read
        // it.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        formatString = context.getString(R.string.settings_general_price_quantity_multiplier_text);
        seekBar = (SeekBar) view.findViewById(R.id.dialog_price_qty_multiplier_seekbar);
        valueView = (TextView) view.findViewById(R.id.dialog_price_qty_multiplier_tvValue);

        // The text is set by hand because the seek bar listener is attached only afterwards, so
        // the setProgress() on the next line fires no callback.
        valueView.setText(String.format(formatString, loadSavedMultiplier()));
        seekBar.setProgress(loadSavedMultiplier());
        setupSeekBar();

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setView(view);
        dialog.setTitle(title);

        this.dialog = dialog.create();
        this.dialog.show();
    }

    /**
     * Retrieve the multiplier
     *
     * @return multiplier
     */
    private int loadSavedMultiplier()
    {
        // Falls back to 50 when no limit has been saved.
        return preferences.getInt("price_multiplier_limit", 50);
    }

    private void setupSeekBar()
    {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Only updates the label while dragging; a progress of 30 shows 30 but saves
                // nothing yet.
                valueView.setText(String.format(formatString, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Saved once per drag, when the finger is lifted; apply() writes in the background
                // without blocking the UI thread.
                preferences.edit().
                        putInt("price_multiplier_limit", seekBar.getProgress()).
                        apply();
            }
        });
    }

    /**
     * Reports the state of the inner dialog that display() shows, not of this AlertDialog itself.
     */
    @Override
    public boolean isShowing()
    {
        return dialog.isShowing();
    }

    /**
     * Closes the inner dialog that display() showed.
     */
    public void hideDialog()
    {
        dialog.dismiss();
    }
}

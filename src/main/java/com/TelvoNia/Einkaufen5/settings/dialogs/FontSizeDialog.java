/*
 * Lets the user set a font size with a seek bar. Each change is previewed at once through
 * EditThemeText.setTextSize(), and the size is saved with saveTextSize() when the drag ends. A
 * reset button restores the default from resources. The "whichOne" argument selects the kind of
 * text from its preference key: 0 for item, 1 for category, 2 for sub-item. Seek bar progress is
 * stored as an offset from baseSize.
 */
package com.TelvoNia.Einkaufen5.settings.dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.settings.activities.EditThemeText;

public class FontSizeDialog extends DialogFragment
{
    private SeekBar seekBar;
    private TextView valueView;
    private String formatString;
    private Button resetButton;
    /**
     * The smallest size the seek bar can express, because size = progress + 12: progress 0 means
     * 12, and a saved size of 18 gives progress 6.
     */
    private final int baseSize = 12;
    private EditThemeText activity;

    /**
     * Stored so that the reset button can close the dialog.
     */
    private AlertDialog dialog;

    public FontSizeDialog newInstance(String dialogTitle, int who)
    {
        FontSizeDialog fsd = new FontSizeDialog();

        Bundle args = new Bundle();
        args.putString("title", dialogTitle);
        args.putInt("whichOne", who);
        fsd.setArguments(args);

        return fsd;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(getActivity()).
                inflate(R.layout.dialog_font_size, null);
        // This format string is called with a single int, so it must accept an integer argument.
        formatString = getString(R.string.edit_theme_font_size_value);
        seekBar = (SeekBar) view.findViewById(R.id.dialog_font_size_seekbar);
        resetButton = (Button) view.findViewById(R.id.dialog_font_size_btn);
        valueView = (TextView) view.findViewById(R.id.dialog_font_size_tvValue);
        // The host activity must be an EditThemeText, or this cast throws.
        activity = (EditThemeText) getActivity();

        int currentSize = loadSavedSize();
        // Set before setupListeners() runs, so placing the saved size does not trigger a preview
        // or a save. A saved size below 12 would give a negative progress, which SeekBar clamps to
        // 0.
        seekBar.setProgress(currentSize - baseSize);
        // Set by hand because the listener that normally updates this text is not attached yet.
        valueView.setText(String.format(formatString, currentSize));
        setupListeners();

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(view);
        dialog.setTitle(getArguments().getString("title"));

        this.dialog = dialog.create();

        return this.dialog;
    }

    /**
     * Retrieve the current font size for given type
     *
     * @return saved font size
     */
    private int loadSavedSize()
    {
        // Always replaced by one of the switch branches.
        int size = 0;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Each branch reads its own preference key and falls back to that kind's resource default
        // when nothing has been saved yet.
        switch (getArguments().getInt("whichOne"))
        {
            case 0:
                size = prefs.getInt("font_size_item",
                        getResources().getInteger(R.integer.standard_text_size_item_int));
                break;

            case 1:
                size = prefs.getInt("font_size_category",
                        getResources().getInteger(R.integer.standard_text_size_category_int));
                break;

            case 2:
                size = prefs.getInt("font_size_sub_item",
                        getResources().getInteger(R.integer.standard_text_size_sub_item_int));
                break;

            // Any other value, such as 3, reads the item size.
            default:
                size = prefs.getInt("font_size_item",
                        getResources().getInteger(R.integer.standard_text_size_item_int));
                break;
        }
        return size;
    }

    private void setupListeners()
    {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Shows the real size rather than the offset: progress 6 displays 18.
                valueView.setText(String.format(formatString, progress + baseSize));
                // Runs for every progress change, whether or not it comes from the user, so the
                // activity previews each step without saving.
                activity.setTextSize(progress + baseSize, getArguments().getInt("whichOne"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Saves once, when the finger is lifted, instead of on every step of the drag.
                activity.saveTextSize(seekBar.getProgress() + baseSize, getArguments().getInt("whichOne"));
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Writes the resource default for the selected kind and then applies it to the
                // preview; the seek bar itself is not moved back, because the dialog closes right
                // after.
                switch (getArguments().getInt("whichOne"))
                {
                    case 0:
                        activity.saveTextSize(getResources().getInteger(R.integer.standard_text_size_item_int), getArguments().getInt("whichOne"));
                        activity.setTextSize(getResources().getInteger(R.integer.standard_text_size_item_int), getArguments().getInt("whichOne"));
                        break;

                    case 1:
                        activity.saveTextSize(getResources().getInteger(R.integer.standard_text_size_category_int), getArguments().getInt("whichOne"));
                        activity.setTextSize(getResources().getInteger(R.integer.standard_text_size_category_int), getArguments().getInt("whichOne"));
                        break;

                    case 2:
                        activity.saveTextSize(getResources().getInteger(R.integer.standard_text_size_sub_item_int), getArguments().getInt("whichOne"));
                        activity.setTextSize(getResources().getInteger(R.integer.standard_text_size_sub_item_int), getArguments().getInt("whichOne"));
                        break;

                    case 3:
                        activity.saveTextSize(getResources().getInteger(R.integer.standard_text_size_item_int), 0);
                        activity.saveTextSize(getResources().getInteger(R.integer.standard_text_size_category_int), 1);
                        activity.saveTextSize(getResources().getInteger(R.integer.standard_text_size_sub_item_int), 2);

                        activity.setTextSize(getResources().getInteger(R.integer.standard_text_size_item_int), 0);
                        activity.setTextSize(getResources().getInteger(R.integer.standard_text_size_category_int), 1);
                        activity.setTextSize(getResources().getInteger(R.integer.standard_text_size_sub_item_int), 2);

                        break;

                    // Any unknown value changes nothing, but the dialog still closes.
                    default:
                        break;
                }

                // Closes the dialog after every reset, whichever branch ran.
                dialog.dismiss();
            }
        });
    }
}

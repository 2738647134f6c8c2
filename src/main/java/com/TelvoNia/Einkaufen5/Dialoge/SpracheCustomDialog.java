/*
 * Shows a one-button language hint dialog. Pressing OK sets the Sprache flag in the MyPreferences
 * file and closes the dialog.
 */
package com.TelvoNia.Einkaufen5.Dialoge;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Startseite;

/**
 * Custom Dialog fuer den Sprach-Hinweis
 *
 */
public class SpracheCustomDialog extends Dialog implements android.view.View.OnClickListener {


    private Button okButton;
    private Startseite meineKlasse;
    private SharedPreferences meineEinstellungen;
    private SharedPreferences.Editor editorMeineEinstellungen;
    private static final String PREFERENCES_FILE = "MyPreferences";

    /**
     * Constructor
     */
    public SpracheCustomDialog(Context context){

        super(context);
        // Needs a Startseite context; any other Context makes the cast throw ClassCastException.
        this.meineKlasse = (Startseite)context;
        // Must come before setContentView, which adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.language_dialog);
        okButton = (Button)findViewById(R.id.okButtonLanguageDialog);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Mode 0 is Context.MODE_PRIVATE.
        meineEinstellungen = meineKlasse.getSharedPreferences(PREFERENCES_FILE,0);
        editorMeineEinstellungen = meineEinstellungen.edit();

        if(v==okButton){

            editorMeineEinstellungen.putBoolean("Sprache",true);
            dismiss();
        }

        // Written synchronously; the flag is in storage when onClick returns.
        editorMeineEinstellungen.commit();

    }
}

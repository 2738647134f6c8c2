/*
 * Shows a rate-this-app dialog with three buttons and records the user's choice in the shared
 * preferences file. The constructor builds the view and registers this object as the click handler
 * for all three buttons. onClick writes the flag or counter for the pressed button, closes the
 * dialog and commits the change.
 */
package com.TelvoNia.Einkaufen5.Dialoge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Startseite;

/**
 * Custom Dialog Klasse fuer "Rate App Dialog"
 *
 */

public class RateCustomDialog extends Dialog implements android.view.View.OnClickListener {

    private Startseite meineKlasse;
    private Context activity;
    private Button okButton, neverButton, laterButton;
    private SharedPreferences meineEinstellungen;
    private SharedPreferences.Editor editorMeineEinstellungen;
    /**
     * Same file name as SpracheCustomDialog, so both dialogs read and write one preferences store.
     */
    private static final String PREFERENCES_FILE = "MyPreferences";

    /**
     * Constructor
     */
    public RateCustomDialog(Context a) {


        super(a);
        this.activity = a;
        // The cast needs a Startseite context; any other Context throws ClassCastException here.
        this.meineKlasse = (Startseite)a;
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_dialog);
        okButton = (Button) findViewById(R.id.OkButton);
        okButton.setOnClickListener(this);
        neverButton = (Button) findViewById(R.id.NoButton);
        neverButton.setOnClickListener(this);
        laterButton = (Button) findViewById(R.id.LaterButton);
        laterButton.setOnClickListener(this);

    }

    /**
     * Methode bei Klick auf Buttons
     */
    @Override
    public void onClick(View v) {

        // Mode 0 is Context.MODE_PRIVATE.
        meineEinstellungen = meineKlasse.getSharedPreferences(PREFERENCES_FILE,0);
        editorMeineEinstellungen = meineEinstellungen.edit();

        if(v == okButton){

            //Rate App
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse ("market://details?id=com.TelvoNia.Einkaufen5"));
            // The market: URI opens the app's store page, and the Bewertet? flag is then set to
            // true.
            activity.startActivity(browserIntent);
            editorMeineEinstellungen.putBoolean("Bewertet?",true);
            dismiss();
        }

        // Sets Dialog Nie Anzeigen to true.
        if(v == neverButton){

            //Dialog nie wieder anzeigen
            editorMeineEinstellungen.putBoolean("Dialog Nie Anzeigen",true);
            dismiss();
        }

        // Later resets the Zähler counter to 0 instead of setting a flag.
        if(v == laterButton){

            //Zaehler auf Null stellen
            editorMeineEinstellungen.putInt("Zähler",0);
            dismiss();
        }

        // commit writes to storage synchronously; if no button matched, nothing new was added.
        editorMeineEinstellungen.commit();
    }
}

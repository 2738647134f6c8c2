/*
 * Shows a dialog for one entry of a plain string ingredient list, where the user can delete the
 * entry or rename it in both the database helper and the list. starteMyDialog builds the dialog
 * and wires the delete button, the rename button and the Enter key. The rename button and the
 * Enter key share buttonUmbenennenMethode. On success the caller's list is changed in place,
 * ZutatenAlle.aktualisiereListe is called so the screen redraws, and the dialog closes. Names are
 * quote-doubled before they go to the helper and restored before they go back into the list.
 */
package com.TelvoNia.Einkaufen5.Dialoge;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperAutoErkennung;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.ZutatenAlle;

import java.util.ArrayList;

/**
 * Objektklasse fuer den CustomDialog in Aktivitaet ZutatenAlle
 */
public class MeinDialogZutatenAlle {

    /**
     * Holds the text of the latest toast; being static, it is shared by every instance of this
     * class.
     */
    private static  String toastString;
    /**
     * starteMyDialog replaces this with a new Dialog, so beendeDialog dismisses the constructor's
     * dialog until then and the new one afterwards.
     */
    private Dialog dialog;
    private int position;
    private EditText editText;
    private DataBaseHelperAutoErkennung myDbHelperAutoErkennungMyDialog;
    private Context context;
    /**
     * The caller's list, changed in place here; position indexes into it, so it must still be
     * valid when a button is pressed.
     */
    private ArrayList<String> meineListe;
    private ZutatenAlle meinZutatenAlle;

    /**
     * Constructor
     */
    public MeinDialogZutatenAlle(Dialog dialog, ArrayList<String> meineListe, int position, Context context,
                                 EditText editText, DataBaseHelperAutoErkennung myDbHelperAutoErkennungMyDialog, ZutatenAlle meinZutatenAlle) {

        this.dialog = dialog;
        this.meineListe = meineListe;
        this.position = position;
        this.context = context;
        this.editText = editText;
        this.myDbHelperAutoErkennungMyDialog = myDbHelperAutoErkennungMyDialog;
        this.meinZutatenAlle = meinZutatenAlle;

    }


    /**
     * Hauptmethode
     */
    public void starteMyDialog() {

        //Dialog vorbereiten
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setTitle(meineListe.get(position));

        //Buttons erstellen
        Button buttonLoeschen = (Button) dialog.findViewById(R.id.custom_dialog_button_loeschen);
        Button buttonUmbenennen = (Button) dialog.findViewById(R.id.custom_dialog_button_umbenennen);
        editText = (EditText) dialog.findViewById(R.id.custom_dialog_edittext);
        // The field starts out holding the current name, so the user edits it rather than typing
        // it again.
        editText.setText(meineListe.get(position));
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean result = false;
                // Only the ACTION_DOWN half of an Enter press triggers the rename, so one key
                // press renames once; returning true marks the event as handled for the EditText.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    buttonUmbenennenMethode(position);
                    result = true;

                }

                return result;
            }
        });


        /*
        ******* bei Click auf Button Loeschen
         */
        buttonLoeschen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //Diverse Hochkommas escapen
                String zutat = meineListe.get(position);
                // Doubling quotes lets the name sit inside a quoted query literal, e.g. Oma's
                // becomes Oma''s.
                zutat = zutat.replace("'", "''"); //Apostroph escapen
                zutat = zutat.replace("\"", "\"\""); //Anfuehrungszeichen escapen

                myDbHelperAutoErkennungMyDialog.loescheZutat(zutat);

                // Removed only after the database delete, then the screen is refreshed from the
                // changed list before the dialog closes.
                meineListe.remove(position);
                meinZutatenAlle.aktualisiereListe();

                dialog.dismiss();

            }
        });

        /*
        ****** bei Click auf Button Umbenennen
         */
        buttonUmbenennen.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

               buttonUmbenennenMethode(position);


            }
        });

        dialog.show();

    }

    private void buttonUmbenennenMethode(int position){

        boolean vergleich;
        // Trimming turns whitespace-only input such as "   " into "", which takes the empty-input
        // branch and shows the leereEingabe toast.
        String neuerName = editText.getText().toString().trim();

        //Eingabe darf nicht leer sein
        if (neuerName.compareTo("") != 0) {

            //Hochkommas kennzeichnen fuer die Query
            neuerName = neuerName.replace("'", "''");
            neuerName = neuerName.replace("\"", "\"\"");

            // The escaped name is checked against table t_autoerkennung; a true result means the
            // rename is refused and the dialog stays open.
            vergleich = myDbHelperAutoErkennungMyDialog.pruefeObZutatSchonAufListe(neuerName
                    , "t_autoerkennung");
            if (!vergleich) {

                //Nimm den Namen auf den man Umbennen will
                String alterName = meineListe.get(position);
                // The old name is escaped the same way as the new one, so the helper gets both in
                // the same form.
                alterName = alterName.replace("'", "''"); //Apostroph escapen
                alterName = alterName.replace("\"", "\"\""); //Anfuehrungszeichen escapen

                //In der Datenbank umbennen
                myDbHelperAutoErkennungMyDialog.zutatUmbenennen(neuerName, alterName);

                //Loesche den alten Eintrag
                meineListe.remove(position);

                //Modifizieren zum richtig anzeigen
                neuerName = neuerName.replace("''", "'"); //Apostrof richtig anzeigen
                // Undoing the doubling restores the typed text. The entry is appended rather than
                // put back at position, so renaming A in [A, B, C] to D gives [B, C, D].
                neuerName = neuerName.replace("\"\"", "\""); //Anfuehrungszeichen richtig anzeigen

                //Fuege neuen Eintrag ins Array ein
                meineListe.add(neuerName);

                //Aktualisiere Angezeigte List
                meinZutatenAlle.aktualisiereListe();

                // Reached only on success; an empty or duplicate name leaves the dialog open for
                // another try.
                dialog.dismiss();

            } else {

                toastString = context.getString(R.string.zutatExistiert);
                Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
            }

        } else {

            toastString = context.getString(R.string.leereEingabe);
            Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Dialog schließen
     */
    public void beendeDialog() {

        // Dismisses whichever Dialog the field holds at the time of the call.
        dialog.dismiss();

    }

}

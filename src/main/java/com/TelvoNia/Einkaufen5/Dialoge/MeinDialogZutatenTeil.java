/*
 * Shows a dialog for one StringKlasse ingredient entry, where the user can delete or rename it in
 * the database helper and in the caller's lists. The entry's isIstAufListe flag decides whether a
 * second list, meineListeZuUebergeben, must change too: a flagged entry is removed from it on
 * delete. On rename, any matching entry in it is swapped for the new one. The rename button and
 * the Enter key share buttonUmbenennenMethode. After each change ZutatenTeil.aktualisiereListe
 * redraws the screen.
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
import com.TelvoNia.Einkaufen5.ObjektKlassen.StringKlasse;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.ZutatenTeil;

import java.util.ArrayList;

/**
 * Objektklasse fuer den CustomDialog in Aktivitaet ZutatenTeil
 */
public class MeinDialogZutatenTeil {

    private Dialog dialog;
    private int position;
    private EditText editText;
    private DataBaseHelperAutoErkennung myDbHelperAutoErkennungZutatenTeil;
    private Context context;
    /**
     * Caller's list shown on screen; position indexes into it and it is changed in place.
     */
    private ArrayList<StringKlasse> meineListe;
    /**
     * Second caller-owned list, kept in step with meineListe on delete and rename.
     */
    private ArrayList<StringKlasse> meineListeZuUebergeben;
    private ZutatenTeil meinZutatenTeil;
    private String toastString;

    /**
     * Constructor
     */
    public MeinDialogZutatenTeil(Dialog dialog, ArrayList<StringKlasse> meineListe, int position, Context context,
                                 EditText editText, DataBaseHelperAutoErkennung myDbHelperAutoErkennungZutatenTeil,
                                 ZutatenTeil meinZutatenTeil, ArrayList<StringKlasse> meineListeZuUebergeben) {

        this.dialog = dialog;
        this.meineListe = meineListe;
        this.position = position;
        this.context = context;
        this.editText = editText;
        this.myDbHelperAutoErkennungZutatenTeil = myDbHelperAutoErkennungZutatenTeil;
        this.meinZutatenTeil = meinZutatenTeil;
        this.meineListeZuUebergeben = meineListeZuUebergeben;

    }


    /**
     * meine Hauptmethode
     * @return true wenn Dialog geoeffnet wurde
     */
    public boolean starteMeinenDialog() {
        //Dialog vorbereiten
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog);
        // Title comes from the entry's name; the edit field is not prefilled here.
        dialog.setTitle(meineListe.get(position).getName());

        //Buttons erstellen
        Button buttonLoeschen = (Button) dialog.findViewById(R.id.custom_dialog_button_loeschen);
        Button buttonUmbenennen = (Button) dialog.findViewById(R.id.custom_dialog_button_umbenennen);
        editText = (EditText) dialog.findViewById(R.id.custom_dialog_edittext);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean result = false;
                // Reacts only to ACTION_DOWN of Enter, so a key press renames once; returning true
                // consumes the event.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)){
                    buttonUmbenennenMethode(position);
                    result = true;

                }

                return result;
            }
        });

        //Bei Klick auf Button Loeschen
        buttonLoeschen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Flagged entries also live in meineListeZuUebergeben, so they must leave both
                // lists.
                if (meineListe.get(position).isIstAufListe()) {

                    //Hochkommas escapen
                    String zutat = meineListe.get(position).getName();
                    zutat = zutat.replace("'", "''"); //Apostroph escapen

                    myDbHelperAutoErkennungZutatenTeil.loescheZutat(zutat);

                    // Must run before the index removal below, because afterwards get(position)
                    // would return the next entry.
                    meineListeZuUebergeben.remove(meineListe.get(position));
                    meineListe.remove(position);
                } else {

                    //Diverse Hochkommas escapen
                    String zutat = meineListe.get(position).getName();
                    // Apostrophes and double quotes are doubled, e.g. Oma's becomes Oma''s.
                    zutat = zutat.replace("'", "''"); //Apostroph escapen
                    zutat = zutat.replace("\"", "\"\""); //Anfuehrungszeichen escapen

                    myDbHelperAutoErkennungZutatenTeil.loescheZutat(zutat);

                    meineListe.remove(position);
                }

                meinZutatenTeil.aktualisiereListe();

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

        // Returns true on every call once the dialog is shown.
        return true;


    }

    /**
     * Alles noetige fuer den Umbenennen Prozess (wegen Methode in onKey listener)
     */
    private void buttonUmbenennenMethode(int position){

        boolean vergleich;
        // Whitespace-only input trims to "" and gets the leereEingabe toast.
        String neuerName = editText.getText().toString().trim();

        //Eingabe darf nicht leer sein
        if (neuerName.compareTo("") != 0) {

            //Hochkommas kennzeichnen fuer die Query
            neuerName = neuerName.replace("'", "''");
            neuerName = neuerName.replace("\"", "\"\"");

            //Pruefe ob Name schon vorhanden ist
            vergleich = myDbHelperAutoErkennungZutatenTeil.pruefeObZutatSchonAufListe(neuerName
                    , "t_autoerkennung");
            // True from the helper means the name already exists; the rename stops with the
            // zutatExistiert toast.
            if (!vergleich) {

                //Nimm den Namen auf den man Umbennen will
                String alterName = meineListe.get(position).getName();
                // The old name is escaped like the new one so the helper gets both in the same
                // form.
                alterName = alterName.replace("'", "''"); //Apostroph escapen
                alterName = alterName.replace("\"", "\"\""); //Anfuehrungszeichen escapen

                //In der Datenbank umbennen
                myDbHelperAutoErkennungZutatenTeil.zutatUmbenennen(neuerName, alterName);

                //Loesche den alten Eintrag
                StringKlasse alterEintrag = meineListe.remove(position);

                //Modifizieren zum richtig anzeigen
                neuerName = neuerName.replace("''", "'"); //Apostrof richtig anzeigen
                // Restores the typed text, so Oma''s becomes Oma's again before it is shown.
                neuerName = neuerName.replace("\"\"", "\""); //Anfuehrungszeichen richtig anzeigen

                //Fuege neuen Eintrag ins Array ein
                StringKlasse neuerEintrag = new StringKlasse(neuerName, alterEintrag.isIstAufListe());
                // The replacement keeps the old entry's isIstAufListe flag and goes to the end, so
                // renaming A in [A, B, C] to D gives [B, C, D].
                meineListe.add(neuerEintrag);

                // Keep the second list in step with the renamed entry
                int indexZuUebergeben = meineListeZuUebergeben.indexOf(alterEintrag);
                // indexOf returns -1 when the old entry is not in the second list, which is then
                // left untouched; otherwise the new entry takes its slot.
                if (indexZuUebergeben >= 0) {
                    meineListeZuUebergeben.set(indexZuUebergeben, neuerEintrag);
                }


                // Reached only on success; empty or duplicate input leaves the dialog open.
                dialog.dismiss();
                meinZutatenTeil.aktualisiereListe();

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
     * Dialog wieder schliessen
     */
    public void beendeDialog() {

        // Dismisses the Dialog the field holds, which is the one from starteMeinenDialog once that
        // has run.
        dialog.dismiss();

    }



}

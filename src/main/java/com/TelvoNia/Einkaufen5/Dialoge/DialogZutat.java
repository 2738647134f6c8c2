/*
 * Edits one ingredient of a shopping list: delete it, or rename it with the rename button or the
 * Enter key. Changes go to the shopping-list database through the helper passed in and to the
 * shared list in place, and then the EinkaufsListe screen refreshes. The dialog opens its own
 * auto-detection database helper in starteDialog and closes it whenever it is dismissed. Names are
 * escaped by doubling single and double quotes before they reach either helper.
 */
package com.TelvoNia.Einkaufen5.Dialoge;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.SQLException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperAutoErkennung;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperEinkauf;
import com.TelvoNia.Einkaufen5.EinkaufsListe;
import com.TelvoNia.Einkaufen5.ObjektKlassen.Zutat;
import com.TelvoNia.Einkaufen5.R;

import java.io.IOException;
import java.util.ArrayList;

public class DialogZutat  {

	private ArrayList<Zutat> meineListe;
	private int position;
	private Context context;
	private Dialog dialog;
	private EditText editText;
	private Button buttonLoeschen;
	private Button buttonUmbenennen;
	private DataBaseHelperEinkauf myDbHelperEinkauf;
	private DataBaseHelperAutoErkennung myDbHelperAutoErkennung;
	private EinkaufsListe meineEinkaufsListe;
	private String einkaufsListenName;
	
	public DialogZutat (ArrayList<Zutat> meineListe, int position, Context con, DataBaseHelperEinkauf myDbHelperEinkauf, EinkaufsListe meineEinkaufsListe, String einkaufsListenName){
		this.meineListe = meineListe;
		this.position = position;
		this.context = con;
		this.myDbHelperEinkauf = myDbHelperEinkauf;
		this.meineEinkaufsListe = meineEinkaufsListe;
		this.einkaufsListenName = einkaufsListenName;
	}
	
	public void starteDialog() {
		
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_zutat);
	    
	    ladeDatenbank();
	    ladeLayoutElemente();
	    ladeOnClickListener();
	    dialog.setTitle(meineListe.get(position).getName());
	    // Closing in the dismiss listener covers every way out: delete, a successful rename,
	    // beendeDialog and the back key.
	    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	    	@Override
	    	public void onDismiss(DialogInterface d) {
	    		myDbHelperAutoErkennung.close();
	    	}
	    });
	    dialog.show();
		
	}
	
	private void ladeDatenbank() {
		
		myDbHelperAutoErkennung = new DataBaseHelperAutoErkennung(context);
 	  	
 	  	//Datenbank erstellen
 	  	try {
 	  		myDbHelperAutoErkennung.createDataBase();
 	  	} catch (IOException ioe) {
 	  		// The checked IOException is turned into an unchecked Error, so starteDialog declares
 	  		// nothing and the failure ends the app.
 	  		throw new Error("Unable to create database");
 	  	}
 	  
 	  	//Datenbank öffnen
 	  	try {
 	  		myDbHelperAutoErkennung.openDataBase();
 	  	}catch(SQLException sqle){
 	  		// The SQLException is rethrown unchanged to the caller of starteDialog.
 	  		throw sqle;
 	  	}
		
	}
	
	private void ladeLayoutElemente() {
		
		buttonLoeschen = (Button)dialog.findViewById(R.id.dialog_zutat_button_loeschen);
		buttonUmbenennen = (Button) dialog.findViewById(R.id.dialog_zutat_button_umbenennen);
		editText = (EditText)dialog.findViewById(R.id.dialog_zutat_edit_text);
		// Prefilled with the current name so a rename starts from it.
		editText.setText(meineListe.get(position).getName());
		
	}
	
	private void ladeOnClickListener() {
		
		editText.setOnKeyListener(new View.OnKeyListener() {
		
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean abfangen = false;
				// Only key-down is handled, so one Enter press renames once instead of also on
				// key-up; returning true consumes the event and the EditText gets no line break.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						(keyCode == KeyEvent.KEYCODE_ENTER)) {
					buttonUmbenennenMethode(position);
					abfangen = true;
				}
				return abfangen;
			}
		});
		
		buttonLoeschen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				String zutat = meineListe.get(position).getName().trim();
				// Quotes are doubled before the database call, e.g. Kid's Tea becomes Kid''s Tea.
				zutat = zutat.replace("'", "''");
				zutat = zutat.replace("\"", "\"\"");
				myDbHelperEinkauf.loescheZutat(zutat, einkaufsListenName);
				// The row is removed by position only after the database deletion, keeping the
				// screen list in step with the database.
				meineListe.remove(position);
				meineEinkaufsListe.aktualisiereListe();
				dialog.dismiss();
				
			}
		});
		
		buttonUmbenennen.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				buttonUmbenennenMethode(position);
		
			}
		});
		
	}
	
	private void buttonUmbenennenMethode (int position) {
		
		String neueZutat = editText.getText().toString().trim();
		neueZutat = neueZutat.replace("'", "''");
		neueZutat = neueZutat.replace("\"", "\"\"");
		
		// Doubling quotes never empties a string, so testing the escaped value still catches blank
		// or space-only input.
		if (neueZutat.compareTo("") == 0) {
			String toastString = context.getString(R.string.leereEingabe);
			Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
		}
		else {
			//Füge Zutat zur Autovervollständigung hinzu, wenn nicht schon da
			boolean vergleich = myDbHelperAutoErkennung.pruefeObZutatSchonAufListe(neueZutat, "t_autoerkennung");
			if (!vergleich) {
				myDbHelperAutoErkennung.zurTabelle_t_autoerkennung_Hinzufuegen(neueZutat);
				meineEinkaufsListe.ladeAutoVervollstaendigung();
			}
			
			//Neuer Name noch nicht auf der Liste? Zutat umbenennen
			vergleich = myDbHelperEinkauf.pruefeObZutatSchonAufListe(neueZutat, einkaufsListenName);
			if (vergleich == false) {
				
				// neueZutat holds the escaped text at this point, so the plain text is read again:
				// the escaped copy goes to the database and the plain one to the Zutat object,
				// e.g. database Kid''s, object Kid's.
				neueZutat = editText.getText().toString().trim();
				String neueZutatUebergabe = neueZutat;
				neueZutatUebergabe = neueZutatUebergabe.replace("'", "''");
				neueZutatUebergabe = neueZutatUebergabe.replace("\"", "\"\"");
				// The old name is escaped the same way so that it matches the stored name.
				String alteZutat = meineListe.get(position).getName().trim();
				alteZutat = alteZutat.replace("'", "''");
				alteZutat = alteZutat.replace("\"", "\"\"");
				myDbHelperEinkauf.aendereZutatenNamen(alteZutat, neueZutatUebergabe, einkaufsListenName);
				meineListe.get(position).setName(neueZutat);
				meineEinkaufsListe.aktualisiereListe();
				dialog.dismiss();
				
			}
			else {
				// The name already exists on this list: only a toast is shown, and the dialog
				// stays open for another try.
				String toastString = context.getString(R.string.zutatExistiert);
				Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
			}

		}
				
	}

	public void beendeDialog(){
		// Dismissing also fires the dismiss listener, which closes the auto-detection helper.
		dialog.dismiss();
	}

}

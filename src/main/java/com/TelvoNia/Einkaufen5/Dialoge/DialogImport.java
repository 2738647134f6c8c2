/*
 * Offers delete and rename for one entry of the import file list, chosen by its position, with the
 * new name typed into a text field. Both actions change the file on disk first. Only after that do
 * they update the shared list, which is changed in place, and ask the Import screen to refresh. A
 * failed rename leaves the dialog open and the list untouched, so the user can retry.
 */
package com.TelvoNia.Einkaufen5.Dialoge;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.Kontextmenues.Import;
import com.TelvoNia.Einkaufen5.ObjektKlassen.ImportObjekte;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Sonstige.Input;

import java.io.File;
import java.util.ArrayList;

public class DialogImport {
	
	private Context context;
	private Dialog dialog;
	private String name;
	private ArrayList<ImportObjekte> meineListe;
	private int position;
	private Button umbenennenButton;
	private Button loeschenButton;
	private EditText editText;
	private String toastString;
	private Import meineKlasse;
	
	/**
	 * The position must be a valid index into meineListe; it is not checked and is read again on
	 * every button press.
	 */
	public DialogImport (Context context, ArrayList<ImportObjekte> meineListe, int position, String name, Import meineKlasse) {
		
		this.context = context;
		this.meineListe = meineListe;
		this.position = position;
		this.name = name;
		this.meineKlasse = meineKlasse;
		
	}
	
	public void starteDialog() {
		dialog = new Dialog(context);
		dialog.setTitle(name);
		dialog.setContentView(R.layout.dialog_import);
		
		ladeLayoutElemente();
		ladeOnClickListener();
		
		dialog.show();
	}
	
	private void ladeLayoutElemente() {
		umbenennenButton = (Button)dialog.findViewById(R.id.dialog_import_button_umbenennen);
		loeschenButton = (Button)dialog.findViewById(R.id.dialog_import_button_loeschen);
		editText = (EditText)dialog.findViewById(R.id.dialog_import_edit_text);
		editText.setKeyListener(new Input());
	}
	
	private void ladeOnClickListener() {
	
		loeschenButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
					
				// The entry is removed from the list only when the file was deleted, so list and
				// storage stay the same.
				File file = new File(meineListe.get(position).getPfad());
				boolean geloescht = file.delete();
				Log.d("gelöscht", geloescht + "!");
				
				// The success text is loaded by default and replaced only on failure, so the toast
				// always names the entry followed by the result.
				toastString = context.getString(R.string.fileDeleted);
				if (geloescht) {
					Toast.makeText(context, name + " " + toastString, Toast.LENGTH_SHORT).show();	
				}
				else {
					toastString = context.getString(R.string.fileNotDeleted);
					Toast.makeText(context, name + " " + toastString, Toast.LENGTH_SHORT).show();
				}
					
				if (geloescht) {
					meineListe.remove(position);
				}
				// The list is refreshed and the dialog closed even when deletion failed, and in
				// that case the entry stays in the list.
				meineKlasse.aktualisiereListe();	
				dialog.dismiss();
			}
		});
		
		umbenennenButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
			
				Log.d("edittext", "!" + editText.getText().toString() + "!");
				// Input is trimmed before the check, so "   " becomes "", compares equal and only
				// shows a toast while the dialog stays open.
				if (editText.getText().toString().trim().compareTo("") == 0) {
					
					Log.d("edittext", "!" + editText.getText().toString() + "!");
					toastString = context.getString(R.string.leereEingabe);
					Toast.makeText(context, toastString, Toast.LENGTH_LONG).show();
				}
				else {
					
					File sdcard = Environment.getExternalStorageDirectory();
					File from = new File(meineListe.get(position).getPfad());
					// The target is the trimmed input inside "Shopping List" under external
					// storage, so typing " Woche " aims at ".../Shopping List/Woche".
					File to = new File(sdcard + "/Shopping List/", editText.getText().toString().trim());
					// An existing target is never overwritten: because of short-circuiting,
					// renameTo is only tried when the target is absent, and either failure returns
					// early without changing the list.
					if (to.exists() || !from.renameTo(to)) {
						Toast.makeText(context, name + " -> " + to.getName() + ": rename failed", Toast.LENGTH_LONG).show();
						return;
					}
					
					//Objekt umbenennen und Dateiliste neu laden
					meineListe.get(position).setName(editText.getText().toString().trim());
					// removeAll with the list itself empties it completely before
					// meineKlasse.ladeDateien() is called.
					meineListe.removeAll(meineListe);
					meineKlasse.ladeDateien();
					meineKlasse.aktualisiereListe();
					dialog.dismiss();
				}
			
			}
		
		});
		
		
	}
	
}

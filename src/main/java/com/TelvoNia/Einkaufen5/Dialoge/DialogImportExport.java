/*
 * Shows the untitled "more" menu dialog with four buttons: export, import, a toggle for an
 * explanatory text, and a tutorial. Export and import start their screens with the caller's class
 * name as an extra, plus the shopping list name when one was given. They then close the dialog and
 * finish the hosting screen. The tutorial leaves the host open. The context must be a MehrMenue
 * activity because the constructor casts it.
 */
package com.TelvoNia.Einkaufen5.Dialoge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.Kontextmenues.Export;
import com.TelvoNia.Einkaufen5.Kontextmenues.Import;
import com.TelvoNia.Einkaufen5.Kontextmenues.MehrMenue;
import com.TelvoNia.Einkaufen5.Kontextmenues.Tutorial;
import com.TelvoNia.Einkaufen5.R;

public class DialogImportExport {
	
	private Context context;
	private MehrMenue mehrMenueKlasse;
	private String klassenNameUngekuerztString;
	private String einkaufsListenName;
	private Dialog dialog;
	private Button exportButton;
	private Button importButton;
	private Button bitteLesen;
	private Button tutorial;
	private TextView betaText;
	/**
	 * Tracks whether betaText is shown; it starts false to match the GONE state set in
	 * ladeLayoutElemente.
	 */
	private boolean boolBetaText = false;
	
	public DialogImportExport (Context context, String klassenNameUngekuerztString, String einkaufsListenName) {
		this.context = context;
		this.klassenNameUngekuerztString = klassenNameUngekuerztString;
		this.einkaufsListenName = einkaufsListenName;
		this.mehrMenueKlasse = (MehrMenue)context;
	}
	
	public void starteDialog() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_import_export);
		
		ladeLayoutElemente();
		ladeOnClickListener();
		
		dialog.show();
	}
	
	private void ladeLayoutElemente() {
		exportButton = (Button)dialog.findViewById(R.id.dialog_import_export_button_export);
		importButton = (Button)dialog.findViewById(R.id.dialog_import_export_button_import);
		bitteLesen = (Button)dialog.findViewById(R.id.buttonImportExport);
		tutorial = (Button)dialog.findViewById(R.id.tutorialButton);
		betaText = (TextView)dialog.findViewById(R.id.textViewBETA);
		// Hidden at first so that the first press of bitteLesen shows the text and flips
		// boolBetaText to true.
		betaText.setVisibility(TextView.GONE);
	}
	
	private void ladeOnClickListener() {
		
		exportButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
				Intent i1 = new Intent(context, Export.class);
				i1.putExtra("Klassenname", klassenNameUngekuerztString);
				// The list-name extra is simply omitted when no list name was given.
				if (einkaufsListenName != null) {
					i1.putExtra("Einkaufslistenname", einkaufsListenName);
				}
				context.startActivity(i1);
				dialog.dismiss();
				// Finishing removes the more menu from the back stack, so going back from export
				// does not land on it again.
				mehrMenueKlasse.finish();
			}
		});
		
		importButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
				Intent i1 = new Intent(context, Import.class);
				i1.putExtra("Klassenname", klassenNameUngekuerztString);
				// Same rule as for export: the list name is only passed when present.
				if (einkaufsListenName != null) {
					i1.putExtra("Einkaufslistenname", einkaufsListenName);
				}
				context.startActivity(i1);
				dialog.dismiss();
				// As with export, the more menu is finished after the import screen is started.
				mehrMenueKlasse.finish();
			}
		});
		
		bitteLesen.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
				//Text verborgen: anzeigen
				if (boolBetaText == false) {
					betaText.setVisibility(View.VISIBLE);
					boolBetaText = true;
				}
				
				//Text sichtbar: verbergen
				else {
					betaText.setVisibility(View.GONE);
					boolBetaText = false;	
				}
				
			}
		});	
		
		tutorial.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
				Intent i1 = new Intent(context, Tutorial.class);
				context.startActivity(i1);
				// The host is not finished here, so going back from the tutorial returns to the
				// more menu.
				dialog.dismiss();	
			}
		});
	}
	
	
	
}

/*
 * Shows an untitled confirmation dialog after an export that the back key cannot close, so the OK
 * button is the only way out. OK notifies the hosting export screen, opens the start screen and
 * finishes the host. The context passed in must be an Export activity because the constructor
 * casts it. starteDialog must run before beendeDialog, since the dialog is only created there.
 */
package com.TelvoNia.Einkaufen5.Dialoge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.TelvoNia.Einkaufen5.Kontextmenues.Export;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Startseite;

public class DialogExportFertig {
	
	private Export meineKlasse;
	private Context context;
	private Dialog dialog;
	private Button okButton;
	
	public DialogExportFertig (Context con) {
		this.context = con;
		// The cast throws ClassCastException if the context is any activity other than Export.
		this.meineKlasse = (Export)con;
	}
	
	public void starteDialog() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_export_fertig);	
		// With the dialog not cancelable, the back key cannot close it, so the host is always
		// finished through the OK handler.
		dialog.setCancelable(false);
		
		ladeLayoutElemente();
		ladeOnClickListener();
  	  
		dialog.show();
		
	}
	
	private void ladeLayoutElemente() {
		okButton = (Button)dialog.findViewById(R.id.dialog_export_fertig_ok);
	}
	
	private void ladeOnClickListener() {
		
		okButton.setOnClickListener (new View.OnClickListener() {
		
			@Override
			public void onClick(View view) {
				
				// The host is told about the press before the start screen is launched and the
				// host is finished.
				meineKlasse.okButtonDruecken();
				
				Intent i1 = new Intent(context, Startseite.class);
				context.startActivity(i1);
				meineKlasse.finish();
				
				dialog.dismiss();
				
			}
		});
	}

	public void beendeDialog() {
		// The dialog is null until starteDialog has run, so calling this first throws
		// NullPointerException.
		dialog.dismiss();
	}
		
}

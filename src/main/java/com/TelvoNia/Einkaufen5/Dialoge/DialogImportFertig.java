/*
 * Shows a summary dialog at the end of an import that the back key cannot close. It lists the
 * imported list names, then the lists renamed during import as old and new name, then a notice if
 * auto-detection entries were imported. starteDialog must look up the layout first, because the
 * three adding methods append views to linearLayout in that order. OK notifies the Import host,
 * opens the start screen, finishes the host and closes both database helpers passed in. The
 * context must be an Import activity.
 */
package com.TelvoNia.Einkaufen5.Dialoge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperAutoErkennung;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperEinkauf;
import com.TelvoNia.Einkaufen5.Kontextmenues.Import;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Startseite;

import java.util.ArrayList;

public class DialogImportFertig {
	
	private Import meineKlasse;
	private Context context;
	private Dialog dialog;
	private Button okButton;
	private DataBaseHelperEinkauf myDbhEinkauf;
	private DataBaseHelperAutoErkennung myDbhAuto;
	private ArrayList<String> tabellenName;
	/**
	 * Each entry holds the old and the new name joined by the marker string split apart in
	 * fuegeUmbenannteTabellenHinzu.
	 */
	private ArrayList<String> umbenannteTabellen;
	private boolean t_autoerkennungImportiert;
	private LinearLayout linearLayout;
	/**
	 * Reused as scratch space for every heading and label text; nothing reads it after the views
	 * are built.
	 */
	String toastString;
	String toastString2;
	private RelativeLayout rLayout;
	
	public DialogImportFertig (Context context, ArrayList<String> tabellenNamen, ArrayList<String> umbenannteTabellen, boolean t_autoerkennungImportiert, DataBaseHelperAutoErkennung myDbhAuto, DataBaseHelperEinkauf myDbhEinkauf) {
		this.context = context;
		this.tabellenName = tabellenNamen;
		this.umbenannteTabellen = umbenannteTabellen;
		this.t_autoerkennungImportiert = t_autoerkennungImportiert;
		this.meineKlasse = (Import)context;
		this.myDbhAuto = myDbhAuto;
		this.myDbhEinkauf = myDbhEinkauf;
		
	}
	
	public void starteDialog() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_import_fertig);	
		dialog.setCancelable(false);
		
		ladeLayoutElemente();
		ladeOnClickListener();
		// The call order sets the on-screen order: imported lists, then renamed lists, then the
		// auto-detection notice.
		fuegeHinzugefuegteTabellenHinzu();
		fuegeUmbenannteTabellenHinzu();
		fuegeT_autoerkennungHinzu();  
		dialog.show();
		
	}
	
	private void fuegeT_autoerkennungHinzu() {
		
		//Autoerkennung wurde importiert. User Informieren
		if (t_autoerkennungImportiert == true) {	
			toastString = context.getString(R.string.autoElemente);
			TextView tvTabellen = new TextView(context);
			tvTabellen.setText(toastString);
			tvTabellen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			linearLayout.addView(tvTabellen);
			ImageView divider = new ImageView(context);
			divider.setImageResource(R.drawable.divider);
			linearLayout.addView(divider);
		}
		
	}
	
	private void fuegeHinzugefuegteTabellenHinzu() {
		toastString = context.getString(R.string.importiereListen);
		TextView tvTabellen = new TextView(context);
		tvTabellen.setText(toastString);
		tvTabellen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		linearLayout.addView(tvTabellen);
		ImageView divider = new ImageView(context);
		divider.setImageResource(R.drawable.divider);
		linearLayout.addView(divider);
		// Each imported name gets its own 20dip line; with an empty list the heading and divider
		// stay with nothing below them.
		for (int i = 0; i < tabellenName.size(); i++) {
			TextView t = new TextView(context);
			t.setText(tabellenName.get(i));
			t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			linearLayout.addView(t);
		}
		
		// An empty TextView acts as a spacer before the next section.
		TextView tv3 = new TextView(context);
		linearLayout.addView(tv3);
	}
	
	private void fuegeUmbenannteTabellenHinzu() {			
		toastString = context.getString(R.string.renamedLists);
		TextView tvUmbenannt = new TextView(context);
		tvUmbenannt.setText(toastString);
		tvUmbenannt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		linearLayout.addView(tvUmbenannt);
		ImageView divider = new ImageView(context);
		divider.setImageResource(R.drawable.divider);
		linearLayout.addView(divider);
		
		
		toastString = context.getString(R.string.rename1);
		toastString2 = context.getString(R.string.rename2);
		
		for (int i = 0; i < umbenannteTabellen.size(); i++) {
			TextView t = new TextView(context);
			// Every entry must contain the marker, otherwise tmp has one element and tmp[1]
			// throws; "Alt" + marker + "Neu" gives tmp = {"Alt", "Neu"} and the line reads "Alt",
			// rename1 text, "Neu", rename2 text.
			String[] tmp = umbenannteTabellen.get(i).split("<TRENNUNG_ZWISCHEN_ALTEM_UND_NEUEM_NAMEN>");
			t.setText(tmp[0] + " " + toastString + " " + tmp[1] + " " + toastString2);
			t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			linearLayout.addView(t);
		}
		
		TextView tv3 = new TextView(context);
		linearLayout.addView(tv3);
		
		//Wurde nichts umbenannt, lösche "umbenannte Liste" teil
		if (umbenannteTabellen.size() <= 0) {
			// The heading and divider are added first and taken out again here; the trailing
			// spacer stays.
			linearLayout.removeView(tvUmbenannt);
			linearLayout.removeView(divider);
		}
		 
	}
	
	private void ladeLayoutElemente() {
		linearLayout = (LinearLayout)dialog.findViewById(R.id.dialog_import_fertig_linear_layout);
		okButton = (Button)dialog.findViewById(R.id.dialog_import_fertig_ok);
		rLayout = (RelativeLayout)dialog.findViewById(R.id.rLayoutImportFertig);
		rLayout.setBackgroundResource(R.drawable.hintergrund_test);
	}
	
	private void ladeOnClickListener() {
		
		okButton.setOnClickListener (new View.OnClickListener() {
		
			@Override
			public void onClick(View view) {
				
				meineKlasse.okButtonDruecken();
				
				Intent i1 = new Intent(context, Startseite.class);
				context.startActivity(i1);
				meineKlasse.finish();
				// The helpers belong to the caller but are closed here, so they must remain open
				// while this dialog is shown and must not be used after OK.
				myDbhAuto.close();
				myDbhEinkauf.close();
				dialog.dismiss();
				
			}
		});
	}

	public void beendeDialog() {
		// Dismisses without closing the database helpers or finishing the host, unlike the OK
		// path.
		dialog.dismiss();
	}
	
}

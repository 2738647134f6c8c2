package com.TelvoNia.Einkaufen5.Kontextmenues;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.TelvoNia.Einkaufen5.NeueListe;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Startseite;

/**
 * Extends Activity, but it is created with new and never started, so its own finish() does not
 * close a visible screen; meineKlasse is what gets finished.
 */
public class KontextMenueStart extends Activity {

	// Meine Klasse aus welcher das Menue gestartet wird
	private String klassenNameString;
	private Startseite meineKlasse;

	/**
	 * The context must be a Startseite or the cast throws ClassCastException.
	 */
	public KontextMenueStart(Context context, String klassenNameString) {
		this.klassenNameString = klassenNameString;
		this.meineKlasse = (Startseite) context;
	}

	/**
	 * Erstellt das Menue
	 * 
	 * @param context
	 *            Activity, deren Menue erstellt wird
	 * @param menu
	 *            Menu Objekt
	 */
	public void inflateMenu(Activity context, Menu menu) {
		MenuInflater inflater = context.getMenuInflater();
		inflater.inflate(R.menu.menue_start, menu);
	}

	/**
	 * Wird ausgeführt wenn ein Button geklickt wird
	 * 
	 * @param context
	 *            Context der aktuellen Klasse
	 * @param item
	 *            Das übergebene MenuItem
	 */
	public void isOptionsButtonClicked(Activity context, MenuItem item) {

		switch (item.getItemId()) {
		// Each entry opens the target screen and then finishes the start page, so Back will not
		// return to it.
		case R.id.neueListe:
			Intent neu = new Intent(context, NeueListe.class);
			context.startActivity(neu);
			meineKlasse.finish();
			finish();
			break;

		case R.id.settingsStart:
			Intent einstellungen = new Intent(context, Einstellungen.class);
			// Only the class name is passed here; MehrMenue skips the list extras for any caller
			// other than EinkaufsListe.
			einstellungen.putExtra("Klassenname", klassenNameString);
			context.startActivity(einstellungen);
			meineKlasse.finish();
			finish();
			break;

		case R.id.mehr:
			Intent mehrMenue = new Intent(context, MehrMenue.class);
			mehrMenue.putExtra("Klassenname", klassenNameString);
			context.startActivity(mehrMenue);
			meineKlasse.finish();
			finish();
			break;
		}
	}
}

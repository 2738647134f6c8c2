/*
 * Handles the options menu of the shopping-list screen. inflateMenu fills the menu from a
 * resource. isOptionsButtonClicked either applies the chosen action to the list activity and then
 * reports it through the matching send method, or starts another screen with the class name, list
 * name and empty-list flag as extras and finishes the caller. The alarm item builds a date-time
 * slider through onCreateDialog, and its listener schedules the alarm.
 */
package com.TelvoNia.Einkaufen5.Kontextmenues;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.Alarm.AlarmService;
import com.TelvoNia.Einkaufen5.DatePicker.DateSlider;
import com.TelvoNia.Einkaufen5.DatePicker.DateTimeSlider;
import com.TelvoNia.Einkaufen5.DatePicker.labeler.TimeLabeler;
import com.TelvoNia.Einkaufen5.EinkaufsListe;
import com.TelvoNia.Einkaufen5.R;

import java.util.Calendar;

public class KontextMenueListe {

	private EinkaufsListe meineEinkaufsliste;
	/**
	 * Only the four-argument constructor sets this. onCreateDialog hands it to the slider, so the
	 * alarm item relies on that constructor having been used.
	 */
	private Context context;
	private String klassenNameString;
	private String einkaufsListenName;
	private String toastString;
	/**
	 * Forwarded under the key "Leere Liste?" so the settings and more-menu screens can return the
	 * same state.
	 */
	private boolean leereListe;

	// Für den Timer
	private long alarmZeit;
	/**
	 * onCreateDialog replaces this on every alarm tap. The listener dismisses whatever instance is
	 * stored here at that moment.
	 */
	private DateTimeSlider dateTimeSlider;
	private static final int DATETIMESELECTOR_ID = 1;

	// Konstruktor ohne Listenname, setzt keinen Context
	public KontextMenueListe(EinkaufsListe einkaufsliste_, String klassenNameString) {
		// Leaves context and the list name null and leereListe false.
		meineEinkaufsliste = einkaufsliste_;
		this.klassenNameString = klassenNameString;
	}

	// Konstruktor für das Menue der Liste
	public KontextMenueListe(EinkaufsListe einkaufsliste_, String klassenNameString, String einkaufsListenName, boolean leereListe) {
		// The list activity itself serves as the context for the dialog.
		context = einkaufsliste_;
		meineEinkaufsliste = einkaufsliste_;
		this.klassenNameString = klassenNameString;
		this.einkaufsListenName = einkaufsListenName;
		this.leereListe = leereListe;
	}

	public void inflateMenu(Activity context, Menu menu) {
		MenuInflater inflater = context.getMenuInflater();
		inflater.inflate(R.menu.menue_liste, menu);
	}

	public void isOptionsButtonClicked(Activity context, MenuItem item) {

		// An item id that matches no case does nothing.
		switch (item.getItemId()) {

		case R.id.elementHinzufuegen:
			meineEinkaufsliste.allesAnzeigen();
			break;

		case R.id.listeAufraeumen:

			// The local change comes first, then the report. The next two cases follow the same
			// order.
			meineEinkaufsliste.listeAufraeumen();
			meineEinkaufsliste.sendeListeAufraeumen();
			break;

		case R.id.allesGekauft:

			meineEinkaufsliste.allesGekauft();
			meineEinkaufsliste.sendeAllesGekauft();
			break;

		case R.id.nichtsGekauft:

			meineEinkaufsliste.nichtsGekauft();
			meineEinkaufsliste.sendeNichtsGekauft();
			break;

		case R.id.settings:
			Intent einstellungen = new Intent(context, Einstellungen.class);
			einstellungen.putExtra("Klassenname", klassenNameString);
			einstellungen.putExtra("Einkaufslistenname", einkaufsListenName);
			einstellungen.putExtra("Leere Liste?", leereListe);
			context.startActivity(einstellungen);
			// Finishing the caller keeps it off the back stack. The target screen rebuilds it from
			// the extras when it returns.
			context.finish();
			break;

		case R.id.sortieren:

			// Sortieren aktivieren
			meineEinkaufsliste.getMeinZutatAdapter().setSortieren(true);
			// Speichernbutton wird aktiviert
			meineEinkaufsliste.setButtonSpeichern(true);
			// Layout aktualisieren
			meineEinkaufsliste.aktualisiereListe();

			// Toast anzeigen
			toastString = context.getString(R.string.toastSortieren);
			// Tells the user that sorting is now active and must be saved with the enabled button.
			Toast.makeText(context, toastString, Toast.LENGTH_LONG).show();
			// An den Tracker melden
			meineEinkaufsliste.sendeSortierenGedrueckt();
			break;

		case R.id.alarm:

			// The returned dialog is ignored. show() works on the field that this call has just
			// assigned.
			onCreateDialog(DATETIMESELECTOR_ID);
			dateTimeSlider.show();

			// Tracker senden
			meineEinkaufsliste.sendeAlarmGedrueckt();
			break;

		case R.id.mehr:
			Intent mehrMenue = new Intent(context, MehrMenue.class);
			mehrMenue.putExtra("Klassenname", klassenNameString);
			mehrMenue.putExtra("Einkaufslistenname", einkaufsListenName);
			mehrMenue.putExtra("Leere Liste?", leereListe);
			context.startActivity(mehrMenue);
			context.finish();
			break;
		}
	}

	// Date and time picker für einen Alarm
	private DateSlider.OnDateSetListener mDateTimeSetListener = new DateSlider.OnDateSetListener() {
		public void onDateSet(DateSlider view, Calendar selectedDate) {

			// Die Minuten auf das Minutenintervall abrunden
			int minute = selectedDate.get(Calendar.MINUTE);
			// Integer division truncates, so the minute is rounded down to a multiple of the
			// interval. For example, with an interval of 15, minute 37 gives 37 / 15 = 2, and 2 *
			// 15 = 30.
			minute = (minute / TimeLabeler.MINUTEINTERVAL) * TimeLabeler.MINUTEINTERVAL;
			selectedDate.set(Calendar.MINUTE, minute);
			selectedDate.set(Calendar.SECOND, 0);

			// Die Alarmzeit merken
			alarmZeit = selectedDate.getTimeInMillis();

			// Einen Alarm setzen
			AlarmService alarmService = new AlarmService(meineEinkaufsliste.getApplicationContext());

			// Den alarm starten
			alarmService.startAlarm(alarmZeit);

			// Den selector verschwinden lassen
			dateTimeSlider.dismiss();
		}
	};

	/**
	 * The id is not checked. Each call creates a new slider that starts at the current time.
	 */
	protected Dialog onCreateDialog(int id) {
		Calendar c = Calendar.getInstance();
		dateTimeSlider = new DateTimeSlider(context, mDateTimeSetListener, c);
		return dateTimeSlider;
	}
}

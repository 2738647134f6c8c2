package com.TelvoNia.Einkaufen5.Kontextmenues;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.Alarm.AlarmService;
import com.TelvoNia.Einkaufen5.DatePicker.DateSlider;
import com.TelvoNia.Einkaufen5.DatePicker.DateTimeSlider;
import com.TelvoNia.Einkaufen5.DatePicker.labeler.TimeLabeler;
import com.TelvoNia.Einkaufen5.Dialoge.DialogImportExport;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Tracker.Tracker;
import com.TelvoNia.Einkaufen5.ZutatenAlle;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Calendar;

/**
 * Secondary menu screen that keeps the caller's class name so that Back can rebuild the screen it
 * came from.
 */
public class MehrMenue extends Activity implements Tracker {

	// Die Buttons
	private Button buttonInfo;
	private Button buttonHilfe;
	private Button buttonSupport;
	private Button buttonAlleAnzeigen;
	private Button buttonDatum;
	private Button buttonFacebook;
	private Button buttonImportExport;

	// Für den Toast
	private String toastString;

	// Für den Timer
	private long alarmZeit;
	private DateTimeSlider mDateTimeSlider;
	/**
	 * never and counter are public static and shared by all instances.
	 */
	public static int never = 0;
	public static int counter = 0;
	private static final int DATETIMESELECTOR_ID = 1;

	// Google Analytics Tracker
	private GoogleAnalyticsTracker tracker;

	// Für die Rückgabe an die EinkaufsListeClass
	private String klassenNameUngekuerztString;
	private String klassenNameString;

	// Class speichern
	private Class<?> klassenName;

	// Für die EinkaufsListe
	private String einkaufsListenName;
	private boolean leereListe;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mehr_menue);

	}

	/*
	 * Wird nach dem onStart() aufgerufen
	 * 
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {

		// The layout, listeners and tracker are all reloaded on every resume, which starts a new
		// tracking session each time the screen returns to the foreground.
		ladeLayout();

		super.onResume();
	}

	private void ladeLayout() {

		ladeBundles();
		ladeButtons();
		ladeOnClickListener();
		ladeTracker();
		sendeDaten();
	}

	/**
	 * The intent must carry "Klassenname"; without it getString returns null and substring throws.
	 */
	private void ladeBundles() {

		// Lade das Bundle welches aus der Klasse kommt in welcher das Menue
		// aktiviert wurde
		Bundle bundle = getIntent().getExtras();

		// Wir erhalten die Informationen aus welcher Klasse das
		// Kontextmenue gestartet wurde
		klassenNameString = bundle.getString("Klassenname");

		// Wir hinterlegen den voll qualifizierten Namen
		klassenNameUngekuerztString = klassenNameString;

		// Wir entfernen 6 Charakter vorne ab
		klassenNameString = klassenNameString.substring(6);

		// Wir speichern die Class
		try {
			// On failure klassenName stays null and Back cannot build its intent.
			klassenName = Class.forName(klassenNameString);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Die Bundles für die Einkaufsliste
		if (klassenNameString.compareTo("com.TelvoNia.Einkaufen5.EinkaufsListe") == 0) {

			// The list name and the empty-list flag sent by the list are read here.
			einkaufsListenName = bundle.getString("Einkaufslistenname");
			leereListe = bundle.getBoolean("Leere Liste?");
		}
	}

	private void ladeButtons() {

		buttonInfo = (Button) findViewById(R.id.mehr_menue_button_info);
		buttonHilfe = (Button) findViewById(R.id.mehr_menue_button_hilfe);
		buttonSupport = (Button) findViewById(R.id.mehr_menue_button_support);
		buttonAlleAnzeigen = (Button) findViewById(R.id.mehr_menue_button_alle_anzeigen);
		buttonDatum = (Button) findViewById(R.id.mehr_menue_button_datum);
		buttonFacebook = (Button) findViewById(R.id.mehr_menue_button_facebook);
		buttonImportExport = (Button) findViewById(R.id.mehr_menue_button_import);
	}

	private void ladeOnClickListener() {

		// Button Listener für den Info Knopf
		buttonInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent info = new Intent(MehrMenue.this, MehrMenue_Impressum.class);
				startActivity(info);

			}

		});

		// Button Listener für den Alle Anzeigen Knopf
		buttonAlleAnzeigen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent allesAnzeigen = new Intent(MehrMenue.this, ZutatenAlle.class);
				startActivity(allesAnzeigen);
			}

		});

		// Button Listener Support
		buttonSupport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent beZe = new Intent(MehrMenue.this, MehrMenue_Support.class);

				startActivity(beZe);

			}

		});

		// Button Listener Hilfe
		buttonHilfe.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent beZe = new Intent(MehrMenue.this, MehrMenue_Hilfe.class);

				startActivity(beZe);

			}

		});

		// Button Listener Datum
		buttonDatum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Toast anzeigen
				toastString = getString(R.string.toastDatum);
				Toast.makeText(MehrMenue.this, toastString, Toast.LENGTH_LONG).show();

				// Timer starten
				showDialog(DATETIMESELECTOR_ID);

				// Für den Tracker
				tracker.trackEvent("Alarm", "MehrMenue", "IconAlarm", 0);
				tracker.dispatch();

			}

		});

		// Button Listener Facebook
		buttonFacebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent beZe = new Intent(MehrMenue.this, MehrMenue_Facebook.class);

				startActivity(beZe);

			}

		});

		// Button Listener Import Export Dialog
		buttonImportExport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The untruncated class name is handed on, not the shortened one.
				DialogImportExport dialog = new DialogImportExport(MehrMenue.this, klassenNameUngekuerztString, einkaufsListenName);
				dialog.starteDialog();

			}

		});
	}

	// Date and time picker für einen Alarm
	private DateSlider.OnDateSetListener mDateTimeSetListener = new DateSlider.OnDateSetListener() {
		// Minutes are rounded down to the slider step and seconds set to zero before the alarm is
		// scheduled with the application context.
		public void onDateSet(DateSlider view, Calendar selectedDate) {

			// Die Minuten auf das Minutenintervall abrunden
			int minute = selectedDate.get(Calendar.MINUTE);
			minute = (minute / TimeLabeler.MINUTEINTERVAL) * TimeLabeler.MINUTEINTERVAL;
			selectedDate.set(Calendar.MINUTE, minute);
			selectedDate.set(Calendar.SECOND, 0);

			// Die Alarmzeit merken
			alarmZeit = selectedDate.getTimeInMillis();

			// Einen Alarm setzen
			AlarmService alarmService = new AlarmService(getApplicationContext());

			// Den alarm starten
			alarmService.startAlarm(alarmZeit);

			// Google Analytics Tracker
			tracker.trackEvent("Alarm", "MehrMenue", "Alarm_gesetzt", 0);
			tracker.dispatch();

			// Den selector verschwinden lassen
			mDateTimeSlider.dismiss();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar c = Calendar.getInstance();
		switch (id) {
		case DATETIMESELECTOR_ID:
			mDateTimeSlider = new DateTimeSlider(this, mDateTimeSetListener, c);
			return mDateTimeSlider;
		}
		// Any id other than DATETIMESELECTOR_ID gets no dialog.
		return null;
	}

	private void ladeTracker() {

		// Google Analytics Tracker
		tracker = GoogleAnalyticsTracker.getInstance();
		// Hier die Webproperty ID eingeben
		tracker.startNewSession("UA-XXXXXXXX-X", this);

	}

	private void sendeDaten() {

		// Die Pfadangabe zum Tracker
		tracker.trackPageView("/MehrMenue");

		tracker.dispatch();

	}

	@Override
	protected void onStop() {

		// Closes the session opened in onResume.
		tracker.stopSession();
		super.onStop();
	}

	/**
	 * Wird ausgeführt wenn der User den Backbutton drückt
	 */
	@Override
	public void onBackPressed() {

		// Back does not pop the stack; it starts the calling class again, passing the list extras
		// only for EinkaufsListe, and finishes this screen.
		Intent backGoing = new Intent(this, klassenName);

		// Die nötigen Informationen müssen mit
		if (klassenNameString.compareTo("com.TelvoNia.Einkaufen5.EinkaufsListe") == 0) {
			backGoing.putExtra("Einkaufslistenname", einkaufsListenName);
			backGoing.putExtra("Leere Liste?", leereListe);
		}

		startActivity(backGoing);
		finish();
	}

}

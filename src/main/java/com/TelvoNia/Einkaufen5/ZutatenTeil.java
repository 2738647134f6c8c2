/*
 * Lets the user pick from ingredients passed in by the caller and add them to a named shopping
 * list. Each onResume reopens both database helpers and reads the list name and the ingredient
 * array from the intent. It wraps each ingredient in an unflagged StringKlasse and builds a themed
 * adapter over that list plus an empty second list, then logs a page view. The plus button writes
 * whatever the second list holds to the shopping list. Back, the plus button and onStop all lead
 * to EinkaufsListe with the list name. Two flags keep onStop from closing resources twice or
 * starting EinkaufsListe again.
 */
package com.TelvoNia.Einkaufen5;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.TelvoNia.Einkaufen5.Adapter.ZutatenTeilAdapter;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperAutoErkennung;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperEinkauf;
import com.TelvoNia.Einkaufen5.ObjektKlassen.StringKlasse;
import com.TelvoNia.Einkaufen5.Tracker.Tracker;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ZutatenTeil extends ListActivity implements Tracker {

	private RelativeLayout relativeLayoutTeil;
	private LinearLayout linearLayout2;
	private ListView listView1;
	private Button buttonPlus;

	private String einkaufsListenName;
	/**
	 * Sorted case-insensitively in ladeBundles before being wrapped into StringKlasse objects.
	 */
	private String[] restlicheZutaten; // aus den Intent-Extras

	private ArrayList<StringKlasse> meineListe;
	/**
	 * Starts empty on each resume; whatever it holds when the plus button is clicked is written to
	 * the shopping list.
	 */
	private ArrayList<StringKlasse> meineListeZuUebergeben;
	private ZutatenTeilAdapter meinZutatenTeilAdapter;

	private DataBaseHelperAutoErkennung myDbHelperAutoErkennungZutatenTeil;
	private DataBaseHelperEinkauf myDbHelperEinkaufZutatenTeil;

	private GoogleAnalyticsTracker tracker;

	/**
	 * Set once onBackPressed has already closed the helpers, stopped the tracker and started
	 * EinkaufsListe.
	 */
	private boolean onBackWurdeGedrueckt = false;
	/**
	 * Set once the plus button has started EinkaufsListe, so onStop only releases resources.
	 */
	private boolean plusButtonWurdeGedrueckt = false;

	private static final String PREFERENCES_FILE = "MyPreferences";
	private SharedPreferences meineEinstellungen;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zutaten_teil);

	}

	@Override
	protected void onResume() {
		super.onResume();
		ladeLayout();
	}

	/**
	 * ladeBundles must run before erzeugeStringKlasseObjekte, which wraps restlicheZutaten. Both
	 * lists must exist before ladeSharedPreferences hands them to the new adapter. Views are found
	 * before the listener is attached and the backgrounds are set.
	 */
	private void ladeLayout(){
		ladeDatenbank();
		ladeBundles();
		ladeLayoutElemente();
		ladeOnClickListener();
		erzeugeStringKlasseObjekte();
		ladeSharedPreferences();
		ladeTracker();
		sendeDaten();
		setListAdapter(meinZutatenTeilAdapter);
	}

	private void ladeDatenbank() {
		// Helpers from an earlier resume are closed first, so each resume works with freshly
		// opened instances.
		if (myDbHelperEinkaufZutatenTeil != null) myDbHelperEinkaufZutatenTeil.close();
		if (myDbHelperAutoErkennungZutatenTeil != null) myDbHelperAutoErkennungZutatenTeil.close();

		//einkauf datenbank
		myDbHelperEinkaufZutatenTeil = new DataBaseHelperEinkauf(this);
		// A failed create ends the activity with an Error; an open failure is rethrown as it is.
		try {
			myDbHelperEinkaufZutatenTeil.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {
			myDbHelperEinkaufZutatenTeil.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		//autoerkennung datenbank
		myDbHelperAutoErkennungZutatenTeil = new DataBaseHelperAutoErkennung(this);
		try {
			myDbHelperAutoErkennungZutatenTeil.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {
			myDbHelperAutoErkennungZutatenTeil.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	private void ladeBundles() {

		// The starting intent must carry both extras: a missing bundle or ingredient array throws
		// here or in the sort below.
		Bundle b = getIntent().getExtras();
		einkaufsListenName = b.getString("Einkaufslistenname");
		restlicheZutaten = b.getStringArray("Restliche Zutaten");

		// For example, Zwiebel, apfel, Brot becomes apfel, Brot, Zwiebel.
		Arrays.sort(restlicheZutaten, String.CASE_INSENSITIVE_ORDER);

	}

	private void ladeLayoutElemente() {
		buttonPlus = (Button) findViewById(R.id.zutaten_teil_button_plus);
		linearLayout2 = (LinearLayout) findViewById(R.id.zutaten_teil_linear_layout_2);
		relativeLayoutTeil = (RelativeLayout) findViewById(R.id.zutaten_teil_r1);
		listView1 = (ListView) findViewById(android.R.id.list);

	}

	private void ladeOnClickListener() {

		buttonPlus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The field is read at click time, so the list created on the latest resume is
				// used. An empty list adds nothing but still returns to EinkaufsListe.
				for (int i = 0; i < meineListeZuUebergeben.size(); i++) {
					myDbHelperEinkaufZutatenTeil.fuegeZuEinkaufsListeHinzu(meineListeZuUebergeben.get(i),einkaufsListenName);
				}

				Intent i = new Intent(ZutatenTeil.this, EinkaufsListe.class);
				i.putExtra("Einkaufslistenname", einkaufsListenName);
				i.putExtra("Leere Liste?", false);

				// Set before startActivity so the onStop that follows finish only closes the
				// helpers and stops the tracker session.
				plusButtonWurdeGedrueckt = true;
				startActivity(i);
				finish();

			}

		});
	}

	/**
	 * Holt die SharedPreferences um das Thema zu wählen. Erzeugt dann den Adapter der die Zutaten in die ListView einträgt.
	 * Inkl. Farben, Schriftart und Zeilenlayout für die ListView.
	 */
	private void ladeSharedPreferences() {

		meineEinstellungen = getSharedPreferences(PREFERENCES_FILE,MODE_PRIVATE);
		// Falls back to "Theme 1". Only the three exact theme strings create an adapter, each with
		// its own background, divider, row layout, font and colour.
		String thema = meineEinstellungen.getString("Theme", "Theme 1");

		if (thema.compareTo("Theme 1") == 0) {

			relativeLayoutTeil.setBackgroundResource(R.color.zerknuellt);
			linearLayout2.setBackgroundResource(R.drawable.zerknuelltes_papier_ripped);
			int farbe = getResources().getColor(R.color.platzhalter1);

			int row_layout = getResources().getIdentifier("row_thema_1", "layout", getPackageName());
			int row_textview = getResources().getIdentifier("row_thema_1_textview", "id", getPackageName());

			GradientDrawable m = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] {
					0,
					getResources().getColor(R.color.dividerTheme1),
					0 });

			listView1.setDivider(m);
			listView1.setDividerHeight(2);

			meinZutatenTeilAdapter = new ZutatenTeilAdapter(meineListe,
					meineListeZuUebergeben, this,
					myDbHelperAutoErkennungZutatenTeil, row_layout,
					row_textview, "fonts/impact.ttf", farbe);
		}

		if (thema.compareTo("Theme 2") == 0) {

			relativeLayoutTeil.setBackgroundResource(R.color.notes);
			linearLayout2.setBackgroundResource(R.drawable.notes_ripped);
			int farbe = getResources().getColor(R.color.platzhalter2);

			int row_layout = getResources().getIdentifier("row_thema_2", "layout", getPackageName());
			int row_textview = getResources().getIdentifier("row_thema_2_textview", "id", getPackageName());
			
			// A height of 0 hides the dividers for this theme.
			listView1.setDividerHeight(0);
			
			meinZutatenTeilAdapter = new ZutatenTeilAdapter(meineListe,
					meineListeZuUebergeben, this,
					myDbHelperAutoErkennungZutatenTeil, row_layout,
					row_textview, "fonts/suplexmentarycomicnc.ttf", farbe);

		}

		if (thema.compareTo("Theme 3") == 0) {

			relativeLayoutTeil.setBackgroundResource(R.color.android);
			linearLayout2.setBackgroundResource(R.drawable.a2);
			int farbe = getResources().getColor(R.color.platzhalter3);

			int row_layout = getResources().getIdentifier("row_thema_3", "layout", getPackageName());
			int row_textview = getResources().getIdentifier("row_thema_3_textview", "id", getPackageName());

			meinZutatenTeilAdapter = new ZutatenTeilAdapter(meineListe,
					meineListeZuUebergeben, this,
					myDbHelperAutoErkennungZutatenTeil, row_layout,
					row_textview, "fonts/zerothrees.ttf", farbe);

		}

	}

	private void erzeugeStringKlasseObjekte() {

		meineListe = new ArrayList<StringKlasse>();
		meineListeZuUebergeben = new ArrayList<StringKlasse>();

		for (int i = 0; i < restlicheZutaten.length; i++) {
			// Every ingredient starts with the flag false; these objects are what the adapter
			// displays.
			StringKlasse obj = new StringKlasse(restlicheZutaten[i], false);
			meineListe.add(obj);
		}

	}

	public void aktualisiereListe() {

		// Uses StringKlasse's natural ordering rather than the case-insensitive comparator used in
		// ladeBundles.
		Collections.sort(meineListe);
		meinZutatenTeilAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {

		// Set before the helpers are closed here, so onStop neither closes them again nor starts
		// EinkaufsListe a second time; the tracker session is stopped here as well.
		onBackWurdeGedrueckt = true;

		myDbHelperAutoErkennungZutatenTeil.close();
		myDbHelperEinkaufZutatenTeil.close();

		tracker.stopSession();

		// Returns to the shopping list with the same extras used by the plus button and onStop.
		Intent i = new Intent(ZutatenTeil.this, EinkaufsListe.class);
		i.putExtra("Einkaufslistenname", einkaufsListenName);
		i.putExtra("Leere Liste?", false);
		startActivity(i);
		finish();

	}

	private void ladeTracker() {
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-00000000-0", this);
	}

	private void sendeDaten() {
		tracker.trackPageView("/ZutatenTeil");
		tracker.dispatch();
	}

	@Override
	protected void onStop() {

		// Any open adapter dialog is ended on every stop, whatever way the screen is left.
		if (meinZutatenTeilAdapter.getDialog() != null) {
			meinZutatenTeilAdapter.getDialog().beendeDialog();
		}

		// After back was pressed, resources are already released and EinkaufsListe already
		// started, so only the dialog is handled.
		if (onBackWurdeGedrueckt == false) {

			myDbHelperAutoErkennungZutatenTeil.close();
			myDbHelperEinkaufZutatenTeil.close();

			tracker.stopSession();

			// Leaving any other way, e.g. with the home key, still starts EinkaufsListe and
			// finishes this screen, so it is not returned to later.
			if (plusButtonWurdeGedrueckt == false) {

				Intent i = new Intent(ZutatenTeil.this, EinkaufsListe.class);
				i.putExtra("Einkaufslistenname", einkaufsListenName);
				i.putExtra("Leere Liste?", false);
				startActivity(i);
				finish();
			}

		}

		super.onStop();

		System.gc();
	}

}

package com.TelvoNia.Einkaufen5;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.Adapter.ZutatAdapter;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperAutoErkennung;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperEinkauf;
import com.TelvoNia.Einkaufen5.Kontextmenues.KontextMenueListe;
import com.TelvoNia.Einkaufen5.ObjektKlassen.Zutat;
import com.TelvoNia.Einkaufen5.Tracker.Tracker;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class EinkaufsListe extends ListActivity implements Tracker {

	private DataBaseHelperAutoErkennung myDbHelperAutoErkennungEinkaufsListe;
	private DataBaseHelperEinkauf myDbHelperEinkaufEinkaufsListe;
	private String einkaufsListenName;
	private String[] restlicheZutaten;
	private boolean leereListe;
	private String toastString;
	private ArrayList<Zutat> meineListe;

	private boolean statusAllesGekauft = false;
	private KontextMenueListe contextMenuListe;
	private ProgressBar progressbar;
	// Senkrechte Ausrichtung
	private RelativeLayout relativeLayout1Portrait;
	// Waagerechte Ausrichtung
	private RelativeLayout relativeLayout1Landscape;
	private float prozent;
	private Handler mHandler = new Handler();
	// Für die Autovervollständigung
	private String[] zutatenAutoVervollstaendigung;
	private ArrayAdapter<String> adapter;
	// Layout Elemente
	private Button buttonPlus;
	private Button speichernButton;
	private AutoCompleteTextView textView;
	private LinearLayout linearLayout3;
	private ListView listView1;
	private EditText editText;
	private Button buttonSpeichern;
	// Um Einkaufswagen zu bewegen
	private ImageView einkaufsWagen;
	private int meineZaehlerGrenze;
	private int meinZaehler = 0;
	private int breiteProgressBar = 0;
	private boolean wagenWurdeBewegt=false;
	private boolean customViewHinzugefuegt = false;
	private boolean restGleichNull;
	private int orientation;
	// Einstellungen
	private SharedPreferences meineEinstellungen;
	private static final String PREFERENCES_FILE = "MyPreferences";
	// Adapter
	private ZutatAdapter meinZutatAdapter;
	// Google Analytics
	private GoogleAnalyticsTracker tracker;
	private int textGroesse;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.einkaufsliste);
	}

	/** Called when the activity is resumed */
	@Override
	protected void onResume() {
		ladeLayout();
		super.onResume();
	}

	/**
	 * Diese Methode enthält die wichtigsten Methodenaufrufe um ein Layout zu
	 * erstellen.
	 */
	private void ladeLayout() {
		ladeDatenbank();
		ladeBundles();
		ladeAutoVervollstaendigung();
		ladeOrientation();
		ladeLayoutElemente();
		ladeOnClickListener();
		ladeSharedPreferences();
		ladeTracker();
		// Das heißt die Einkaufsliste wurde von Null aus erstellt.
		boolean existiertSchon = false;
		if (leereListe) {
			existiertSchon = myDbHelperEinkaufEinkaufsListe
					.pruefeObListeSchonExistiert(einkaufsListenName);
			if (!existiertSchon) {
				myDbHelperEinkaufEinkaufsListe
						.erstelleTabelle(einkaufsListenName);
			}
		}
		if (!leereListe || existiertSchon) {
			String[] alleZutaten = myDbHelperEinkaufEinkaufsListe
					.holeZutaten(einkaufsListenName);
			if (alleZutaten.length > 0) {
				erstelleZutatenObjekte(alleZutaten);
			}
		}
		setListAdapter(meinZutatAdapter);

		// Im Querformat wird der Tipp-Modus des Adapters aktiviert
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			meinZutatAdapter.settippen(true);
		}

	}

	/** Diese Methode sorgt dafür, dass die Datenbank geöffnet werden kann */
	private void ladeDatenbank() {
		// Datenbank für die normalen Einkaufsliste
		boolean ist_offen = false;
		if (myDbHelperEinkaufEinkaufsListe != null) {
			ist_offen = myDbHelperEinkaufEinkaufsListe.isOpen();
			Log.d("ist offen?", ist_offen + "!");
		}
		if (!ist_offen) {
			myDbHelperEinkaufEinkaufsListe = new DataBaseHelperEinkauf(this);
			try {
				myDbHelperEinkaufEinkaufsListe.createDataBase();
			} catch (IOException e) {
				throw new Error("Unable to create database");
			}
			try {
				myDbHelperEinkaufEinkaufsListe.openDataBase();
			} catch (SQLException sqle) {
				throw sqle;
			}
		}
		// Datenbank für die Autoerkennung
		ist_offen = false;
		if (myDbHelperAutoErkennungEinkaufsListe != null) {
			ist_offen = myDbHelperAutoErkennungEinkaufsListe.isOpen();
		}
		if (!ist_offen) {
			myDbHelperAutoErkennungEinkaufsListe = new DataBaseHelperAutoErkennung(
					this);
			try {
				myDbHelperAutoErkennungEinkaufsListe.createDataBase();
			} catch (IOException e) {
				throw new Error("Unable to create database");
			}

			try {
				myDbHelperAutoErkennungEinkaufsListe.openDataBase();
			} catch (SQLException sqle) {
				throw sqle;
			}

		}
	}

	/**
	 * Hier werden die Bundles geladen. Diese werden gebraucht um die
	 * Einkaufsliste eindeutig zuzuordnen.
	 * */
	private void ladeBundles() {
		Bundle extras = getIntent().getExtras();
		einkaufsListenName = extras.getString("Einkaufslistenname");
		leereListe = extras.getBoolean("Leere Liste?");
	}

	/**
	 * Hier wird die Autovervollständigung mit den Daten aus der Datenbank
	 * geladen.
	 * */
	public void ladeAutoVervollstaendigung() {
		zutatenAutoVervollstaendigung = myDbHelperAutoErkennungEinkaufsListe
				.holeAutoerkennungStrings();
		// Den String für die Autovervollständigung von ""Wort"" zu "Wort"
		// machen
		for (int i = 0; i < zutatenAutoVervollstaendigung.length; i++) {
			zutatenAutoVervollstaendigung[i] = zutatenAutoVervollstaendigung[i]
					.replace("\"\"", "\"");
		}

		textView = (AutoCompleteTextView) findViewById(R.id.einkaufsliste_autocomplete);
		// für jede Zutat wird ein neuer Eintrag in "list_item" angelegt
		adapter = new ArrayAdapter<String>(this, R.layout.list_item,
				zutatenAutoVervollstaendigung);
		textView.setAdapter(adapter);

	}

	/**
	 * Hier wird geschaut ob das Gerät senkrecht oder waagerecht ausgerichtet
	 * ist
	 * */
	private void ladeOrientation() {
		relativeLayout1Portrait = (RelativeLayout) findViewById(R.id.einkaufsliste_relative_layout_1_portrait);
		relativeLayout1Landscape = (RelativeLayout) findViewById(R.id.einkaufsliste_relative_layout_1_landscape);

		if (relativeLayout1Portrait != null) {
			orientation = Configuration.ORIENTATION_PORTRAIT;
		}

		else if (relativeLayout1Landscape != null) {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
			Toast.makeText(this, getResources().getString(R.string.nurEingabe),
					Toast.LENGTH_LONG).show();
		}

	}

	/** Hier werden die Layout-Elemente geladen */
	private void ladeLayoutElemente() {
		// Hier werden die Button in ihrer Name geladen um die OnClickListener
		// zu setzen
		buttonPlus = (Button) findViewById(R.id.einkaufsliste_button_plus);
		buttonSpeichern = (Button) findViewById(R.id.einkaufsliste_button_speichern);
		editText = (EditText) findViewById(R.id.einkaufsliste_autocomplete);
		linearLayout3 = (LinearLayout) findViewById(R.id.einkaufsliste_linear_layout_3);
		listView1 = (ListView) findViewById(android.R.id.list);
		contextMenuListe = new KontextMenueListe(this, this.getClass()
				.toString(), einkaufsListenName, false);

		// Um die Wagen loslaufen zu lassen
		progressbar = (ProgressBar) findViewById(R.id.einkaufsliste_progressbar);
		
		if (!customViewHinzugefuegt) {
			customViewHinzugefuegt = true;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				relativeLayout1Portrait.addView(new MyCustomView(
						getApplicationContext(), this));
			}

			else {
				relativeLayout1Landscape.addView(new MyCustomView(
						getApplicationContext(), this));
			}
		}

		einkaufsWagen = (ImageView) findViewById(R.id.einkaufsliste_imageview_1);

		speichernButton = (Button) findViewById(R.id.einkaufsliste_button_speichern);
		// Den Speichern Button unsichtbar machen
		speichernButton.setVisibility(View.GONE);

		// Fortschrittsbalken im Querformat ausblenden und zurücksetzen
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			progressbar.setVisibility(View.GONE);
			einkaufsWagen.setVisibility(View.GONE);
			progressbar.setProgress(0);
		}
	}

	/**
	 * Setzt die Listener für die Buttons und das Eingabefeld
	 */

	private void ladeOnClickListener() {

		buttonPlus.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				buttonPlusMethode();
				sendePlusButton();
			}

		});

		buttonSpeichern.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Hier wird die Liste gespeichert

				// Tabelle leeren
				myDbHelperEinkaufEinkaufsListe
						.loescheTabellenInhalt(einkaufsListenName);
				// TabelleBefüllen
				for (int i = 0; i < meineListe.size(); i++) {
					String zutat = meineListe.get(i).getName()
							.replace("'", "''").replace("\"", "\"\"");
					myDbHelperEinkaufEinkaufsListe
							.zuDieserEinkaufsListeHinzufuegenNachLoeschen(
									zutat, meineListe.get(i).getStatus(),
									einkaufsListenName);
				}

				meinZutatAdapter.setSortieren(false);
				setButtonSpeichern(false);
				aktualisiereListe();
			}
		});
		
		editText.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean verarbeitet = false;
				// Hier wird geschaut, ob die Enter Taste gedrückt wurde.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

					buttonPlusMethode();
					sendeEnter();
					verarbeitet = true;

				}
				return verarbeitet;
			}

		});
	}

	// Diese Methode lädt alle nötigen Dinge aus der SharedPreferences Datei
	private void ladeSharedPreferences() {
		// Sagt uns ob der Wagen gezeigt werden soll oder nicht
		meineEinstellungen = getSharedPreferences(PREFERENCES_FILE,
				MODE_PRIVATE);
		int toggleButton = meineEinstellungen.getInt("Togglebutton", 1);

		// Der ToggleButton ist "Aus"
		if (toggleButton == 0) {
			progressbar.setVisibility(View.GONE);
			einkaufsWagen.setVisibility(View.GONE);
		}

		if (toggleButton == 1
				&& orientation != Configuration.ORIENTATION_LANDSCAPE) {
			progressbar.setVisibility(View.VISIBLE);
			einkaufsWagen.setVisibility(View.VISIBLE);
		}

		// Themes werden aus den SharedPreferences geladen
		String theme = meineEinstellungen.getString("Theme", "Theme 1");
		meineListe = new ArrayList<Zutat>();

		ladeSchriftgroesse();

		// Der Adapter wird geladen anhand der aktuellen Orientierung und des
		// ausgewählten Themes
		if (theme.compareTo("Theme 1") == 0) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				relativeLayout1Portrait.setBackgroundResource(R.color.zerknuellt);
				linearLayout3.setBackgroundResource(R.drawable.zerknuelltes_papier_ripped);
			} else {
				relativeLayout1Landscape.setBackgroundResource(R.color.zerknuellt);
				linearLayout3.setBackgroundResource(R.drawable.zerknuelltes_papier_ripped_gedreht);
			}
			int color = getResources().getColor(R.color.platzhalter1);
			int row_layout = getResources().getIdentifier("row_thema_1",
					"layout", getPackageName());
			int row_textview = getResources().getIdentifier(
					"row_thema_1_textview", "id", getPackageName());
			// Legt drei Farben fest
			int[] colors = { 0, getResources().getColor(R.color.dividerTheme1), 0 };
			listView1
					.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
							colors));

			// Legt höhe fest
			listView1.setDividerHeight(1);

			meinZutatAdapter = new ZutatAdapter(meineListe, this,
					myDbHelperEinkaufEinkaufsListe, einkaufsListenName,
					row_layout, row_textview, "fonts/impact.ttf", textGroesse,
					color);
		}

		if (theme.compareTo("Theme 2") == 0) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				relativeLayout1Portrait.setBackgroundResource(R.color.notes);
				linearLayout3.setBackgroundResource(R.drawable.notes_ripped);
			} else {
				relativeLayout1Landscape.setBackgroundResource(R.color.notes);
				linearLayout3.setBackgroundResource(R.drawable.notes_ripped_gedreht);
			}

			int color = getResources().getColor(R.color.platzhalter2);
			int row_layout = getResources().getIdentifier("row_thema_2",
					"layout", getPackageName());
			int row_textview = getResources().getIdentifier(
					"row_thema_2_textview", "id", getPackageName());
			// Kein Trennstrich
			listView1.setDividerHeight(0);

			meinZutatAdapter = new ZutatAdapter(meineListe, this,
					myDbHelperEinkaufEinkaufsListe, einkaufsListenName,
					row_layout, row_textview,
					"fonts/suplexmentarycomicnc.ttf", textGroesse, color);
		}

		if (theme.compareTo("Theme 3") == 0) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				relativeLayout1Portrait
						.setBackgroundResource(R.color.android);
				linearLayout3.setBackgroundResource(R.drawable.a2);
			} else {
				relativeLayout1Landscape
						.setBackgroundResource(R.color.android);
				linearLayout3.setBackgroundResource(R.drawable.a2);
			}

			int color = getResources().getColor(R.color.platzhalter3);
			int row_layout = getResources().getIdentifier("row_thema_3",
					"layout", getPackageName());
			int row_textview = getResources().getIdentifier(
					"row_thema_3_textview", "id", getPackageName());

			meinZutatAdapter = new ZutatAdapter(meineListe, this,
					myDbHelperEinkaufEinkaufsListe, einkaufsListenName,
					row_layout, row_textview, "fonts/zerothrees.ttf",
					textGroesse, color);
		}
	}

	/**
	 * Meldet die EinkaufsListe im Google Analytics an
	 */
	private void ladeTracker() {

		tracker = GoogleAnalyticsTracker.getInstance();

		tracker.startNewSession("UA-00000000-0", this);
	}

	// Für die Schriftgröße
	private void ladeSchriftgroesse() {
		meineEinstellungen = getSharedPreferences(PREFERENCES_FILE,
				MODE_PRIVATE);
		String schriftgroesse = meineEinstellungen.getString("Schriftgroesse",
				"Schriftgroesse 2");
		if (schriftgroesse.compareTo("Schriftgroesse 1") == 0) {
			textGroesse = 15;
		}
		if (schriftgroesse.compareTo("Schriftgroesse 2") == 0) {
			textGroesse = 25;
		}
		if (schriftgroesse.compareTo("Schriftgroesse 3") == 0) {
			textGroesse = 35;
		}
	}

	/**
	 * Diese Methode wird aufgerufen, um eine einzelne Zutat zur Liste
	 * hinzuzufügen
	 */
	protected void fuegeZutatenObjektzurListeHinzu(String[] hinzugefuegteZutat) {
		Zutat zutat = new Zutat(Integer.parseInt(hinzugefuegteZutat[0]),
				hinzugefuegteZutat[1].replace("\"\"", "\""),
				Integer.parseInt(hinzugefuegteZutat[2]));
		meineListe.add(zutat);
		aktualisiereListe();
	}

	/**
	 * Diese Methode prüft ob die Zutatenliste von der Autoergänzung und der
	 * EinkaufsListe identisch sind um dem Benutzer eine Möglichkeit zu geben,
	 * die restlichen Zutaten auf der Liste hinzuzufügen
	 * 
	 * @return true, wenn keine Zutaten übrig sind
	 */
	private boolean pruefeObElementeIdentisch() {
		String[] elemente1 = myDbHelperAutoErkennungEinkaufsListe
				.holeAlleEingegebenenZutaten();
		String[] elemente2 = myDbHelperEinkaufEinkaufsListe
				.holeAlleZutatenDerListe(einkaufsListenName);
		String[] elemente3 = zeigeNurNichtUebereinstimmendeAn(elemente1,
				elemente2);
		if (elemente3 == null) {
			return true;
		} else
			return false;
	}

	/**
	 * Diese Methode vergleicht ob die Zutatenliste von der Autoergänzung und
	 * der EinkaufsListe identisch sind um dem Benutzer eine Möglichkeit zu
	 * geben, die restlichen Zutaten auf der Liste hinzuzufügen. Die Restlichen
	 * Zutaten werden zurückgegeben.
	 * 
	 * @return Restlichen Zutaten
	 */
	private String[] zeigeNurNichtUebereinstimmendeAn(String[] elemente1,
			String[] elemente2) {
		boolean vergleich = false;
		int zaehler = 0;
		for (int i = 0; i < elemente1.length; i++) {
			for (int j = 0; j < elemente2.length; j++) {
				if (elemente1[i].compareTo(elemente2[j]) == 0) {
					vergleich = true;
					break;
				}
			}
			if (!vergleich) {
				zaehler++;
			}
			vergleich = false;
		}

		// Mindestens ein Element ist verschieden
		if (zaehler != 0) {
			restlicheZutaten = new String[zaehler];
			zaehler = 0;
			for (int i = 0; i < elemente1.length; i++) {
				for (int j = 0; j < elemente2.length; j++) {
					if (elemente1[i].compareTo(elemente2[j]) == 0) {
						vergleich = true;
						break;
					}
				}
				if (!vergleich) {
					restlicheZutaten[zaehler] = elemente1[i];
					zaehler++;
				}
				vergleich = false;
			}
			return restlicheZutaten;
		} else {
			return null;
		}
	}

	/**
	 * Diese Methode wird aufgerufen, um eine Einkaufsliste mit vorhandenen
	 * Zutaten zu laden
	 */
	private void erstelleZutatenObjekte(String[] alleZutaten) {
		for (int i = 0; i < alleZutaten.length; i = i + 3) {
			Zutat zutat = new Zutat(Integer.parseInt(alleZutaten[i]),
					alleZutaten[i + 1].replace("\"\"", "\""),
					Integer.parseInt(alleZutaten[i + 2]));
			meineListe.add(zutat);
		}
		aktualisiereListe();
	}

	private boolean pruefeStringAufGueltigkeit(String zutat) {
		if (zutat.compareTo("") == 0)
			return false;
		else
			return true;

	}

	@Override
	public void onBackPressed() {
		myDbHelperAutoErkennungEinkaufsListe.close();
		myDbHelperEinkaufEinkaufsListe.close();
		startActivity(new Intent(EinkaufsListe.this, Startseite.class));
		finish();
	}

	/**
	 * Diese Methode frischt nach der Veränderung der EinkaufsListe den Inhalt
	 * auf
	 */
	public void aktualisiereListe() {
		Collections.sort(meineListe);
		// Im Querformat gibt es keine ProgressBar
		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			aktualisiereProgressBar();
		}
		meinZutatAdapter.notifyDataSetChanged();
	}

	/**
	 * Diese Methode aktualisiert die ProgressBar anhand der aktuellen Daten aus
	 * der EinkaufsListe
	 */
	private void aktualisiereProgressBar() {
		float zaehler = 0;
		prozent = 0;
		for (int i = 0; i < meineListe.size(); i++) {
			if (meineListe.get(i).getStatus() == 1) {
				zaehler += 1;
			}
		}
		if (zaehler != 0) {
			prozent = zaehler / meineListe.size();
		}
		// Laufenden Task entfernen
		mHandler.removeCallbacks(mUpdateTimeTask);
		// Task mit Verzögerung starten
		mHandler.postDelayed(mUpdateTimeTask, 300);
	}

	/** Diese Methode fügt Elemente zur EinkaufsListe hinzu */
	private void buttonPlusMethode() {
		// Eingabe aus dem Textfeld holen
		String zutat = editText.getText().toString().trim();
		boolean vergleich = pruefeStringAufGueltigkeit(zutat);
		// "'" ist wegen der sqllite Syntax
		zutat = zutat.replace("'", "''").replace("\"", "\"\"");

		// Nur wenn die Zutat nicht leer ist, so wird sie dem Ergänzungsstring
		// hinzugefügt
		if (vergleich) {
			// Für die Autovervollständigung
			myDbHelperAutoErkennungEinkaufsListe
					.zurTabelle_t_autoerkennung_Hinzufuegen(zutat);

			// Zutat zur Einkaufslistentabelle hinzufügen
			int _id = myDbHelperEinkaufEinkaufsListe
					.zuDieserEinkaufsListeHinzufuegen(zutat,
							einkaufsListenName);
			if (_id == -1) {
				toastString = getString(R.string.stehtAufListe);
				Toast.makeText(EinkaufsListe.this, editText.getText().toString().trim() + " " + toastString,
						Toast.LENGTH_SHORT).show();
			} else {
				String[] hinzugefuegteZutat = myDbHelperEinkaufEinkaufsListe
						.holeZuletztHinzugefuegteZutat(_id, einkaufsListenName);
				fuegeZutatenObjektzurListeHinzu(hinzugefuegteZutat);
				// Autovervollständigung muss nach jedem Hinzufügen einer Zutat
				// aktualisiert werden
				ladeAutoVervollstaendigung();
			}
		} else {
			toastString = getString(R.string.leereEingabe);
			Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show();
		}
		editText.setLines(1);
		// Um das Textfeld zu reseten
		editText.setText("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		contextMenuListe.inflateMenu(this, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		contextMenuListe.isOptionsButtonClicked(this, item);
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Diese Methode markiert alle Inhalte der EinkaufsListe als gekauft oder
	 * setzt diese auf nicht gekauft
	 */
	public void allesGekauft() {
		boolean vergleich = myDbHelperEinkaufEinkaufsListe
				.pruefeObListeLeer(einkaufsListenName);
		if (vergleich) {
			toastString = getString(R.string.nichtsAenderbar);
			Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show();
		} else {
			// Alles wird gekauft
			if (!statusAllesGekauft) {
				for (int i = 0; i < meineListe.size(); i++) {
					if ((meineListe.get(i).getStatus() == 0)) {
						myDbHelperEinkaufEinkaufsListe
								.aendereStatusInDatenbank(
										meineListe.get(i).get_id(), 1,
										einkaufsListenName);
						meineListe.get(i).setStatus(1);
					}
				}
				statusAllesGekauft = true;
			} else {
				for (int i = 0; i < meineListe.size(); i++) {
					if (meineListe.get(i).getStatus() == 1) {
						myDbHelperEinkaufEinkaufsListe
								.aendereStatusInDatenbank(
										meineListe.get(i).get_id(), 0,
										einkaufsListenName);
						meineListe.get(i).setStatus(0);
					}
				}
				statusAllesGekauft = false;
			}
			aktualisiereListe();
		}
	}

	/**
	 * Diese Methode markiert alle Inhalte der EinkaufsListe als nicht gekauft
	 */
	public void nichtsGekauft() {
		boolean vergleich = myDbHelperEinkaufEinkaufsListe
				.pruefeObListeLeer(einkaufsListenName);
		if (!vergleich) {
			for (int i = 0; i < meineListe.size(); i++) {
				if (meineListe.get(i).getStatus() == 1) {
					myDbHelperEinkaufEinkaufsListe.aendereStatusInDatenbank(
							meineListe.get(i).get_id(), 0, einkaufsListenName);
					meineListe.get(i).setStatus(0);
				}
			}
			statusAllesGekauft = false;
			aktualisiereListe();
		} else {
			toastString = getString(R.string.nichtsAenderbar);
			Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Diese Methode zeigt alle EInträge, welche nicht der EinkaufsListe
	 * hinzugefügt wurden.
	 */
	public void allesAnzeigen() {
		boolean vergleich = pruefeObElementeIdentisch();
		if (!vergleich) {
			Intent intent = new Intent(this, ZutatenTeil.class);
			intent.putExtra("Einkaufslistenname", einkaufsListenName);
			intent.putExtra("Restliche Zutaten", restlicheZutaten);
			// Die Datenbanken werden geschlossen, bevor die Activity
			// gewechselt wird
			myDbHelperAutoErkennungEinkaufsListe.close();
			myDbHelperEinkaufEinkaufsListe.close();
			startActivity(intent);
			finish();
		} else {
			toastString = getString(R.string.allesAufListe);
			Toast.makeText(this, toastString, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Diese Methode räumt die EinkaufsListe auf und löscht alle als gekauft
	 * markierten Elemente
	 */
	public void listeAufraeumen() {
		myDbHelperEinkaufEinkaufsListe.zutatAusTabelleLoeschen(einkaufsListenName);
		int zaehler = 0;

		for (int j = 0; j < meineListe.size(); j++) {
			if (meineListe.get(j).getStatus() == 1) {
				zaehler++;
			}
		}
		if (zaehler == 0) {
			toastString = getString(R.string.nichtsZumAufraeumen);
			Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show();
		} else {
			for (int j = 0; j < meineListe.size(); j++) {
				if (meineListe.get(j).getStatus() == 1) {
					meineListe.remove(meineListe.get(j));
					j--;
				}
			}
		}
		statusAllesGekauft = false;
		aktualisiereListe();
	}

	/**
	 * Herausfinden wie breit die Progressbar ist und den Wagen in die Lage
	 * versetzen sich horizontal zu bewegen
	 */
	public void setzeProgressBarBreite(int breite) {
		breiteProgressBar = breite;
		// Scrollt den Wagen einmal um die halbe Breite
		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			setzeEinkaufsWagen();
		}
		berechneSchrittLaengeVomEinkaufsWagen();
	}


	/*
	 * Bewegt die Progressbar und den Wagen schrittweise, bis der
	 * Fortschritt dem berechneten Prozentsatz entspricht.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			if (progressbar.getProgress() < (int) (prozent * 100)) {

				// Breite nicht durch 100 teilbar
				if (!restGleichNull) {
					if (meinZaehler < 7) {
						einkaufsWagen.scrollBy(-(meineZaehlerGrenze - 1), 0);
						meinZaehler++;
					}
					if (meinZaehler >= 7) {
						einkaufsWagen.scrollBy((-meineZaehlerGrenze), 0);
						meinZaehler = 0;
					}
				}
				// Breite durch 100 teilbar
				else {
					einkaufsWagen.scrollBy(-(meineZaehlerGrenze - 1), 0);
				}

				progressbar.setProgress(progressbar.getProgress() + 1);
				mHandler.postDelayed(this, 1);
			}
			if (progressbar.getProgress() > (int) (prozent * 100)) {

				// Breite nicht durch 100 teilbar
				if (!restGleichNull) {
					if (meinZaehler < 7) {
						einkaufsWagen.scrollBy((meineZaehlerGrenze - 1), 0);
						meinZaehler++;
					}
					if (meinZaehler >= 7) {
						einkaufsWagen.scrollBy((meineZaehlerGrenze), 0);
						meinZaehler = 0;
					}
				}
				// Breite durch 100 teilbar
				else {
					einkaufsWagen.scrollBy((meineZaehlerGrenze - 1), 0);
				}

				// Aktualisiert den Progressbar
				progressbar.setProgress(progressbar.getProgress() - 1);
				mHandler.postDelayed(this, 1);

			}

			// Wenn der Fortschritt dem Prozentsatz entspricht, wird der Task
			// beendet
			if (progressbar.getProgress() == (int) (prozent * 100)) {
				mHandler.removeCallbacks(mUpdateTimeTask);
			}
		}
	};

	// Setzt die Schrittweite und scrollt den Wagen an seine Startposition
	private void setzeEinkaufsWagen() {
		// Nur beim ersten Aufruf bewegen
		if (!wagenWurdeBewegt) {
			wagenWurdeBewegt=true;
			meineZaehlerGrenze = (breiteProgressBar / 100) + 1;
			einkaufsWagen.scrollBy(breiteProgressBar/2, 0);
		}
	}

	private void berechneSchrittLaengeVomEinkaufsWagen() {
		int rest = breiteProgressBar % 100;
		if (rest != 0) {
			restGleichNull = false;
		} else {
			restGleichNull = true;
		}
	}

	/** Methode für Google Analytics */
	private void sendePlusButton() {
		tracker.trackEvent("Hinzufuegen EinkaufsListe", "onClick",
				"Plus-Button", 0);
		tracker.dispatch();
	}

	/** Methode für Google Analytics */
	private void sendeEnter() {
		tracker.trackEvent("Hinzufuegen EinkaufsListe", "onClick", "Enter", 0);
		tracker.dispatch();
	}

	/**
	 * Bei Google Analytics muss am Schluss stopSession() gerufen werden
	 */
	@Override
	protected void onStop() {
		tracker.stopSession();
		myDbHelperAutoErkennungEinkaufsListe.close();
		myDbHelperEinkaufEinkaufsListe.close();
		// Offenen Dialog beenden
		if (meinZutatAdapter.getDialog() != null) {
			meinZutatAdapter.getDialog().beendeDialog();
		}
		super.onStop();
		// Garbage Collector anstoßen
		System.gc();
	}

	public ZutatAdapter getMeinZutatAdapter() {
		return meinZutatAdapter;
	}

	public void setMeinZutatAdapter(ZutatAdapter meinZutatAdapter) {
		this.meinZutatAdapter = meinZutatAdapter;
	}

	public Button getButtonSpeichern() {
		return buttonSpeichern;
	}

	public void setButtonSpeichern(boolean anzeigen) {
		if (anzeigen) {
			buttonSpeichern.setVisibility(View.VISIBLE);
		} else {
			buttonSpeichern.setVisibility(View.GONE);
		}
	}

	public void sendeAlarmGedrueckt() {
		tracker.trackEvent("Alarm", "MehrMenue", "MenuItemAlarm", 0);
		tracker.dispatch();
	}

	public void sendeSortierenGedrueckt() {
		tracker.trackEvent("Sortieren", "MehrMenue", "MenuItemSortieren", 0);
		tracker.dispatch();
	}

	public void sendeAllesGekauft() {
		tracker.trackEvent("onClick", "MehrMenue", "Alles_Gekauft", 0);
		tracker.dispatch();
	}

	public void sendeNichtsGekauft() {
		tracker.trackEvent("onClick", "MehrMenue", "Nichts_Gekauft", 0);
		tracker.dispatch();
	}

	public void sendeListeAufraeumen() {
		tracker.trackEvent("onClick", "MehrMenue", "Liste_Aufräumen" , 0);
		tracker.dispatch();
	}
}

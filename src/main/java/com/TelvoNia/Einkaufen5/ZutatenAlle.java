/*
 * Shows every auto-recognition string from the database as a themed list, sorted
 * case-insensitively. Each onResume runs ladeLayout, which opens the database helper, finds which
 * orientation variant of the layout was inflated, and looks up its views. It then fills the list
 * and builds the adapter according to the theme saved in SharedPreferences, and logs a page view.
 * The same list and database helper are handed to the adapter. The public aktualisiereListe
 * re-sorts that list and refreshes the adapter. onStop ends any adapter dialog, closes the
 * database and stops the tracker session, so the next onResume reopens them.
 */
package com.TelvoNia.Einkaufen5;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.Adapter.ZutatenAlleAdapter;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperAutoErkennung;
import com.TelvoNia.Einkaufen5.Tracker.Tracker;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ZutatenAlle extends ListActivity implements Tracker {

	private LinearLayout linearLayoutAlle1;
	private RelativeLayout relativeLayoutAlle;
	private ListView listView1;

	/**
	 * Rebuilt on every onResume from the database and passed to the adapter; aktualisiereListe
	 * re-sorts it in place.
	 */
	private ArrayList<String> meineListe;
	private ZutatenAlleAdapter meinZutatenAlleAdapter;

	private DataBaseHelperAutoErkennung myDbHelperAutoErkennungZutatenAlle;

	private String[] autoErkennungsStrings;
	private GoogleAnalyticsTracker tracker;

	private static final String PREFERENCES_FILE = "MyPreferences";
	private SharedPreferences meineEinstellungen;

	private String toastString;
	
	/**
	 * Becomes 1 when the portrait root view exists and 2 when only the landscape one does; it
	 * keeps its previous value when neither is found.
	 */
	private int orientation;
	private RelativeLayout rPortrait;
	private RelativeLayout rLandscape;
	
	/**
	 * Only inflates the layout and shows the edit hint. Data and views are loaded in onResume, so
	 * they are rebuilt after onStop has closed the database.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zutaten_alle);

		toastString = getString(R.string.editierenToast);
		Toast.makeText(this, toastString, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onResume() {
		ladeLayout();
		super.onResume();
	}

	/**
	 * Order matters. The database must be open before ladeSharedPreferences reads strings from it.
	 * Orientation and views must be found before their backgrounds are set there. The tracker must
	 * exist before sendeDaten. The adapter is created inside ladeSharedPreferences, so it is
	 * attached last.
	 */
	private void ladeLayout() {
		ladeDatenbank();
		ladeOrientation();
		ladeLayoutElemente();
		ladeSharedPreferences();
		ladeTracker();
		sendeDaten();
		setListAdapter(meinZutatenAlleAdapter);
	}

	/**
	 * Datenbank laden.
	 */
	private void ladeDatenbank() {

		// Reuses an existing helper only while it is still open; after onStop has closed it, a new
		// helper is built.
		boolean datenbankGeoeffnet = false;
		if (myDbHelperAutoErkennungZutatenAlle != null) {
			datenbankGeoeffnet = myDbHelperAutoErkennungZutatenAlle.isOpen();
		}

		if (!datenbankGeoeffnet) {
			myDbHelperAutoErkennungZutatenAlle = new DataBaseHelperAutoErkennung(this);
			// A failed create becomes an Error, which stops the activity rather than letting it
			// continue without data; an SQLException from opening is passed on unchanged.
			try {
				myDbHelperAutoErkennungZutatenAlle.createDataBase();
			} catch (IOException ioe) {
				throw new Error("Unable to create database");
			}
			try {
				myDbHelperAutoErkennungZutatenAlle.openDataBase();
			} catch (SQLException sqle) {
				throw sqle;
			}

		}
	}
	
	private void ladeOrientation(){
		rPortrait = (RelativeLayout) findViewById(R.id.zutaten_alle_r1_portrait);
		rLandscape = (RelativeLayout) findViewById(R.id.zutaten_alle_r1_landscape);
		
		// Only one of the two root views exists in the inflated layout variant, so whichever one
		// is found decides the orientation.
		if(rPortrait!=null){
			orientation = 1; // portrait
		}else if(rLandscape!=null){
			orientation = 2;
		}
	}
	
	private void ladeLayoutElemente(){
		linearLayoutAlle1 = (LinearLayout) findViewById(R.id.zutaten_alle_linear_layout1);
		listView1 = (ListView) findViewById(android.R.id.list);
	}

	private void ladeSharedPreferences() {

		meineEinstellungen = getSharedPreferences(PREFERENCES_FILE,MODE_PRIVATE);
		// Defaults to "Theme 1" when nothing was saved; only the exact strings "Theme 1", "Theme
		// 2" and "Theme 3" select a branch below.
		String thema = meineEinstellungen.getString("Theme", "Theme 1");

		meineListe = new ArrayList<String>();
		
		// Filled before any theme branch runs, so each adapter receives the complete list.
		fuegeAutoErkennungsStringsZuMeineListeHinzu();
		
		if (thema.compareTo("Theme 1") == 0) {

			if(orientation == 1){
				rPortrait.setBackgroundResource(R.color.zerknuellt);
				linearLayoutAlle1.setBackgroundResource(R.drawable.zerknuelltes_papier_ripped);
			}else{
				rLandscape.setBackgroundResource(R.color.zerknuellt);
				linearLayoutAlle1.setBackgroundResource(R.drawable.zerknuelltes_papier_ripped_gedreht);
			}
			
			int farbe = getResources().getColor(R.color.platzhalter1);

			// Row layout and text view ids are resolved by name at runtime; getIdentifier returns
			// 0 when no resource of that name exists.
			int row_layout = getResources().getIdentifier("row_thema_1", "layout", getPackageName());
			int row_textview = getResources().getIdentifier("row_thema_1_textview", "id", getPackageName());
			
			// The middle colour is resolved from the colour resource, while the two ends
			// are 0, which is fully transparent.
			GradientDrawable m = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] {
					0,
					getResources().getColor(R.color.dividerTheme1),
					0 });
			
			listView1.setDivider(m);
			// A 2-pixel divider drawn with the gradient; Theme 2 sets the height to 0 to hide
			// dividers, and Theme 3 keeps the list's default.
			listView1.setDividerHeight(2);
			
			meinZutatenAlleAdapter = new ZutatenAlleAdapter(meineListe, this,
					myDbHelperAutoErkennungZutatenAlle, row_layout, row_textview,
					"fonts/impact.ttf", farbe);
		}

		if (thema.compareTo("Theme 2") == 0) {

			if(orientation == 1){
				rPortrait.setBackgroundResource(R.color.notes);
				linearLayoutAlle1.setBackgroundResource(R.drawable.notes_ripped);
			}else{
				rLandscape.setBackgroundResource(R.color.notes);
				linearLayoutAlle1.setBackgroundResource(R.drawable.notes_ripped_gedreht);
			}
			
			int farbe = getResources().getColor(R.color.platzhalter2);

			int row_layout = getResources().getIdentifier("row_thema_2", "layout", getPackageName());
			int row_textview = getResources().getIdentifier("row_thema_2_textview", "id", getPackageName());
			
			listView1.setDividerHeight(0);
			
			meinZutatenAlleAdapter = new ZutatenAlleAdapter(meineListe, this,
					myDbHelperAutoErkennungZutatenAlle, row_layout, row_textview,
					"fonts/suplexmentarycomicnc.ttf", farbe);
		}

		if (thema.compareTo("Theme 3") == 0) {

			if(orientation == 1){
				rPortrait.setBackgroundResource(R.color.android);
				linearLayoutAlle1.setBackgroundResource(R.drawable.a2);
			}else{
				rLandscape.setBackgroundResource(R.color.android);
				linearLayoutAlle1.setBackgroundResource(R.drawable.a2);
			}
			
			int farbe = getResources().getColor(R.color.platzhalter3);

			int row_layout = getResources().getIdentifier("row_thema_3", "layout", getPackageName());
			int row_textview = getResources().getIdentifier("row_thema_3_textview", "id", getPackageName());
			
			meinZutatenAlleAdapter = new ZutatenAlleAdapter(meineListe, this,
					myDbHelperAutoErkennungZutatenAlle, row_layout, row_textview,
					"fonts/zerothrees.ttf", farbe);
		}

	}

	private void ladeTracker(){
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-00000000-0", this);
	}

	private void sendeDaten(){
		tracker.trackPageView("/ZutatenAlle");
		tracker.dispatch();
	}
		
	private void fuegeAutoErkennungsStringsZuMeineListeHinzu(){
		autoErkennungsStrings = myDbHelperAutoErkennungZutatenAlle.holeAutoerkennungStrings();
		
		// Doubled quotes in each stored string collapse to one, e.g. Sauce ""Hot"" becomes Sauce
		// "Hot". The sort then ignores case, so apfel comes before Birne.
		for(String s : autoErkennungsStrings){
			meineListe.add(s.replace("\"\"", "\""));
		}
		
		Collections.sort(meineListe, String.CASE_INSENSITIVE_ORDER);
	}
	
	/**
	 * Re-sorts the existing list in place and notifies the adapter so the ListView redraws;
	 * nothing is read from the database here.
	 */
	public void aktualisiereListe(){
		Collections.sort(meineListe, String.CASE_INSENSITIVE_ORDER);
		meinZutatenAlleAdapter.notifyDataSetChanged();
	}	
	
	@Override
	protected void onStop() {
		
		// An open edit dialog of the adapter is ended before the database helper it was given is
		// closed.
		if(meinZutatenAlleAdapter.getDialog() != null){
			meinZutatenAlleAdapter.getDialog().beendeDialog();
		}
		
		myDbHelperAutoErkennungZutatenAlle.close();

		tracker.stopSession();

		super.onStop();

		// Requests a garbage collection after the resources are released; the VM is free to ignore
		// the request.
		System.gc();
	}

}

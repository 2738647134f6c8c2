/*
 * Shows the settings screen, fills its three toggle buttons and two radio groups (theme and font
 * size) from the private "MyPreferences" store, and writes the widget states back when the user
 * presses Back. Every onResume runs ladeLayout, which reads the calling screen from the intent
 * extras, looks up the views, loads the stored values into them, and starts an analytics session
 * with a page view. onBackPressed saves each setting in its own commit, then starts the activity
 * named in the extras again and finishes this one. For the shopping list screen it also passes the
 * list name and the empty-list flag back.
 */
package com.TelvoNia.Einkaufen5.Kontextmenues;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Tracker.Tracker;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * The analytics session is opened in onResume and closed in onStop, so a new session starts on
 * every resume.
 */
public class Einstellungen extends Activity implements Tracker{
	
	private ToggleButton toggleButton;
	
	private ToggleButton toggleButton2;
	
	private ToggleButton toggleButton3;
	
	private GoogleAnalyticsTracker tracker;
	
	private RadioButton radioButtonThemes1,radioButtonThemes2,radioButtonThemes3;
	
	private RadioButton radioButtonSchriftgroesse1,radioButtonSchriftgroesse2,radioButtonSchriftgroesse3;
	
	/**
	 * Activity that Back returns to, resolved by Class.forName in ladeBundles; it stays unset if
	 * that lookup throws ClassNotFoundException.
	 */
	private Class<?> klassenName;
	
	private SharedPreferences meineEinstellungen;
	
	private SharedPreferences.Editor editorMeineEinstellungen;
	
	private static final String PREFERENCES_FILE = "MyPreferences";
	
	private String einkaufsListenName;
	
	/**
	 * Fully qualified class name of the calling screen after the prefix is cut off; onBackPressed
	 * compares it again to decide whether the list extras go along.
	 */
	private String klassenNameString;
	

	/**
	 * Forwarded unchanged from the incoming extras to the returning intent; it is only read when
	 * the caller is EinkaufsListe.
	 */
	private boolean leereListe;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.einstellungen);
	}

	@Override
	protected void onResume() {
		// Rebuilding here, not in onCreate, re-reads the extras and preferences each time the
		// screen comes back to the foreground.
		ladeLayout();
		super.onResume();
	}
	
	private void ladeLayout(){
		ladeBundles();
		// The views must be found before ladeSharedPreferences runs, because that method calls
		// setChecked on these fields; ladeTracker must come before sendeDaten, which uses the
		// tracker.
		ladeLayoutElemente();
		ladeSharedPreferences();
		ladeTracker();
		sendeDaten();
	}
	
	private void ladeBundles(){
		// The starting intent must carry "Klassenname" in Class.toString form, e.g. "class
		// com.TelvoNia.Einkaufen5.EinkaufsListe", which becomes
		// "com.TelvoNia.Einkaufen5.EinkaufsListe" after substring(6).
		Bundle extras=getIntent().getExtras();
		this.klassenNameString=extras.getString("Klassenname");
		// drop the leading "class " of Class.toString()
		klassenNameString=klassenNameString.substring(6);
		try {
			this.klassenName=Class.forName(klassenNameString);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// Only the shopping list screen needs to know which list to reopen, so only then are its
		// name and empty flag kept for the way back.
		if(klassenNameString.compareTo("com.TelvoNia.Einkaufen5.EinkaufsListe")==0){
			einkaufsListenName=extras.getString("Einkaufslistenname");
			leereListe=extras.getBoolean("Leere Liste?");
		}
	}
	
	private void ladeLayoutElemente(){
		
			toggleButton=(ToggleButton)findViewById(R.id.einstellungen_togglebutton_1);
			toggleButton2=(ToggleButton)findViewById(R.id.einstellungen_togglebutton_2);
			toggleButton3=(ToggleButton)findViewById(R.id.einstellungen_togglebutton_3);
			radioButtonThemes1=(RadioButton) findViewById(R.id.einstellungen_radio_button_themes1);
			radioButtonThemes2=(RadioButton) findViewById(R.id.einstellungen_radio_button_themes2);
			radioButtonThemes3=(RadioButton) findViewById(R.id.einstellungen_radio_button_themes3);
			radioButtonSchriftgroesse1=(RadioButton) findViewById(R.id.einstellungen_radio_button_schriftgroesse_klein);
			radioButtonSchriftgroesse2=(RadioButton) findViewById(R.id.einstellungen_radio_button_schriftgroesse_mittel);
			radioButtonSchriftgroesse3=(RadioButton) findViewById(R.id.einstellungen_radio_button_schriftgroesse_gross);
	}
	
	private void ladeSharedPreferences(){
		meineEinstellungen= getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
			// The defaults differ: the first toggle reads as on (1) when nothing is stored, the
			// second and third as off (0); any stored value other than 1 counts as off.
			int meinToggleButton=meineEinstellungen.getInt("Togglebutton",1);
			if(meinToggleButton==1)toggleButton.setChecked(true);
			else toggleButton.setChecked(false);
			int meinToggleButton2=meineEinstellungen.getInt("Togglebutton2",0);
			if(meinToggleButton2==1)toggleButton2.setChecked(true);
			else toggleButton2.setChecked(false);
			int meinToggleButton3=meineEinstellungen.getInt("Togglebutton3",0);
			if(meinToggleButton3==1)toggleButton3.setChecked(true);
			else toggleButton3.setChecked(false);
			// The strings are compared exactly; if a stored value matches none of the three
			// options, this code leaves every radio button in the group as the layout set it.
			String meineSchriftGroesse=meineEinstellungen.getString("Schriftgroesse", "Schriftgroesse 2");
			if(meineSchriftGroesse.compareTo("Schriftgroesse 1")==0){
				radioButtonSchriftgroesse1.setChecked(true);
			}
			if(meineSchriftGroesse.compareTo("Schriftgroesse 2")==0){
				radioButtonSchriftgroesse2.setChecked(true);
			}
			if(meineSchriftGroesse.compareTo("Schriftgroesse 3")==0){
				radioButtonSchriftgroesse3.setChecked(true);
			}
			String meinTheme=meineEinstellungen.getString("Theme", "Theme 1");
			if(meinTheme.compareTo("Theme 1")==0){
				radioButtonThemes1.setChecked(true);
			}
			if(meinTheme.compareTo("Theme 2")==0){
				radioButtonThemes2.setChecked(true);
			}
			if(meinTheme.compareTo("Theme 3")==0){
				radioButtonThemes3.setChecked(true);
			}
	}
	
	public void onBackPressed() {
		// The preferences are fetched again here, so saving does not depend on
		// ladeSharedPreferences having set the field.
		meineEinstellungen=getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		
		int auswahl=0; 
		if(toggleButton.isChecked()){
			auswahl=1;
		}
		// Each setting gets a fresh editor and its own synchronous commit, so all five values are
		// on disk before the next screen starts.
		editorMeineEinstellungen= meineEinstellungen.edit();
		switch (auswahl) { 
			case 0: editorMeineEinstellungen.putInt("Togglebutton",0);
					break;
			case 1: editorMeineEinstellungen.putInt("Togglebutton",1);
					break;
			default:editorMeineEinstellungen.putInt("Togglebutton",1);
					break;
		}
		editorMeineEinstellungen.commit();
			
		auswahl=0;
		if(toggleButton2.isChecked()){
			auswahl=1;
	    }
		editorMeineEinstellungen= meineEinstellungen.edit();
		switch (auswahl) {
			case 0: editorMeineEinstellungen.putInt("Togglebutton2",0);
					break;
			case 1: editorMeineEinstellungen.putInt("Togglebutton2",1);
					break;
			default:editorMeineEinstellungen.putInt("Togglebutton2",0);
					break;
		}
		editorMeineEinstellungen.commit();
			
		auswahl=0;
		if(toggleButton3.isChecked()){
			auswahl=1;
	    }
		editorMeineEinstellungen= meineEinstellungen.edit();
		switch (auswahl) { 
			case 0: editorMeineEinstellungen.putInt("Togglebutton3",0);
					break;
			case 1: editorMeineEinstellungen.putInt("Togglebutton3",1);
					break;
			default:editorMeineEinstellungen.putInt("Togglebutton3",0);
					break;
		}
		editorMeineEinstellungen.commit();
			
		// -1 means nothing is selected. The checks run in order, so if several buttons were
		// checked the highest number wins; with none checked the default case stores
		// "Schriftgroesse 2", the same default the loader uses.
		auswahl=-1; 
		if(radioButtonSchriftgroesse1.isChecked()){
			auswahl=1;
		}
		if(radioButtonSchriftgroesse2.isChecked()){
			auswahl=2;
		}
		if(radioButtonSchriftgroesse3.isChecked()){
			auswahl=3;
		}
		editorMeineEinstellungen= meineEinstellungen.edit();
		switch (auswahl) { 
			case 1: editorMeineEinstellungen.putString("Schriftgroesse", "Schriftgroesse 1");
					break;
			case 2: editorMeineEinstellungen.putString("Schriftgroesse", "Schriftgroesse 2");
					break;
			case 3: editorMeineEinstellungen.putString("Schriftgroesse", "Schriftgroesse 3");
					break;
			default:editorMeineEinstellungen.putString("Schriftgroesse", "Schriftgroesse 2");
					break;
		}
		editorMeineEinstellungen.commit();

		// Same scheme as the font size: with no theme button checked, "Theme 1" is stored, which
		// matches the loader's default.
		auswahl=-1; 
		if(radioButtonThemes1.isChecked()){
			auswahl=1;
		}
		if(radioButtonThemes2.isChecked()){
			auswahl=2;
		}
		if(radioButtonThemes3.isChecked()){
			auswahl=3;
		}
		editorMeineEinstellungen= meineEinstellungen.edit();
		switch (auswahl) { 
			case 1: editorMeineEinstellungen.putString("Theme", "Theme 1");
					break;
			case 2: editorMeineEinstellungen.putString("Theme", "Theme 2");
					break;
			case 3: editorMeineEinstellungen.putString("Theme", "Theme 3");
					break;
			default:editorMeineEinstellungen.putString("Theme", "Theme 1");
					break;
		}
		editorMeineEinstellungen.commit();
		
		// Back is handled by starting the calling screen as a new activity and finishing this one,
		// rather than by falling back to the activity stack.
		Intent intent = new Intent(this,klassenName);
		if(klassenNameString.compareTo("com.TelvoNia.Einkaufen5.EinkaufsListe")==0){
			intent.putExtra("Einkaufslistenname",einkaufsListenName);
			intent.putExtra("Leere Liste?",leereListe);
		}
		startActivity(intent);
		finish();
	}

	private void ladeTracker(){
		tracker=GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-XXXXXXXX-X", this);
	}
				
	private void sendeDaten(){
		tracker.trackPageView("/Einstellungen");
		tracker.dispatch();
	}
	
	protected void onStop(){
		// Closes the session opened in ladeTracker; since onResume opens one on each return, every
		// stop ends the session of the latest resume.
		tracker.stopSession();  
		super.onStop();
	}
}

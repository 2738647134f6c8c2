/*
 * Shows the screen for naming a new shopping list and hands a new, unused name on to the
 * EinkaufsListe screen. Every onResume rebuilds the screen in this order: it opens the database
 * helper, finds the orientation from whichever root layout was inflated, binds the views and key
 * listeners, applies the stored theme backgrounds, starts an analytics session and logs a page
 * view. A click on the button or an Enter key press trims and escapes the text. It then checks
 * that the text is not empty and that no list of that name exists, and only then closes the
 * database and starts EinkaufsListe. Back leads to Startseite, and onStop closes the database and
 * the tracker session, which the next onResume opens again.
 */
package com.TelvoNia.Einkaufen5;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperEinkauf;
import com.TelvoNia.Einkaufen5.Tracker.Tracker;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;

public class NeueListe extends Activity implements Tracker
{


	/**
	 * Holds the text of the last toast shown, either for empty input or for a name that already
	 * exists.
	 */
	private String toastString;
	private GoogleAnalyticsTracker tracker;

	/**
	 * Kept across resumes and replaced only when it is missing or no longer reports itself open,
	 * which is always the case after onStop has closed it.
	 */
	private DataBaseHelperEinkauf myDbHelperEinkaufNeueListe;

	private Button buttonNeueListe;
	private EditText editText;
	private LinearLayout linearLayout1;
	private RelativeLayout relativeLayout1;

	private RelativeLayout relativeLayoutPortrait;
	private RelativeLayout relativeLayoutLandscape;

	/**
	 * Set to 1 when the portrait root exists and to 2 when the landscape root exists. It starts at
	 * 0, and the theme code treats every value other than 1 as landscape.
	 */
	private int orientation;

	private SharedPreferences meineEinstellungen;

	private static final String PREFERENCES_FILE = "MyPreferences";



	/**********************************************************************************/
	//Konstruktor
	/**********************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.neue_liste);

	}





	/**********************************************************************************/
	//Überschriebene Methoden
	/**********************************************************************************/

	protected void onResume()
	{
		// The layout and database are reloaded on every resume, because onStop closes the database
		// and stops the tracker session.
		ladeLayout();
		super.onResume();
	}







	/**********************************************************************************/
	//Ladt die Layoutelemente
	/**********************************************************************************/	
	private void ladeLayout()
	{
		// The order matters. Orientation must be known before the theme picks a root layout, and
		// the views must be fetched before the listeners and backgrounds use them. The tracker
		// must exist before sendeDaten logs to it.
		ladeDatenbank();
		ladeOrientation();
		ladeLayoutElemente();
		ladeOnClickListener();
		ladeSharedPreferences();
		ladeTracker();
		sendeDaten();
	}






	/**********************************************************************************/
	//Lade Datenbank
	/**********************************************************************************/
	private void ladeDatenbank()
	{

		// A missing helper counts as not open, so the first resume always builds a new one.
		boolean offen = false;
		if(myDbHelperEinkaufNeueListe!=null)
			offen=myDbHelperEinkaufNeueListe.isOpen();


		if(!offen)
		{

			myDbHelperEinkaufNeueListe = new DataBaseHelperEinkauf(this);

			try 
			{
				// createDataBase runs before openDataBase. An IOException is rethrown as an
				// unchecked Error, so the screen never continues without a database.
				myDbHelperEinkaufNeueListe.createDataBase();
			} 
			catch (IOException ioe) 
			{

				throw new Error("Unable to create database");
			}



			try {
				myDbHelperEinkaufNeueListe.openDataBase();
			}
			catch(SQLException sqle)
			{
				// android.database.SQLException is unchecked and is passed on unchanged to the
				// caller of onResume.
				throw sqle;

			}

		}

	}







	/**********************************************************************************/
	// Findet heraus, ob im Portrait- oder im Landscapemodus und setzt dementsprechend die Methoden.
	/**********************************************************************************/
	private void ladeOrientation()
	{

		// Only the inflated layout variant holds one of these ids, and the other lookup returns
		// null. If both exist, portrait wins.
		relativeLayoutPortrait = (RelativeLayout) findViewById(R.id.neueListe_rLayout_portrait);
		relativeLayoutLandscape = (RelativeLayout) findViewById(R.id.neueListe_rLayout_landscape);

		if(relativeLayoutPortrait!=null)
		{

			orientation=1;

		}

		else if(relativeLayoutLandscape!=null)
		{

			orientation=2;
		}



	}








	/**********************************************************************************/
	//Holt alle wichtigen LayoutElemente
	/**********************************************************************************/
	private void ladeLayoutElemente()
	{

		
		// These are looked up again on every resume, so the listeners below always bind to the
		// current views.
		buttonNeueListe = (Button) findViewById(R.id.neue_liste_button_neue_liste_1);
		editText = (EditText) findViewById(R.id.neue_liste_edittext);
		linearLayout1 = (LinearLayout) findViewById(R.id.neue_liste_linear_layout);


	}








	/**********************************************************************************/
	//Lade Eventhandler
	/**********************************************************************************/
	private void ladeOnClickListener()
	{

		
		buttonNeueListe.setOnClickListener(new View.OnClickListener(){


			@Override
			public void onClick(View v) 
			{	
				// The text is trimmed here and trimmed again in erzeugeListe after escaping, so
				// input made only of spaces ends up empty and is rejected.
				String einkaufsListenName = editText.getText().toString().trim();
				
				
				einkaufsListenName = pruefeAufSonderZeichen(einkaufsListenName);
				
				erzeugeListe(einkaufsListenName);
				sendePlusButton();


			}
		});


		// Enter drücken
		editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				boolean z = false;

				// Only the ACTION_DOWN of Enter is handled. One press sends both DOWN and UP, so
				// the list is created once. Returning true consumes that event, and every other
				// key returns false and is processed normally.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
				{
				
					
					String einkaufsListenName = editText.getText().toString().trim();
					
					
					einkaufsListenName = pruefeAufSonderZeichen(einkaufsListenName);
					
					erzeugeListe(einkaufsListenName);
					sendeEnter();

					z=true;
				}

				return z;
			}
		});
	}







	/**
	 * Doubles every single and double quote, so Tom's "A" becomes Tom''s ""A"". Startseite undoes
	 * only the doubled double quotes when it displays the name.
	 */
	private String pruefeAufSonderZeichen(String einkaufsListenName)
	{
		
		
		einkaufsListenName = einkaufsListenName.replace("'", "''");
		einkaufsListenName = einkaufsListenName.replace("\"", "\"\"");
		
		
		return einkaufsListenName;
	}






	/**********************************************************************************/
	//Lade Shared Preferences
	/**********************************************************************************/
	private void ladeSharedPreferences()
	{

		// Mode 0 is MODE_PRIVATE. The same "MyPreferences" file holds the theme that Startseite
		// also reads.
		meineEinstellungen = this.getSharedPreferences(PREFERENCES_FILE, 0);

		// The default is "Theme 1" when nothing is stored. A value that matches none of the three
		// themes leaves the backgrounds as the layout defines them.
		String style = meineEinstellungen.getString("Theme", "Theme 1");



		if(style.compareTo("Theme 1")==0)
		{

			// Portrait and landscape use different roots and a rotated ripped-paper drawable,
			// because only one root exists in the current layout.
			if(orientation==1)
			{

				relativeLayoutPortrait.setBackgroundResource(R.color.zerknuellt); 
				linearLayout1.setBackgroundResource(R.drawable.zerknuelltes_papier_ripped);
			}

			else
			{

				relativeLayoutLandscape.setBackgroundResource(R.color.zerknuellt); 
				linearLayout1.setBackgroundResource(R.drawable.zerknuelltes_papier_ripped_gedreht);


			}



		}


		if(style.compareTo("Theme 2")==0)
		{

			if(orientation==1)
			{

				relativeLayoutPortrait.setBackgroundResource(R.color.notes); 				
				linearLayout1.setBackgroundResource(R.drawable.notes_ripped);
			}
			else
			{

				relativeLayoutLandscape.setBackgroundResource(R.color.notes); 											
				linearLayout1.setBackgroundResource(R.drawable.notes_ripped_gedreht);

			}


		}

		if(style.compareTo("Theme 3")==0)
		{


			if(orientation==1)
			{
				// Theme 3 uses the same a2 drawable in both orientations; only the root that gets
				// the color differs.
				linearLayout1.setBackgroundResource(R.drawable.a2);				
				relativeLayoutPortrait.setBackgroundResource(R.color.android); 

			}

			else
			{
				linearLayout1.setBackgroundResource(R.drawable.a2);				
				relativeLayoutLandscape.setBackgroundResource(R.color.android); 


			}



		}

	}






	/**********************************************************************************/
	//Lade Tracker für die Statistik
	/**********************************************************************************/
	private void ladeTracker()
	{
		// The tracker is a shared instance. A new session starts on every resume and is stopped in
		// onStop.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-XXXXXXXX-X", this);
	}





	/**********************************************************************************/
	//Einkaufsliste erzeugen
	/**********************************************************************************/
	private void erzeugeListe(String einkaufsListenName)
	{

		// The name is trimmed again because escaping does not remove spaces. If it is not empty,
		// it is wrapped in double quotes, so Brot becomes "Brot", and that quoted form is used for
		// the existence check and the intent extra.
		String einkaufsListenName1=einkaufsListenName;

		//Leerzeichen am Anfang und Ende entfernen.
		einkaufsListenName1=einkaufsListenName1.trim();


		//Prüfe Eingabe auf Gültigkeit
		boolean vergleich = pruefeStringAufGueltigkeit(einkaufsListenName1);


		if(vergleich)
		{

			// Startseite later strips exactly this first and last character when it displays the
			// name.
			einkaufsListenName1 = "\""+einkaufsListenName1+"\"";
			
			//Prüfe Eingabe auf bereits existenz
			if(!myDbHelperEinkaufNeueListe.pruefeObListeSchonExistiert(einkaufsListenName1))
			{

			
				//Datenbank wird geschlossen.
				myDbHelperEinkaufNeueListe.close();

				// Wechsle mit Intent zur EinkaufsListe-Klasse
				Intent intent = new Intent(this, EinkaufsListe.class);
				//füge extra hinzu den Listennamen
				intent.putExtra("Einkaufslistenname", einkaufsListenName1);
				//füge extra hinzu, dass dies Einkaufsliste neu erstellt wurde.
				intent.putExtra("Leere Liste?", true);
				// The database is closed before leaving. The extras carry the quoted name and
				// "Leere Liste?" = true, and finish() removes this screen so that Back on the new
				// list does not return here.
				startActivity(intent);
				finish();
				
			}
			else
			{
				// The name already exists, so the user stays on this screen with the text still in
				// the field.
				toastString=getString(R.string.exisitiertBereits);
				Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show();
			}
			
		}

		else
		{
			toastString=getString(R.string.leereEingabe);
			Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Returns true for any non-empty string. Because the caller trims first, input made only of
	 * spaces counts as empty.
	 */
	private boolean pruefeStringAufGueltigkeit(String zutat)
	{
		
		boolean vergleich;
		//Wenn die Eingabe nicht leer ist.
		if(zutat.compareTo("")!=0)
		{
			vergleich=true;
			
		}
		
		//Wenn nichts eingegeben wurde.
		else
		{
			vergleich=false;
		
		
		
		}
		
		return vergleich;
		
	}





	/**********************************************************************************/
	//Back-Button wurde gedrückt.
	/**********************************************************************************/
	@Override
	public void onBackPressed() 
	{

		// Back always leads to a new Startseite and finishes this screen, instead of returning to
		// whatever lay below it.
		myDbHelperEinkaufNeueListe.close();

		Intent intent = new Intent(this, Startseite.class);
		startActivity(intent);
		finish();

	}








	/**********************************************************************************/
	//Schließen der Datenbank
	/**********************************************************************************/
	@Override
	protected void onStop() {

		// Closes what ladeLayout opened. Both the database and the tracker session are set up
		// again by the next onResume.
		myDbHelperEinkaufNeueListe.close();

		tracker.stopSession();

		super.onStop();
		

			
		System.gc();

	}




	/**********************************************************************************/
	//Statistik
	/**********************************************************************************/
	private void sendeDaten()
	{
		// Sent once per resume, right after the tracker session has started.
		tracker.trackPageView("\\NeueListe");
	}





	/**********************************************************************************/
	//Statistik
	/**********************************************************************************/
	private void sendePlusButton()
	{
		// The event has the category "Hinzufuegen NeueListe", action onClick, label "Plus-Button"
		// and value 0. dispatch() sends the queued hits at once instead of waiting.
		tracker.trackEvent("Hinzufuegen NeueListe", "onClick", "Plus-Button", 0);
		tracker.dispatch();
	}
	
	
	/**********************************************************************************/
	//Statistik
	/**********************************************************************************/
	private void sendeEnter()
	{
		// This is the same event as for the button, with the label "Enter", so the two ways of
		// input can be told apart.
		tracker.trackEvent("Hinzufuegen NeueListe", "onClick", "Enter", 0);
		tracker.dispatch();
	}

}

/*
 * Shows the start screen, which lists every shopping list with its count of all and of bought
 * items, and routes menu actions to KontextMenueStart. Every onResume opens the two database
 * helpers: one for the shopping lists and one for the entered ingredients. It then reads the list
 * names, builds and optionally sorts StartseiteObjekte, fills their counts and applies the stored
 * theme by creating a matching StringAdapterStartseite. After that it may show an update dialog or
 * a language dialog. Once per calendar day, when the date stamp in the preferences changes, it
 * counts the day, may offer a rating dialog and sends usage statistics. Back must be pressed twice
 * within four seconds to leave, and onStop closes both databases, the tracker session and any
 * dialog the adapter has open.
 */
package com.TelvoNia.Einkaufen5;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.Adapter.StringAdapterStartseite;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperAutoErkennung;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperEinkauf;
import com.TelvoNia.Einkaufen5.Dialoge.DialogUpdate;
import com.TelvoNia.Einkaufen5.Dialoge.RateCustomDialog;
import com.TelvoNia.Einkaufen5.Dialoge.SpracheCustomDialog;
import com.TelvoNia.Einkaufen5.Kontextmenues.KontextMenueStart;
import com.TelvoNia.Einkaufen5.ObjektKlassen.StartseiteObjekte;
import com.TelvoNia.Einkaufen5.Tracker.Tracker;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class Startseite extends ListActivity implements Tracker
{
	private ListView listView1;


	private String toastString;							//Enthält den String mit dem Text für den Toast.
	/**
	 * The toast is kept so that the second Back press can cancel it before the activity finishes.
	 */
	private Toast closeToast;


	private String [] einkaufsListenNamen;				//Speichert die Namen der Einkaufslisten.

	private DataBaseHelperEinkauf myDbHelperEinkaufStartseite;
	
	private DataBaseHelperAutoErkennung myDbHelperAutoErkennungStartseite;

	private LinearLayout linearLayout1;

	private RelativeLayout relativeLayoutStart;

	private long lastPressTime=0;      					//Speichert die Zeit ab, als back-button zum ersten Mal innerhalb eines bestimmten Zeitraums gedrückt wurde.




	private StringAdapterStartseite meinStringAdapterStartseite;

	private ArrayList<StartseiteObjekte> meineListe;	//Array List, die die Namen der Einkaufslisten und die bereits gekauften Elemente und die insgesamt Anzahl an Elementen enthält.

	private SharedPreferences meineEinstellungen;
	
	private SharedPreferences.Editor editorMeineEinstellungen;

	private static final String PREFERENCES_FILE = "MyPreferences";

	/**
	 * Overwritten in ladeUpdate with the stored "Version" value; 9 is the number written back
	 * there.
	 */
	private int versionCode=9;
	
	/**
	 * The last day, as "yyyy-MM-dd", on which statistics were sent. The default "1999-12-31-23"
	 * has an extra field, so it never equals a formatted day and the first run always sends.
	 */
	private String zeitStempel;
	
	private String theme;
	
	/**
	 * Read from "Togglebutton" with a default of 1, and only reported to the tracker.
	 */
	private int toggleButton;
	
	private GoogleAnalyticsTracker tracker;
	
	/**
	 * Read from "Togglebutton3" with a default of 0, and passed to the adapter.
	 */
	private int fortschrittAnzeige;

	private Button hochButton;
	private Button runterButton;
	
	/**
	 * Set to 15, 25 or 35 by ladeSchriftgroesse, and both used by the adapter and reported.
	 */
	private int textGroesse;
	
	/**
	 * Read from "Togglebutton2". Any non-zero value sorts the lists.
	 */
	private int alphabet;
	
	private KontextMenueStart contextMenuStart;
	

	/**********************************************************************************/
	//Konstruktor
	/**********************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2);

	}

	
	
	@Override
	protected void onResume() { 
		// Everything is rebuilt on each resume, because onStop closes both databases and the
		// tracker session.
		super.onResume();
		ladeLayout();


	}
	

	




	/**********************************************************************************/
	//Lade das Layout
	/**********************************************************************************/
	private void ladeLayout()
	{

		// The order matters. The databases must be open before the names and counts are read, and
		// meineListe must be filled before ladeSharedPreferences hands it to the new adapter.
		// ladeSharedPreferences also loads zeitStempel, theme and textGroesse, which sendeDaten
		// reports, and it needs listView1 and the layouts from ladeLayoutElemente.
		ladeDatenbank();
		ladeListenElemente();

		ladeLayoutElemente();
		ladeSharedPreferences();
		ladeUpdate();
		sprachenAbfrage();
		ladeTracker();
		sendeDaten();
		
		
	}






	/**********************************************************************************/
	//Sprachabfrage
	/**********************************************************************************/
	private void sprachenAbfrage()
	{
		// getDisplayName() names the locale in the device's default language. Only these two exact
		// strings match, so for example Spanish from another region shows no dialog.
		Locale locale = getResources().getConfiguration().locale;
		String displayName = locale.getDisplayName();

		if(displayName.compareTo("español (España)") == 0 || displayName.compareTo("français (France)") == 0)
		{

			meineEinstellungen = this.getSharedPreferences(PREFERENCES_FILE, 0);
			
			// As long as "Sprache" is not stored as true, the language dialog opens again on every
			// resume.
			boolean apfel = meineEinstellungen.getBoolean("Sprache", false);
			
			
			if(apfel == false)
			{
				
				SpracheCustomDialog dia = new SpracheCustomDialog(this);
				dia.show();
				
				
			}
			

		}

		
		
	}







	/**********************************************************************************/
	//Update Dialog
	/**********************************************************************************/
	private void ladeUpdate()
	{

		meineEinstellungen = this.getSharedPreferences(PREFERENCES_FILE, 0);
		
		// The default is 3, so a fresh install also counts as older than 9. Version 9 is committed
		// before the dialog is shown, so the dialog appears only once.
		versionCode = meineEinstellungen.getInt("Version", 3);
		
		if(versionCode<9)
		{
			
			editorMeineEinstellungen =  meineEinstellungen.edit();
			editorMeineEinstellungen.putInt("Version", 9);
			editorMeineEinstellungen.commit();
			
			DialogUpdate dialog  = new DialogUpdate(this);
			dialog.starteDialog();						
			
		}
		

	}

	

	




	/**
	 * Runs its body once per calendar day. The counter "Zähler" is read before it is increased, so
	 * the rating dialog can first appear on the sixth day with a new stamp (stored counter 5). It
	 * never appears once "Dialog Nie Anzeigen" or "Bewertet?" is true.
	 */
	private void sendeDaten()
	{

		
		// Uses the default locale and time zone. A new day starts at local midnight.
		SimpleDateFormat meinFormat = new SimpleDateFormat("yyyy-MM-dd");
		String momentaneZeit = meinFormat.format(new Date());
		
		
		if(zeitStempel.compareTo(momentaneZeit)!=0)
		{
			
			meineEinstellungen = this.getSharedPreferences(PREFERENCES_FILE, 0);
		
			int zaehler = meineEinstellungen.getInt("Zähler", 0);
			
			
			editorMeineEinstellungen =  meineEinstellungen.edit();
			editorMeineEinstellungen.putInt("Zähler", zaehler+1);
			editorMeineEinstellungen.commit();
			
			boolean dialogNieAnzeigen = meineEinstellungen.getBoolean("Dialog Nie Anzeigen", false);
			boolean bewertet = meineEinstellungen.getBoolean("Bewertet?", false);
			
			if(zaehler>=5 && dialogNieAnzeigen!=true && bewertet!=true)
			{
				
				RateCustomDialog customizeDialog = new RateCustomDialog(this);
				customizeDialog.show();
				
				
			}
			
			
			
			// The new stamp is saved before tracking, so further resumes on the same day skip this
			// whole block.
			setzeZeitstempel(momentaneZeit);
		
			int anzahlDerEinkaufsListen = myDbHelperEinkaufStartseite.holeAnzahlDerEinkaufsListen();
			int anzahlDerEingegebenenZutaten = myDbHelperAutoErkennungStartseite.holeAnzahlDerZutaten();
			tracker.trackPageView("/Startseite");
			
			// The value reported is the count before it is increased, so the first day reports 0.
			// The editor from the counter update above is reused for this write.
			int anzahlAppBenutzt = meineEinstellungen.getInt("anzahlAppBenutzt",0);
			
			tracker.trackEvent("Anzahl_von...", "App_benutzt", Integer.toString(anzahlAppBenutzt),0);
		
			editorMeineEinstellungen.putInt("anzahlAppBenutzt",anzahlAppBenutzt+1);
			editorMeineEinstellungen.commit();			
			
			tracker.trackEvent("Anzahl_von...", "Einkaufslisten", Integer.toString(anzahlDerEinkaufsListen),0);
			
			// A raw count of ingredients is reported as a bucket label; see berechneIntervall.
			String anzahlDerEingegebenenZutatenImIntervall = berechneIntervall(anzahlDerEingegebenenZutaten);
			
			tracker.trackEvent("Anzahl_von...", "verschiedenen_Zutaten", anzahlDerEingegebenenZutatenImIntervall,0);
			
			tracker.trackEvent("Theme", "Theme", theme,0);
			tracker.trackEvent("Theme", "Schriftgroesse", Integer.toString(textGroesse),0);
			tracker.trackEvent("Theme", "ProgressBar", Integer.toString(toggleButton),0);
			
			// Only 0 and 1 are reported. Any other non-zero value still sorts the lists but sends
			// no Alphabet event.
			if(alphabet==0)
			{
				
				tracker.trackEvent("Theme", "Alphabet", "unsortiert",0);
				
			}


			if(alphabet==1)
			{
				
				tracker.trackEvent("Theme", "Alphabet", "sortiert",0);
				
			}			
			
			
			// Read after ladeUpdate has run, so the stored value is at least 9.
			tracker.trackEvent("Versionscode", "-", Integer.toString(meineEinstellungen.getInt("Version", 0)),0);
			
			tracker.dispatch();

			
		}

		
	}
	
	
	
	/**
	 * Every bucket includes its lower bound and excludes its upper one, even though the labels
	 * read like "0-5". So 5 gives "5-10", 37 gives "30-40" and 100 gives "100+". Only a negative
	 * count reaches the fallback label.
	 */
	private String berechneIntervall(int anzahlDerEingegebenenZutatenImIntervall)
	{
		
		
		String intervall = "";
		
		
		if(anzahlDerEingegebenenZutatenImIntervall>=0 && anzahlDerEingegebenenZutatenImIntervall<5)
		{
			
			
			intervall="0-5";
			
		}
		
		else if(anzahlDerEingegebenenZutatenImIntervall>=5 && anzahlDerEingegebenenZutatenImIntervall<10)
		{
			
			
			intervall="5-10";
			
		}
		else if(anzahlDerEingegebenenZutatenImIntervall>=10 && anzahlDerEingegebenenZutatenImIntervall<20)
		{
			
			
			intervall="10-20";
			
		}
		else if(anzahlDerEingegebenenZutatenImIntervall>=20 && anzahlDerEingegebenenZutatenImIntervall<30)
		{
			
			
			intervall="20-30";
			
		}		
		else if(anzahlDerEingegebenenZutatenImIntervall>=30 && anzahlDerEingegebenenZutatenImIntervall<40)
		{
			
			
			intervall="30-40";
			
		}
		else if(anzahlDerEingegebenenZutatenImIntervall>=40 && anzahlDerEingegebenenZutatenImIntervall<50)
		{
			
			
			intervall="40-50";
			
		}
		else if(anzahlDerEingegebenenZutatenImIntervall>=50 && anzahlDerEingegebenenZutatenImIntervall<60)
		{
			
			
			intervall="50-60";
			
		}
		else if(anzahlDerEingegebenenZutatenImIntervall>=60 && anzahlDerEingegebenenZutatenImIntervall<70)
		{
			
			
			intervall="60-70";
			
		}
		else if(anzahlDerEingegebenenZutatenImIntervall>=70 && anzahlDerEingegebenenZutatenImIntervall<80)
		{
			
			
			intervall="70-80";
			
		}
		else if(anzahlDerEingegebenenZutatenImIntervall>=80 && anzahlDerEingegebenenZutatenImIntervall<90)
		{
			
			
			intervall="80-90";
			
		}
		else if(anzahlDerEingegebenenZutatenImIntervall>=90 && anzahlDerEingegebenenZutatenImIntervall<100)
		{
			
			
			intervall="90-100";
			
		}		
		else if(anzahlDerEingegebenenZutatenImIntervall>=100)
		{
			
			
			intervall="100+";
			
		}			
		
		else
		{
			intervall = "Berechne Intervall Fehler";
		}
		
		return intervall;
		
	}





	/**
	 * Writes the day under "Zeitstempel", which ladeSharedPreferences reads into zeitStempel on
	 * the next resume.
	 */
	private void setzeZeitstempel(String momentaneZeit)
	{
		
		meineEinstellungen = this.getSharedPreferences(PREFERENCES_FILE, 0);
		editorMeineEinstellungen =  meineEinstellungen.edit();
		editorMeineEinstellungen.putString("Zeitstempel", momentaneZeit);
		editorMeineEinstellungen.commit();
		
	}





	/**********************************************************************************/
	//Lade Tracker für die Statistik
	/**********************************************************************************/
	private void ladeTracker()
	{
		// A session starts on every resume and is stopped in onStop.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-XXXXXXXX-X", this);
	}







	/**********************************************************************************/
	//Lade Datenbank
	/**********************************************************************************/
	private void ladeDatenbank()
	{
		
		// DataBaseHelper für die Einkaufsliste
		boolean offen = false;
		// Each helper is kept while it reports itself open, and is created and opened again
		// otherwise. A failure to create the database becomes an Error.
		if(myDbHelperEinkaufStartseite!=null)
			offen=myDbHelperEinkaufStartseite.isOpen();


		if(!offen)
		{

			myDbHelperEinkaufStartseite = new DataBaseHelperEinkauf(this);

			try 
			{
				myDbHelperEinkaufStartseite.createDataBase();
			} 
			catch (IOException ioe) 
			{

				throw new Error("Unable to create database");
			}



			try 
			{
				myDbHelperEinkaufStartseite.openDataBase();
			}
			catch(SQLException sqle)
			{
				throw sqle;

			}

		}
		

		// DataBaseHelper für die AutoErkennung
		offen=false;
		// offen was reset to false just before this, so the second helper is judged on its own
		// state and not on the first one's.
		if(myDbHelperAutoErkennungStartseite!=null)
			offen=myDbHelperAutoErkennungStartseite.isOpen();

		if(!offen)
		{

			myDbHelperAutoErkennungStartseite = new DataBaseHelperAutoErkennung(this);

			try 
			{
				myDbHelperAutoErkennungStartseite.createDataBase();
			} 
			catch (IOException ioe) 
			{
				throw new Error("Unable to create database");
			}



			try 
			{
				myDbHelperAutoErkennungStartseite.openDataBase();
			}
			catch(SQLException sqle)
			{
				throw sqle;
			}

		}
		
		

	}

	




	/**********************************************************************************/
	//Lade Listen Elemente
	/**********************************************************************************/
	private void ladeListenElemente()
	{
		// The names come back in the quoted form that NeueListe stores, and
		// fuegeEinkaufsListenNamenZuMeineListeHinzu strips that form.
		einkaufsListenNamen = myDbHelperEinkaufStartseite.holeEinkaufsListenNamen();
		
	
		//Erzeuge Liste
		meineListe = new ArrayList<StartseiteObjekte>();
		
		//Hole alle Namen der Einkaufslisten in meineListe
		fuegeEinkaufsListenNamenZuMeineListeHinzu();
		
		//Suche alle Elemente insgesamt und gekauft von den Einkaufslisten
		ladeElementeInsgesamt_Gekauft();


	}


	






	/**********************************************************************************/
	//Lade die Anzahl an insgesamt Elemenenten und der bereits gekauften
	/**********************************************************************************/
	private void ladeElementeInsgesamt_Gekauft()
	{

		// Each query returns "total,bought". For "7,3" the list shows 7 items in all and 3 bought.
		// A string without a comma makes tempArray[1] throw, and a field that is not a number
		// makes parseInt throw.
		String [] tempArray = null;
		String tempString = null;
		int elementegekauft=0;
		int elementegesamt=0;
		
		//Schleife durch alle Einkaufslisten
		for(int i=0; i<meineListe.size(); i++)
		{
			
			//Frage Anzahl insgesamt und gekauft der Elemente der Einkaufsliste ab.
			tempString = myDbHelperEinkaufStartseite.holeElementeInsgesamt_Gekauft(meineListe.get(i).getName());
			// The query uses the display name that has already been unquoted, not the stored
			// quoted form.
			tempArray=tempString.split(",");		
			
			elementegesamt=Integer.parseInt(tempArray[0]);
			elementegekauft=Integer.parseInt(tempArray[1]);
			
			
			//Setze die Anzahl der Elemente im StartseiteObjekt der Einkaufsliste.
			meineListe.get(i).setElementeInsgesamt(elementegesamt);
			meineListe.get(i).setElementegekauft(elementegekauft);

		}


	}







	/**********************************************************************************/
	//Lade Elemente
	/**********************************************************************************/
	private void ladeLayoutElemente()
	{


		relativeLayoutStart = (RelativeLayout) findViewById(R.id.startseite_rLayout);
		linearLayout1 = (LinearLayout) findViewById(R.id.main2_linear_layout1);

		
		// Class.toString() adds "class " before the name, so the menu receives "class
		// com.TelvoNia.Einkaufen5.Startseite".
		contextMenuStart = new KontextMenueStart(this, this.getClass().toString());
		
		// ListActivity requires its list to carry the id android.R.id.list.
		listView1 = (ListView) findViewById(android.R.id.list);


	}




	/**********************************************************************************/
	//Lade Shared Preferences
	/**********************************************************************************/
	private void ladeSharedPreferences()
	{


		meineEinstellungen = this.getSharedPreferences(PREFERENCES_FILE, 0);		
		String style = meineEinstellungen.getString("Theme", "Theme 1");
		// The first-start toast is shown once, because the flag is committed as false right away.
		boolean allerErsterAppStart = meineEinstellungen.getBoolean("Erster Appstart", true);
		
		
		if(allerErsterAppStart==true)
		{
		
			toastString=getString(R.string.toastStartseite);
			Toast.makeText(this, toastString, Toast.LENGTH_LONG).show();
			
			editorMeineEinstellungen =  meineEinstellungen.edit();
			editorMeineEinstellungen.putBoolean("Erster Appstart", false);
			editorMeineEinstellungen.commit();
			
			
		}
		
		toggleButton = meineEinstellungen.getInt("Togglebutton", 1);
		theme = meineEinstellungen.getString("Theme", "Theme 1");
		zeitStempel = meineEinstellungen.getString("Zeitstempel", "1999-12-31-23");

		fortschrittAnzeige = meineEinstellungen.getInt("Togglebutton3", 0);
		
		// Must run before the adapters are built, since they receive textGroesse.
		ladeSchriftgroesse();
		
		
		//Theme 1
		if(style.compareTo("Theme 1")==0)
		{
			relativeLayoutStart.setBackgroundResource(R.color.zerknuellt); 
			linearLayout1.setBackgroundResource(R.drawable.zerknuelltes_papier_ripped);

			// The row layout and text view ids are looked up by name at runtime. getIdentifier
			// returns 0 when no such resource exists.
			int color = getResources().getColor(R.color.platzhalter1);
			int row_layout = getResources().getIdentifier("row_thema_1_startseite", "layout", getPackageName());
			int row_textview = getResources().getIdentifier("row_thema_1_textview", "id", getPackageName());


			// The divider fades from transparent at both ends to the theme color in the middle,
			// and is 2 px high.
			int[] colors = { 0, getResources().getColor(R.color.dividerTheme1), 0 };
			GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
			listView1.setDivider(divider);
			listView1.setDividerHeight(2);


			// Each theme builds its own adapter over the same meineListe and both helpers, with
			// its own row layout, font asset, text color and progress setting.
			meinStringAdapterStartseite = new StringAdapterStartseite(meineListe, this, myDbHelperEinkaufStartseite, myDbHelperAutoErkennungStartseite, row_layout, row_textview, "fonts/impact.ttf", textGroesse, color, fortschrittAnzeige);
			setListAdapter(meinStringAdapterStartseite);
				

		}
		
		//Theme 2
		if(style.compareTo("Theme 2")==0)
		{
			relativeLayoutStart.setBackgroundResource(R.color.notes);
			linearLayout1.setBackgroundResource(R.drawable.notes_ripped);
			
			int color = getResources().getColor(R.color.platzhalter2);
			int row_layout = getResources().getIdentifier("row_thema_2_startseite", "layout", getPackageName());
			int row_textview = getResources().getIdentifier("row_thema_2_textview", "id", getPackageName());
			
			
			// Theme 2 hides the divider. Theme 3 leaves whatever divider the list view already
			// has.
			listView1.setDividerHeight(0);
			

			meinStringAdapterStartseite = new StringAdapterStartseite(meineListe, this, myDbHelperEinkaufStartseite, myDbHelperAutoErkennungStartseite, row_layout, row_textview, "fonts/suplexmentarycomicnc.ttf", textGroesse, color, fortschrittAnzeige);
			setListAdapter(meinStringAdapterStartseite);		



		}
		//Theme 3
		if(style.compareTo("Theme 3")==0)
		{
			relativeLayoutStart.setBackgroundResource(R.color.android); 
			linearLayout1.setBackgroundResource(R.drawable.a2);
			
			
			int color = getResources().getColor(R.color.platzhalter3);
			int row_layout = getResources().getIdentifier("row_thema_3_startseite", "layout", getPackageName());
			int row_textview = getResources().getIdentifier("row_thema_3_textview", "id", getPackageName());


			meinStringAdapterStartseite = new StringAdapterStartseite(meineListe, this, myDbHelperEinkaufStartseite, myDbHelperAutoErkennungStartseite, row_layout, row_textview, "fonts/zerothrees.ttf", textGroesse, color, fortschrittAnzeige);
			setListAdapter(meinStringAdapterStartseite);		



			

		}

	}



	/**********************************************************************************/
	//Füge die Einkaufslisten Namen zu meineListe hinzu und sortiere sie bei Bedarf
	/**********************************************************************************/
	private void fuegeEinkaufsListenNamenZuMeineListeHinzu()
	{
		
		String temp;
		
		for(String s:einkaufsListenNamen)
		{
			
			// Removes the outer quotes that NeueListe added and collapses doubled double quotes. A
			// stored "Brot" becomes Brot, and ""A"" inside a name becomes "A".
			temp=s.substring(1, s.length()-1);
			temp=temp.replace("\"\"", "\"");
			
			StartseiteObjekte so = new StartseiteObjekte(temp, 0, 0);
			meineListe.add(so);
			
		}
		
		meineEinstellungen = this.getSharedPreferences(PREFERENCES_FILE, 0);
		alphabet = meineEinstellungen.getInt("Togglebutton2", 0);
		
		// The sort uses StartseiteObjekte's own ordering; otherwise the lists keep the order the
		// database returned.
		if(alphabet!=0)
			Collections.sort(meineListe);
		
	}

	
	
	/**
	 * Only redraws from meineListe as it is now. It does not read the database again.
	 */
	public void aktualisiereListe()
	{

		meinStringAdapterStartseite.notifyDataSetChanged();		


	}



	/**********************************************************************************/
	//Back-Button wurde gedrückt.
	/**********************************************************************************/
	@Override
	public void onBackPressed() 
	{


		// Beim ersten Drücken nur den Toast anzeigen, beim zweiten Drücken innerhalb von 4 Sekunden beenden.
		toastString = getString(R.string.closeToast);



		// The first press, or any press more than 4000 ms after the last recorded one, only shows
		// the toast and records the time. A press at t and another at t+3000 falls into the else
		// branch and closes the screen.
		if (lastPressTime < System.currentTimeMillis() - 4000)
		{

			closeToast =Toast.makeText(this, toastString, 4000);
			closeToast.show();
			lastPressTime = System.currentTimeMillis();
		}

		else
		{
			// The databases are closed and the activity finished only when this instance has shown
			// the toast.
			if(closeToast!=null)
			{
				closeToast.cancel();

				myDbHelperEinkaufStartseite.close();
				myDbHelperAutoErkennungStartseite.close();

				finish();

			}

			super.onBackPressed();

		}

	}




	/**********************************************************************************/
	//Menü wird erzeugt.
	/**********************************************************************************/
	public boolean onCreateOptionsMenu(Menu menu) 
	{

		// Building the menu and handling its items are both delegated to KontextMenueStart.
		contextMenuStart.inflateMenu(this, menu);

		return super.onCreateOptionsMenu(menu);
	}








	/**********************************************************************************/
	//Menü wurde betätigt.
	/**********************************************************************************/
	public boolean onOptionsItemSelected(MenuItem item) 
	{

		contextMenuStart.isOptionsButtonClicked(this, item);
		return super.onOptionsItemSelected(item);

	}



	private void ladeSchriftgroesse()
	{

		meineEinstellungen = this.getSharedPreferences(PREFERENCES_FILE, 0);
		// The default "Schriftgroesse 2" gives 25. A value that matches none of the three keeps
		// textGroesse as it was, which is 0 on first use.
		String schriftgroesse = meineEinstellungen.getString("Schriftgroesse", "Schriftgroesse 2");

		if(schriftgroesse.compareTo("Schriftgroesse 1")==0)
		{
			textGroesse=15;
		}


		if(schriftgroesse.compareTo("Schriftgroesse 2")==0)
		{
			textGroesse=25;
		}



		if(schriftgroesse.compareTo("Schriftgroesse 3")==0)
		{
			textGroesse=35;
		}


	}

	
	


	/**********************************************************************************/
	//Schließe Datenbanken
	/**********************************************************************************/
	@Override
	protected void onStop() 
	{

		// Both helpers are closed, so the next onResume opens them again. Any dialog the adapter
		// still has open is ended so that it does not outlive the stopped screen.
		myDbHelperAutoErkennungStartseite.close();
		myDbHelperEinkaufStartseite.close();
		
		tracker.stopSession();
		
		if(meinStringAdapterStartseite.getDialog()!=null)
			meinStringAdapterStartseite.beendeDialog();
		
		
		
		super.onStop();
		
		System.gc();

	}

	
	
	
}

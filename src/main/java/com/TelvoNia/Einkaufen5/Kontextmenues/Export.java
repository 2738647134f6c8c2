/*
 * Exports chosen shopping lists, and optionally the stored auto-completion entries, into a file
 * "<name>.shp" under "Shopping List" on external storage. Each onResume reopens the two database
 * helpers closed by onStop, reloads the list names into ExportObjekte entries, and binds them to a
 * themed ListView through AdapterExport. Pressing the export button checks the selection, the file
 * name and whether the file already exists, then calls schreibeInDatei. That method signals
 * failure through the exportFehlgeschlagen field, and a completion dialog follows a successful
 * write. Leaving through Back returns to MehrMenue. Leaving through onStop while that dialog is
 * open, and before okButtonDruecken has been called, goes to Startseite.
 */
package com.TelvoNia.Einkaufen5.Kontextmenues;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.Adapter.AdapterExport;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperAutoErkennung;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperEinkauf;
import com.TelvoNia.Einkaufen5.Dialoge.DialogExportFertig;
import com.TelvoNia.Einkaufen5.ObjektKlassen.ExportObjekte;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Sonstige.Input;
import com.TelvoNia.Einkaufen5.Startseite;
import com.TelvoNia.Einkaufen5.Tracker.Tracker;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;



public class Export extends Activity implements Tracker {
	 
		/**
		 * Model of the ListView. Each entry pairs a list name with a selection flag that starts as
		 * false and is read back through isAusgewaehlt.
		 */
		private ArrayList<ExportObjekte> alleEinkaufsListenNamen=new ArrayList<ExportObjekte>();
		
		/**
		 * Filled by holeAusgewaehlteListen and read by schreibeInDatei, so it must hold the
		 * current selection before a write starts.
		 */
		private ArrayList<String> ausgewaehlteEinkaufsListen=new ArrayList<String>();
		
		private String[] alleEinkaufsListenNamenString;
		
		private String[] alleDateien;
	
		private String einkaufsListenName;
		
		private Button exportButton;
		
		private ListView listView;
		
		private String klassenNameUngekuerztString;
		
		String toastString;
		
		private DataBaseHelperEinkauf myDbhEinkauf; 
		
		private DataBaseHelperAutoErkennung myDbhAuto;  	
		
		private AdapterExport adapter;
					
		private EditText editText;
		
		private CheckBox checkBox;
		
		private DialogExportFertig dialog;
		
		/**
		 * Set by okButtonDruecken; onStop reads it to decide whether leaving the screen also ends
		 * the dialog and jumps to Startseite.
		 */
		private boolean okButtonWurdeGedrueckt=false;
		
		/**
		 * Reset at the start of every schreibeInDatei call and set by any caught exception; the
		 * click handler reads it right after the call.
		 */
		private boolean exportFehlgeschlagen=false;
		
		
		
		private RelativeLayout rLayoutExport;
		
		private SharedPreferences meineEinstellungen;
		
		private static final String PREFERENCES_FILE = "MyPreferences";
		
		private GoogleAnalyticsTracker tracker;
	
protected void onCreate(Bundle savedInstanceState){
	        
		super.onCreate(savedInstanceState);
		setContentView(R.layout.export);
		
}

protected void onResume(){
	
	// onStop closes both databases, so they have to be reopened on every resume and not only in
	// onCreate.
	ladeLayout();
	super.onResume();
}

private void ladeLayout(){
	ladeBundles();
	ladeTracker();
	sendeDaten();
	
	// The names must be loaded before ladeSharedPreferences builds the adapter over
	// alleEinkaufsListenNamen, and the views must be found before the listener and theme code use
	// them.
	ladeDatenbanken();
	ladeEinkaufsListen();
	ladeLayoutElemente();
	ladeOnClickListener();
	ladeSharedPreferences();
}

private void ladeBundles(){
    Bundle extras = getIntent().getExtras();
	// Kept with its "class " prefix exactly as received, because onBackPressed hands it on to
	// MehrMenue unchanged.
	klassenNameUngekuerztString=extras.getString("Klassenname");
    einkaufsListenName=extras.getString("Einkaufslistenname");
}

private void ladeTracker(){
	tracker= GoogleAnalyticsTracker.getInstance();
	tracker.startNewSession("UA-XXXXXXXX-X", this);
}
			
private void sendeDaten(){
	tracker.trackPageView("/Export");
	tracker.dispatch();
}

private void ladeDatenbanken(){
	
    boolean esIstOffen=false;
    // A helper is only created and opened when it is missing or closed, so a resume with open
    // connections does not open them again.
    if(myDbhEinkauf!=null)esIstOffen=myDbhEinkauf.isOpen();
	if(!esIstOffen){
		myDbhEinkauf = new DataBaseHelperEinkauf(this);	
		try 
		{
			myDbhEinkauf.createDataBase();
	 	} 
		catch (IOException ioe) 
	 	{
			// A failure to create the database is turned into an unchecked Error, which ends the
			// activity instead of showing a screen without data.
			throw new Error("Unable to create database");
	 	}
		try 
		{
			myDbhEinkauf.openDataBase();
		}
		catch(SQLException sqle){
			throw sqle;
		} 
	}
	 
	    esIstOffen=false;
	    if(myDbhAuto!=null)esIstOffen=myDbhAuto.isOpen();
		if(!esIstOffen){
			myDbhAuto = new DataBaseHelperAutoErkennung(this);	
			try 
			{
				myDbhAuto.createDataBase();
		 	} 
			catch (IOException ioe) 
		 	{
				throw new Error("Unable to create database");
		 	}
			try 
			{
				myDbhAuto.openDataBase();
			}
			catch(SQLException sqle){
				throw sqle;
			} 
		}
}

/**
 * Names are reloaded into alleEinkaufsListenNamen, which is cleared first on each resume.
 */
private void ladeEinkaufsListen(){
	
	Log.d("ladeEin","war hier");
    // Each returned name is expected to be wrapped in double quotes, with inner quotes doubled.
    alleEinkaufsListenNamenString=myDbhEinkauf.holeEinkaufsListenNamen();     
    for (String names:alleEinkaufsListenNamenString)
		Log.d("namen = ",names +"  "+ alleEinkaufsListenNamenString.length);
    
    // unescape doubled quotes and strip the surrounding quotes
    for(int i=0;i<alleEinkaufsListenNamenString.length;i++){
    	alleEinkaufsListenNamenString[i]=alleEinkaufsListenNamenString[i].replace("\"\"", "\"");
    		// Example: the stored text "a""b" (with its outer quotes) becomes "a"b" after the
    		// replace, and cutting the first and last character leaves a"b.
    		alleEinkaufsListenNamenString[i]=alleEinkaufsListenNamenString[i].substring(1, alleEinkaufsListenNamenString[i].length()-1);
    }
    
    for (String names:alleEinkaufsListenNamenString)
		Log.d("namen = ",names +"  "+ alleEinkaufsListenNamenString.length);
    
   alleEinkaufsListenNamen.clear();
   for(int i=0;i<alleEinkaufsListenNamenString.length;i++){
	   alleEinkaufsListenNamen.add(new ExportObjekte(alleEinkaufsListenNamenString[i], false));
   }
}

private void ladeLayoutElemente(){
	
	    listView=(ListView) findViewById(R.id.export_liste);
		
		 
		 exportButton=(Button) findViewById(R.id.export_button_export);
		 editText=(EditText) findViewById(R.id.export_edit_text);
		 checkBox=(CheckBox) findViewById(R.id.export_check_box);
		 rLayoutExport=(RelativeLayout) findViewById(R.id.relativeLayoutExport);	
}

private void ladeOnClickListener(){
	
    
	 exportButton.setOnClickListener(new View.OnClickListener()
	    {
	      public void onClick(View arg0)
	      {
	    	Log.d("war hier", "0");
	    	// holeAusgewaehlteListen appends to this same list, so without clearing it a second
	    	// click would export earlier selections twice.
	    	ausgewaehlteEinkaufsListen.clear();
	    	ausgewaehlteEinkaufsListen=holeAusgewaehlteListen();  
	    	
	    	Log.d("war hier", "1");
	    	
	    	for(String ausgewaehlt:ausgewaehlteEinkaufsListen)Log.d("ausgewaehlt", ausgewaehlt);
	    	
	        Log.d("size",ausgewaehlteEinkaufsListen.size()+"!");
	        
	        // An export is allowed with no list selected as long as the auto-completion box is
	        // checked; the file then holds only the outer frame and that block.
	        if((ausgewaehlteEinkaufsListen.size()<1)&&(!checkBox.isChecked())){
	    			toastString=getString(R.string.keineAusgewaehlt);
	    			Toast.makeText(Export.this, toastString, Toast.LENGTH_LONG).show();
	       }
	        else{		
	        		// A name made only of spaces is rejected, but a name that passes is used
	        		// untrimmed, so surrounding spaces end up in the file name.
	        		if(editText.getText().toString().trim().compareTo("")==0){
	        		 toastString=getString(R.string.keinText);
	        		Toast.makeText(Export.this, toastString, Toast.LENGTH_LONG).show();	
					}
					else{
						 String dateiName=editText.getText().toString();
			 		    File sdcard = Environment.getExternalStorageDirectory();
						 // Must build the same path as schreibeInDatei, so that the existence
						 // check looks at the file that would be written.
						 File file = new File(sdcard,"Shopping List/"+dateiName+".shp");
				    
			    	    if(file.exists()){
			    	    	Log.d("Gibts","doch schon");
			    	    	editText.setHint("strings hint");
					        toastString=getString(R.string.existiertListe);
					        Toast.makeText(Export.this, toastString, Toast.LENGTH_LONG).show();
			    	    }
			    	    else{
			    	    	  // A file created before a write fails is not deleted, so retrying
			    	    	  // with the same name is then refused by the existence check above.
			    	    	  schreibeInDatei(dateiName);
			    	    	  if(exportFehlgeschlagen){
			    	    		  Toast.makeText(Export.this, "Export failed", Toast.LENGTH_LONG).show();
			    	    		  return;
			    	    	  }
						      zeigeDialog();
						      // Empties the selection once the dialog is shown; the ExportObjekte
						      // flags themselves are not reset here.
						      ausgewaehlteEinkaufsListen.removeAll(ausgewaehlteEinkaufsListen);	
						      
						      tracker.trackEvent("onClick", "Export/Import", "Export_Button", 0);
						      tracker.dispatch();
						}
			    }
	        }
	      }
	    });
	 
	    editText.setKeyListener(new Input());
}

protected void zeigeDialog(){
	dialog=new DialogExportFertig(this);
	dialog.starteDialog();
}

/**
 * Counts non-overlapping matches of search, which is compiled as a regular expression and not
 * taken literally; e.g. text "a,b,c" with search "," returns 2.
 */
public int zaehleListen(String text,String search){
    
    Pattern p = Pattern.compile(search);
    Matcher m = p.matcher(text);
    int count = 0;
    while(m.find()){
        count++;
    }
    return count;
}

/**
 * Layout written: A_1, then A_2 + list contents + E_2 for each selected list in selection order,
 * then E_1, then the optional auto-completion block from pruefeAufCheckBox.
 */
protected void schreibeInDatei(String dateiName){
	 File sdcard = Environment.getExternalStorageDirectory();
	 Log.d("sdcard", sdcard.toString());
	 exportFehlgeschlagen=false;
 
	 File dir = new File (sdcard+"/Shopping List/");
	 dir.mkdirs();
	 Log.d("dir", dir.toString());
	 
	 File file = new File(sdcard,"Shopping List/"+dateiName+".shp");
	 
	 try {
		// A failure here is only printed; the FileWriter below would then hit the problem again,
		// and that exception is the one that sets the failure flag.
		file.createNewFile();
	 } catch (IOException e1) {
		e1.printStackTrace();
	 }
	 Log.d("Dir", ""+file.toString());
	 BufferedWriter buf = null;
	 try {
			// Append mode; since the click handler refuses existing files, the file is normally
			// new and empty at this point.
			buf = new BufferedWriter(new FileWriter(file,true));
	
			                 Log.d("schreibe","1");
			                 buf.write(myDbhEinkauf.A_1);
			                 Log.d("schreibe","2");
			                 for(int i=0;i<ausgewaehlteEinkaufsListen.size();i++){
			                	 Log.d("schreibe","3");
			                	 String ganzeTabelle=myDbhEinkauf.holeAlleZutatenDerListeExport(ausgewaehlteEinkaufsListen.get(i));
				                 buf.write(myDbhEinkauf.A_2);
				                 buf.write(ganzeTabelle);
				                 buf.write(myDbhEinkauf.E_2);
				                 Log.d("ganzeTabelle", ganzeTabelle);
			                 }
			                 Log.d("schreibe","4");
			                 buf.write(myDbhEinkauf.E_1);
			                 
			                 pruefeAufCheckBox(buf);
			                 
			                 // Closing flushes the buffer; the second close in finally has no
			                 // further effect on an already closed BufferedWriter, and it still
			                 // closes the writer when an exception skipped this line.
			                 buf.close();
	 } catch (Exception e) {
		e.printStackTrace();
		exportFehlgeschlagen=true;
	 } finally {
		if(buf!=null){
			try {
				buf.close();
			} catch (IOException e) {
				e.printStackTrace();
				exportFehlgeschlagen=true;
			}
		}
	 }
          
     Log.d("worked", "worked");
     Log.d("schreibe","5");
}

/**
 * Does nothing unless the checkbox is checked. Write errors only set the failure flag, so
 * schreibeInDatei still closes the writer.
 */
private void pruefeAufCheckBox(BufferedWriter bw){
	if(checkBox.isChecked()){
	Log.d("checkbox", "checked");
	String[] inhaltAutoErkennung=myDbhAuto.holeAlleEingegebenenZutaten();
	StringBuilder sb=new StringBuilder();
	
	sb.append(myDbhEinkauf.AUTO_1);
	
	// Each entry is followed by T_1; e.g. entries Milch and Brot give AUTO_1 + Milch + T_1 + Brot
	// + T_1 + AUTO_2, and an empty array gives just AUTO_1 + AUTO_2.
	for(int i=0;i<inhaltAutoErkennung.length;i++){
		sb.append(inhaltAutoErkennung[i]).append(myDbhEinkauf.T_1);
	}
	sb.append(myDbhEinkauf.AUTO_2);
	
	try {
		bw.write(sb.toString());
	} catch (IOException e) {
		e.printStackTrace();
		exportFehlgeschlagen=true;
	}
	
	}
}

/**
 * Adds every entry whose selection flag is set to the field and returns that same list object, so
 * the caller's assignment keeps the field and the result identical.
 */
protected ArrayList<String> holeAusgewaehlteListen(){
	    for(int i=0;i<alleEinkaufsListenNamen.size();i++){
	    	if(alleEinkaufsListenNamen.get(i).isAusgewaehlt()){
	    		ausgewaehlteEinkaufsListen.add(alleEinkaufsListenNamen.get(i).getName());
	    	}
	    }
	    return this.ausgewaehlteEinkaufsListen;
}

private void ladeSharedPreferences(){

	meineEinstellungen= getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
	  // The theme decides the backgrounds, the row layout, the font asset and the text color given
	  // to the adapter; a string matching none of the three leaves the list without an adapter.
	  String style=meineEinstellungen.getString("Theme", "Theme 1");
	  	  if(style.compareTo("Theme 1")==0){
				rLayoutExport.setBackgroundResource(R.color.zerknuellt);
				listView.setBackgroundResource(R.drawable.zerknuelltes_papier_ripped);
				int color = getResources().getColor(R.color.platzhalter1);
				
				// The row layout and its TextView are looked up by resource name; getIdentifier
				// returns 0 if a name is not found.
				int row_layout = getResources().getIdentifier("row_thema_1", "layout", getPackageName());
				int row_textview = getResources().getIdentifier("row_thema_1_textview", "id", getPackageName());  
						
				// The divider fades from transparent through the theme color back to transparent
				// across the row width.
				listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
						new int[] {0,getResources().getColor(R.color.dividerTheme1),0}));
				listView.setDividerHeight(2);
					
				adapter=new AdapterExport(this, row_layout, row_textview, alleEinkaufsListenNamen,"fonts/impact.ttf",color);
				listView.setAdapter(adapter);
			}
	  	  
	        if(style.compareTo("Theme 2")==0){
				rLayoutExport.setBackgroundResource(R.color.notes);
				listView.setBackgroundResource(R.drawable.notes_ripped);
				int color = getResources().getColor(R.color.platzhalter2);
	    		
				int row_layout = getResources().getIdentifier("row_thema_2", "layout", getPackageName());
				int row_textview = getResources().getIdentifier("row_thema_2_textview", "id", getPackageName());  
				
				listView.setDividerHeight(0);
				adapter=new AdapterExport(this, row_layout, row_textview, alleEinkaufsListenNamen,"fonts/suplexmentarycomicnc.ttf",color);
		    	listView.setAdapter(adapter);
			}
	        
	        if(style.compareTo("Theme 3")==0){
	        	rLayoutExport.setBackgroundResource(R.color.android);
				listView.setBackgroundResource(R.drawable.a2);
				int color = getResources().getColor(R.color.platzhalter3);
				
				int row_layout = getResources().getIdentifier("row_thema_3","layout", getPackageName());
				int row_textview = getResources().getIdentifier("row_thema_3_textview", "id", getPackageName());  
								
				adapter=new AdapterExport(this, row_layout, row_textview, alleEinkaufsListenNamen,"fonts/zerothrees.ttf",color);
		    	listView.setAdapter(adapter);
	  }
}

/**
 * Stops onStop from ending the completion dialog and redirecting to Startseite.
 */
public void okButtonDruecken(){
	okButtonWurdeGedrueckt=true;
}

protected void onStop(){
	myDbhAuto.close();
	myDbhEinkauf.close();
	tracker.stopSession();
	
	// With no dialog shown, or once the OK button has been pressed, stopping only releases the
	// databases and the session.
	if(dialog!=null){
		if(!okButtonWurdeGedrueckt){
			dialog.beendeDialog();
			Intent intent = new Intent(this,Startseite.class);
			startActivity(intent);
			finish();
		}
	}
	super.onStop();
	System.gc();
}

@Override	
public void onBackPressed(){
	        // Both helpers are closed here and again in the onStop that follows the finish; the
	        // next screen gets the unshortened class name and, if one came in, the list name.
	        finish();
	        myDbhAuto.close();
	        myDbhEinkauf.close();
			tracker.stopSession();
			
			Intent intent = new Intent(this,MehrMenue.class);
			intent.putExtra("Klassenname", klassenNameUngekuerztString);
			if(einkaufsListenName!=null){
				intent.putExtra("Einkaufslistenname",einkaufsListenName);
			}
			startActivity(intent);
			super.onBackPressed(); 
}
}

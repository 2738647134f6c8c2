/*
 * An Android screen that imports exported shopping lists from the "Shopping List" folder on
 * external storage. Each time the screen resumes, it opens both databases, lists the files whose
 * first line carries the export markers, and binds them to a themed adapter. When the button is
 * pressed, each selected file is read, split with regular expressions into table names and table
 * contents, and written through the shopping database helper. Optional auto-recognition entries
 * are first merged into the auto-recognition database. A completion dialog is then shown, and
 * onStop clears the file list so the next resume rebuilds it.
 */
package com.TelvoNia.Einkaufen5.Kontextmenues;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.Adapter.AdapterImport;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperAutoErkennung;
import com.TelvoNia.Einkaufen5.DatenbankenHelfer.DataBaseHelperEinkauf;
import com.TelvoNia.Einkaufen5.Dialoge.DialogImportFertig;
import com.TelvoNia.Einkaufen5.ObjektKlassen.ImportObjekte;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.Startseite;
import com.TelvoNia.Einkaufen5.Tracker.Tracker;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Import extends Activity implements Tracker {

    //Import
    private ArrayList<ImportObjekte> alleDateien2 = new ArrayList<ImportObjekte>();
    /**
     * Candidate files shown in the list, filled by ladeDateien and narrowed by
     * pruefeAufExportDateien; the adapter works directly on this list.
     */
    private ArrayList<ImportObjekte> alleDateien = new ArrayList<ImportObjekte>();

    private String[] alleDateienString;

    private Button importButton;
    private DataBaseHelperEinkauf myDbhEinkauf;
    private DataBaseHelperAutoErkennung myDbhAuto;
    private ListView listView;
    private AdapterImport adapter;

    /**
     * Paths of the files ticked in the list, rebuilt on every import click.
     */
    private ArrayList<String> ausgewaehlteDateien = new ArrayList<String>();
    /**
     * Rename records in the form old name, separator tag, new name, added by
     * speichereUmbenannteTabellen and split again in erstelleInfoDialog.
     */
    private ArrayList<String> umbenannteTabellen = new ArrayList<String>();
    /**
     * Names of every table imported so far by this instance; it is never cleared, so later dialogs
     * also list names from earlier files.
     */
    private ArrayList<String> tabellenNamenDialog = new ArrayList<String>();
    /**
     * Working list of auto-recognition entries, merged with the existing database entries and
     * de-duplicated before being written back; it is never cleared between files.
     */
    private ArrayList<String> t_autoerkennung = new ArrayList<String>();

    /**
     * Set once any imported file held an auto-recognition block, and handed to the completion
     * dialog.
     */
    private boolean t_autoerkennungImportiert = false;

    //SharedPreferences
    private static final String PREFERENCES_FILE = "MyPreferences";
    private SharedPreferences meineEinstellungen;


    //Tracker
    private GoogleAnalyticsTracker tracker;

    //Toast
    private String toastString;

    //Dialog
    private DialogImportFertig dialog;
    //Wurde OK im Dialog gedrückt, wird in onStop nicht zur Startseite gewechselt
    private boolean okButtonWurdeGedrueckt;

    //Übergebene Bundles
    private String klassenNameUngekuerztString;
    private String einkaufsListenName;

    //Hintergrundfarbe
    private RelativeLayout relativeLayout;

    /**
     * Only inflates the layout; all loading happens in onResume, so it is redone after every
     * return to this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_xml);
    }

    @Override
    protected void onResume(){
        // Runs before super.onResume, so views, databases and the adapter are ready whenever the
        // screen becomes visible again.
        ladeLayout();
        super.onResume();
    }

    /**
     * The order matters: the databases must exist before pruefeAufExportDateien reads their marker
     * constants, and the files must be filtered before ladeSharedPreferences hands alleDateien to
     * the adapter.
     */
    private void ladeLayout(){
        ladeBundles();
        ladeTracker();
        sendeDaten();
        ladeDatenbank();
        ladeLayoutElemente();
        ladeOnClickListener();
        ladeDateien();
        pruefeAufExportDateien();
        ladeSharedPreferences();
    }

    private void ladeBundles(){
        // The starting intent must carry extras, because both values are later passed back to the
        // previous menu in onBackPressed.
        Bundle extras = getIntent().getExtras();
        klassenNameUngekuerztString = extras.getString("Klassenname");
        einkaufsListenName = extras.getString("Einkaufslistenname");
    }

    private void ladeTracker(){
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession("UA-00000000-0", this);
    }

    private void sendeDaten(){
        tracker.trackPageView("/Export");
        tracker.dispatch();
    }

    private void ladeDatenbank(){
        //Lade DB für Import und Export
        boolean offen = false;
        // isOpen is checked so a helper still open from an earlier resume is reused instead of
        // being opened twice; onStop closes both, so normally a new one is created.
        if(myDbhEinkauf != null){
            offen = myDbhEinkauf.isOpen();
        }
        if(offen == false){
            myDbhEinkauf = new DataBaseHelperEinkauf(this);
            try{
                myDbhEinkauf.createDataBase();
            }
            catch (IOException ioe){
                // A failed copy or creation of the database is turned into an Error, which ends
                // the screen instead of continuing without storage.
                throw new Error("Unable to create database");
            }
            try{
                myDbhEinkauf.openDataBase();
            }
            catch(SQLException sqle){
                throw sqle;
            }
        }

        //Datenbank der Autoerkennung
        offen = false;
        if(myDbhAuto != null){
            offen = myDbhAuto.isOpen();
        }
        if(offen == false){
            myDbhAuto = new DataBaseHelperAutoErkennung(this);
            try{
                myDbhAuto.createDataBase();
            }
            catch (IOException ioe){
                throw new Error("Unable to create database");
            }
            try{
                myDbhAuto.openDataBase();
            }
            catch(SQLException sqle){
                throw sqle;
            }
        }
    }

    private void ladeLayoutElemente(){
        importButton = (Button) findViewById(R.id.import_button_import);
        listView = (ListView) findViewById(R.id.import_liste);
        relativeLayout = (RelativeLayout) findViewById(R.id.import_relative_layout);
    }

    private void ladeOnClickListener(){
        importButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The import runs first, and the click event is sent to the tracker
                        // afterwards.
                        importiereListen();
                        tracker.trackEvent("onClick", "Export/Import", "Import_Button", 0);
                        tracker.dispatch();
                    }
                }
        );
    }

    public void ladeDateien(){
        File sdCardRoot = Environment.getExternalStorageDirectory();
        // The folder is created when missing, so a first visit yields an empty directory rather
        // than a missing one.
        File yourDir = new File(sdCardRoot, "/Shopping List");
        yourDir.mkdirs();

        File[] dateien = yourDir.listFiles();
        // listFiles returns null when the path is not a readable directory, in which case the list
        // simply stays empty.
        if(dateien == null){
            return;
        }
        for (File f : dateien)
        {
            // Subdirectories are skipped; each plain file becomes an entry with its full path and
            // the flag false.
            if(f.isFile())
            {
                alleDateien.add(new ImportObjekte(f.toString(), false, this));
            }
        }
    }

    private void pruefeAufExportDateien(){
        // Only the first line of each file is read, then the reader is closed; a file that cannot
        // be opened leaves ersteZeile null and is dropped.
        for(int i=0; i < alleDateien.size(); i++){
            BufferedReader buf = null;
            try{
                buf = new BufferedReader(new FileReader(alleDateien.get(i).getPfad()));
                Log.d("Reader", "" + alleDateien.get(i).getPfad());
            } catch (FileNotFoundException e){
                e.printStackTrace();
            }
            String ersteZeile = null;
            try{
                if(buf != null){
                    ersteZeile = buf.readLine();
                    buf.close();
                }
            } catch (IOException e){
                e.printStackTrace();
            }
            //if = NormaleListe &  if2 = AutoErkennung
            if(ersteZeile == null || !((ersteZeile.contains(myDbhEinkauf.A_1) & ersteZeile.contains(myDbhEinkauf.A_2) & ersteZeile.contains(myDbhEinkauf.E_1) & ersteZeile.contains(myDbhEinkauf.E_2) & ersteZeile.contains(myDbhEinkauf.N_1) & ersteZeile.contains(myDbhEinkauf.N_2) & ersteZeile.contains(myDbhEinkauf.T_1) & ersteZeile.contains(myDbhEinkauf.T_2)) | (ersteZeile.contains(myDbhEinkauf.AUTO_1) & ersteZeile.contains(myDbhEinkauf.AUTO_2)))){
                Log.d("if2", "!" + ersteZeile + "!" + "\n!" + myDbhEinkauf.A_1 + "!");
                Log.d("if", alleDateien.get(i).getName());
                // After a removal the index is stepped back, so the element that moved into this
                // slot is checked next. Example: with [a, b, c] and b removed at i=1, i becomes 0,
                // then 1, and c is tested.
                alleDateien.remove(i);
                i--;
            }
        }
    }

    protected void importiereListen(){
        ermittleAusgewaehlteDateien();
        // Each selected file is imported separately, and each import opens its own completion
        // dialog; with nothing selected, only a long toast appears.
        if(ausgewaehlteDateien.size() > 0){
            for(int i=0; i<ausgewaehlteDateien.size(); i++){
                importiereEinzelneDateien(ausgewaehlteDateien.get(i));
            }
        } else {
            toastString=getString(R.string.keineDatei);
            Toast.makeText(this, toastString, Toast.LENGTH_LONG).show();
        }

    }

    private void ermittleAusgewaehlteDateien(){
        // The list is cleared first, so each call collects only the currently selected paths.
        ausgewaehlteDateien.clear();
        for(int i=0; i<alleDateien.size(); i++){
            if(alleDateien.get(i).isAusgewaehlt() == true){
                ausgewaehlteDateien.add(alleDateien.get(i).getPfad());
            }
        }
    }

    //Übergebener String ist ausgewählte Datei mit Pfad
    private void importiereEinzelneDateien(String ausgewaehlteDatei){
        // The pipeline runs strip outer markers, count tables, read names, delete the names, read
        // the contents, then unify separators. Each step relies on the previous one having removed
        // its markers.
        String ganzerInhaltDerDateiOhneRaender = null;
        String[] tabellenName;
        String[] tabellenInhalt;

        //Lese gesamten Inhalt der Datei ein
        String ganzerInhaltDerDatei = DateiEinlesen(ausgewaehlteDatei);
        // An unreadable file yields null and is skipped without any message.
        if(ganzerInhaltDerDatei == null){
            return;
        }
        Log.d("ganzerInhaltDerDatei", ganzerInhaltDerDatei);

        //Prüfe auf Autoerkennung Einträge
        boolean vorhanden = pruefeAufAutoErkennung(ganzerInhaltDerDatei);

        //Ist etwas in Autoerkennung enthalten wird dieses Extra importiert, dann Anfang ebend nicht bei A sondern bei AUTO sein
        if(vorhanden==true){
          // The auto-recognition block is merged into its database first. Then only the A_1 to E_1
          // part is kept, so the AUTO markers never reach the list parsing.
          t_einkaufslisten_funktion(ganzerInhaltDerDatei);
          ganzerInhaltDerDatei = entferneRaenderAUTO(ganzerInhaltDerDatei);
          t_autoerkennungImportiert = true;
        }

        //Entferne Anfang und Ende der Datei
        ganzerInhaltDerDateiOhneRaender = entferneAnfangUndEndeDerDatei(ganzerInhaltDerDatei);

        //Überprüfe Anzahl der Tabellen
        int anzahlDerTabellen =  zaehleAnzahlDerTabellen(ganzerInhaltDerDateiOhneRaender , myDbhEinkauf.A_2);

        //Erstelle 2 Arrays mit der Anzahl der Tabellen;
        //1 für Namen, 1 für Inhalt
        tabellenInhalt = new String[anzahlDerTabellen];
        // Both arrays are sized by the number of A_2 markers, so the name and content loops expect
        // no more matches than that count.
        tabellenName = new String[anzahlDerTabellen];

        //Lese Namen der Tabellen aus
        tabellenName = leseTabellenNameAus(tabellenName , ganzerInhaltDerDateiOhneRaender);

        //Füge Tabellennamen zu ArrayList zur Information im Dialog hinzu
        fuegeTabellenNamenHinzu(tabellenName);

        //Lösche Namen aus übergebenen String
        String gOhneNamen = loescheNamen(ganzerInhaltDerDateiOhneRaender, tabellenName);

        //Lese Tabellen Inhalt in Array, das Inhalt enthält aus
        tabellenInhalt = leseTabelleninhaltAus(gOhneNamen, tabellenInhalt);

        //T_2 zu T_1
        tabellenInhalt = loescheT_2ErsetzeDurchT_1(tabellenInhalt);

        //Schreibe Daten in DB
        myDbhEinkauf.importiereTabellen(tabellenName, tabellenInhalt, this);

        //Info Dialog
        erstelleInfoDialog();
    }

    private void fuegeTabellenNamenHinzu(String[] tabellenName){
        // Appends rather than replaces, so names from several files in one click accumulate for
        // the dialogs.
        for(int i=0;i<tabellenName.length;i++){
            tabellenNamenDialog.add(tabellenName[i]);
        }
    }

    private String entferneRaenderAUTO(String ganzerInhaltDerDatei){
        String ganzerInhaltOHNE_t_autoerkennung = null;
        //Muster für RE
        Pattern pattern = null;

        //Muster mit RegExp
        pattern = Pattern.compile("(" + myDbhEinkauf.A_1 + ".*?" + myDbhEinkauf.E_1 + ")");

        //Finde Übereinstimmungen von Text mit RegExp
        Matcher matcher = pattern.matcher(ganzerInhaltDerDatei);
        int i=0;
        //Gehe alle Ergebnisse der Suche durch
        while(matcher.find()){
            //Hole ersten Teil Ergebnis der Gruppe von Klammern
            ganzerInhaltOHNE_t_autoerkennung = matcher.group(1);
            i++;
        }

        Log.d("OHNE", ganzerInhaltOHNE_t_autoerkennung);

        return ganzerInhaltOHNE_t_autoerkennung;
    }

    private void t_einkaufslisten_funktion(String ganzerInhaltDerDatei) {
        // Takes the text between AUTO_1 and AUTO_2 and splits it at T_1 into single entries.
        String ganzerInhalt_t_autoerkennungNEU = holeInhaltZwischenAUTO_1UNDAUTO_2(ganzerInhaltDerDatei);
        String[] einzelneEingabenNEU = ganzerInhalt_t_autoerkennungNEU.split(myDbhEinkauf.T_1);
        for(String s : einzelneEingabenNEU){
            Log.d("t_auto", s);
        }
        schreibeInListe(einzelneEingabenNEU);

        // Existing database entries are added to the same list, so the rewrite below keeps them
        // alongside the new ones.
        String[] einzelneEingabenALT = myDbhAuto.holeAlleEingegebenenZutaten();
        schreibeInListe(einzelneEingabenALT);

        removeDuplicatedEntries();

        // The table is emptied and then refilled with the merged, de-duplicated list, so the
        // result is a union rather than a replacement.
        myDbhAuto.loescheAlleZutaten();
        myDbhAuto.zurTabelle_t_autoerkennung_Hinzufuegen(t_autoerkennung);
    }

    private void schreibeInListe(String[] einzelneEingaben){
        for(int i=0;i<einzelneEingaben.length;i++){
            t_autoerkennung.add(einzelneEingaben[i]);
        }
    }

    public void removeDuplicatedEntries(){
        // Passing through a HashSet drops repeats but loses order. Example: [Milch, Brot, Milch]
        // becomes two entries in no fixed order.
        HashSet<String> hashSet = new HashSet<String>(t_autoerkennung);
        t_autoerkennung.clear();
        t_autoerkennung.addAll(hashSet);
    }

    private String holeInhaltZwischenAUTO_1UNDAUTO_2(String ganzerInhaltDerDatei){
        //Muster für RE
        Pattern pattern = null;
        String ganzerInhalt_t_autoerkennung = null;

        //Muster mit RegExp
        pattern = Pattern.compile(myDbhEinkauf.AUTO_1 + "(.*?)" + myDbhEinkauf.AUTO_2);

        //Finde Übereinstimmungen von Text mit RegExp
        Matcher matcher = pattern.matcher(ganzerInhaltDerDatei);
        int i=0;
        //Gehe alle Ergebnisse der Suche durch
        while(matcher.find()){
            //Hole ersten Teil Ergebnis der Gruppe von Klammern
            ganzerInhalt_t_autoerkennung = matcher.group(1);
            i++;
        }

        return ganzerInhalt_t_autoerkennung;
    }

    private boolean pruefeAufAutoErkennung(String ganzerInhaltDerDatei){
        // Both markers must be present; one alone does not count as an auto-recognition block.
        if(ganzerInhaltDerDatei.contains(myDbhEinkauf.AUTO_1) && ganzerInhaltDerDatei.contains(myDbhEinkauf.AUTO_2)){
            return true;
        }
        return false;
    }

    private void erstelleInfoDialog(){
        for(String s : tabellenNamenDialog){
            Log.d("1", "importierte Einkaufslisten " + s);
        }
        for(int i=0;i<umbenannteTabellen.size();i++){
            // Splits each record at the same tag that speichereUmbenannteTabellen inserted, so
            // tmp[0] is the old name and tmp[1] the new one.
            String[] tmp = umbenannteTabellen.get(i).split("<TRENNUNG_ZWISCHEN_ALTEM_UND_NEUEM_NAMEN>");
            Log.d("2", "STRINGS" + tmp[0] + " wurde in " + tmp[1] + " umbenannt");
        }
        // The dialog receives both database helpers and the accumulated lists, so it reports every
        // table imported so far.
        dialog = new DialogImportFertig(this, tabellenNamenDialog, umbenannteTabellen, t_autoerkennungImportiert, myDbhAuto, myDbhEinkauf);
        dialog.starteDialog();
    }

    private String DateiEinlesen(String ausgewaehlteDatei){
        Log.d("vor Datei einlesen", "war hier");
        BufferedReader br = null;
        String zeile;
        String zeileTmp = null;
        try{
            Log.d("new br", "war da");
            // Only the first line is read, so all of the list data is expected on that single
            // line. Any further lines are ignored.
            br = new BufferedReader(new FileReader(ausgewaehlteDatei));
            zeile = br.readLine();
            Log.d("new br done", "war da");
            Log.d("while", "war hier");
            zeileTmp = zeile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(br != null){
                try{
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("zeileTmp 1", "" + zeileTmp);
        return zeileTmp;
    }

    private String entferneAnfangUndEndeDerDatei( String ganzerInhaltDerDatei){
        //Lösche im übergebenen String den Anfang und das Ende der Einkaufsliste (Tags)
        Log.d("vor Anfang entfernen 1", "war hier");

        // Deletes every occurrence of A_1 and E_1, leaving just the per-table blocks.
        return ganzerInhaltDerDatei.replace(myDbhEinkauf.A_1, "").replace(myDbhEinkauf.E_1, "");
    }

    //gibt Anzahl der "search"-Elemente in "txt" zurück
    private int zaehleAnzahlDerTabellen(String txt, String search){
        // The search text is compiled as a regular expression. Example: for a text holding A_2
        // three times, count is 3.
        Matcher m = Pattern.compile(search).matcher(txt);
        int count=0;
        while (m.find())
            count++;
        return count;
    }

    //Übergebener String enthält alle Tabellen ohne Anfang und Ende der Datei
    private String[] leseTabellenNameAus(String[] tabellenName, String ganzerInhaltDerDateiOhneRaender){

        //Muster für RE
        Pattern pattern = null;

        //Muster mit RegExp
        pattern = Pattern.compile(myDbhEinkauf.N_1 + "(.*?)" + myDbhEinkauf.N_2);

        //Finde Übereinstimmungen von Text mit RegExp
        Matcher matcher = pattern.matcher(ganzerInhaltDerDateiOhneRaender);
        int i=0;
        //Gehe alle Ergebnisse der Suche durch
        while(matcher.find()){
            //Hole ersten Teil Ergebnis der Gruppe von Klammern
            tabellenName[i] = matcher.group(1);
            Log.d("matcher1", matcher.group(1));
            i++;
        }
        //Return enthält alle Tabellennamen
        return tabellenName;
    }

    //Übergebener String enthält alle Tabellen ohne Anfang und Ende der Datei
    //Tabellen Namen werden gelöscht
    private String loescheNamen(String ganzerInhaltDerDateiOhneRaender, String[] tabellenName ){
        for (int i=0 ; i < tabellenName.length ; i++){
            // The exact marker-name-marker sequence is removed. A name appearing twice is removed
            // on its first pass, and the second pass finds nothing.
            ganzerInhaltDerDateiOhneRaender = ganzerInhaltDerDateiOhneRaender.replace(myDbhEinkauf.N_1 + tabellenName[i] + myDbhEinkauf.N_2, "");
        }
        return ganzerInhaltDerDateiOhneRaender;
    }

    //Übergebener String enthält alle Tabellen ohne Namen
    //Inhalt jeder Tabelle wird ausgelesen
    private String[] leseTabelleninhaltAus(String gOhneNamen, String[] tabellenInhalt){
        Log.d("lese", "1" + "   " + gOhneNamen + "  " + tabellenInhalt);
        //Muster für RE
        Pattern pattern = null;

        //Muster mit RegExp
        pattern = Pattern.compile(myDbhEinkauf.A_2 + "(.*?)" + myDbhEinkauf.E_2);
        Log.d("lese", "2");

        //Finde Übereinstimmungen von Text mit RegExp
        Matcher matcher = pattern.matcher(gOhneNamen);
        Log.d("lese", "3");
        int i=0;
        //Gehe alle Ergebnisse der Suche durch
        while(matcher.find()){
            //Hole ersten Teil Ergebnis der Gruppe von Klammern
            Log.d("for", tabellenInhalt + "!");
            tabellenInhalt[i] = matcher.group(1);
            Log.d("matcher2", matcher.group(1));
            i++;
        }

        return tabellenInhalt;
    }

    //Konvertiere jedes T_2 des Übergebenen String zu T_1
    private String[] loescheT_2ErsetzeDurchT_1(String[] tabellenInhalt){
        for(int i=0;i<tabellenInhalt.length;i++){
            // Makes T_1 the only separator in each table. Example: "Milch T_2 Brot" becomes "Milch
            // T_1 Brot".
            tabellenInhalt[i] = tabellenInhalt[i].replace(myDbhEinkauf.T_2, myDbhEinkauf.T_1);
        }
        return tabellenInhalt;
    }

    public void aktualisiereListe(){
        // Redraws the list after entries change, using the adapter created in
        // ladeSharedPreferences.
        adapter.notifyDataSetChanged();
    }

    public void speichereUmbenannteTabellen(String alterName, String neuerName){
        Log.d("al", alterName + "  " + neuerName);
        // The fixed tag joins the two names into one string so a single list can hold the pair.
        umbenannteTabellen.add(alterName + "<TRENNUNG_ZWISCHEN_ALTEM_UND_NEUEM_NAMEN>" + neuerName);
    }

    public void sendeSubstringPfad(String pfad){
        Log.d("tracker", tracker + "!");
        Log.d("pfad", pfad + "!");
        // Sends the given path text as the label of an import event.
        tracker.trackEvent("Import", "Substring", pfad, 0);
        tracker.dispatch();
    }

    private void ladeSharedPreferences(){
        meineEinstellungen = getSharedPreferences(PREFERENCES_FILE, 0);

        // Theme 1 is the default when nothing is stored. Each theme sets its own background, row
        // layout, font and text colour. For any other stored value no adapter is created.
        String style = meineEinstellungen.getString("Theme", "Theme 1");

        if(style.compareTo("Theme 1") == 0) {
            relativeLayout.setBackgroundResource(R.color.zerknuellt);
            listView.setBackgroundResource(R.drawable.zerknuelltes_papier_ripped);
            int color = getResources().getColor(R.color.platzhalter1);
            int row_layout = getResources().getIdentifier("row_thema_1", "layout", getPackageName());
            int row_textview = getResources().getIdentifier("row_thema_1_textview", "id", getPackageName());
            // A horizontal gradient that is transparent at both ends and uses the theme colour in
            // the middle draws a 2-pixel divider.
            int[] colors = {0, getResources().getColor(R.color.dividerTheme1), 0};
            listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
            listView.setDividerHeight(2);
            adapter = new AdapterImport(this, row_layout, row_textview, alleDateien, "fonts/impact.ttf", color);
            listView.setAdapter(adapter);
        }
        if(style.compareTo("Theme 2") == 0) {
            relativeLayout.setBackgroundResource(R.color.notes);
            listView.setBackgroundResource(R.drawable.notes_ripped);
            int color = getResources().getColor(R.color.platzhalter2);
            int row_layout = getResources().getIdentifier("row_thema_2", "layout", getPackageName());
            int row_textview = getResources().getIdentifier("row_thema_2_textview", "id", getPackageName());
            listView.setDividerHeight(0);
            adapter = new AdapterImport(this, row_layout, row_textview, alleDateien, "fonts/suplexmentarycomicnc.ttf", color);
            listView.setAdapter(adapter);
        }
        if(style.compareTo("Theme 3") == 0) {
            relativeLayout.setBackgroundResource(R.color.android);
            listView.setBackgroundResource(R.drawable.a2);
            int color = getResources().getColor(R.color.platzhalter3);
            int row_layout = getResources().getIdentifier("row_thema_3", "layout", getPackageName());
            int row_textview = getResources().getIdentifier("row_thema_3_textview", "id", getPackageName());
            adapter = new AdapterImport(this, row_layout, row_textview, alleDateien, "fonts/zerothrees.ttf", color);
            listView.setAdapter(adapter);
        }
    }

    public void okButtonDruecken(){
        // Called with the completion dialog's OK, so onStop then leaves this screen in place.
        okButtonWurdeGedrueckt = true;
    }

    @Override
    protected void onStop(){
        // Both databases and the tracker session are closed here, so onResume must reopen them,
        // which ladeDatenbank and ladeTracker do.
        myDbhAuto.close();
        myDbhEinkauf.close();
        tracker.stopSession();
        // If a completion dialog exists and OK was not pressed, leaving the screen closes the
        // dialog and jumps to the start page instead.
        if(dialog != null && okButtonWurdeGedrueckt == false){
            dialog.beendeDialog();
            Intent intent = new Intent(this, Startseite.class);
            startActivity(intent);
            finish();
        }
        // Clearing the file list prevents the next onResume from adding every file a second time.
        alleDateien.removeAll(alleDateien);
        super.onStop();
        System.gc();
    }

    @Override
    public void onBackPressed(){
        // Closes the resources itself, because onStop will close them as well, and returns to the
        // menu with the same class name and, when set, the shopping list name.
        finish();
        myDbhAuto.close();
        myDbhEinkauf.close();
        tracker.stopSession();
        Intent intent = new Intent(Import.this, MehrMenue.class);
        intent.putExtra("Klassenname", klassenNameUngekuerztString);
        if(einkaufsListenName != null){
            intent.putExtra("Einkaufslistenname", einkaufsListenName);
        }
        startActivity(intent);
        super.onBackPressed();
    }
}

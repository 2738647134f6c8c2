/*
 * Copies a prebuilt SQLite file from the app assets into the app's databases directory when no
 * database there can be opened. It then keeps one read-write handle for all shopping-list queries.
 * Each list is its own table with the columns _id, name and status, and the list's name is also
 * registered as a row in t_einkaufslisten. Every query method dereferences myDataBase, which only
 * openDataBase assigns, so createDataBase and then openDataBase must run first. Export turns a
 * list into marker-delimited text, and import splits such text and recreates the tables, renaming
 * any that collide.
 */
package com.TelvoNia.Einkaufen5.DatenbankenHelfer;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.TelvoNia.Einkaufen5.Kontextmenues.Import;
import com.TelvoNia.Einkaufen5.ObjektKlassen.StringKlasse;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelperEinkauf extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/com.TelvoNia.Einkaufen5/databases/";

	/**
	 * Markers of the export text format. In this class only N_1, N_2, T_1 and T_2 are used: N_1
	 * and N_2 frame a list name, T_1 separates fields and T_2 ends a row.
	 */
	public String A_1 = "<#ANFANG_DER_DATEI_EINKAUFEN5#>";

	public String A_2 = "<#ANFANG_DER_TABELLE#>";

	public String T_1 = "<#TRENNZEICHEN_IN_DER_ZEILE#>";

	public String T_2 = "<#TRENNZEICHEN_AM_ENDE_DER_ZEILE#>";

	public String E_1 = "<#ENDE_DER_DATEI_EINKAUFEN5#>";

	public String E_2 = "<#ENDE_DER_TABELLE#>";

	public String N_1 = "<#NAME_DER_TABELLE_ANFANG#>";

	public String N_2 = "<#NAME_DER_TABELLE_ENDE#>";

	public String AUTO_1 = "<#ANFANG_T_AUTOERKENNUNG#>";

	public String AUTO_2 = "<#ENDE_T_AUTOERKENNUNG#>";

	/**
	 * Used both as the asset file name read by copyDataBase and as the file name under DB_PATH.
	 */
	private static String DB_NAME = "einkauf.sl3";;

	/**
	 * Stays null until openDataBase runs.
	 */
	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DataBaseHelperEinkauf(Context context) {

		// Version 1, together with the empty onCreate and onUpgrade, means the helper only
		// produces an empty file; all tables come from the copied asset.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}

	public void createDataBase() throws IOException {

		// Any database file that opens read-write counts as present, so the asset is copied only
		// when opening fails.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method an empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getWritableDatabase().close();

			try {

				copyDataBase();

			} catch (IOException e) {

				// The IOException is rethrown as an Error, which a caller's catch (Exception) does
				// not catch.
				throw new Error("Error copying database");

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the app. * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		// Every SQLiteException counts as "no database", including a file that exists but cannot
		// be opened; such a file is then overwritten by the asset.
		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (SQLiteException e) {

			// database does't exist yet.

		}

		if (checkDB != null) {

			checkDB.close();

		}

		// True exactly when the open above succeeded; the probe handle is already closed at this
		// point.
		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// Copies in chunks of up to 1024 bytes until read reports no more data. For example, a
		// 2500-byte asset is written as 1024, 1024 and 452 bytes.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Must follow createDataBase so that the file exists. A failed open throws SQLiteException, a
	 * subclass of SQLException, and leaves myDataBase unchanged.
	 */
	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	/**
	 * Closes the direct handle from openDataBase as well as whatever the superclass still holds
	 * from getWritableDatabase.
	 */
	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// Hole alle einkaufsListenNamen
	public String[] holeEinkaufsListenNamen() {
		// Returns the registered names in cursor order, or an empty array when t_einkaufslisten
		// has no rows.
		StringBuilder query = new StringBuilder();

		query.append("SELECT name FROM t_einkaufslisten");

		Cursor c = myDataBase.rawQuery(query.toString(), null);

		String[] einkaufsListenNamen = new String[c.getCount()];

		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			einkaufsListenNamen[i] = c.getString(0);
		}

		c.close();

		return einkaufsListenNamen;
	}

	// Pruefe ob Einkaufsliste existiert
	public boolean pruefeObListeSchonExistiert(String einkaufsListenName) {
		boolean r = false;
		StringBuilder query = new StringBuilder();

		query.append("SELECT name FROM t_einkaufslisten;");

		// Both sides are lower-cased, so the check ignores case: "Markt" matches a stored "markt".
		// The scan stops at the first hit.
		String name = einkaufsListenName.toLowerCase();

		Cursor c = myDataBase.rawQuery(query.toString(), null);

		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			if (name.compareTo(c.getString(0).toLowerCase()) == 0) {
				r = true;
				break;
			}

		}

		c.close();
		return r;
	}

	// Erstelle neue Einkaufsliste und trage sie in t_einkaufslisten ein
	public void erstelleTabelle(String einkaufsListenName) {
		StringBuilder query1 = new StringBuilder();
		StringBuilder query2 = new StringBuilder();

		// The name is spliced verbatim into both this string literal and the CREATE TABLE below,
		// so the caller must pass a name that is valid in both places. A NULL _id lets SQLite
		// assign the next rowid.
		query1.append("INSERT INTO t_einkaufslisten (_id, name) values (NULL, ");
		query1.append("'");
		query1.append(einkaufsListenName);
		query1.append("'");
		query1.append(");");

		myDataBase.execSQL(query1.toString());

		Log.d("query1", query1.toString());
		
		query2.append("CREATE TABLE ");
		query2.append(einkaufsListenName);
		// _id INTEGER PRIMARY KEY aliases the rowid. New items get status 0, and the status-1 rows
		// are the ones that zutatAusTabelleLoeschen deletes and holeElementeInsgesamt_Gekauft
		// counts.
		query2.append(" (_id INTEGER PRIMARY KEY, ");
		query2.append("name TEXT NOT NULL, ");
		query2.append("status INTEGER NOT NULL");
		query2.append(");");

		Log.d("query2", query2.toString());
		
		myDataBase.execSQL(query2.toString());
		
	}

	public boolean pruefeObZutatSchonAufListe(String vergleichsZutat,
			String einkaufsListenName) {
		boolean r = false;
		StringBuilder query = new StringBuilder();

		query.append("SELECT name FROM ");
		query.append(einkaufsListenName);
		query.append(";");

		Cursor c = myDataBase.rawQuery(query.toString(), null);

		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			// Unlike the list-name check, this comparison is exact and case-sensitive.
			if (vergleichsZutat.compareTo(c.getString(0)) == 0) {
				r = true;
				break;
			}

		}

		c.close();
		return r;
	}

	public String[] holeZutaten(String einkaufsListenName) {
		StringBuilder query = new StringBuilder();

		query.append("SELECT * FROM ");
		query.append(einkaufsListenName);
		query.append(";");

		Cursor c = myDataBase.rawQuery(query.toString(), null);

		// Flattens the rows into triples: for example, two rows give [id1, name1, status1, id2,
		// name2, status2]. This relies on SELECT * returning the columns in the order _id, name,
		// status.
		String[] alleZutaten = new String[c.getCount() * 3];

		if (c.getCount() > 0) {
			c.moveToFirst();

			for (int i = 0; i < c.getCount() * 3; i += 3) {
				alleZutaten[i + 0] = Integer.toString(c.getInt(0));
				alleZutaten[i + 1] = c.getString(1);
				alleZutaten[i + 2] = Integer.toString(c.getInt(2));

				c.moveToNext();
			}
		}

		c.close();

		return alleZutaten;
	}

	// Fuege zu EinkaufsListe hinzu
	public void fuegeZuEinkaufsListeHinzu(StringKlasse zutat,
			String einkaufsListenName) {
		StringBuilder query = new StringBuilder();

		query.append("INSERT INTO ");
		query.append(einkaufsListenName);
		query.append(" (_id, name, status) values (NULL,");

		query.append("?");
		query.append(", 0)");
		query.append(";");

		// The item is bound through String.valueOf, that is, its toString(). Because it is a bound
		// parameter, quotes in the name need no escaping.
		myDataBase.execSQL(query.toString(),
				new Object[] { String.valueOf(zutat) });
	}

	// Aendere den Namen einer Einkaufsliste
	public void aendereTabellennamen(String alterTabellenname,
			String neuerTabellenname) {
		StringBuilder query = new StringBuilder();

		// Both names are double-quoted as identifiers. The registry update below matches the old
		// name in the same double-quoted form in which names are stored in t_einkaufslisten.
		query.append("ALTER TABLE ");
		query.append("\"");
		query.append(alterTabellenname);
		query.append("\"");
		query.append(" RENAME TO ");
		query.append("\"");
		query.append(neuerTabellenname);
		query.append("\"");
		query.append(";");

		myDataBase.execSQL(query.toString());

		query = new StringBuilder();

		query.append("UPDATE t_einkaufslisten SET name = '\"");
		query.append(neuerTabellenname);
		query.append("\"'");
		query.append(" WHERE name LIKE '\"");
		query.append(alterTabellenname);
		query.append("\"';");

		myDataBase.execSQL(query.toString());
	}

	// Loesche eine Einkaufsliste
	public void loescheTabelle(String name) {
		StringBuilder query = new StringBuilder();

		// The table is dropped first and its registry row removed second, using the same
		// double-quoted name form as aendereTabellennamen.
		query.append("DROP TABLE ");
		query.append("\"");
		query.append(name);
		query.append("\"");
		query.append(";");

		myDataBase.execSQL(query.toString());

		query = new StringBuilder();

		query.append("DELETE FROM t_einkaufslisten WHERE name LIKE '\"");
		query.append(name);
		query.append("\"';");

		myDataBase.execSQL(query.toString());
	}

	// Zu dieser Einkaufsliste hinzufuegen
	public int zuDieserEinkaufsListeHinzufuegen(String zutat,
			String einkaufsListenName) {
		// Returns -1 when the item is already on the list, otherwise the _id of the new row.
		int r = -1;
		boolean vergleich;
		vergleich = pruefeObZutatSchonAufListe(zutat, einkaufsListenName);

		StringBuilder query = new StringBuilder();

		if (vergleich == false) {
			query.append("INSERT INTO ");
			query.append(einkaufsListenName);
			query.append(" (_id, name, status) values (NULL,");
			query.append("?");
			query.append(", 0)");
			query.append(";");

			// The value is bound, so the SQL-style '' is turned back into a single quote before
			// storing.
			myDataBase.execSQL(query.toString(), new Object[] { gespeicherterWert(zutat) });

			query = new StringBuilder();

			query.append("SELECT _id FROM ");
			query.append(einkaufsListenName);
			query.append(";");

			Cursor c = myDataBase.rawQuery(query.toString(), null);
			// The new row's _id is read from the last row the cursor returns.
			c.moveToLast();

			r = c.getInt(0);

			c.close();
		}

		return r;
	}

	// Zutat aus Tabelle loeschen
	public void zutatAusTabelleLoeschen(String tabellenName) {
		StringBuilder query = new StringBuilder();

		query.append("DELETE FROM ");
		query.append(tabellenName);
		// Removes every status-1 row in a single statement.
		query.append(" WHERE status = 1");

		myDataBase.execSQL(query.toString());
	}
	
	//Pruefe ob Liste Leer ist
	public boolean pruefeObListeLeer(String tabellenname) {
		StringBuilder query = new StringBuilder();
		
		query.append("SELECT name ");
		query.append("FROM ");
		query.append(tabellenname);
		query.append(";");
		
		Cursor c = myDataBase.rawQuery(query.toString(), null);

		int anzahl = c.getCount();
		c.close();

		// True only when the table has zero rows.
		if (anzahl == 0) {
			return true;
		} else {
			return false;
		}
	}


	// Aendere Gekauft in Datenbank
	public void aendereStatusInDatenbank(int _id, int status,
			String einkaufsListenName) {
		StringBuilder query = new StringBuilder();

		query.append("UPDATE ");
		query.append(einkaufsListenName);
		query.append(" SET status = ");
		// Both ints are appended directly. Only the row with this _id changes, and nothing changes
		// if no row has it.
		query.append(status);
		query.append(" WHERE _id = ");
		query.append(_id);
		query.append(";");

		myDataBase.execSQL(query.toString());
	}

	// Hole alle Zutaten
	public String[] holeAlleZutatenDerListe(String einkaufsListenName) {
		StringBuilder query = new StringBuilder();

		query.append("SELECT name FROM ");
		query.append(einkaufsListenName);
		query.append(";");

		Cursor c = myDataBase.rawQuery(query.toString(), null);

		String[] alleZutaten = new String[c.getCount()];

		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			alleZutaten[i] = c.getString(0);
		}

		c.close();
		return alleZutaten;
	}

	// Hole zuletzt zur Liste hinzugefuegte Zutat
	public String[] holeZuletztHinzugefuegteZutat(int _id,
			String einkaufsListenName) {
		// Returns [id, name, status] for a single row. The row must exist: on an empty cursor
		// moveToFirst returns false and the following getInt fails.
		StringBuilder query = new StringBuilder();

		query.append("SELECT * FROM ");
		query.append(einkaufsListenName);
		query.append(" WHERE _id = ");
		query.append(_id);
		query.append(";");

		Cursor c = myDataBase.rawQuery(query.toString(), null);

		String[] zutat = new String[3];

		c.moveToFirst();

		zutat[0] = Integer.toString(c.getInt(0));
		zutat[1] = c.getString(1);
		zutat[2] = Integer.toString(c.getInt(2));

		c.close();

		return zutat;
	}

	// Hole Anzahl der Listen
	public int holeAnzahlDerEinkaufsListen() {
		StringBuilder query = new StringBuilder();

		query.append("SELECT * FROM t_einkaufslisten;");

		Cursor c = myDataBase.rawQuery(query.toString(), null);

		// Counts registry rows in t_einkaufslisten, not the tables themselves.
		int anzahl = c.getCount();
		c.close();

		return anzahl;
	}

	// Aendere Zutaten-Namen
	public void aendereZutatenNamen(String alterName, String neuerName,
			String einkaufsListenName) {
		StringBuilder query = new StringBuilder();

		query.append("UPDATE ");
		query.append(einkaufsListenName);
		query.append(" SET name = ");
		query.append("?");
		query.append(" WHERE name LIKE ");
		// Every row whose name matches the escaped pattern is renamed. The backslash is declared
		// as the ESCAPE character so that muster's escapes take effect.
		query.append("? ESCAPE '\\';");

		myDataBase.execSQL(query.toString(), new Object[] {
				gespeicherterWert(neuerName), muster(alterName) });
	}

	public void loescheZutat(String name, String einkaufsListenName) {
		StringBuilder query = new StringBuilder();

		query.append("DELETE FROM ");
		query.append(einkaufsListenName);
		query.append(" WHERE name LIKE ");
		query.append("? ESCAPE '\\';");

		// Deletes every row matching the escaped pattern, so duplicates of a name are removed
		// together.
		myDataBase.execSQL(query.toString(), new Object[] { muster(name) });
	}

	// Die Aufrufer uebergeben Namen in der Schreibweise eines SQL-Strings ('' fuer '); gespeichert
	// ist der Wert, den dieser String ergibt
	private String gespeicherterWert(String zutat) {
		// Example: "Paul''s" becomes "Paul's".
		return zutat.replace("''", "'");
	}

	// Gespeicherter Wert als LIKE-Muster, in dem \, % und _ fuer sich selbst stehen
	private String muster(String name) {
		// The backslash must be escaped first; otherwise the backslashes added for % and _ would
		// be doubled. Example: "a_b%" becomes "a\_b\%".
		return gespeicherterWert(name).replace("\\", "\\\\").replace("%", "\\%")
				.replace("_", "\\_");
	}

	public boolean isOpen() {
		// Throws NullPointerException if openDataBase has not run.
		return myDataBase.isOpen();
	}

	public void loescheTabellenInhalt(String einkaufsListenName) {
		StringBuilder query = new StringBuilder();

		query.append("DELETE FROM ");
		// Deletes all rows but keeps both the table and its registry entry.
		query.append(einkaufsListenName);

		myDataBase.execSQL(query.toString());
	}

	public void zuDieserEinkaufsListeHinzufuegenNachLoeschen(String zutat,
			int status, String einkaufsListenName) {
		StringBuilder query = new StringBuilder();

		query.append("INSERT INTO ");
		query.append(einkaufsListenName);
		// The item is placed inside a single-quoted literal verbatim, so callers pass it with
		// quotes already doubled. The status comes from the caller instead of defaulting to 0.
		query.append(" (_id, name, status) values (NULL,");
		query.append("'");
		query.append(zutat);
		query.append("',");
		query.append(status);
		query.append(");");

		myDataBase.execSQL(query.toString());

		query = new StringBuilder();

		query.append("SELECT _id FROM ");
		query.append(einkaufsListenName);
		query.append(";");

		Cursor c = myDataBase.rawQuery(query.toString(), null);
		c.close();

	}

	public String holeElementeInsgesamt_Gekauft(String name) {
		StringBuilder query = new StringBuilder();

		// The name is wrapped as a double-quoted identifier, with embedded double quotes doubled
		// so they stay part of the name.
		name = name.replace("'", "''");
		name = name.replace("\"", "\"\"");

		name = "\"" + name + "\"";

		query.append("SELECT name FROM ");
		query.append(name);
		query.append(";");

		Cursor c = myDataBase.rawQuery(query.toString(), null);

		int insgesamt = c.getCount();
		c.close();

		query = new StringBuilder();

		query.append("SELECT name FROM ");
		query.append(name);
		query.append(" WHERE status = 1;");

		Cursor d = myDataBase.rawQuery(query.toString(), null);
		int teil = d.getCount();
		d.close();

		String rueck = "";
		// Returns "total,status-1 count": for example, 5 rows of which 2 have status 1 give "5,2".
		rueck = Integer.toString(insgesamt) + "," + Integer.toString(teil);

		return rueck;
	}

	public String holeAlleZutatenDerListeExport(String einkaufsListenName) {
		StringBuilder query = new StringBuilder();

		String nameFuerExport = einkaufsListenName;

		einkaufsListenName = einkaufsListenName.replace("\"", "\"\"");
		einkaufsListenName = einkaufsListenName.replace("'", "''");

		einkaufsListenName = "\"" + einkaufsListenName + "\"";

		query.append("SELECT * FROM ").append(einkaufsListenName).append(";");

		Cursor c = myDataBase.rawQuery(query.toString(), null);

		StringBuilder inhaltZutaten = new StringBuilder();

		// The header holds the unquoted name. Each row then follows as id T_1 name T_1 status T_2:
		// for example, list "Markt" with row (3, "Brot", 0) yields N_1 Markt N_2 3 T_1 Brot T_1 0
		// T_2.
		inhaltZutaten.append(N_1).append(nameFuerExport).append(N_2);

		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);

			inhaltZutaten.append(Integer.toString(c.getInt(0))).append(T_1)
					.append(c.getString(1)).append(T_1)
					.append(Integer.toString(c.getInt(2))).append(T_2);
			Log.d("hole", inhaltZutaten.toString());
		}

		c.close();

		Log.d("hole last", inhaltZutaten.toString());

		return inhaltZutaten.toString();
	}

	public void importiereTabellen(String[] tabellenName,
			String[] tabellenInhalt, Import meineKlasse) {
		// tabellenName[i] belongs to tabellenInhalt[i]. Contents are split only on T_1, so each
		// string must already be a flat id, name, status, … sequence separated by T_1.
		String[][] tabellenInhaltAufgeteilt = null;

		// Only one row slot per table is needed from ermittleGroesse, because
		// tabellenInhaltSplitten then replaces every row with its own split result.
		tabellenInhaltAufgeteilt = ermittleGroesse(tabellenInhalt, tabellenInhaltAufgeteilt);

		tabellenInhaltAufgeteilt = tabellenInhaltSplitten(tabellenInhalt,
				tabellenInhaltAufgeteilt);

		for (int i = 0; i < tabellenName.length; i++) {
			// Each table is named before it is created, so a table created earlier in this loop
			// already counts as a collision for the next name.
			String neuerTabellenName = erstelleNeuenTabellenNamen(
					tabellenName[i], meineKlasse);

			fuegeZuDatenbankHinzuNamen(neuerTabellenName);

			fuelleTabelleMitInhalt(tabellenInhaltAufgeteilt, i,
					neuerTabellenName);

		}
	}

	private void fuelleTabelleMitInhalt(String[][] tabellenInhaltAufgeteilt,
			int i, String neuerTabellenName) {
		// Walks the flat array in steps of 3, one inserted row per triple:
		// ["3","Brot","0","4","Milch","1"] gives two inserts. The length must be a multiple of 3,
		// or indexing past the end throws.
		for (int j = 0; j < tabellenInhaltAufgeteilt[i].length; j += 3) {
			Log.d("import for2", "i = " + i + "   j = " + j
					+ "  tabellenInhaltAufgeteilt= "
					+ tabellenInhaltAufgeteilt[i].length);
			Log.d("i",

					"j=" + j + " _id,name,status"
							+ tabellenInhaltAufgeteilt[i][j + 0] + ",'"
							+ tabellenInhaltAufgeteilt[i][j + 1]
									.replace("'", "''") + "',"
							+ tabellenInhaltAufgeteilt[i][j + 2]);

			String eintraegeDerTabelle = "INSERT INTO "
					+ neuerTabellenName

					+ " (_id, name, status) values (?, ?, ?);";

			// All three values are bound as strings, and SQLite's column affinity stores numeric
			// text in the INTEGER columns as integers. Exported _id values are kept as they are.
			myDataBase.execSQL(eintraegeDerTabelle, new Object[] {
					tabellenInhaltAufgeteilt[i][j + 0],
					tabellenInhaltAufgeteilt[i][j + 1],
					tabellenInhaltAufgeteilt[i][j + 2] });
		}
	}

	private void fuegeZuDatenbankHinzuNamen(String neuerTabellenName) {
		// The name arrives already double-quoted from erstelleNeuenTabellenNamen and is used both
		// as the table identifier and, inside single quotes, as the registry value.
		String erstelleTabelle = "CREATE TABLE "
				+ neuerTabellenName
				+ " (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, status INTEGER NOT NULL);";
		myDataBase.execSQL(erstelleTabelle);

		String fuer_t_einkaufslisten = "INSERT INTO t_einkaufslisten (_id, name) values (NULL, '"
				+ neuerTabellenName + "');";
		myDataBase.execSQL(fuer_t_einkaufslisten);
	}

	private String erstelleNeuenTabellenNamen(String tabellenName,
			Import meineKlasse) {
		String neuerTabellenName = tabellenName;

		// Double quotes are doubled and the name is wrapped in quotes, which is the identifier
		// form that names in the registry are compared against.
		neuerTabellenName = neuerTabellenName.replace("\"", "\"\"");
		neuerTabellenName = "\"" + neuerTabellenName + "\"";

		boolean vergleich;

		// Solange "_2" anhaengen, bis der Name noch nicht vergeben ist
		do {
			// On a collision the suffix "_2" is appended and the check is repeated, so "Markt"
			// becomes "Markt_2" and then "Markt_2_2" until the name is free.
			vergleich = pruefeObListeSchonExistiert(neuerTabellenName);

			if (vergleich) {
				// Strips the outer quotes and undoes the doubling, so the suffix is added to the
				// plain name before it is wrapped again.
				neuerTabellenName = neuerTabellenName.substring(1,
						neuerTabellenName.length() - 1);
				neuerTabellenName = neuerTabellenName.replace("\"\"", "\"");

				neuerTabellenName = neuerTabellenName + "_2";

				neuerTabellenName = neuerTabellenName.replace("\"", "\"\"");
				neuerTabellenName = "\"" + neuerTabellenName + "\"";
			}
		} while (vergleich);

		String vergleichsName = neuerTabellenName;
		vergleichsName = vergleichsName.substring(1,
				neuerTabellenName.length() - 1);

		vergleichsName = vergleichsName.replace("\"\"", "\"");

		Log.d("vergleichsname", vergleichsName + "  " + tabellenName);

		// The names differ only if at least one suffix was added; that original-to-new pair is
		// then reported to Import.
		if (vergleichsName.compareTo(tabellenName) != 0) {
			Log.d("al11", tabellenName + "  " + vergleichsName);
			meineKlasse.speichereUmbenannteTabellen(tabellenName,
					vergleichsName);
		}

		// Single quotes are doubled last, so the returned name can sit inside the single-quoted
		// registry INSERT.
		neuerTabellenName = neuerTabellenName.replace("'", "''");

		return neuerTabellenName;
	}

	private String[][] tabellenInhaltSplitten(String[] tabellenInhalt,
			String[][] tabellenInhaltAufgeteilt) {
		for (int i = 0; i < tabellenInhalt.length; i++) {

			// String.split reads T_1 as a regex; its characters carry no special regex meaning, so
			// it matches literally.
			tabellenInhaltAufgeteilt[i] = tabellenInhalt[i].split(T_1);

		}
		return tabellenInhaltAufgeteilt;
	}

	private String[][] ermittleGroesse(String[] tabellenInhalt,
			String[][] tabellenInhaltAufgeteilt) {
		for (int i = 0; i < tabellenInhalt.length; i++) {

			String[] tabellenInhaltTmp = tabellenInhalt[i].split(T_1);

			int breite = tabellenInhalt.length;
			int hoehe = tabellenInhaltTmp.length;

			// A fresh array sized tables × this table's field count is made on each pass. Only the
			// last one is returned, and its row lengths do not matter.
			tabellenInhaltAufgeteilt = new String[breite][hoehe];

			Log.d("tab", tabellenInhaltAufgeteilt[i].length + "  !");

		}
		return tabellenInhaltAufgeteilt;
	}
}

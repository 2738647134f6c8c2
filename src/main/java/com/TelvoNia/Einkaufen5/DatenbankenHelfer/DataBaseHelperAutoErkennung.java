package com.TelvoNia.Einkaufen5.DatenbankenHelfer;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Database of every ingredient the user has entered, for the auto-completion and the list of all
 * ingredients: the table t_autoerkennung with one row per distinct name.
 *
 * Names come in two forms. Most callers pass a name escaped for an SQL string literal (' doubled,
 * " doubled); such a name is stored as that literal would store it, so ' comes back single and "
 * stays doubled, and readers collapse the doubled ". The list given to zurTabelle_t_autoerkennung_Hinzufuegen
 * holds names as they are stored, as holeAlleEingegebenenZutaten returns them.
 */
public class DataBaseHelperAutoErkennung extends SQLiteOpenHelper {

	private static String DB_NAME = "autoerkennung.sl3";

	private static final String TABELLE = "t_autoerkennung";

	private SQLiteDatabase myDataBase;

	public DataBaseHelperAutoErkennung(Context context) {

		super(context, DB_NAME, null, 1);
	}

	/**
	 * Creates the database with its table if it doesn't exist yet.
	 */
	public void createDataBase() throws IOException {

		this.getWritableDatabase();
	}

	public void openDataBase() throws SQLException {

		myDataBase = this.getWritableDatabase();
	}

	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE " + TABELLE + " (_id INTEGER PRIMARY KEY, name TEXT NOT NULL);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public boolean isOpen() {
		return myDataBase != null && myDataBase.isOpen();
	}

	// Aus der Schreibweise eines SQL-Strings ('' fuer ') den gespeicherten Wert machen
	private String gespeicherterWert(String zutat) {
		return zutat.replace("''", "'");
	}

	// Alle Eintraege fuer die Autovervollstaendigung
	public String[] holeAutoerkennungStrings() {
		return holeAlleEingegebenenZutaten();
	}

	// Alle Eintraege, wie sie gespeichert sind
	public String[] holeAlleEingegebenenZutaten() {

		Cursor c = myDataBase.rawQuery("SELECT name FROM " + TABELLE + ";", null);

		String[] alleZutaten = new String[c.getCount()];

		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			alleZutaten[i] = c.getString(0);
		}

		c.close();
		return alleZutaten;
	}

	public int holeAnzahlDerZutaten() {

		Cursor c = myDataBase.rawQuery("SELECT name FROM " + TABELLE + ";", null);

		int anzahl = c.getCount();
		c.close();

		return anzahl;
	}

	/**
	 * @param vergleichsZutat Name in der Schreibweise eines SQL-Strings
	 * @param tabellenName die Tabelle, hier t_autoerkennung
	 */
	public boolean pruefeObZutatSchonAufListe(String vergleichsZutat, String tabellenName) {

		Cursor c = myDataBase.rawQuery("SELECT name FROM " + tabellenName + " WHERE name = ?;",
				new String[] { gespeicherterWert(vergleichsZutat) });

		boolean r = c.getCount() > 0;
		c.close();

		return r;
	}

	/**
	 * Fuegt eine Zutat hinzu, wenn sie noch nicht eingetragen ist.
	 *
	 * @param zutat Name in der Schreibweise eines SQL-Strings
	 */
	public void zurTabelle_t_autoerkennung_Hinzufuegen(String zutat) {

		if (!pruefeObZutatSchonAufListe(zutat, TABELLE)) {
			myDataBase.execSQL("INSERT INTO " + TABELLE + " (_id, name) values (NULL, ?);",
					new Object[] { gespeicherterWert(zutat) });
		}
	}

	/**
	 * Traegt alle Zutaten der Liste ein.
	 *
	 * @param zutaten Namen, wie sie gespeichert sind
	 */
	public void zurTabelle_t_autoerkennung_Hinzufuegen(ArrayList<String> zutaten) {

		for (String zutat : zutaten) {
			myDataBase.execSQL("INSERT INTO " + TABELLE + " (_id, name) values (NULL, ?);",
					new Object[] { zutat });
		}
	}

	/**
	 * @param neuerName neuer Name in der Schreibweise eines SQL-Strings
	 * @param alterName alter Name in der Schreibweise eines SQL-Strings
	 */
	public void zutatUmbenennen(String neuerName, String alterName) {

		myDataBase.execSQL("UPDATE " + TABELLE + " SET name = ? WHERE name = ?;",
				new Object[] { gespeicherterWert(neuerName), gespeicherterWert(alterName) });
	}

	/**
	 * @param zutat Name in der Schreibweise eines SQL-Strings
	 */
	public void loescheZutat(String zutat) {

		myDataBase.execSQL("DELETE FROM " + TABELLE + " WHERE name = ?;",
				new Object[] { gespeicherterWert(zutat) });
	}

	public void loescheAlleZutaten() {

		myDataBase.execSQL("DELETE FROM " + TABELLE + ";");
	}
}

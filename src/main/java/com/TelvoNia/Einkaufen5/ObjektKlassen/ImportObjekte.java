package com.TelvoNia.Einkaufen5.ObjektKlassen;

import com.TelvoNia.Einkaufen5.Kontextmenues.Import;

/**
 * A file offered for import: its full path, the file name shown for it, and whether the user has
 * selected it. The name is the part of the path after the last '/', and it is reported to the
 * Import screen's tracker.
 */
public class ImportObjekte {

	private String pfad;
	private String name;
	private boolean ausgewaehlt;

	public ImportObjekte(final String pfad, final boolean ausgewaehlt, final Import meineKlasse) {
		this.pfad = pfad;
		this.ausgewaehlt = ausgewaehlt;
		this.name = pfad.substring(pfad.lastIndexOf('/') + 1);
		meineKlasse.sendeSubstringPfad(this.name);
	}

	public String getPfad() {
		return this.pfad;
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public boolean isAusgewaehlt() {
		return this.ausgewaehlt;
	}

	public void setAusgewaehlt(final boolean ausgewaehlt) {
		this.ausgewaehlt = ausgewaehlt;
	}

	@Override
	public String toString() {
		return this.name;
	}
}

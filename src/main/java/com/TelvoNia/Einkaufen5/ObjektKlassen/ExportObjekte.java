package com.TelvoNia.Einkaufen5.ObjektKlassen;

/**
 * A shopping list name offered for export, with whether the user has selected it.
 */
public class ExportObjekte {

	private String name;
	private boolean ausgewaehlt;

	public ExportObjekte(final String name, final boolean ausgewaehlt) {
		this.name = name;
		this.ausgewaehlt = ausgewaehlt;
	}

	public String getName() {
		return this.name;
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

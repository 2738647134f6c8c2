/*
 * Pairs a name with a flag telling whether it is on the list. toString returns the name and
 * sorting compares names with case.
 */
package com.TelvoNia.Einkaufen5.ObjektKlassen;

public class StringKlasse implements Comparable<StringKlasse>{

	private String name;
	private boolean istAufListe;

	public StringKlasse(final String name, final boolean istAufListe) {
		this.name = name;
		this.istAufListe = istAufListe;
	}

	public boolean isIstAufListe() {
		return this.istAufListe;
	}

	public void setIstAufListe(final boolean istAufListe) {
		this.istAufListe = istAufListe;
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public int compareTo(final StringKlasse o) {
		// The comparison is case-sensitive, so "Zucker" sorts before "apfel" because uppercase
		// letters have lower code points. The result is reduced to -1, 0 or 1.
		return (this.getName().compareTo(o.getName()) < 0) ? -1 : (this.getName().compareTo(o.getName()) == 0) ? 0 : 1;

	}

}

/*
 * Holds one start-page entry: a name with its total and bought element counts. toString returns
 * only the name, and compareTo orders entries alphabetically by name regardless of case.
 */
package com.TelvoNia.Einkaufen5.ObjektKlassen;

public class StartseiteObjekte implements Comparable<StartseiteObjekte>{

	private String name;
	private int elementeInsgesamt;
	private int elementegekauft;

	public StartseiteObjekte(final String name, final int elementeInsgesamt, final int elementegekauft) {
		this.name = name;
		this.elementeInsgesamt = elementeInsgesamt;
		this.elementegekauft = elementegekauft;
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public int getElementeInsgesamt() {
		return this.elementeInsgesamt;
	}

	public void setElementeInsgesamt(final int elementeInsgesamt) {
		this.elementeInsgesamt = elementeInsgesamt;
	}

	public int getElementegekauft() {
		return this.elementegekauft;
	}

	public void setElementegekauft(final int elementegekauft) {
		this.elementegekauft = elementegekauft;
	}

	/**
	 * Both names are lowercased and the result is reduced to -1, 0 or 1. For example, "apfel"
	 * against "Birne" gives -1, and "Apfel" against "apfel" gives 0. Names must be non-null.
	 */
	@Override
	public int compareTo(final StartseiteObjekte o) {
		// Vergleicht die Namen ohne Beachtung der Gross-/Kleinschreibung
		return (this.getName().toLowerCase().compareTo(o.getName().toLowerCase())< 0) ? -1 : (this.getName().toLowerCase().compareTo(o.getName().toLowerCase()) == 0) ? 0 : 1;
	}
	
	@Override
	public String toString() {
		return this.name;
	}
}

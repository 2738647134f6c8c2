package com.TelvoNia.Einkaufen5.ObjektKlassen;

/**
 * One ingredient of a shopping list: its row id in the list's table, its name and its status (0 open,
 * 1 bought). Sorts open ones before bought ones; the sort is stable, so the order within each group
 * stays as the user arranged it.
 */
public class Zutat implements Comparable<Zutat> {

	private int _id;
	private String name;
	private int status;

	public Zutat(final int _id, final String name, final int status) {
		this._id = _id;
		this.name = name;
		this.status = status;
	}

	public int get_id() {
		return this._id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(final int status) {
		this.status = status;
	}

	@Override
	public int compareTo(final Zutat o) {
		return (this.getStatus() < o.getStatus()) ? -1 : (this.getStatus() == o.getStatus()) ? 0 : 1;
	}

	@Override
	public String toString() {
		return this.name;
	}
}

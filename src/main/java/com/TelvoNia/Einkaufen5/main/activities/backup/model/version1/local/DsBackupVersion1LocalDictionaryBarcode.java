/*
 * Barcode-word backup record: a name from DsBackupVersion1DictionaryBarcode plus a long id, with
 * toString, equals and hashCode built on top of the superclass versions.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.DsBackupVersion1DictionaryBarcode;
import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalDictionaryBarcode extends DsBackupVersion1DictionaryBarcode {
	@SerializedName("id")
	public long id;

	public DsBackupVersion1LocalDictionaryBarcode() {

	}

	public DsBackupVersion1LocalDictionaryBarcode(String name, long id) {
		super(name);
		this.id = id;
	}

	@Override
	public String toString() {
		return "DsBackupVersion1LocalDictionaryBarcode{" +
			"id=" + id +
			"} " + super.toString();
	}

	/**
	 * Because getClass is compared, this never matches a DsBackupVersion1DictionaryBarcode or any
	 * other subclass, even when the superclass state agrees.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		if (!super.equals(o))
			return false;

		DsBackupVersion1LocalDictionaryBarcode that = (DsBackupVersion1LocalDictionaryBarcode) o;

		return id == that.id;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Gives 31*super + fold(id); an id of 0 leaves just 31 times the superclass hash.
		result = 31 * result + (int) (id ^ (id >>> 32));
		return result;
	}
}

/*
 * Barcode backup record that adds a long id to the name held by DsBackupVersion1Barcode. Equality
 * and hashing combine the superclass result with id.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.DsBackupVersion1Barcode;
import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalBarcode extends DsBackupVersion1Barcode {
	@SerializedName("id")
	public long id;

	public DsBackupVersion1LocalBarcode() {

	}

	public DsBackupVersion1LocalBarcode(String name, long id) {
		super(name);
		this.id = id;
	}

	/**
	 * Requires the exact same class, equal superclass state through super.equals, and an equal id.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		if (!super.equals(o))
			return false;

		DsBackupVersion1LocalBarcode that = (DsBackupVersion1LocalBarcode) o;

		return id == that.id;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Folds the 64-bit id into 32 bits by XORing its high and low halves; for example, id 5
		// gives 5.
		result = 31 * result + (int) (id ^ (id >>> 32));
		return result;
	}
}

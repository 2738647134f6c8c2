/*
 * Dictionary-word backup record: the superclass holds the name, and this class adds its own id
 * plus two long references whose JSON keys are id_category and id_unit. equals and hashCode extend
 * the superclass versions with all three longs.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.DsBackupVersion1Dictionary;
import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalDictionary extends DsBackupVersion1Dictionary {
	@SerializedName("id")
	public long id;
	@SerializedName("id_category")
	public long fkCategory;
	@SerializedName("id_unit")
	public long fkUnit;

	public DsBackupVersion1LocalDictionary() {

	}

	public DsBackupVersion1LocalDictionary(String name, long id, long fkCategory, long fkUnit) {
		super(name);
		this.id = id;
		this.fkCategory = fkCategory;
		this.fkUnit = fkUnit;
	}

	@Override
	public String toString() {
		return "DsBackupVersion1LocalDictionary{" +
			"id=" + id +
			", fkCategory=" + fkCategory +
			", fkUnit=" + fkUnit +
			"} " + super.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		if (!super.equals(o))
			return false;

		DsBackupVersion1LocalDictionary that = (DsBackupVersion1LocalDictionary) o;

		// All three longs must match, so the same word linked to another category or unit counts
		// as a different entry.
		return id == that.id && fkCategory == that.fkCategory && fkUnit == that.fkUnit;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Each long is folded the same way and mixed in field order with factor 31, so swapping
		// the fkCategory and fkUnit values usually changes the hash.
		result = 31 * result + (int) (id ^ (id >>> 32));
		result = 31 * result + (int) (fkCategory ^ (fkCategory >>> 32));
		result = 31 * result + (int) (fkUnit ^ (fkUnit >>> 32));
		return result;
	}
}

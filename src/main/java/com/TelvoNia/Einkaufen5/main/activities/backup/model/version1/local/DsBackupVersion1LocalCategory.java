/*
 * Category backup record: a name passed to DsBackupVersion1Category plus a long id. toString,
 * equals and hashCode each build on the superclass version.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.DsBackupVersion1Category;
import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalCategory extends DsBackupVersion1Category {
	@SerializedName("id")
	public long id;

	public DsBackupVersion1LocalCategory() {

	}

	public DsBackupVersion1LocalCategory(String name, long id) {
		super(name);
		this.id = id;
	}

	@Override
	public String toString() {
		return "DsBackupVersion1LocalCategory{" +
			"id=" + id +
			"} " + super.toString();
	}

	/**
	 * Equal only for the exact same class, matching superclass state and a matching id.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		if (!super.equals(o))
			return false;

		DsBackupVersion1LocalCategory that = (DsBackupVersion1LocalCategory) o;

		return id == that.id;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Example: id 4294967297 (2^32+1) has both halves equal to 1, so the XOR fold adds 0, the
		// same as id 0.
		result = 31 * result + (int) (id ^ (id >>> 32));
		return result;
	}
}

/*
 * Recipe-direction backup record: the direction text and row go to DsBackupVersion1Direction, and
 * this class adds its own id and fkRecipe, keyed id_recipe. Equality and hashing extend the
 * superclass with both longs.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.DsBackupVersion1Direction;
import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalDirection extends DsBackupVersion1Direction {
	@SerializedName("id")
	public long id;
	@SerializedName("id_recipe")
	public long fkRecipe;

	public DsBackupVersion1LocalDirection() {

	}

	/**
	 * Argument order is direction, row, id, fkRecipe, and only the first two go to super. Since id
	 * and fkRecipe are both long, passing them in swapped order still compiles.
	 */
	public DsBackupVersion1LocalDirection(String direction, int row, long id, long fkRecipe) {
		super(direction, row);
		this.id = id;
		this.fkRecipe = fkRecipe;
	}

	@Override
	public String toString() {
		return "DsBackupVersion1LocalDirection{" +
			"id=" + id +
			", fkRecipe=" + fkRecipe +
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

		DsBackupVersion1LocalDirection that = (DsBackupVersion1LocalDirection) o;

		// Both id and fkRecipe must match on top of super.equals.
		return id == that.id && fkRecipe == that.fkRecipe;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (int) (id ^ (id >>> 32));
		result = 31 * result + (int) (fkRecipe ^ (fkRecipe >>> 32));
		return result;
	}
}

/*
 * Backup row that links two records through long references, fkDictionaryBarcode keyed
 * id_barcode_word and fkBarcode keyed id_barcode, plus its own id. Unlike the sibling classes,
 * equality and hashing use only these three longs and never consult the superclass. toString still
 * appends super.toString.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.DsBackupVersion1HelperBarcode;
import com.google.gson.annotations.SerializedName;

public class DsBackupVersion1LocalHelperBarcode extends DsBackupVersion1HelperBarcode {
	@SerializedName("id")
	public long id;
	@SerializedName("id_barcode_word")
	public long fkDictionaryBarcode;
	@SerializedName("id_barcode")
	public long fkBarcode;

	public DsBackupVersion1LocalHelperBarcode() {

	}

	/**
	 * There is no explicit super call, so the superclass no-arg constructor runs first.
	 */
	public DsBackupVersion1LocalHelperBarcode(long id, long fkDictionaryBarcode, long fkBarcode) {
		this.id = id;
		this.fkDictionaryBarcode = fkDictionaryBarcode;
		this.fkBarcode = fkBarcode;
	}

	@Override
	public String toString() {
		return "DsBackupVersion1LocalHelperBarcode{" +
			"id=" + id +
			", fkDictionaryBarcode=" + fkDictionaryBarcode +
			", fkBarcode=" + fkBarcode +
			"} " + super.toString();
	}

	/**
	 * Two instances with equal longs are equal whatever superclass state they hold.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		DsBackupVersion1LocalHelperBarcode that = (DsBackupVersion1LocalHelperBarcode) o;

		return id == that.id && fkDictionaryBarcode == that.fkDictionaryBarcode && fkBarcode == that.fkBarcode;

	}

	@Override
	public int hashCode() {
		// Starts from the folded id instead of a superclass hash, then mixes in the two references
		// with factor 31.
		int result = (int) (id ^ (id >>> 32));
		result = 31 * result + (int) (fkDictionaryBarcode ^ (fkDictionaryBarcode >>> 32));
		result = 31 * result + (int) (fkBarcode ^ (fkBarcode >>> 32));
		return result;
	}
}

/*
 * Adds a couchId string to the local unit backup record. The copy and field constructors both send
 * the name with 0L to super, so pReferenz's own long value is not copied, then they set couchId.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalUnit;

public class DsBackupVersion1CouchUnit extends DsBackupVersion1LocalUnit {
	public String couchId;

	public DsBackupVersion1CouchUnit() {

	}

	public DsBackupVersion1CouchUnit(final DsBackupVersion1CouchUnit pReferenz) {
		super(pReferenz.name, 0L);
		this.couchId = pReferenz.couchId;
	}

	public DsBackupVersion1CouchUnit(final String pName, final String pCouchId) {
		super(pName, 0L);
		this.couchId = pCouchId;
	}

	@Override
	public String toString() {
		return "DsBackupVersion1CouchUnit{" +
			"couchId='" + couchId + '\'' +
			"} " + super.toString();
	}
}

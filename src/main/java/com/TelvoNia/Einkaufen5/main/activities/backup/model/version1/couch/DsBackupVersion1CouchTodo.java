package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalTodo;

public class DsBackupVersion1CouchTodo extends DsBackupVersion1LocalTodo {
	public String couchId;
	public String listsId;

	public DsBackupVersion1CouchTodo() {

	}

	/**
	 * Keeps pReferenz's couchId and listsId but passes 0L for both trailing long arguments instead
	 * of copying them.
	 */
	public DsBackupVersion1CouchTodo(final DsBackupVersion1CouchTodo pReferenz) {
		super(pReferenz.name, pReferenz.done, pReferenz.sortOrder, 0L, 0L);
		this.couchId = pReferenz.couchId;
		this.listsId = pReferenz.listsId;
	}

	public DsBackupVersion1CouchTodo(
		final String pName,
		final int pDone,
		final int pPosition,
		final String pCouchId,
		final String pListsId
	) {
		super(pName, pDone, pPosition, 0L, 0L);
		this.couchId = pCouchId;
		this.listsId = pListsId;
	}

	@Override
	public String toString() {
		return "DsBackupVersion1CouchTodo{" +
			"couchId='" + couchId + '\'' +
			", listsId='" + listsId + '\'' +
			"} " + super.toString();
	}
}

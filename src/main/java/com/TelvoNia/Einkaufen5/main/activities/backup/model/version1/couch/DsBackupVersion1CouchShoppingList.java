/*
 * Extends the local shopping-list backup record with a couchId string. Both filling constructors
 * pass the inherited fields to super and then set couchId, and toString puts couchId in front of
 * the superclass text.
 */
package com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.couch;

import com.TelvoNia.Einkaufen5.main.activities.backup.model.version1.local.DsBackupVersion1LocalShoppingList;

public class DsBackupVersion1CouchShoppingList extends DsBackupVersion1LocalShoppingList {
	public String couchId;

	public DsBackupVersion1CouchShoppingList() {

	}

	/**
	 * Copies pReferenz field by field but always passes 0L in the slot after sortOrder, so that
	 * value is never carried over. couchId is copied and scondooDealId is forwarded to super.
	 */
	public DsBackupVersion1CouchShoppingList(final DsBackupVersion1CouchShoppingList pReferenz) {
		super(pReferenz.name, pReferenz.qty, pReferenz.unit, pReferenz.price, pReferenz.deal, pReferenz.bought, pReferenz.note, pReferenz.sortOrder, 0L, pReferenz.scondooDealId);
		this.couchId = pReferenz.couchId;
	}

	public DsBackupVersion1CouchShoppingList(
		final String pName,
		final String pQty,
		final String pUnit,
		final String pPrice,
		final int pDeal,
		final int pbought,
		final String pNote,
		final int pPosition,
		final String pCouchId
	) {
		super(pName, pQty, pUnit, pPrice, pDeal, pbought, pNote, pPosition, 0L);
		this.couchId = pCouchId;
	}

	@Override
	public String toString() {
		return "DsBackupVersion1CouchShoppingList{" +
			"couchId='" + couchId + '\'' +
			"} " + super.toString();
	}
}

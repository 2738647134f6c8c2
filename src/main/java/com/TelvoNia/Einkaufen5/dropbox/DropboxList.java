/*
 * Plain holder for a list row: name, int sortOrder, int type, its own cloud id and a shop cloud
 * id, plus an optional long id. The two constructors differ only in the id. The shorter one leaves
 * id at the long default of 0, so toString then ends with id=0.
 */
package com.TelvoNia.Einkaufen5.dropbox;

/**
 * Helper class that holds the data of a list row from Dropbox.
 */
public class DropboxList {

	// ----------------
	// - Value Objects-
	// ----------------
	public long id;
	public String name;
	public int sortOrder;
	
	public int type;
	
	public String cloudId;
	
	public String cloudIdShop;
	
	public DropboxList(String name, int sortOrder, int type, String cloudId,
			String cloudIdShop) {
		this.name = name;
		this.sortOrder = sortOrder;
		this.type = type;
		this.cloudId = cloudId;
		this.cloudIdShop = cloudIdShop;
	}
	public DropboxList(long id, String name, int sortOrder, int type, String cloudId,
			String cloudIdShop) {
		
		this.id = id;
		this.name = name;
		this.sortOrder = sortOrder;
		this.type = type;
		this.cloudId = cloudId;
		this.cloudIdShop = cloudIdShop;
	}
	
	@Override
	public String toString() {
		return "DsListsTableDropbox [name=" + name
				+ ", sortOrder=" + sortOrder + ", type=" + type
				+ ", cloudId=" + cloudId + ", cloudIdShop=" + cloudIdShop
				+ ", id=" + id + "]";
	}

	
	
}

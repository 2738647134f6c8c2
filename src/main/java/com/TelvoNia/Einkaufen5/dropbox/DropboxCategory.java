/*
 * Plain holder that pairs a category name with its cloud id; both fields are public and mutable,
 * and toString prints them under the DsCategoryTableDropbox label.
 */
package com.TelvoNia.Einkaufen5.dropbox;

/**
 * Helper class that holds the data of a category row from Dropbox.
 */
public class DropboxCategory {

	// ------------------
	// - Value Objects	-
	// ------------------
	public String name;
	public String cloudId;

	/**
	 * Constructor
	 */
	public DropboxCategory(String name, String cloudId) {
		
		this.name = name;
		this.cloudId = cloudId;
	}
	
	@Override
	public String toString() {
		return "DsCategoryTableDropbox [name=" + name
				+ ", cloudId=" + cloudId + "]";
	}

	
}

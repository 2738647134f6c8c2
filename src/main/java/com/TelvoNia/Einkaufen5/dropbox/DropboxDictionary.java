/*
 * Plain holder for a dictionary entry: its name and cloud id, plus its category and unit held as
 * cloud id strings rather than as objects. The constructor copies its four arguments in order, and
 * toString prints them under the DsDictionaryTableDropbox label.
 */
package com.TelvoNia.Einkaufen5.dropbox;

/**
 * Helper class that holds the data of a dictionary row from Dropbox.
 */
public class DropboxDictionary {

	// ----------------
	// - Value Objects-
	// ----------------
	public String name;
	
	public String cloudId;
	public String cloudIdCategory;
	public String cloudIdUnit;

	/**
	 * Constructor
	 */
	public DropboxDictionary(String name, String cloudId,
			String cloudIdCategory, String cloudIdUnit) {
		this.name = name;
		this.cloudId = cloudId;
		this.cloudIdCategory = cloudIdCategory;
		this.cloudIdUnit = cloudIdUnit;
	}

	@Override
	public String toString() {
		return "DsDictionaryTableDropbox [name=" + name + ", cloudId=" + cloudId
				+ ", cloudIdCategory=" + cloudIdCategory + ", cloudIdUnit="
				+ cloudIdUnit + "]";
	}

	
}

/*
 * Plain holder that links a shop and a category by their cloud ids with an int sortOrder, plus the
 * row's own cloud id. The constructor assigns its four arguments to the fields of the same names,
 * and toString prints them under the DsHelperCategoryTableDropbox label.
 */
package com.TelvoNia.Einkaufen5.dropbox;

/**
 * Helper class that holds the data of a helper category row from Dropbox.
 */
public class DropboxHelperCategory {

	// ----------------
	// - Value Objects-
	// ----------------
	public int sortOrder;
	public String cloudId;
	public String cloudIdShop;
	public String cloudIdCategory;
	
	/**
	 * Constructor
	 */
	public DropboxHelperCategory(int sortOrder, String cloudId,
			String cloudIdShop, String cloudIdCategory) {
		this.sortOrder = sortOrder;
		this.cloudId = cloudId;
		this.cloudIdShop = cloudIdShop;
		this.cloudIdCategory = cloudIdCategory;
	}
	
	@Override
	public String toString() {
		return "DsHelperCategoryTableDropbox [sortOrder="
				+ sortOrder + ", cloudId=" + cloudId + ", cloudIdShop="
				+ cloudIdShop + ", cloudIdCategory=" + cloudIdCategory + "]";
	}
	
	
}

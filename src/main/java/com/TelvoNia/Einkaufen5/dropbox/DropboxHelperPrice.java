/*
 * Plain holder for a helper price row: a long timestamp, an int deal, its own cloud id, and the
 * cloud ids of a price, a dictionary entry and a shop. toString prints all six under the
 * DsHelperPriceTableDropbox label.
 */
package com.TelvoNia.Einkaufen5.dropbox;

/**
 * Helper class that holds the data of a helper price row from Dropbox.
 */
public class DropboxHelperPrice {

	// ----------------
	// - Value Objects-
	// ----------------
	public long timestamp;
	public int deal;
	
	public String cloudId;
	public String cloudIdPrice;
	public String cloudIdDictionary;
	public String cloudIdShop;
	
	/**
	 * Contructor
	 */
	public DropboxHelperPrice(long timestamp, int deal, String cloudId,
			String cloudIdUnit, String cloudIdDictionary, String cloudIdShop) {
		this.timestamp = timestamp;
		this.deal = deal;
		this.cloudId = cloudId;
		// The constructor parameter in this position is named cloudIdUnit, but its value is stored
		// in cloudIdPrice, so callers must pass the price cloud id here.
		this.cloudIdPrice = cloudIdUnit;
		this.cloudIdDictionary = cloudIdDictionary;
		this.cloudIdShop = cloudIdShop;
	}
	@Override
	public String toString() {
		return "DsHelperPriceTableDropbox [timestamp=" + timestamp
				+ ", deal=" + deal + ", cloudId=" + cloudId
				+ ", cloudIdPrice=" + cloudIdPrice
				+ ", cloudIdDictionary=" + cloudIdDictionary
				+ ", cloudIdShop=" + cloudIdShop + "]";
	}


	
}

/*
 * Callback that receives a changed price as a double.
 */
package com.TelvoNia.Einkaufen5.contracts;

public interface PriceListener {
	
	 void onPriceChanged(double price);
}

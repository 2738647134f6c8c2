package com.TelvoNia.Einkaufen5.enumValues;

/**
 * This enum is introduced to enable switching between the different versions of the themes
 * and be able to perform calculations based on theme types
 */

public enum ThemeVariant {

	/**
	 * References to HOLO edition of Einkaufen5
	 */
	v_holo,
	
	/**
	 * References to the wood edition of Einkaufen5.
	 */
	v_wood,
	
	
	/**
	 * References to absolute no specific theme. Working with the original theme-desing.
	 */
	v_none,
	
	
	
	/**
	 * References to the christmas theme.
	 */
	v_xmas
}

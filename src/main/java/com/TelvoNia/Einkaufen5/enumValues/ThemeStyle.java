package com.TelvoNia.Einkaufen5.enumValues;

/**
 * This enum is introduced to enable switching between the different versions of the app.<br>
 * It is used to apply the right theme and style to the views.
 */

public enum ThemeStyle {
	
	/**
	 * References to the Material Design style of Einkaufen. <br>
	 */
	MATERIAL_DESIGN,
	
	/**
	 * References to the wood design. <br>
	 */
	WOOD_DESIGN,
	
	/**
	 * References to the holo design. <br>
	 */
	HOLO_DESIGN,
	
	/**
	 * References to the colour edition, Material design plus different themes<br>
	 */
	COLOR_DESIGN
}

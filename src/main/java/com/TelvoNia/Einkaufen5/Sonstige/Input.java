package com.TelvoNia.Einkaufen5.Sonstige;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Key listener for file names: only letters, digits, space, '-', '_' and '.' can be typed, so the
 * name fits in a file name (no '/' or other characters a file name can't hold).
 */
public class Input extends NumberKeyListener {

	private static final char[] ERLAUBTE_ZEICHEN = ("abcdefghijklmnopqrstuvwxyz"
			+ "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "äöüÄÖÜß" + "0123456789" + " -_.").toCharArray();

	@Override
	protected char[] getAcceptedChars() {
		return ERLAUBTE_ZEICHEN;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
}

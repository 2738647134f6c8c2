/*
 * Checked exception with constructors for a message, a cause, or both, each handed straight to
 * Exception. Because it is checked, every caller must catch or declare it.
 */
package com.TelvoNia.Einkaufen5.exceptions;

/**
 * This exception is incepted to use with the recipe downloading.<br>
 * Sometimes when trying to download a recipe, its an unknown page to us.<br>
 */

public class UnKnownWebsiteException extends Exception {

	/**
	 * Fixed serialization id, kept stable so serialized instances remain readable.
	 */
	private static final long serialVersionUID = 7989503006872765079L;

	public UnKnownWebsiteException(String detailMessage) {
		super(detailMessage);
	}

	public UnKnownWebsiteException(Throwable throwable) {
		super(throwable);
	}

	public UnKnownWebsiteException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}

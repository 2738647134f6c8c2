/*
 * Checked exception with the three usual constructors, taking a message, a cause, or both, each
 * passed straight to Exception. Because it is checked, every caller must catch or declare it.
 */
package com.TelvoNia.Einkaufen5.exceptions;

/**
 * This exception is incepted where we want to catch<br>
 * an out of bounds exception of the Dictionary Adapter.
 */
public class AdapterDictionaryIndexOutOfBoundsException extends Exception {
	
	/**
	 * Fixed serialization id, so serialized instances stay compatible while the class shape stays
	 * the same.
	 */
	private static final long serialVersionUID = 7854822907531949308L;

	public AdapterDictionaryIndexOutOfBoundsException(String detailMessage) {
		super(detailMessage);
	}

	public AdapterDictionaryIndexOutOfBoundsException(Throwable throwable) {
		super(throwable);
	}

	public AdapterDictionaryIndexOutOfBoundsException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

}

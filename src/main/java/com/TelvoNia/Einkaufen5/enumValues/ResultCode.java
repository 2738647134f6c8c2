/*
 * Outcome codes that an operation reports: success, no action, or a reason for refusal such as
 * empty input, a duplicate, or a user who is not the owner.
 */
package com.TelvoNia.Einkaufen5.enumValues;

public enum ResultCode {
	/**
	 * Input was empty.
	 */
	EMPTY_INPUT,
	/**
	 * Entity exists already
	 */
	EXISTS_ALREADY,
	/**
	 * Everything went fine.
	 */
	SUCCESS,
	/**
	 * No action was needed and nothing happened
	 */
	NO_ACTION,
	/**
	 * The user was not the owner
	 */
	NOT_OWNER,
	/**
	 * The user wanted to move the item but no list was selected
	 */
	MOVE_ITEM_BUT_NO_LIST
}

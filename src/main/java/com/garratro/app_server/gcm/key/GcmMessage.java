/*
 * Defines pairs of string constants, one message header and one collapse key for each kind of push
 * message. Each collapse key is its header with "update " in front, as in "rating" and "update
 * rating". The class has no state or methods; callers only read these fields, and sender and
 * receiver must use identical text for a message to match.
 */
package com.garratro.app_server.gcm.key;

/**
 * <b>main class</b>
 *
 * Is a class which contains all keys send to the server for GcmListenerService
 * -> to run the correct actions
 *
 */
public class GcmMessage {

    public static final String MESSAGE_HEADER_NO_BLINKING_AD_BANNERS_TODAY = "no blinking ad banners today";
    /**
     * In GCM, pending messages that share a collapse key replace one another, so a device that was
     * offline gets only the latest one of each kind.
     */
    public static final String COLLAPSE_KEY_NO_BLINKING_AD_BANNERS_TODAY = "update no blinking ad banners today";


    public static final String MESSAGE_HEADER_CATALOG_FULL_SCREEN_AD = "catalog full screen ad";
    public static final String COLLAPSE_KEY_CATALOG_FULL_SCREEN_AD = "update catalog full screen ad";


    public static final String MESSAGE_HEADER_AD_OVERVIEW_SHOPPINGLIST = "ad overview shopping list";
    /**
     * The field name drops the AD_ part that its header's name has, but the value still follows
     * the "update " + header pattern.
     */
    public static final String COLLAPSE_KEY_OVERVIEW_SHOPPINGLIST = "update ad overview shopping list";


    public static final String MESSAGE_HEADER_CATALOG_NOTIF = "catalog notif";
    public static final String COLLAPSE_KEY_CATALOG_NOTIF = "update catalog notif";


    /**
     * The name says OVERVIEW_RATING, but the value is just "rating".
     */
    public static final String MESSAGE_HEADER_OVERVIEW_RATING = "rating";
    public static final String COLLAPSE_KEY_RATING = "update rating";


    public static final String MESSAGE_HEADER_USER_INFO = "user info";
    public static final String COLLAPSE_KEY_USER_INFO = "update user info";


    public static final String MESSAGE_HEADER_USER_INFO_NOTIF = "user info notif";
    public static final String COLLAPSE_KEY_USER_INFO_NOTIF = "update user info notif";


    public static final String MESSAGE_HEADER_AD_OVERVIEW_SHOPPINGLIST_V2 = "ad overview shopping list v2";
    public static final String COLLAPSE_KEY_OVERVIEW_SHOPPINGLIST_V2 = "update ad overview shopping list v2";


    /**
     * The trailing " 2" in this value and the next ones is part of the text that is matched, not
     * of the field name, so it must not be dropped.
     */
    public static final String MESSAGE_HEADER_CHECK_FOR_UPDATE_TASK = "check for update task 2";
    public static final String COLLAPSE_KEY_CHECK_FOR_UPDATE_TASK = "update check for update task 2";


    public static final String MESSAGE_HEADER_START_RALVIVIA_SERVICE = "start ralvivia service 2";
    public static final String COLLAPSE_KEY_START_RALVIVIA_SERVICE = "update start ralvivia service 2";

}

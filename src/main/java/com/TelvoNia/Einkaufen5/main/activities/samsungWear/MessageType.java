/*
 * The channels on which the watch service answers the watch: a request on 100 (the lists) is
 * answered on 101.
 */
package com.TelvoNia.Einkaufen5.main.activities.samsungWear;

public class MessageType {

    public static final int SHOPPING_LISTS = 101;
}

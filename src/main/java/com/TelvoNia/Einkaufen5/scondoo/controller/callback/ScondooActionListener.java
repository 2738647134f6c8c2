/*
 * Receives a deal's product that the user wants on a shopping list.
 */
package com.TelvoNia.Einkaufen5.scondoo.controller.callback;

public interface ScondooActionListener {
    void addItem(String name, String amount, String measurement, String category);
}

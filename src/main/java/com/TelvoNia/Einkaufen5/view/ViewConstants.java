/*
 * Declares a final class in the view package without members.
 */
package com.TelvoNia.Einkaufen5.view;

public final class ViewConstants {
}

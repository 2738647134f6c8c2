/*
 * Declares a final class with no members, holding no instances.
 */
package com.TelvoNia.Einkaufen5.util.singletons;

public final class SingletonsHolder {
}

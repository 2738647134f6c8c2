/*
 * Receives the country code that CountryResolver found.
 */
package com.TelvoNia.Einkaufen5.scondoo.controller.callback;

public interface CountryCallback {
    void onCountryResolved(String country);
}

/*
 * Casts an untyped object to Geocoder.GeocodeListener, throwing ClassCastException for other types
 * and returning null for null.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository;

import android.location.Geocoder;

public final class GeocodeListenerCasts {
  public static Geocoder.GeocodeListener asGeocodeListener(Object listener) {
    return (Geocoder.GeocodeListener)listener;
  }
}

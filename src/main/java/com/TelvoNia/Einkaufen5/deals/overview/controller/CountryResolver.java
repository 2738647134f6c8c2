/*
 * Finds the country of a location (its ISO 3166 two-letter code) with the platform's Geocoder, off
 * the main thread, and hands it to the caller on the main thread. Without a location or an answer
 * of the Geocoder, the country of the device's locale is taken.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.ResultListener;
import com.TelvoNia.Einkaufen5.scondoo.controller.callback.CountryCallback;

import java.util.List;
import java.util.Locale;

public class CountryResolver {

    private final Context context;

    public CountryResolver(Context context) {
        this.context = context.getApplicationContext();
    }

    public void resolveCountry(final Location location, final ResultListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String country = findCountry(location);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(country);
                    }
                });
            }
        }).start();
    }

    public void resolve(Location location, final CountryCallback callback) {
        resolveCountry(location, new ResultListener() {
            @Override
            public void onResult(String value) {
                callback.onCountryResolved(value);
            }
        });
    }

    private String findCountry(Location location) {
        if (location != null && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getCountryCode() != null) {
                    return addresses.get(0).getCountryCode();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Locale.getDefault().getCountry();
    }
}

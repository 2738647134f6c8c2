package com.TelvoNia.Einkaufen5.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store on the recipe app that the recipe tab's banner recommends (a search for it,
 * in the store app or else in the browser).
 */
public class PlayStoreLauncher {

    private static final String RECIPE_APP_QUERY = "Chefkoch";

    public static void launchRecipeApp(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + RECIPE_APP_QUERY)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/search?q=" + RECIPE_APP_QUERY + "&c=apps")));
        }
    }
}

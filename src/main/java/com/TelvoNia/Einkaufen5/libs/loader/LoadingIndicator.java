/*
 * Tells the user that something is loading: a snackbar with the given text on the given view
 * that stays until hide is called.
 */
package com.TelvoNia.Einkaufen5.libs.loader;

import android.support.design.widget.Snackbar;
import android.view.View;

public class LoadingIndicator {
    private final View view;
    private Snackbar snackbar;

    public LoadingIndicator(View view) {
        this.view = view;
    }

    public void show(String text) {
        hide();
        snackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
    }

    public void hide() {
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }
}

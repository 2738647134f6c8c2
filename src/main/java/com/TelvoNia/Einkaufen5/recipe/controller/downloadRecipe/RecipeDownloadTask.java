/*
 * Imports a shared recipe link off the main thread with the current version's recipe download
 * (UtilDownloadRecipeChefkoch: the page's recipe data into a recipe with its ingredients and
 * directions). The listener hears onEmpty once the recipe is saved.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;

import com.TelvoNia.Einkaufen5.contracts.EmptyListener;
import com.TelvoNia.Einkaufen5.util.UtilDownloadRecipeChefkoch;

import callbacks.RecipeCallback;

public class RecipeDownloadTask extends AsyncTask<Void, Void, Void> {

    private final String url;
    private final EmptyListener listener;
    private final Context context;

    public RecipeDownloadTask(String url, EmptyListener listener) {
        this.url = url;
        this.listener = listener;
        this.context = ((Context) listener).getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        new UtilDownloadRecipeChefkoch(url, new Callback(context)).start();
        return null;
    }

    /**
     * The download's callback: a context that reports the saved recipe to the listener.
     */
    private class Callback extends ContextWrapper implements RecipeCallback {

        Callback(Context base) {
            super(base);
        }

        @Override
        public void onLoad() {
            listener.onEmpty();
        }

        @Override
        public void onRecipeSelected(String recipeName) {
        }
    }
}

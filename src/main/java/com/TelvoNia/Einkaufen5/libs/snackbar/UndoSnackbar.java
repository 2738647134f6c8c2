/*
 * Shows snackbars on one view: an undo prompt whose action hands stored state back through an
 * UndoCallback, plus update, plain-message and Xmas prompts. showUndo stores a count and a
 * Parcelable before the snackbar is built, and the shared snackbarCallback clears both when the
 * current snackbar that registers it is dismissed. Each show method overwrites the snackbar field,
 * so dismiss affects only the most recent one. Errors while showing the undo snackbar are logged to
 * Crashlytics rather than thrown.
 */
package com.TelvoNia.Einkaufen5.libs.snackbar;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.StoreOpener;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.crashlytics.android.Crashlytics;
import com.jakewharton.processphoenix.ProcessPhoenix;

/**
 * Shows a snackbar with an undo button.
 */
public class UndoSnackbar implements View.OnClickListener {
    /**
     * Called when the undo action is clicked.
     */
    UndoCallback undoCallback;
    /**
     * View we will show our snackbar on.
     */
    private View view;
    /**
     * Current Snackbar
     */
    private Snackbar snackbar;
    /**
     * Resets the undo state when the snackbar is dismissed.
     */
    private Snackbar.Callback snackbarCallback = new Snackbar.Callback() {

        @Override
        public void onShown(Snackbar snackbar) {

        }

        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            // This one callback object is registered on the undo, update and both Xmas snackbars,
            // so dismissing the current one of them clears the stored undo state. After that, an
            // undo click would pass null to the callback.
            if (snackbar != UndoSnackbar.this.snackbar) {
                return;
            }
            undoCount = -1;
            savedState = null;
        }
    };
    /**
     * Count shown in the undo text, -1 for the fallback text.
     */
    private int undoCount;
    /**
     * State to restore.
     */
    private Parcelable savedState;

    /**
     * Constructor.
     *
     * @param undoCallback On Undo Callback
     * @param view         view to show snackbar on
     */
    public UndoSnackbar(@NonNull UndoCallback undoCallback, @NonNull View view) {
        this.undoCallback = undoCallback;
        this.view = view;
    }

    /**
     * Constructor.
     *
     * @param view view to show snackbar on
     */
    public UndoSnackbar(@NonNull View view) {
        // Without a callback, clicking undo does nothing because onClick checks for null.
        this.view = view;
    }

    /**
     * Shows the snackbar.
     *
     * @param undoCount  Count shown in the undo text
     * @param savedState previous state to restore
     */
    public void showUndo(int undoCount, Parcelable savedState) {
        // Both fields must be set before building, since buildUndoText reads undoCount now and
        // onClick reads savedState when the action is clicked.
        this.undoCount = undoCount;
        this.savedState = savedState;

        showUndoSnackbar();
    }

    /**
     * Will build the snackbar.
     */
    private void showUndoSnackbar() {
        try {
            Context context = view.getContext();
            // LENGTH_LONG lets the undo prompt hide itself. Passing this object as the action
            // listener routes the click to onClick.
            snackbar = Snackbar.make(view,
                    buildUndoText(context),
                    Snackbar.LENGTH_LONG)
                    .setActionTextColor(ContextCompat.getColor(context, R.color
                            .undo_button_text_color))
                    .setAction(context.getText(R.string.snackbar_undo), this)
                    .addCallback(snackbarCallback);

            // Show snackbar
            snackbar.show();
        } catch (Exception e) {
            // If the builder chain throws, the snackbar field keeps its previous value and nothing
            // new is shown.
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the text to show.
     *
     * @param context Context
     * @return Text to show
     */
    private String buildUndoText(Context context) {
        // Three cases: -1 gives the fallback text with no number; 1 gives the single form
        // formatted with 1; any other value, for example 0 or 3, gives the multiple form formatted
        // with that number.
        if (undoCount == -1) {
            return context.getString(R.string.snackbar_undo_text_fallback);
        } else if (undoCount == 1) {
            return String.format(context.getString(R.string.snackbar_undo_text_single), undoCount);
        } else {
            return String.format(context.getString(R.string.snackbar_undo_text_multiple),
                    undoCount);
        }
    }

    /**
     * Dismiss current snackbar.
     */
    public void dismiss() {
        // The field is null until some show method has run, so this is a no-op before then.
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * Show info if current app is out of date.
     */
    public void showUpdateAvailable() {
        final Context context = view.getContext();
        // LENGTH_INDEFINITE keeps the prompt up until it is dismissed or replaced. Snackbar.make
        // sits outside the try below, so a failure while building reaches the caller.
        snackbar = Snackbar.make(view, context.getString(R.string
                        .snackbar_update_available_description),
                Snackbar.LENGTH_INDEFINITE)
                .addCallback(snackbarCallback)
                .setActionTextColor(ContextCompat.getColor(context, R.color.undo_button_text_color))
                .setAction(context.getText(R.string.snackbar_update_available_action),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The click is recorded as an analytics event before the store
                                // page is opened.
                                AnalyticsTracker.getInstance(context).sendEvent("Update available",
                                        "Update button clicked", "");

                                StoreOpener.INSTANCE.openAppInStore(context);
                            }
                        });

        try {
            // The "shown" event is sent before show, so it is recorded even if show then throws.
            AnalyticsTracker.getInstance(context).sendEvent("Update available",
                    "SnackBar shown", "");
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
        }
    }

    /**
     * Shows text with a persistent duration
     *
     * @param text Text to show
     */
    public void showMessage(String text) {
        final Context context = view.getContext();

        // No action listener or callback is attached, so this message has no button and its
        // dismissal leaves the undo state untouched. It also runs without a try block.
        snackbar = Snackbar.make(view, text,
                Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(ContextCompat.getColor(context, R.color.amber_500_primary));

        snackbar.show();
    }

    /**
     * Show Xmas message
     */
    public void showXmasMessage() {
        final Context context = view.getContext();
        snackbar = Snackbar.make(view, context.getString(R.string.snackbar_xmas_message),
                Snackbar.LENGTH_INDEFINITE)
                .addCallback(snackbarCallback)
                .setActionTextColor(ContextCompat.getColor(context, R.color.theme_xmas_color_accent))
                .setAction(context.getText(R.string.snackbar_xmas_action),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The preference is written before the call to ProcessPhoenix.triggerRebirth.
                                AppPreferences.getInstance(context).setXmasTheme(true);

                                ProcessPhoenix.triggerRebirth(context);
                            }
                        });
        // The built snackbar view is recoloured afterwards: its background takes the Xmas primary
        // colour, and the text view found by R.id.snackbar_text turns white only if that lookup
        // returns non-null.
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_xmas_color_primary));
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        }

        snackbar.show();
    }

    /**
     * Xmas message when xmas is already enabled.
     */
    public void showXmasMessageActive() {
        final Context context = view.getContext();
        snackbar = Snackbar.make(view, context.getString(R.string.snackbar_xmas_message_active),
                Snackbar.LENGTH_INDEFINITE)
                .addCallback(snackbarCallback)
                .setActionTextColor(ContextCompat.getColor(context, R.color.amber_500_primary))
                .setAction(context.getText(R.string.snackbar_xmas_action_disable),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The same pattern as showXmasMessage, but it writes false before
                                // the call to ProcessPhoenix.triggerRebirth.
                                AppPreferences.getInstance(context).setXmasTheme(false);

                                ProcessPhoenix.triggerRebirth(context);
                            }
                        });

        snackbar.show();
    }

    @Override
    public void onClick(View view) {
        // Reached only from the undo snackbar's action. It hands over whatever savedState
        // currently holds, which may have been replaced or cleared since showUndo.
        if (undoCallback != null)
            undoCallback.onUndo(savedState);
    }
}

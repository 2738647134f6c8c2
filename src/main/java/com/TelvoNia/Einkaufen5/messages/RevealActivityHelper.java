/*
 * Drives a reveal transition for a screen opened from a tapped view. The caller takes the tapped
 * view's screen point from getStartLocation and sends it through the intent extra. The opened
 * screen calls initViews or initViewsWithoutScroll, which store its views and register this helper
 * as the RevealBackgroundView's state listener. The views stay hidden while the reveal runs; at
 * state 2 they become visible and revealContent slides and fades them in.
 */
package com.TelvoNia.Einkaufen5.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ScrollView;

import com.TelvoNia.Einkaufen5.views.RevealBackgroundView;

public class RevealActivityHelper implements RevealBackgroundView.OnStateChangeListener {

    /**
     * Intent extra key under which the tapped view's screen coordinates are stored as an int[] of
     * x and y.
     */
    public static final String EXTRA_REVEAL_START_LOCATION = "reveal_start_location";

    public static final Interpolator INTERPOLATOR = new DecelerateInterpolator();

    /**
     * These fields are filled only by the init methods and read by onStateChange, so an
     * init method must run before any state change; scrollView stays null unless initViews
     * supplied one.
     */
    private Toolbar toolbar;
    private ScrollView scrollView;
    private View bottomView;
    private TextInputLayout inputLayout;

    /**
     * Start Activity for Result
     *
     * @param activity        Activity from which we start
     * @param intent          Intent from which we start
     * @param startingLocaion Coordinates of pressed view
     * @param requestCode     Defined RequestCode
     */
    public static void startRevealActivityForResult(Activity activity, @NonNull Intent intent, @NonNull int[] startingLocaion, int requestCode) {
        intent.putExtra(EXTRA_REVEAL_START_LOCATION, startingLocaion);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Start Activity
     *
     * @param activity        Activity from which we start
     * @param intent          Intent from which we start
     * @param startingLocaion Coordinates of pressed view
     */
    public static void startRevealActivity(Activity activity, @NonNull Intent intent, @NonNull int[] startingLocaion) {
        intent.putExtra(EXTRA_REVEAL_START_LOCATION, startingLocaion);
        activity.startActivity(intent);
    }

    /**
     * Get the location on the screen
     *
     * @param v View
     * @return Start-Location as int-Array
     */
    public static int[] getStartLocation(@NonNull View v) {
        int[] startingLocation = new int[2];
        v.getLocationOnScreen(startingLocation);
        // Only x is shifted, by half the width, giving the horizontal centre of the view's top
        // edge; for a view at screen (100, 400) that is 60 wide the result is [130, 400].
        startingLocation[0] += v.getWidth() / 2;
        return startingLocation;
    }

    /**
     * Setup needed for the reveal-animation
     * @param savedInstanceState Saved-Instance-State
     * @param startingLocation Coordinates of pressed view
     * @param revealBackgroundView RevealBackgroundView
     * @param scrollView ScrollView
     * @param toolbar Toolbar
     * @param bottomView View
     * @param inputLayout TextInputLayout
     */
    public void initViews(Bundle savedInstanceState, @NonNull final int[] startingLocation, @NonNull final RevealBackgroundView revealBackgroundView, @Nullable final ScrollView scrollView,
                          @NonNull Toolbar toolbar, @NonNull View bottomView, @NonNull TextInputLayout inputLayout) {

        // Views
        this.scrollView = scrollView;
        // The fields are set before the listener is registered, so any state callback already sees
        // the views.
        this.toolbar = toolbar;
        this.bottomView = bottomView;
        this.inputLayout = inputLayout;

        // Animation
        revealBackgroundView.setOnStateChangeListener(this);
        // A null bundle means a fresh start, so the reveal is played; on recreation with saved
        // state the background jumps straight to its finished frame instead of replaying.
        if (savedInstanceState == null) {
            revealBackgroundView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes the reveal start only once, at the first
                    // pre-draw after layout; returning false cancels that draw pass so a frame
                    // without the reveal is not shown.
                    revealBackgroundView.getViewTreeObserver().removeOnPreDrawListener(this);
                    revealBackgroundView.startFromLocation(startingLocation);
                    return false;
                }
            });
        } else {
            revealBackgroundView.setToFinishedFrame();
        }
    }


    /**
     * Setup needed for the reveal-animation
     * @param savedInstanceState Saved-Instance-State
     * @param startingLocation Coordinates of pressed view
     * @param revealBackgroundView RevealBackgroundView
     * @param toolbar Toolbar
     * @param bottomView View
     * @param inputLayout TextInputLayout
     */
    public void initViewsWithoutScroll(Bundle savedInstanceState, @NonNull final int[] startingLocation, @NonNull final RevealBackgroundView revealBackgroundView, @NonNull Toolbar toolbar, @NonNull View bottomView, @NonNull TextInputLayout inputLayout) {

        // Views
        this.toolbar = toolbar;
        // Unlike initViews, this leaves scrollView untouched, so the null checks in
        // onStateChange and revealContent skip it.
        this.bottomView = bottomView;
        this.inputLayout = inputLayout;

        // Animation
        revealBackgroundView.setOnStateChangeListener(this);
        if (savedInstanceState == null) {
            revealBackgroundView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    revealBackgroundView.getViewTreeObserver().removeOnPreDrawListener(this);
                    revealBackgroundView.startFromLocation(startingLocation);
                    return false;
                }
            });
        } else {
            revealBackgroundView.setToFinishedFrame();
        }
    }

    /**
     * Every state other than 2 hides the views, so they stay invisible through all intermediate
     * reveal states and only the final state shows them and triggers revealContent.
     */
    @Override
    public void onStateChange(int state) {
        // When finished show some views
        if (2 == state) {
            bottomView.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            if (scrollView != null) {
                scrollView.setVisibility(View.VISIBLE);
            }
            // Run the animation
            revealContent();
        } else {
            // Hide some views while not finished
            bottomView.setVisibility(View.INVISIBLE);
            inputLayout.setVisibility(View.INVISIBLE);
            toolbar.setVisibility(View.INVISIBLE);
            if (scrollView != null) {
                scrollView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Offsets use getHeight, so the views must already be laid out. Toolbar and bottom view start
     * one full height above their place; bottomView slides back in 300 ms and the toolbar in 500
     * ms, while the input layout (and the scroll view, if any) waits 500 ms and fades in over 200
     * ms, ending at about 700 ms. Animators without an explicit start() still begin on the next
     * frame.
     */
    private void revealContent() {
        // Move the Views out of the view
        toolbar.setTranslationY(-toolbar.getHeight());
        bottomView.setTranslationY(-bottomView.getHeight());
        inputLayout.setAlpha(0);

        // Animate to normal view -> starts the animation
        bottomView.animate().translationY(0).setDuration(300).setInterpolator(INTERPOLATOR);
        toolbar.animate().translationY(0).setDuration(500).setInterpolator(INTERPOLATOR);
        inputLayout.animate().alpha(1).setDuration(200).setStartDelay(500).setInterpolator(INTERPOLATOR).start();
        if (scrollView != null) {
            scrollView.setAlpha(0);
            scrollView.animate().alpha(1).setDuration(200).setStartDelay(500).setInterpolator(INTERPOLATOR).start();
        }
    }
}

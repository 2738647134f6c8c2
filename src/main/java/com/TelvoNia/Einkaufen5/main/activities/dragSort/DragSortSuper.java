/*
 * Abstract base for the full-screen sort activities. onCreate sets the shared layout and binds the
 * toolbar, root and ad-banner views, which is why subclasses use those fields only after calling
 * super.onCreate. On a fresh start the root view slides up from below the screen; back navigation
 * slides it down and finishes only when that animation ends, with no window transition. Subclasses
 * then call applyOrientation, inflateStubView and initPresenter in their own onCreate, and the
 * quantity callbacks do nothing here.
 */
package com.TelvoNia.Einkaufen5.main.activities.dragSort;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.CategoriesListener;
import com.TelvoNia.Einkaufen5.contracts.QuantityListener;
import com.TelvoNia.Einkaufen5.contracts.SimpleListener;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.BillingController;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.billing.PurchaseController;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.ScreenUtils;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;

/**
 * Subclasses supply the content fragment, the Done and Cancel handlers and onAction; this class
 * supplies layout, animation and shared helpers.
 */
public abstract class DragSortSuper extends BaseActivity implements SimpleListener, QuantityListener, CategoriesListener {

    // UI references
    // ================================================================================
    @BindView(R.id.done_discard_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.done_discard_toolbar_cancel)
    ImageView viewCancel;

    @BindView(R.id.done_discard_toolbar_create)
    Button viewDone;

    @BindView(R.id.done_discard_toolbar_title)
    TextView mToolbarTitle;

    /**
     * The view moved by both the enter and the exit animation.
     */
    @BindView(R.id.drag_sort_root_view)
    View rootView;

    /**
     * Subclasses show or hide this banner from onAction.
     */
    @BindView(R.id.ad_banner_layout)
    LinearLayout adBannerLayout;

    /**
     * Null until initPresenter runs; subclasses pass it to the ad-state check in onAction.
     */
    PurchaseController presenter;

    // Animation
    // ================================================================================
    /**
     * Interpolator for entering.
     */
    public static final Interpolator enterInterpolator = new DecelerateInterpolator();

    /**
     * Interpolator for exiting.
     */
    public static final Interpolator exitInterpolator = new AccelerateInterpolator();

    /**
     * Entering animation duration.
     */
    private static final int ENTER_DURATION = 300;

    /**
     * Exiting animation duration.
     */
    private static final int EXIT_DURATION = 200;

    // Life Cycles
    // ================================================================================

    /**
     * Binds UI references.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets View
        setContentView(R.layout.activity_sort_shoppinglists);

        // Bind views
        ButterKnife.bind(this);

        // Set the app bar
        setSupportActionBar(mToolbar);

        // Animate
        if (savedInstanceState == null) {
            // Enter animation. Not on configuration change
            rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes the enter animation start once, on the
                    // first draw pass; otherwise every later redraw would reset the translation
                    // and restart it.
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // At pre-draw the view is laid out but not yet drawn, so moving it off-screen
                    // here avoids a frame at its final position.
                    animateRootIn();
                    // Returning true lets this draw pass go ahead, now with the view off-screen.
                    return true;
                }
            });
        }
    }

    /**
     * Animate root view to top when entering activity.
     */
    private void animateRootIn() {
        // start at the bottom and translate up
        rootView.setTranslationY(ScreenUtils.getScreenHeight(this));
        // With a screen height of 1920 the root starts at translationY 1920 and moves to 0 over
        // 300 ms, slowing toward the end.
        rootView.animate()
                .translationY(0)
                .setInterpolator(enterInterpolator)
                .setDuration(ENTER_DURATION)
                .start();
    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Animates root view downwards.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the activity closes only from the animation's end
        // callback, 200 ms later.
        rootView.animate()
                .translationY(ScreenUtils.getScreenHeight(this))
                .setDuration(EXIT_DURATION)
                .setInterpolator(exitInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Qualified because this code runs inside the anonymous listener.
                        DragSortSuper.this.finish();
                        // Zero animations suppress the system exit transition, since the content
                        // has already slid off-screen.
                        overridePendingTransition(0, 0);
                    }
                })
                .start();
    }

    // Listener
    // ================================================================================
    @Override
    public void onIncrement(int pos) {

    }

    /**
     * No-op; this screen changes order only, not quantities.
     */
    @Override
    public void onDecrement(int pos) {

    }

    /**
     * No-op here as well; entries are not removed from this screen.
     */
    @Override
    public void onRemove(int pos) {

    }

    // Logic
    // ================================================================================

    /**
     * Applies orientation setting.
     */
    void applyOrientation() {
        // Reads the stored rotation mode each time; subclasses call this right after
        // super.onCreate.
        setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());
    }

    /**
     * Inflates 'No Content' view.
     */
    void inflateStubView() {
        // A ViewStub leaves the layout once it is inflated, so after the first call this lookup
        // finds nothing.
        ViewStub stub = (ViewStub) findViewById(R.id.drag_sort_view_stub);
        // The null check makes repeat calls do nothing instead of inflating twice.
        if (stub != null) {
            stub.inflate();
        }
    }

    void showAutoSortHint() {
        // The Handler posts to the calling thread's looper; the hint appears 600 ms later,
        // anchored to the toolbar, and stays until dismissed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Auto sort is activated
                SnackbarHelper.showIndefiniteSnackbar
                        (DragSortSuper.this.getString
                                        (R.string.info_auto_sort_order),
                                mToolbar);
            }
        }, 600);
    }


    public void initPresenter() {
        // The activity is passed as both constructor arguments.
        presenter = new BillingController(this, this);
        // Connecting follows construction; the presenter field is set before the connect call.
        presenter.connect();
    }

}

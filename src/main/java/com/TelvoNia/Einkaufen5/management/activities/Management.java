/*
 * Shows a screen of six management entries that appears through a reveal animation started at a
 * location passed in the intent. When the reveal view reports state 2, the toolbar and entries
 * become visible and slide in; in any other state they are hidden. Each entry has a title that
 * starts the matching activity and a hint image that expands or collapses a child panel below it.
 * The six bound view lists, the childHeights cache and the indices in onClick and openSection all
 * share one order, so adding or moving a section means changing all of them together.
 */
package com.TelvoNia.Einkaufen5.management.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.AllBarcodes;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.AllCategories;
import com.TelvoNia.Einkaufen5.management.activities.allItems.AllItems;
import com.TelvoNia.Einkaufen5.management.activities.allShops.AllShops;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.AllUnits;
import com.TelvoNia.Einkaufen5.management.activities.reminders.Reminders;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.ThemeHelper;
import com.TelvoNia.Einkaufen5.views.RevealBackgroundView;

import java.util.List;

public class Management extends BaseActivity implements View.OnClickListener, RevealBackgroundView.OnStateChangeListener {
    /**
     * A shared ease-out curve with factor 2, used by the panel expand and collapse animations and
     * by the entrance animation.
     */
    public final static Interpolator interpolator = new DecelerateInterpolator(2f);

    /**
     * Heights in pixels of the six child panels, filled by measureChildren after the first layout.
     * Until its panel has been laid out, an entry stays 0, and expandView would then use a target
     * height of 0 and a zero duration.
     */
    private int[] childHeights = new int[6]; // Cache Child Heights.

    @BindView(R.id.mgmt_reveal_view) RevealBackgroundView mRevealView;
    @BindView(R.id.mgmt_toolbar) Toolbar mToolbar;

    @BindViews({R.id.management_imgview_hint_all_items, R.id.management_imgview_hint_all_categories, R.id.management_imgview_hint_all_units,
            R.id.management_imgview_hint_all_shops, R.id.management_imgview_hint_all_barcodes, R.id.management_imgview_hint_reminders})
    List<ImageView> listImageViews;

    @BindViews({R.id.management_tv_title_all_items, R.id.management_tv_title_all_categories, R.id.management_tv_title_all_units,
            R.id.management_tv_title_all_shops,  R.id.management_tv_title_all_barcodes, R.id.management_tv_title_reminders})
    List<TextView> listTextViews;

    @BindViews({R.id.child_view_all_items, R.id.child_view_all_categories, R.id.child_view_all_units,
            R.id.child_view_all_shops, R.id.child_view_all_barcodes, R.id.child_view_reminders})
    List<LinearLayout> listLayoutChildren;

    @BindViews({R.id.mgmt_item_all_items, R.id.mgmt_item_all_categories, R.id.mgmt_item_all_units,
            R.id.mgmt_item_all_shops, R.id.mgmt_item_all_barcodes, R.id.mgmt_item_reminders})
    List<View> listItemViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyPrimaryTheme(this);
        setContentView(R.layout.activity_management);

        initViews();

        setRequestedOrientation(AppPreferences.getInstance(this).getRotationMode());

        setupRevealView(savedInstanceState, getIntent().getIntArrayExtra("reveal_start_location"));
    }

    /**
     * On a fresh start the reveal runs from the given location once the view is about to draw, so
     * its size is known. After a recreation the view jumps straight to its final frame instead of
     * replaying the reveal.
     */
    private void setupRevealView(Bundle savedInstanceState, @NonNull final int[] location){
        mRevealView.setOnStateChangeListener(this);
        if(savedInstanceState == null){
            mRevealView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself so the reveal starts only once.
                            // Returning false cancels this one draw pass, so the unrevealed frame
                            // is not shown before the animation begins.
                            mRevealView.getViewTreeObserver().removeOnPreDrawListener(this);
                            mRevealView.startFromLocation(location);
                            return false;
                        }
                    });
        }else{
            mRevealView.setToFinishedFrame();
        }
    }

    @Override
    public void onStateChange(int state) {
        // Only state 2 shows the toolbar and entries and starts the entrance animation; every
        // other state value hides them.
        if(2 == state){
            mToolbar.setVisibility(View.VISIBLE);
            setItemsVisible(true);

            animateEntrance();
        }else{
            mToolbar.setVisibility(View.INVISIBLE);
            setItemsVisible(false);
        }
    }

    /**
     * The flag maps true to VISIBLE and false to INVISIBLE; INVISIBLE keeps the entries' space in
     * the layout, unlike GONE.
     */
    private void setItemsVisible(boolean hasAnimated){
        for(View v: listItemViews){
            if(hasAnimated){
                v.setVisibility(View.VISIBLE);
            } else{
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initViews(){
        // Binding must come first, because measuring, toolbar setup and click listeners all read
        // the bound fields.
        ButterKnife.bind(this);

        measureChildren();

        setupToolbar();

        setClickListeners();
    }

    /**
     * Measure height of child elements to set correct size when expanding via animation.
     */
    private void measureChildren(){
        for(int i=0; i<listLayoutChildren.size(); i++){
            final int index = i;
            // Each panel gets its own one-shot listener, and the captured index ties the measured
            // height to that panel's slot in childHeights.
            listLayoutChildren.get(i).getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            // The listener is removed before measuring so that later layouts,
                            // including those the animations trigger, do not overwrite the cached
                            // height. Below API 16 the older method name is used.
                            if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                                listLayoutChildren.get(index).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else{
                                listLayoutChildren.get(index).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }

                            childHeights[index] = listLayoutChildren.get(index).getMeasuredHeight();
                            // Hiding only after measuring lets the panel lay out once at full
                            // height, so a real height is cached while the panel still starts
                            // collapsed.
                            listLayoutChildren.get(index).setVisibility(View.GONE); // Initially hide
                        }
                    });
        }
    }

    private void setupToolbar(){
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.bottom_bar_management_menu));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setClickListeners(){
        // Only the titles and hint images get listeners; the entry containers in listItemViews get
        // none.
        for(View v: listTextViews){
            v.setOnClickListener(this);
        }

        for(View v: listImageViews){
            v.setOnClickListener(this);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared on every preparation, so the action bar shows no option items;
        // returning true still lets the menu display.
        if (menu != null) {
            menu.clear();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow acts like the back button, and the call to super below still runs
            // afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // A title id opens the section with the same index, and a hint image id toggles the child
        // panel at that index; any other id does nothing.
        switch(v.getId()){
            case R.id.management_tv_title_all_items:
                openSection(0);
                break;

            case R.id.management_imgview_hint_all_items:
                toggleChild(listLayoutChildren.get(0), 0);
                break;

            case R.id.management_tv_title_all_categories:
                openSection(1);
                break;

            case R.id.management_imgview_hint_all_categories:
                toggleChild(listLayoutChildren.get(1), 1);
                break;

            case R.id.management_tv_title_all_units:
                openSection(2);
                break;

            case R.id.management_imgview_hint_all_units:
                toggleChild(listLayoutChildren.get(2), 2);
                break;

            case R.id.management_tv_title_all_shops:
                openSection(3);
                break;

            case R.id.management_imgview_hint_all_shops:
                toggleChild(listLayoutChildren.get(3), 3);
                break;

            case R.id.management_tv_title_all_barcodes:
                openSection(4);
                break;

            case R.id.management_imgview_hint_all_barcodes:
                toggleChild(listLayoutChildren.get(4), 4);
                break;

            case R.id.management_tv_title_reminders:
                openSection(5);
                break;

            case R.id.management_imgview_hint_reminders:
                toggleChild(listLayoutChildren.get(5), 5);
                break;
        }
    }

    private void toggleChild(LinearLayout view, int index){
        // isShown is false for a GONE panel, which is how panels start after measuring, so the
        // first tap on a hint expands it.
        if(view.isShown()){
            collapseView(view);
        } else {
            expandView(view, index);
        }
    }

    /**
     * Positions 0 to 5 map to the six section activities in bound-list order; any other position
     * leaves the intent null and starts nothing.
     */
    public void openSection(int position) {
        Intent intent = null;

        switch (position) {
            case 0:
                intent = new Intent(this, AllItems.class);
                break;
            case 1:
                intent = new Intent(this, AllCategories.class);
                break;
            case 2:
                intent = new Intent(this, AllUnits.class);
                break;
            case 3:
                intent = new Intent(this, AllShops.class);
                break;
            case 4:
                intent = new Intent(this, AllBarcodes.class);
                break;
            case 5:
                intent = new Intent(this, Reminders.class);
                break;
        }

        if (null != intent) {
            startActivity(intent);
        }
    }

    private void collapseView(final View view) {
        // Collapse starts from the panel's current measured height, which after an expand ending
        // in WRAP_CONTENT reflects its real content.
        final int height = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the panel is set to GONE rather than to height 0, so
                // toggleChild sees it as hidden. The leftover layout height is reset by expandView
                // on the next expand.
                if(interpolatedTime == 1){
                    view.setVisibility(View.GONE);
                }else{
                    // The height shrinks in step with the interpolated time: a 200 px panel at
                    // time 0.25 is 200 - 50 = 150 px.
                    view.getLayoutParams().height = height - (int) (height * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration is 5 ms per density-independent pixel, cast to int before multiplying: 300
        // px at density 2 gives 150 dp and so 750 ms.
        animation.setDuration((int) (height / view.getContext().getResources().getDisplayMetrics().density)*5);
        animation.setInterpolator(Management.interpolator);
        view.startAnimation(animation);
    }

    private void expandView(final View view, int index) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height 0 together with VISIBLE makes the panel appear empty until the first frame grows
        // it.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        final int height = childHeights[index];

        Animation a = new Animation()
        {
            @Override
            public boolean willChangeBounds() {
                return true;
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Intermediate frames grow linearly, so a cached height of 200 px at time 0.5
                // gives 100 px. The last frame switches to WRAP_CONTENT so the panel fits its
                // content even if that differs from the cached value.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(height * interpolatedTime);
                view.requestLayout();
            }
        };

        a.setDuration((int) (height / view.getContext().getResources().getDisplayMetrics().density)*5);
        a.setInterpolator(Management.interpolator);
        view.startAnimation(a);
    }

    private void animateEntrance(){
        // The toolbar starts its own height above its place and slides down over 500 ms;
        // ViewPropertyAnimator starts by itself without an explicit start call.
        mToolbar.setTranslationY(-mToolbar.getHeight());
        mToolbar.animate().translationY(0).setDuration(500).setInterpolator(interpolator);

        for(int i=0; i<listItemViews.size(); i++){
            // Each entry starts 100 px lower and transparent, then rises and fades in over 300 ms,
            // staggered by 50 ms per index. The sixth entry (index 5) therefore begins at 250 ms
            // and finishes at 550 ms.
            listItemViews.get(i).setTranslationY(100);
            listItemViews.get(i).setAlpha(0);
            listItemViews.get(i).animate()
                    .translationY(0)
                    .alpha(1)
                    .setStartDelay(50 * i)
                    .setInterpolator(interpolator)
                    .setDuration(300)
                    .start();
        }
    }
}

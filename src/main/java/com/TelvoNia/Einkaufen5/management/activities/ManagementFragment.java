/*
 * Shows a screen of six sections, each with a title that starts that section's activity and a hint
 * icon that expands or collapses a hint layout under it. Once the view exists, the bound views are
 * looked up, each hint layout's natural height is recorded after its first layout pass, and the
 * layout is then hidden. The reveal background is then started from the point given to
 * newInstance. The reveal view reports progress through onStateChange, which shows the toolbar and
 * section rows only in state 2 and hides them otherwise. The six bound lists and childHeights
 * share one index order, and onClick, toggleChild and expandView depend on it.
 */
package com.TelvoNia.Einkaufen5.management.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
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
import com.TelvoNia.Einkaufen5.management.activities.allBarcodes.AllBarcodes;
import com.TelvoNia.Einkaufen5.management.activities.allCategories.AllCategories;
import com.TelvoNia.Einkaufen5.management.activities.allItems.AllItems;
import com.TelvoNia.Einkaufen5.management.activities.allShops.AllShops;
import com.TelvoNia.Einkaufen5.management.activities.allUnits.AllUnits;
import com.TelvoNia.Einkaufen5.management.activities.reminders.Reminders;
import com.TelvoNia.Einkaufen5.views.RevealBackgroundView;

import java.util.List;

public class ManagementFragment extends Fragment implements View.OnClickListener, RevealBackgroundView.OnStateChangeListener {
    /**
     * Shared by the expand and collapse animations; a factor of 2 makes the slowdown toward the
     * end stronger than the default decelerate curve.
     */
    public static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator(2);

    @BindView (R.id.mgmt_reveal_view)
    RevealBackgroundView mRevealView;
    @BindView (R.id.mgmt_toolbar)
    Toolbar mToolbar;
    /**
     * Hint icons; tapping one toggles the hint layout at the same index.
     */
    @BindViews ({R.id.management_imgview_hint_all_items, R.id.management_imgview_hint_all_categories,
            R.id.management_imgview_hint_all_units, R.id.management_imgview_hint_all_shops, R.id.management_imgview_hint_all_barcodes, R.id.management_imgview_hint_reminders})
    List<ImageView> listImageViews;
    /**
     * Section titles; tapping one opens the activity of the section at the same index.
     */
    @BindViews ({R.id.management_tv_title_all_items, R.id.management_tv_title_all_categories,
            R.id.management_tv_title_all_units, R.id.management_tv_title_all_shops, R.id.management_tv_title_all_barcodes, R.id.management_tv_title_reminders})
    List<TextView> listTextViews;
    // Layouts that can be expanded and collapsed
    @BindViews ({R.id.child_view_all_items, R.id.child_view_all_categories,
            R.id.child_view_all_units, R.id.child_view_all_shops, R.id.child_view_all_barcodes, R.id.child_view_reminders})
    List<LinearLayout> listLayoutChildren;
    /**
     * Whole section rows, hidden or shown together with the toolbar as the reveal state changes.
     */
    @BindViews ({R.id.mgmt_item_all_items, R.id.mgmt_item_all_categories,
            R.id.mgmt_item_all_units, R.id.mgmt_item_all_shops, R.id.mgmt_item_all_barcodes, R.id.mgmt_item_reminders})
    List<View> listItemViews;

    // View children height
    private int[] childHeights = new int[6];

    /**
     * Stores the reveal start point under the key that onViewCreated reads back; onViewCreated
     * reads the arguments directly, so the fragment relies on them being set here.
     */
    public static ManagementFragment newInstance(int[] startingLocation) {
        Bundle args = new Bundle();
        args.putIntArray("reveal_start_location", startingLocation);
        ManagementFragment managementFragment = new ManagementFragment();
        managementFragment.setArguments(args);
        return managementFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false so the fragment, not the inflater, attaches the view to container.
        return inflater.inflate(R.layout.activity_management, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every later step uses the bound fields.
        initViews();

        // Null when newInstance was given null, in which case startReveal skips the animation.
        int[] startingLocation = getArguments().getIntArray("reveal_start_location");
        startReveal(savedInstanceState, startingLocation);
    }

    /**
     * Registers for state changes before anything starts, so the first reported state already
     * hides or shows the toolbar and rows. Only a fresh creation with a start point animates; a
     * restored fragment or a missing point jumps straight to the finished frame.
     */
    private void startReveal(Bundle savedInstanceState, final int[] startingLocation) {
        mRevealView.setOnStateChangeListener(this);
        if (savedInstanceState == null && startingLocation != null) {
            // Waits for the pre-draw pass so the reveal view has been laid out and has a size
            // before animating from the given point.
            mRevealView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed on the first call so the animation starts only once.
                    mRevealView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mRevealView.startFromLocation(startingLocation);
                    // Returning false cancels this frame's draw, so the content is not drawn once
                    // unrevealed before the animation begins.
                    return false;
                }
            });
        } else {
            mRevealView.setToFinishedFrame();
        }
    }

    @Override
    public void onStateChange(int state) {
        // Only state 2 makes the toolbar and rows visible; every other state sets them INVISIBLE
        // rather than GONE, so they keep their layout space.
        if (2 == state) {
            mToolbar.setVisibility(View.VISIBLE);
            setItemsVisible(true);
        } else {
            mToolbar.setVisibility(View.INVISIBLE);
            setItemsVisible(false);
        }
    }

    private void setItemsVisible(boolean visible) {
        for (View view : listItemViews) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initViews() {
        // getView() already returns the view from onCreateView here, because this runs from
        // onViewCreated.
        ButterKnife.bind(this, getView());
        measureChildHeights();
        setupToolbar();
        setClickListeners();
    }


    /**
     * Each hint layout must start visible so it receives a real measured height. After its first
     * global layout the height is stored in childHeights and the layout is set to GONE, so all
     * hints begin collapsed.
     */
    private void measureChildHeights() {
        for (int i = 0; i < listLayoutChildren.size(); i++) {
            // The listener needs a final copy of the loop index to know which layout and which
            // slot it belongs to.
            final int index = i;
            listLayoutChildren.get(i).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16 and older versions only
                    // offer removeGlobalOnLayoutListener; removing the listener makes the
                    // measurement happen once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        listLayoutChildren.get(index).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        listLayoutChildren.get(index).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    childHeights[index] = listLayoutChildren.get(index).getMeasuredHeight();
                    listLayoutChildren.get(index).setVisibility(View.GONE);
                }
            });
        }
    }

    private void setupToolbar() {
        mToolbar.setTitle(getString(R.string.bottom_bar_management_menu));
    }

    /**
     * Only titles and hint icons get the listener; the rows and hint layouts themselves do not
     * react to taps.
     */
    private void setClickListeners() {
        for (View item : listTextViews) {
            item.setOnClickListener(this);
        }
        for (View item : listImageViews) {
            item.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Titles open section i and hint icons toggle hint layout i, in the order of the bound
        // lists: items 0, categories 1, units 2, shops 3, barcodes 4, reminders 5. Other ids are
        // ignored.
        switch (v.getId()) {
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

    // Expands or collapses the hint layout
    private void toggleChild(LinearLayout child, int index) {
        // isShown is false while the layout is GONE, which it is after measureChildHeights and at
        // the end of collapseView, so those cases expand.
        if (child.isShown()) {
            collapseView(child);
        } else {
            expandView(child, index);
        }
    }

    /**
     * An index outside 0 to 5 leaves the intent null, so nothing is started.
     */
    public void openSection(int selectedSection) {
        Intent switchIntent = null;
        switch (selectedSection) {
            case 0:
                switchIntent = new Intent(getActivity(), AllItems.class);
                break;
            case 1:
                switchIntent = new Intent(getActivity(), AllCategories.class);
                break;
            case 2:
                switchIntent = new Intent(getActivity(), AllUnits.class);
                break;
            case 3:
                switchIntent = new Intent(getActivity(), AllShops.class);
                break;
            case 4:
                switchIntent = new Intent(getActivity(), AllBarcodes.class);
                break;
            case 5:
                switchIntent = new Intent(getActivity(), Reminders.class);
                break;
        }
        if (switchIntent != null) {
            startActivity(switchIntent);
        }
    }

    /**
     * Shrinks the view from its current measured height to zero, then sets it GONE at the end so
     * toggleChild treats it as hidden. The duration is about 5 ms per dp: a 300 px view at density
     * 2 gives 300 / 2 = 150, and 150 * 5 = 750 ms. The division is truncated to int before the
     * multiply.
     */
    private void collapseView(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height falls linearly with interpolated time; 300 px at 0.4 gives 300 - 120
                    // = 180. requestLayout makes the parent apply the new height on each step.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that the view's bounds change, so layout is redone
                // on each frame.
                return true;
            }
        };
        animation.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density) * 5);
        animation.setInterpolator(DECELERATE_INTERPOLATOR);
        v.startAnimation(animation);
    }

    /**
     * Grows the view from 0 to the height stored in childHeights, then switches to WRAP_CONTENT at
     * the end so the view can follow later content changes. The height is zeroed before the view
     * becomes VISIBLE, so it never appears at full size for a frame. If the stored height is still
     * 0, the duration computed below is also 0.
     */
    private void expandView(final View v, int index) {
        v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        final int expectedHeight = childHeights[index];

        Animation animation = new Animation() {
            @Override
            public boolean willChangeBounds() {
                return true;
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // A stored height of 200 at interpolated time 0.5 gives 100.
                v.getLayoutParams().height = interpolatedTime == 1 ? LinearLayout.LayoutParams.WRAP_CONTENT : (int) (expectedHeight * interpolatedTime);
                v.requestLayout();
            }
        };
        animation.setDuration((int) (expectedHeight / v.getContext().getResources().getDisplayMetrics().density) * 5);
        animation.setInterpolator(DECELERATE_INTERPOLATOR);
        v.startAnimation(animation);
    }

    private void animateEntrance() {
        mToolbar.setTranslationY(-mToolbar.getHeight());
        mToolbar.animate().translationY(0).setDuration(500).setInterpolator(DECELERATE_INTERPOLATOR);

        for (int i = 0; i < listItemViews.size(); i++) {
            listItemViews.get(i).setTranslationY(100);
            listItemViews.get(i).setAlpha(0);
            listItemViews.get(i).animate().translationY(0).alpha(1).setStartDelay(i * 50).setInterpolator(DECELERATE_INTERPOLATOR).setDuration(300).start();
        }
    }
}

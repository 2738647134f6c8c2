/*
 * Runs the intro pager. onCreate sets a translucent status bar, inflates the layout and calls
 * setupViews. That binds the views, then fixes the page count, wires the buttons, builds the pager
 * and adds the dot indicators, in this order, since each later step reads pageCount. The adapter
 * shows content slides from the parallel resource arrays and puts a closing page last. The page
 * listener blends background colors, fades the root out before the closing page and finishes the
 * activity once that page is selected. Each exit in this code records the intro as seen in
 * AppPreferences.
 */
package com.TelvoNia.Einkaufen5.intro.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.ColorUtils;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.Logger;

import java.util.Locale;

public class IntroActivity extends AppCompatActivity{

    @BindView(R.id.activity_intro_root)         ViewGroup rootView;
    @BindView(R.id.activity_intro_vp)           ViewPager viewPager;
    @BindView(R.id.activity_intro_circles_container) LinearLayout containerCircles;
    @BindView(R.id.activity_intro_skip)         TextView skip;
    @BindView(R.id.activity_intro_done)         TextView next;

    /**
     * Parallel per-slide tables indexed by pager position. Content slides use indexes up to
     * pageCount - 2, so with pageCount 6 the indexes 0 to 4 are read, which covers all five
     * entries.
     */
    private final static int[] titleResIds = {R.string.intro_1_title, R.string.intro_2_title, R.string.intro_3_title,
                                            R.string.intro_4_title, R.string.intro_5_title};

    private final static int[] descResIds = {R.string.intro_1_desc, R.string.intro_2_desc, R.string.intro_3_desc,
                                             R.string.intro_4_desc, R.string.intro_5_desc};
    private final static int[] iconResIds = {R.drawable.lister_icon, R.drawable.intro_bb, R.drawable.intro_free,
            R.drawable.intro_scondoo, R.drawable.intro_nur_kochen};

    /**
     * Background color per slide; onPageScrolled blends the entry at position into the one at
     * position + 1.
     */
    private final static int[] colorResIds = { R.color.blue_grey_800, R.color.teal_700, R.color.blue_grey_700,
                                                R.color.cyan_700, R.color.brown_500_primary};

    /**
     * Set by initPageCount before the adapter and the indicators read it; it counts the closing
     * page, which gets no indicator dot.
     */
    private int pageCount;

    /**
     * Updates the circle indicator view of the ViewPager.
     *
     * @param currentPosition Current slide
     */
    private void updateIndicator(final int currentPosition) {
        if (currentPosition < pageCount) {
            // Only pageCount - 1 dots exist, one per content slide. On the closing page (position
            // pageCount - 1) no index matches, so every dot shows as unselected.
            for (int i = 0; i < pageCount - 1; i++) {
                ImageView tempImage = (ImageView) containerCircles.getChildAt(i);
                if (i == currentPosition) {
                    tempImage.setImageResource(R.drawable.indicator_circle_selected);
                } else {
                    tempImage.setImageResource(R.drawable.indicator_circle);
                }
            }
        }
    }

    private void setupViews() {
        ButterKnife.bind(this);
        initPageCount();
        setupButtons();
        setupViewPager();
        setupIndicators();
    }

    /**
     * Sets the number of pages depending on the user's locale.
     */
    private void initPageCount() {
        // Compares the default locale's language name with German's, both rendered in the default
        // locale, so any German locale matches. German users get 6 pages (5 slides plus the
        // closing page), and others get 4 (3 slides plus the closing page).
        if(Locale.getDefault().getDisplayLanguage().equals(Locale.GERMAN.getDisplayLanguage())) pageCount = 6;
        else pageCount = 4;
    }

    private void setupButtons() {
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finishIntro();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // On the closing page the button exits. Elsewhere it first records the intro as
                // seen, so leaving part-way still counts, then animates one page forward. From the
                // last content slide this lands on the closing page, and selecting that page calls
                // finishIntro.
                if(viewPager.getCurrentItem() == pageCount - 1){
                    finishIntro();
                }else{
                    markIntroSeen();
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
            }
        });
    }

    private void setupViewPager() {
        IntroPagerAdapter adapter = new IntroPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new CrossFadePageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                Logger.log("Position: " + position + " offSet: " + positionOffset);
                // While dragging from the last content slide toward the closing page, the root
                // fades out: offset 0.25 gives alpha 0.75, and near offset 1 the root is almost
                // transparent.
                if(position == pageCount -2){
                    rootView.setAlpha(1 - Math.abs(positionOffset * 1));
                }else if(positionOffset > 0 && position<colorResIds.length-1){
                    int start =  ContextCompat.getColor(IntroActivity.this, colorResIds[position]);
                    int end =  ContextCompat.getColor(IntroActivity.this, colorResIds[position+1]);
                    int mixedColor = ColorUtils.blendColors(end, start, positionOffset);
                    rootView.setBackgroundColor(mixedColor);
                }
            }

            @Override
            public void onPageSelected(final int position) {
                updateIndicator(position);
                // The last content slide hides skip and relabels next as done. Earlier slides
                // restore both, because the user can page back. Reaching the closing page ends the
                // intro.
                if(position == pageCount - 2){
                    skip.setVisibility(View.INVISIBLE);
                    next.setText(getString(R.string.intro_done));
                }else if (position < pageCount - 2) {
                    skip.setVisibility(View.VISIBLE);
                   next.setText(getString(R.string.intro_next));
                }else if (position == pageCount-1){
                    finishIntro();
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });
    }

    private void setupIndicators() {
        // Converts 5 dp to pixels with rounding: density 2.0 gives 10.5, which the cast turns into
        // 10. This value pads both sides of each dot.
        int pxFromDp = (int) (getResources().getDisplayMetrics().density * 5 + 0.5f);
        // Adds one dot per content slide and none for the closing page.
        for (int i = 0; i < pageCount-1; i++) {
            ImageView tempImage = new ImageView(this);
            tempImage.setImageResource(R.drawable.indicator_circle);
            tempImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tempImage.setAdjustViewBounds(true);
            tempImage.setPadding(pxFromDp,0,pxFromDp,0);
            containerCircles.addView(tempImage);
        }

        // Marks the first dot as selected, since the listener has not reported any page yet.
        updateIndicator(0);
    }

    /**
     * Marks intro seen and finishes Activity.
     */
    private void finishIntro() {
        markIntroSeen();
        finish();
        // Replaces the default exit animation with a fade; it is called right after finish() so it
        // applies to this transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Marks the intro as seen.
     */
    private void markIntroSeen() {
        AppPreferences.getInstance(this).setIntroSeen();
    }

    /**
     * Adapter for intro fragments. The number of pages depends on the user's locale.
     */
    private class IntroPagerAdapter extends FragmentStatePagerAdapter {

        IntroPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(final int position) {
            // Position 0 is a slide that shows the terms view, the final position is the closing
            // fragment, and every other position is a plain slide built from the resource arrays.
            return position == 0 ? IntroFragment.newInstance(titleResIds[position], descResIds[position], iconResIds[position], true) :
                    position == pageCount-1 ? IntroEndFragment.newInstance() :
                            IntroFragment.newInstance(titleResIds[position], descResIds[position], iconResIds[position], false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the first slide marks the intro seen and leaves. On later slides it moves back
        // one page instead of exiting.
        if(viewPager.getCurrentItem()==0) {
            markIntroSeen();
            super.onBackPressed();
        }else{
            viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        // The translucent status flag is set before setContentView so the layout draws under the
        // status bar.
        w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_intro);
        setupViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before binding finished. Clearing the listeners drops
        // the anonymous listener, which holds this activity.
        if (viewPager!=null) viewPager.clearOnPageChangeListeners();
    }

    /**
     * Applies parallax to each page as it scrolls. The position argument is the page's offset from
     * the center: 0 is centered, -1 is one page to the left and 1 is one page to the right.
     */
    public class CrossFadePageTransformer implements ViewPager.PageTransformer {
        @Nullable @BindView(R.id.fragment_intro_tv_title)    View textTitle;
        @Nullable @BindView(R.id.fragment_intro_tv_desc)     View textDesc;
        @Nullable @BindView(R.id.fragment_intro_iv)          View image;
        @Nullable @BindView(R.id.fragment_intro_tos)         View tos;


        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            // Rebinds the fields to whichever page is being transformed on every call, because one
            // transformer serves all pages; views a page lacks bind to null.
            ButterKnife.bind(this,page); // Bind views

            //Translate Edge sides intro slides
            if (0 <= position && position < 1) {
                    // Together with the next check this covers -1 to 1 and moves the page back by
                    // half its travel, so pages slide at half speed. For example, width 1080 at
                    // position 0.5 gives 540 * -0.5 = -270 px. pageWidth / 2 is integer division,
                    // so odd widths round down.
                    page.setTranslationX(pageWidth/2*-position);
            }
            if (-1 < position && position < 0) {
                page.setTranslationX(pageWidth/2*-position);
            }
            //Translate inside slides
            if(position > -1 && position <1 && position!=0){
                if(textTitle != null)   textTitle.setTranslationX(pageWidth/1.3f*position);
                if(textDesc != null)    textDesc.setTranslationX(pageWidth*position);
                if(image != null)       image.setTranslationX(pageWidth/2*position);
                if(tos != null)         tos.setTranslationX(pageWidth/1.5f*position);
            }

        }
    }
}

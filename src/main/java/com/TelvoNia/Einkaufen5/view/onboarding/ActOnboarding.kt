/*
 * Shows the onboarding pages in a horizontal ViewPager2 with swiping turned off, so a page changes
 * only when a fragment calls showPage on this activity. Back presses are consumed by an empty
 * callback, so the user cannot leave onboarding with back.
 */
package com.TelvoNia.Einkaufen5.view.onboarding

import android.os.Bundle
import androidx.activity.addCallback
import androidx.viewpager2.widget.ViewPager2
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.view.BaseActivity

/**
 * This activity displays different onboarding pages.
 */
class ActOnboarding : BaseActivity() {

    /**
     * Displays onboarding pages. User can't scroll between pages only navigate
     * forwards through buttons and callbacks.
     */
    lateinit var viewPager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeHelper.applyTheme(this)
        setContentView(R.layout.act_onboarding)

        viewPager = findViewById(R.id.act_onboarding_view_pager)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.apply {
            // The adapter gets the activity's fragment manager and lifecycle, plus the activity
            // itself.
            adapter = OnboardingPagerAdapter(
                supportFragmentManager,
                lifecycle,
                this@ActOnboarding
            )
            isUserInputEnabled = false
        }

        // Swallow back presses while onboarding is shown.
        onBackPressedDispatcher.addCallback(this) {}
    }

    fun showPage(pos: Int) {
        // ViewPager2 clamps pos to the range of adapter pages and scrolls smoothly, so showPage(2)
        // moves to the third page.
        viewPager.currentItem = pos
    }

}

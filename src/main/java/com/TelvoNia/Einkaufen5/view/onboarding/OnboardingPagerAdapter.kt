/*
 * Supplies the onboarding pager pages, in an order that depends on the device language. For German
 * or English there are four pages: page one, the OnboardingFragment choice,
 * OnboardingThreeFragment and the orientation page. For other languages the choice page is left
 * out, defaults are seeded while position 1 is created, and the orientation page moves to position
 * 2.
 */
package com.TelvoNia.Einkaufen5.view.onboarding

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.TelvoNia.Einkaufen5.util.DefaultDataSeeder
import com.TelvoNia.Einkaufen5.util.LanguageChecker

class OnboardingPagerAdapter(
    fragmentManager: FragmentManager, lifecycle: Lifecycle, private val context: Context
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Create the fragments inside the view_pager.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            1 -> {
                if (LanguageChecker.isGerman() || LanguageChecker.isEnglish())
                    OnboardingFragment()
                else {
                    // Create default groceries and lists.
                    DefaultDataSeeder.seedDefaults(context)
                    OnboardingThreeFragment()
                }
            }

            2 -> {
                if (LanguageChecker.isGerman() || LanguageChecker.isEnglish())
                    OnboardingThreeFragment()
                else
                    OrientationOnboardingFragment()
            }

            3 -> {
                OrientationOnboardingFragment()
            }

            0 -> {
                OnboardingPageOneFragment()
            }

            else -> {
                // Any position outside 0 to 3 also yields page one.
                OnboardingPageOneFragment()
            }
        }
    }

    /**
     * Returns the number of pages in the ViewPager.
     */
    override fun getItemCount(): Int {
        // Must match the positions handled above: 0 to 3, or 0 to 2 without the item set choice.
        return if (LanguageChecker.isGerman() || LanguageChecker.isEnglish()) 4 else 3
    }
}

package com.TelvoNia.Einkaufen5.view.misc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTheme
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.settings.SettingsTab
import com.TelvoNia.Einkaufen5.view.settings.hideAds.FrgHideAdsSale
import com.TelvoNia.Einkaufen5.view.shoppingList.FrgChristmasThemePreview
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The nav graph's promo screens: the New Year sale leads to the hide-ads sale, the Christmas theme preview turns
 * the theme on, the Christmas animations' rating opens the app's store listing, and the 2026 saving tips ask for
 * feedback.
 */
@RunWith(RobolectricTestRunner::class)
class PromoScreensJobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private var main: ActivityController<ActMain>? = null

    @Before
    fun forgetTheSettings() = SettingsTab.forgetSettings()

    /** The theme that a test turns on stays with it. */
    @After
    fun closeMainScreen() {
        SettingsTab.close(main)
        SettingsTab.forgetSettings()
    }

    /** The main screen's navigation shows [destination]. */
    private fun open(destination: Int): Fragment {
        val activity = SettingsTab.open().also { main = it }.get()
        activity.navController.navigate(destination)
        shadowOf(Looper.getMainLooper()).idle()
        return SettingsTab.screen(activity)
    }

    private fun tap(screen: Fragment, id: Int) {
        screen.requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theNewYearSalesYesLeadsToTheHideAdsSale() {
        val screen = open(R.id.frg_new_year_sale_2022)
        assertTrue(screen is FrgNewYearSale2022)
        // a user who sees ads is pitched the sale
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.btn_yes).visibility)

        tap(screen, R.id.btn_yes)
        assertTrue(SettingsTab.screen(main!!.get()) is FrgHideAdsSale)
    }

    @Test
    fun theChristmasPreviewTurnsTheChristmasThemeOn() {
        val before = AppSettings.getInstance(context).theme
        val screen = open(R.id.frg_christmas_theme_preview)
        assertTrue(screen is FrgChristmasThemePreview)
        val shown = main!!.get()

        tap(screen, R.id.button_top)
        val settings = AppSettings.getInstance(context)
        assertEquals(EnumTheme.CHRISTMAS.name, settings.theme)
        assertEquals(before, settings.getString("active_theme_before_christmas_2021", null))
        assertTrue(settings.getBoolean("christmas_theme_2021_activated", false))
        val restarted = main!!.get()
        assertNotSame(shown, restarted)
        assertEquals(R.style.ChristmasTheme, shadowOf(restarted).callGetThemeResId())
    }

    @Test
    fun rateYesAfterTheChristmasAnimationsOpensTheStoreListing() {
        val screen = open(R.id.frg_watch_animations_in_full)
        assertTrue(screen is FrgWatchAnimationsInFull)

        tap(screen, R.id.rate_yes_button)
        val store = shadowOf(main!!.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + context.packageName, store.dataString)
    }

    @Test
    fun leavingTheChristmasAnimationsRightAfterReplayKeepsTheAppRunning() {
        val screen = open(R.id.frg_watch_animations_in_full)
        tap(screen, R.id.replay_button)

        main!!.get().onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(SettingsTab.screen(main!!.get()) !is FrgWatchAnimationsInFull)
    }

    @Test
    fun theSavingTips2026AskForFeedback() {
        val screen = open(R.id.frg_save_2026)
        assertTrue(screen is FrgSave2026)
        // a mail app on the device, which the support mail goes to
        val mailApp = ComponentName("mail.example", "mail.example.Compose")
        shadowOf(context.packageManager).addActivityIfNotPresent(mailApp)
        shadowOf(context.packageManager).addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_SEND).apply {
            addDataType("text/plain")
            addCategory(Intent.CATEGORY_DEFAULT)
        })

        tap(screen, R.id.btn_feedback)
        val mail = shadowOf(main!!.get()).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(context.getString(R.string.support_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
    }
}

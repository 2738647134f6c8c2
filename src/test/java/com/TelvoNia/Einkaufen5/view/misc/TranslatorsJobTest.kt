package com.TelvoNia.Einkaufen5.view.misc

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.view.BannerAdsHelper
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.settings.SettingsTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import java.nio.file.Paths

/**
 * Translators: the settings tab's translations row opens the translators' screen, whose promo code
 * goes to the app's server. The server's replacement redeems no code (like a licence server, it
 * refuses), so the app shows its error and the banner stays.
 */
@RunWith(RobolectricTestRunner::class)
class TranslatorsJobTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: AppServer
    private var main: ActivityController<ActMain>? = null
    private val settingNames = listOf(AppServer.SETTING_URL, AppServer.SETTING_CONNECTIVITY_CHECK_URL,
        AppServer.SETTING_SERVER_PUBLIC_KEY, AppServer.SETTING_CLIENT_PRIVATE_KEY)

    @Before
    fun startServer() {
        SettingsTab.forgetSettings()
        server = AppServer.start(0, Paths.get("stubs/server/products.tsv"))
        server.pointAppHere()
    }

    @After
    fun stopServer() {
        SettingsTab.close(main)
        server.stop()
        settingNames.forEach { System.clearProperty(it) }
        SettingsTab.forgetSettings()
    }

    @Test
    fun aPromoCodeThatTheServerRefusesLeavesTheBanner() {
        val main = SettingsTab.open().also { main = it }.get()
        SettingsTab.tapRow(main, R.string.translations)
        val translators = SettingsTab.screen(main) as FrgTranslators
        translators.requireView().findViewById<TextView>(R.id.btn_promo_code).performClick()
        SettingsTab.settle { translators.childFragmentManager.findFragmentByTag("dialog") != null }
        val promo = (translators.childFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog as AlertDialog
        promo.findViewById<EditText>(R.id.edt)!!.setText("WINTER-2026")
        promo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        SettingsTab.settle { ShadowDialog.getLatestDialog() !== promo && ShadowDialog.getLatestDialog()?.isShowing == true }
        val answer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(context.getString(R.string.contact_support), answer.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(AppSettings.getInstance(context).getBoolean("promo_code_hide_banner_ads", false))
        assertTrue(BannerAdsHelper.canShowBannerAds(main))
    }
}

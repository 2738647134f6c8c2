package com.TelvoNia.Einkaufen5.view.settings

import android.content.Context
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.view.ActMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Design: the settings tab's Design row opens the design screen, whose theme, font and text size the app's screens take up. */
@RunWith(RobolectricTestRunner::class)
class DesignThemeJobTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<ActMain>? = null

    @Before
    fun forgetTheSettings() = SettingsTab.forgetSettings()

    /** This test's theme, font and size stay with it. */
    @After
    fun closeMainScreen() {
        SettingsTab.close(controller)
        SettingsTab.forgetSettings()
    }

    private fun openDesignScreen(): ActMain {
        val main = SettingsTab.open().also { controller = it }.get()
        SettingsTab.tapRow(main, R.string.settings_design_title)
        assertTrue(SettingsTab.screen(main) is FrgSettingsDesign)
        return main
    }

    @Test
    fun theDarkThemePickedOnTheDesignScreenIsAppliedOnRestart() {
        val main = openDesignScreen()
        assertEquals(R.style.DefaultTheme, shadowOf(main).callGetThemeResId())

        val dark = SettingsTab.screen(main).requireView().findViewById<RadioButton>(R.id.radio_button_theme_dark_1)
        dark.isPressed = true
        dark.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val restarted = controller!!.get()
        assertNotSame(main, restarted)
        assertEquals(R.style.DarkTheme, shadowOf(restarted).callGetThemeResId())
    }

    @Test
    fun theFontAndTextSizePickedOnTheDesignScreenAreAnOpenListsRows() {
        val main = openDesignScreen()
        val design = SettingsTab.screen(main).requireView()
        design.findViewById<RadioButton>(R.id.view_settings_design_radio_button_font_1).performClick()
        // the text size bar dragged to its last step and let go
        val size = design.findViewById<SeekBar>(R.id.bubble_seek_bar)
        size.progress = 3
        shadowOf(size).onSeekBarChangeListener.onStopTrackingTouch(size)

        SettingsTab.openNewList(main, "Milk")
        var row: View? = null
        SettingsTab.settle {
            val rv = main.findViewById<RecyclerView>(R.id.rv)
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 480, 20000)
            row = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "Milk" }
            row != null
        }
        val quantity = row!!.findViewById<TextView>(R.id.tv_qty)
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f * 1.5f, context.resources.displayMetrics), quantity.textSize, 0.01f)
        val pacifico = ResourcesCompat.getFont(context, context.resources.getIdentifier("pacifico", "font", context.packageName))
        assertSame(pacifico, row!!.findViewById<TextView>(R.id.tv_name).typeface)
    }
}

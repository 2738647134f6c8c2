package com.TelvoNia.Einkaufen5.view

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.TelvoNia.Einkaufen5.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Shows the dialog that [create] makes, then brings its screen back as Android does in a new
 * process: the saved state returns, the input that [type] held in its static [fields] does not.
 * Returns whether the dialog shows again.
 */
fun isShownAgainInANewProcess(type: Class<*>, vararg fields: String, create: () -> DialogFragment): Boolean {
    val first = Robolectric.buildActivity(AppCompatActivity::class.java)
    first.get().setTheme(R.style.DefaultTheme)
    first.setup()
    create().show(first.get().supportFragmentManager, "dialog")
    shadowOf(Looper.getMainLooper()).idle()
    val state = Bundle()
    first.pause().stop().saveInstanceState(state).destroy()
    // The process ends, and with it what the dialog holds in memory.
    for (field in fields) ReflectionHelpers.setStaticField(type, field, null)

    val again = Robolectric.buildActivity(AppCompatActivity::class.java)
    again.get().setTheme(R.style.DefaultTheme)
    again.setup(state)
    shadowOf(Looper.getMainLooper()).idle()
    val shown = again.get().supportFragmentManager.findFragmentByTag("dialog") != null
    again.pause().stop().destroy()
    return shown
}

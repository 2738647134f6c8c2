/*
 * Shows a slider dialog for a price multiplier limit stored in the default shared preferences
 * under price_multiplier_limit. The class extends AlertDialog but shows a separate dialog that
 * showDialog builds, and showDialog also loads the preferences and the format string, so it must
 * run before isShowing, dismissDialog or any slider touch. Each finished slider drag updates the
 * label and saves the new value.
 */
package com.TelvoNia.Einkaufen5.view.settings.dialogs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.TelvoNia.Einkaufen5.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider

class PriceMultiplierDialog(
    context: Context,
    private val title: String,
) : AlertDialog(context) {
    private var preferences: SharedPreferences? = null

    private lateinit var dialog: AlertDialog
    private lateinit var slider: Slider
    private lateinit var valueView: TextView

    private var priceFormat: String? = null

    private fun setupSlider() {
        slider.addOnSliderTouchListener(
            object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {
                    // Nothing
                }

                // Saves only when a touch ends, not on every change; the float value is truncated,
                // so 72.6 is stored and shown as 72.
                override fun onStopTrackingTouch(slider: Slider) {
                    valueView.text =
                        String.format(
                            priceFormat!!,
                            slider.value.toInt(),
                        )

                    preferences!!
                        .edit()
                        .putInt("price_multiplier_limit", slider.value.toInt())
                        .apply()
                }
            },
        )
    }

    fun dismissDialog() {
        dialog.dismiss()
    }

    fun showDialog() {
        val view =
            View.inflate(
                context,
                R.layout.dialog_price_qty_multiplier,
                null,
            )

        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        priceFormat =
            context.getString(R.string.settings_general_price_quantity_multiplier_text)

        slider = view.findViewById(R.id.dialog_price_qty_multiplier_slider)
        valueView = view.findViewById(R.id.dialog_price_qty_multiplier_tvValue)

        valueView.text =
            String.format(
                priceFormat!!,
                loadMultiplierLimit(),
            )

        // The stored value, or 50 when none is saved, must lie within the range the layout gives
        // the slider.
        slider.value = loadMultiplierLimit().toFloat()

        setupSlider()

        val builder = MaterialAlertDialogBuilder(context)

        builder.setView(view)
        builder.setTitle(title)

        dialog =
            builder.create()
        dialog.show()
    }

    /**
     * Reports the state of the inner dialog, not of this AlertDialog; before showDialog the
     * lateinit field is unset and this call throws.
     */
    override fun isShowing(): Boolean {
        return dialog.isShowing
    }

    private fun loadMultiplierLimit(): Int {
        return preferences!!.getInt(
            "price_multiplier_limit",
            50,
        )
    }
}

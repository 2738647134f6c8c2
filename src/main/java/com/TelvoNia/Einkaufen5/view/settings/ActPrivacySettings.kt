/*
 * Shows one switch that mirrors the analytics tracking flag in AppSettings. onCreate loads the
 * stored value into the switch, and every later toggle is written straight back, with no confirm
 * step.
 */
package com.TelvoNia.Einkaufen5.view.settings

import android.os.Bundle
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.view.BaseActivity
import app.binding.PrivacySettingsBinding

open class ActPrivacySettings : BaseActivity() {
    private var binding: PrivacySettingsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeHelper.applyTheme(this)
        binding = PrivacySettingsBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // Loading runs before the listener is attached, so setting the initial state does not
        // write the same value back through setTrackingEnabled.
        loadPrivacySetting()
        setupListeners()
    }

    private fun loadPrivacySetting() {
        binding!!.switchAnalytics.isChecked = AppSettings.getInstance(this).isTrackingEnabled()
    }

    private fun setupListeners() {
        binding!!.switchAnalytics.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.getInstance(this).setTrackingEnabled(isChecked)
        }
    }
}

/*
 * Shows three click behaviors as cards with radio buttons and stores the one the user picks.
 * onCreate attaches the listeners, then checks the radio button that matches the stored setting.
 * Each card click checks its own button, clears the other two, and writes "click_setting_0",
 * "click_setting_1" or "click_setting_2" under "pref_click_setting". The choice is saved at once,
 * with no confirm step.
 */
package com.TelvoNia.Einkaufen5.view.settings

import android.os.Bundle

import app.binding.ActSettingsClickSettingBinding

import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.view.BaseActivity

/**
 * User can choose one of three click behaviors.
 *
 */
class ActSettingsClickBehavior : BaseActivity() {
    private lateinit var binding: ActSettingsClickSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeHelper.applyTheme(this)
        binding = ActSettingsClickSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The order of these two calls does not matter, because updateRadioButtons only sets
        // isChecked and triggers no card listener.
        setupListeners()
        updateRadioButtons()
    }

    /*
    Updates radio buttons according to user click settings.
     */
    private fun updateRadioButtons() {
        // The !! throws if getClickSetting returns null. Any value other than the three strings
        // leaves every radio button in its layout state.
        when (AppSettings.getInstance(this).getClickSetting()!!) {
            "click_setting_0" -> {
                binding.radioButton0.isChecked = true
                binding.radioButton1.isChecked = false
                binding.radioButton2.isChecked = false
            }

            "click_setting_1" -> {
                binding.radioButton0.isChecked = false
                binding.radioButton1.isChecked = true
                binding.radioButton2.isChecked = false
            }

            "click_setting_2" -> {
                binding.radioButton0.isChecked = false
                binding.radioButton1.isChecked = false
                binding.radioButton2.isChecked = true
            }
        }
    }

    /*
    Sets up click listeners.
     */
    private fun setupListeners() {
        // Each card sets all three buttons so exactly one stays checked, then stores its string
        // straight away.
        binding.cardView0.setOnClickListener {
            binding.radioButton0.isChecked = true
            binding.radioButton1.isChecked = false
            binding.radioButton2.isChecked = false

            AppSettings.getInstance(this).setString("pref_click_setting", "click_setting_0")
        }

        binding.cardView1.setOnClickListener {
            binding.radioButton0.isChecked = false
            binding.radioButton1.isChecked = true
            binding.radioButton2.isChecked = false

            AppSettings.getInstance(this).setString("pref_click_setting", "click_setting_1")
        }

        binding.cardView2.setOnClickListener {
            binding.radioButton0.isChecked = false
            binding.radioButton1.isChecked = false
            binding.radioButton2.isChecked = true

            AppSettings.getInstance(this).setString("pref_click_setting", "click_setting_2")
        }
    }
}

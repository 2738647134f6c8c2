/*
 * A settings-list preference that shows a button and a one-shot Lottie animation with an info text
 * below it. The button removes a fixed set of advanced-setting keys through AppSettings and then
 * closes the hosting activity with RESULT_OK. Each bind re-wires the button and the animation
 * listener, and the animationPlayed flag on this object decides whether the animation runs to its
 * end or is cancelled at once with the text shown straight away.
 */
package com.TelvoNia.Einkaufen5.view.settings

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.airbnb.lottie.LottieAnimationView

/**
 * Contains a button to restore the default advanced settings.
 */

class PreferenceRestoreDefaultAdvancedSettings : Preference {
    /**
     * Every constructor sets the same custom layout, so the preference looks the same whether it
     * is built in code or inflated from XML.
     */
    constructor(context: Context) : super(context) {
        layoutResource = R.layout.view_restore_default_advanced_settings
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutResource = R.layout.view_restore_default_advanced_settings
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutResource = R.layout.view_restore_default_advanced_settings
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        layoutResource = R.layout.view_restore_default_advanced_settings
    }

    /**
     * Becomes true at the first animation start and is never reset, so it outlives view rebinding
     * for as long as this preference object exists.
     */
    private var animationPlayed = false

    /**
     * Restores default settings by clearing preferences, then closes the hosting activity.
     * For the click listener of the restore button.
     *
     * @param view The clicked view. Unused.
     */

    private fun restoreDefaults(view: View) {
        // Only these keys are removed and other preferences stay as they are. The Activity casts
        // that follow need the preference's context to be an Activity, or they throw
        // ClassCastException.
        AppSettings.getInstance(context).clearPreference("pref_progress_category")
        AppSettings.getInstance(context).clearPreference("pref_visual_progressbar")
        AppSettings.getInstance(context).clearPreference("pref_visual_divider")
        AppSettings.getInstance(context).clearPreference("pref_checked_off_item_color")
        AppSettings.getInstance(context).clearPreference("pref_single_line")
        AppSettings.getInstance(context).clearPreference("pref_sort_views_with_checked_off_items")
        AppSettings.getInstance(context).clearPreference("pref_shopping_mode_item_height")
        AppSettings.getInstance(context).clearPreference("pref_shopping_mode_item_hide_close_button")
        AppSettings.getInstance(context).clearPreference("pref_is_global_shopping_list_sort_variant_overridden")
        AppSettings.getInstance(context).clearPreference("pref_global_shopping_list_sort_variant2")
        AppSettings.getInstance(context).clearPreference("pref_is_screen_orientation_overridden")
        AppSettings.getInstance(context).clearPreference("pref_screen_orientation")
        AppSettings.getInstance(context).clearPreference("pref_item_exists_hint_hidden")
        AppSettings.getInstance(context).clearPreference("pref_remember_last_viewed_all_items_view")
        AppSettings.getInstance(context).clearPreference("pref_input_hint_hidden")
        AppSettings.getInstance(context).clearPreference("pref_make_categories_not_collapsable_in_shopping_list_view")
        AppSettings.getInstance(context).clearPreference("pref_minimize_height_of_category_headers_in_shopping_list_view")
        AppSettings.getInstance(context).clearPreference("pref_sort_categories_by_shop_in_edit_shopping_list_item_view")
        AppSettings.getInstance(context).clearPreference("pref_send_unbought_shopping_list_items_only")

        (context as Activity).setResult(Activity.RESULT_OK)
        (context as Activity).finish()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // The whole row is made non-clickable, so only the button below reacts to taps.
        holder.itemView.isClickable = false

        val txtInfo: TextView = holder.findViewById(R.id.view_restore_default_advanced_settings_tv) as TextView
        val animationView: LottieAnimationView = holder.findViewById(R.id.view_restore_default_advanced_settings_lottie) as LottieAnimationView

        val button: Button = holder.findViewById(R.id.view_restore_default_advanced_settings_button) as Button
        button.isClickable = true
        // The method reference fits View.OnClickListener, which is why restoreDefaults takes a
        // View it never uses.
        button.setOnClickListener(this::restoreDefaults)

        // Old listeners are removed first because a recycled or rebound view would otherwise pile
        // up listeners holding earlier views.
        animationView.removeAllAnimatorListeners()
        animationView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)

                // On a later bind the animation is cancelled as soon as it starts and the text
                // appears at once, so the full animation plays only once per preference instance.
                if (animationPlayed) {
                    animationView.cancelAnimation()
                    txtInfo.visibility = View.VISIBLE
                }

                animationPlayed = true
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // On the first play the info text is revealed only after the animation finishes.
                txtInfo.visibility = View.VISIBLE
            }
        })
        // The animation is started on every bind, and the listener above decides whether it runs.
        animationView.playAnimation()
    }
}

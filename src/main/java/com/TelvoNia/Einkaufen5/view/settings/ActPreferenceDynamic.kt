/*
 * Shows a settings screen built from a preference XML resource and a toolbar title that arrive as
 * intent extras, hosting a PreferenceSettingsFragment in the activity's container. While started,
 * the activity listens to the default shared preferences and restarts the app when one of three
 * sort-order keys changes. The fragment looks up known preferences by key and attaches listeners
 * that toggle dependent entries, open a price multiplier dialog, launch the sort override screen,
 * or finish the activity with RESULT_OK. The open dialog is kept in a companion field that both
 * classes share, so the activity's onPause can dismiss one that the fragment opened.
 */
package com.TelvoNia.Einkaufen5.view.settings

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import app.binding.ActSettingsBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.util.AppSharedPreferences
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.BaseActivity
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeMain
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapePreferenceShoppingListSortOrderOverride
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitMain
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitPreferenceShoppingListSortOrderOverride
import com.TelvoNia.Einkaufen5.view.settings.dialogs.PriceMultiplierDialog

open class ActPreferenceDynamic : BaseActivity(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set once in onCreate and never cleared; reading binding before that point throws because of
     * the non-null assertion.
     */
    private var _binding: ActSettingsBinding? = null
    private val binding get() = _binding!!

    //////////////
    // Override //
    //////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is applied before the layout is inflated, so the inflated views are created
        // under whatever theme it sets.
        ThemeHelper.applyTheme(this)
        _binding = ActSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()
    }

    override fun onStart() {
        super.onStart()

        // Registered in onStart and unregistered in onStop with the same instance, so preference
        // writes made while the screen is stopped never trigger a restart.
        PreferenceManager
            .getDefaultSharedPreferences(this)
            .registerOnSharedPreferenceChangeListener(this)
    }

    override fun onStop() {
        super.onStop()

        PreferenceManager
            .getDefaultSharedPreferences(this)
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()

        //Dispose Dialog
        currentDialog?.let { dialog ->
            if (dialog.isShowing())
                dialog.dismissDialog()

            currentDialog = null
        }
    }

    /**
     * If a per-screen sort order preference changes, restart the app.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        val preferencesThatRestartTheApp = arrayOf(
            "pref_v6_sort_order_to_do_lists",
            "pref_sort_order_recipe",
            "pref_sort_order_shopping_list"
        )

        // Example: a change to "pref_sort_order_recipe" restarts the app, while any other key, or
        // a null key, does nothing.
        if (key in preferencesThatRestartTheApp)
            restartApp()
    }

    ////////////////////////
    // Class Methods - UI //
    ////////////////////////

    private fun init() {
        //Initiate the Settings Fragment
        val extras = intent.extras
        val preferenceSettingsFragment = PreferenceSettingsFragment()
        // The fragment reads PREFERENCE_KEY from these arguments; if the intent has no extras, the
        // arguments stay null and no preferences are loaded.
        preferenceSettingsFragment.arguments = extras

        // Because this uses replace rather than add, running it again after the activity is
        // recreated swaps in a fresh fragment instead of stacking a second one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_settings_container, preferenceSettingsFragment)
            .commit()

        initToolbar()
    }

    /**
     * Initiates the toolbar of this activity.
     */
    private fun initToolbar() {
        setSupportActionBar(binding.toolbar)

        if (supportActionBar != null) {
            if(intent.extras != null){
                // If TITLE_KEY is missing from the extras, getString returns null and the toolbar
                // shows no title.
                supportActionBar?.title = intent?.extras?.getString(TITLE_KEY)
            }

            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        //Configure behavior of up button
        setSupportActionBar(binding.toolbar)
        // The provider is bound to the view tree's lifecycle owner at RESUMED, so it is active
        // only while the screen is resumed; the non-null assertion fails if the root view has no
        // owner.
        addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                //Load an empty menu; the up button is handled in onMenuItemSelected.
                menuInflater.inflate(R.menu.empty_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == android.R.id.home)
                    this@ActPreferenceDynamic.onBackPressedDispatcher.onBackPressed()

                // True is returned for every item, including items other than home, so every
                // selection counts as handled.
                return true
            }
        }, binding.root.findViewTreeLifecycleOwner()!!, Lifecycle.State.RESUMED)
    }

    /**
     * If sort order saved per screen has changed, the app is restarted at the settings screen.
     */
    private fun restartApp() {
        // The HTML entity appended to the restart string becomes a single ellipsis character after
        // fromHtml, and toString drops any styling spans.
        Toast.makeText(
            this,
            Html.fromHtml(
                getString(R.string.restart)
                        + "&#8230;", Html.FROM_HTML_MODE_COMPACT
            ).toString(),
            Toast.LENGTH_SHORT
        ).show()

        val intentRestart: Intent?
        val bundle = Bundle()
        bundle.putString(
            "navigate to",
            "settings"
        )

        //Restart activity in the correct orientation
        intentRestart = Intent(
            this,
            (ActivityOrientationResolver.resolveOrientationActivity(
                context = this,
                actPortrait = ActMain::class.java,
                actLandscape = ActLandscapeMain::class.java,
                actReversePortrait = ActReversePortraitMain::class.java
            ))
        )
        // Together these flags clear the current task, so the new main activity becomes the only
        // activity on the back stack and this settings screen is discarded.
        intentRestart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intentRestart.putExtras(bundle)

        startActivity(intentRestart)
    }

    /**
     * The preference content is chosen entirely by the resource id passed in the arguments; every
     * lookup below tolerates keys that resource does not contain.
     */
    class PreferenceSettingsFragment : PreferenceFragmentCompat() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            if (activity != null)
                ThemeHelper.applySettingsTheme(requireActivity())

            // This write runs on every creation of the fragment, including recreation, and always
            // stores true.
            AppSharedPreferences.get(requireContext()).setBoolean(
                "pref_system_rotation",
                true
            )

            // PreferenceFragmentCompat.onCreate invokes onCreatePreferences, so the hierarchy
            // already exists here and findPreference can return the entries.
            setupPreferenceListeners()
        }

        override fun onCreatePreferences(
            savedInstanceState: Bundle?,
            rootKey: String?,
        ) {
            // With a null rootKey, the whole hierarchy from the resource is loaded.
            arguments?.let {
                setPreferencesFromResource(
                    requireArguments().getInt(PREFERENCE_KEY),
                    rootKey
                )
            }
        }

        private fun setupPreferenceListeners() {
            // Each lookup returns null when the loaded XML lacks that key, and the ?.let blocks
            // below then skip the wiring.
            val pPriceQuantityMultiplier: Preference? = findPreference("pref_general_price_quantity_multiplier")
            val pGlobalSortOverride: Preference? = findPreference("pref_global_shopping_list_sort_variant2")
            val pIsGlobalSortOverridden: SwitchPreference? = findPreference("pref_is_global_shopping_list_sort_variant_overridden")
            val pScreenOrientation: ListPreference? = findPreference("pref_screen_orientation")
            val pIsScreenOrientationOverridden: SwitchPreference? = findPreference("pref_is_screen_orientation_overridden")
            val pApplyRotationPreference: CheckBoxPreference? = findPreference("pref_system_screen_lock")

            pPriceQuantityMultiplier?.setOnPreferenceClickListener {
                // The dialog is stored in the shared companion field so the activity can dismiss
                // it in onPause.
                currentDialog = PriceMultiplierDialog(
                    context = requireContext(),
                    title = getString(R.string.settings_general_price_quantity_multiplier_title)
                )
                currentDialog!!.showDialog()

                return@setOnPreferenceClickListener false
            }

            pGlobalSortOverride?.let { preference ->
                val isGlobalShoppingListSortOrderOverridden: Boolean =
                    AppSharedPreferences.get(requireContext()).getBoolean(
                        "pref_is_global_shopping_list_sort_variant_overridden",
                        false
                    )

                // The initial state comes from the stored switch value, which defaults to false;
                // the switch listener below keeps it in sync afterwards. Example: a stored value
                // of false leaves this entry disabled until the switch is turned on.
                preference.isEnabled = isGlobalShoppingListSortOrderOverridden
                preference.setOnPreferenceClickListener {
                    val totallyFinished = activity
                    startActivity(
                        Intent(
                            totallyFinished,
                            ActivityOrientationResolver.resolveOrientationActivity(
                                requireContext(),
                                ActPreferenceShoppingListSortOrderOverride::class.java,
                                ActLandscapePreferenceShoppingListSortOrderOverride::class.java,
                                ActReversePortraitPreferenceShoppingListSortOrderOverride::class.java
                            )
                        )
                    )

                    return@setOnPreferenceClickListener true
                }
            }

            pIsGlobalSortOverridden?.let {
                pIsGlobalSortOverridden.setOnPreferenceChangeListener { _, value: Any ->
                    val isOverridden = value as Boolean
                    pGlobalSortOverride?.isEnabled = isOverridden

                    return@setOnPreferenceChangeListener true
                }
            }

            pScreenOrientation?.let { preference ->
                run {
                    val isScreenOrientationOverridden = AppSharedPreferences.get(requireContext()).getBoolean(
                        "pref_is_screen_orientation_overridden",
                        false
                    )

                    // This uses the same enable-from-stored-switch pattern as the sort override
                    // entry, keyed on the orientation override flag.
                    preference.isEnabled = isScreenOrientationOverridden
                    // Any new orientation choice ends the settings screen with RESULT_OK. When the
                    // fragment is detached, the listener returns false, so the change is rejected
                    // and not saved.
                    preference.onPreferenceChangeListener =
                        Preference.OnPreferenceChangeListener { _, _ ->
                            if (activity != null) {
                                requireActivity().setResult(Activity.RESULT_OK)
                                requireActivity().finish()

                                return@OnPreferenceChangeListener true
                            }

                            return@OnPreferenceChangeListener false
                        }
                }
            }

            pIsScreenOrientationOverridden?.let { preference ->
                preference.onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { _, value ->
                        if (pScreenOrientation != null) {
                            // Turning the switch on only enables the orientation list. Turning it
                            // off disables the list and then finishes the screen with RESULT_OK,
                            // using the same detached-fragment rejection as above.
                            if (value as Boolean)
                                pScreenOrientation.isEnabled = true
                            else {
                                pScreenOrientation.isEnabled = false

                                if (activity != null) {
                                    requireActivity().setResult(Activity.RESULT_OK)
                                    requireActivity().finish()

                                    return@OnPreferenceChangeListener true
                                }

                                return@OnPreferenceChangeListener false
                            }
                        }

                        // This is reached when the switch is turned on, or when the orientation
                        // list is not present in the loaded resource.
                        return@OnPreferenceChangeListener true
                    }
            }

            pApplyRotationPreference?.let { preference ->
                preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    if (activity != null)
                        // Recreating the host activity also rebuilds this fragment, so onCreate
                        // writes the rotation flag again and reattaches all of these listeners.
                        requireActivity().recreate()

                    return@OnPreferenceClickListener false
                }
            }
        }
    }

    companion object {
        /**
         * This is the extras key for the toolbar title read in initToolbar.
         */
        const val TITLE_KEY = "title"
        /**
         * This is the extras key for the preference XML resource id read in onCreatePreferences.
         */
        const val PREFERENCE_KEY = "preference"

        /**
         * This field is set only by the price multiplier click and cleared only in onPause.
         * Because it is static, at most one dialog is tracked across all instances of this screen.
         */
        private var currentDialog: PriceMultiplierDialog? = null
    }
}

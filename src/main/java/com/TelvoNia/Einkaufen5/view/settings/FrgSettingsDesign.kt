/*
 * Shows a design settings screen with a four-step text size slider above a sample list row, four
 * theme radio buttons and a font radio group. onCreateView inflates the binding; onViewCreated
 * then runs setupControls (toolbar, slider, sample row, one of two font ViewStubs chosen by locale
 * direction), setupListeners, and finally applyTextSize. applyTextSize rescales the sample row,
 * saves the size and re-checks the theme and font buttons from AppSettings. A pressed theme button
 * saves the theme and either recreates the activity or, with sync on, closes Couchbase on
 * mainHandler and restarts the process. The view fields are only filled once setupControls has
 * run.
 */
package com.TelvoNia.Einkaufen5.view.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat
import androidx.navigation.findNavController
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTextSize
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.DensityHelper
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix
import com.xw.repo.BubbleSeekBar
import app.binding.SettingsDesignFragmentBinding
import app.dialog3.DialogHelper
import callbacks.DoneCallback
import java.util.Locale

/**
 * Every setting is written straight to AppSettings as it changes; there is no separate save step
 * on leaving the screen.
 */
class FrgSettingsDesign : androidx.fragment.app.Fragment() {

    /**
     * Set in onCreateView and searched by the ViewStub lookups in setupControls, so it must be
     * assigned before setupControls runs.
     */
    private var rootView: View? = null
    private var binding: SettingsDesignFragmentBinding? = null
    /**
     * The FrameLayout inflated from either the LTR or the RTL font stub; setupControls
     * dereferences it with !! to anchor the theme card, so the inflation must come first.
     */
    private var fontLayout: android.widget.FrameLayout? = null
    /**
     * Starts true so that the first event reaching onFontChecked is dropped. applyTextSize runs
     * after setupListeners and sets isChecked on the font buttons, which can raise the group's
     * change event without a user tap.
     */
    private var skipFontCallback = true
    private var fontRadioGroup: android.widget.RadioGroup? = null
    private var defaultFontButton: android.widget.RadioButton? = null
    private var fontButton1: android.widget.RadioButton? = null
    private var fontButton2: android.widget.RadioButton? = null
    private var fontButton3: android.widget.RadioButton? = null
    private var fontButton4: android.widget.RadioButton? = null
    private var fontButton5: android.widget.RadioButton? = null

    // Preview-Zeile
    private var rowLayout: androidx.constraintlayout.widget.ConstraintLayout? = null
    /**
     * Sample row views filled by setupPreviewRow; applyTextSize resizes them through safe calls,
     * so while they are still null the resizing does nothing.
     */
    private var itemNameView: android.widget.TextView? = null
    private var qtyView: android.widget.TextView? = null
    private var priceView: android.widget.TextView? = null
    private var unitView: android.widget.TextView? = null

    /**
     * Gives outside code access to rootView; a view passed to setRootView becomes the one searched
     * by the ViewStub lookups.
     */
    fun getRootView(): View? = rootView

    fun setRootView(view: View?) {
        this.rootView = view
    }

    /**
     * The binding is inflated without attaching to the container, as a fragment must; the fragment
     * manager attaches the returned root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SettingsDesignFragmentBinding.inflate(inflater, container, false)
        rootView = getBinding().root
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the navigation bar is hidden again whenever this screen returns
        // to the foreground.
        com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator.hideNavigation(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupControls must come first: it assigns fontRadioGroup, and setupListeners attaches
        // its listener through a safe call that silently skips a null group.
        setupControls()
        setupListeners()

        // Runs after the listeners exist, so the stored size rescales the sample row and the theme
        // and font buttons are checked from the saved values; theme handlers ignore these
        // programmatic checks because the buttons are not pressed.
        applyTextSize(AppSettings.getInstance(requireContext()).textSize)

        // Analytics
        val analytics = com.TelvoNia.Einkaufen5.util.AnalyticsTracker.getInstance()
        analytics?.trackScreen("Settings - Design")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getBinding() throws, so no code may touch the binding between onDestroyView
        // and the next onCreateView.
        binding = null
    }

    override fun onDestroy() {
        // Removes every queued restartRunnable, including pending 500 ms retries, so none calls
        // requireContext() after the fragment is gone, where it would throw IllegalStateException.
        mainHandler.removeCallbacks(restartRunnable)
        super.onDestroy()
    }

    private fun setupControls() {
        setupToolbar()
        if (context != null) {
            // min 0, max 3 and sectionCount 3 give four stops, 0, 1, 2 and 3; seekStepSection
            // snaps to them, so progress is always one of those integers, matching the cases in
            // setScaledTextSize and the index into EnumTextSize.
            val configBuilder = getBinding().bubbleSeekBar.getConfigBuilder()
            configBuilder
                .min(0F)
                .max(3F)
                .progress(AppSettings.getInstance(requireContext()).textSize)
                .sectionCount(3)
                .trackColor(androidx.core.content.ContextCompat.getColor(requireContext(), android.R.color.darker_gray))
                .secondTrackColor(
                    com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver.resolveColorAttribute(
                        requireContext(),
                        com.takusemba.cropme.R.attr.colorAccent
                    )
                )
                .showSectionText()
                .sectionTextColor(
                    com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver.resolveColorAttribute(
                        requireContext(),
                        R.attr.listerTitleColor
                    )
                )
                .sectionTextSize(18)
                .showSectionMark()
                .seekStepSection()
                .touchToSeek()
                .hideBubble()
                .sectionTextPosition(2)
                .build()
        }
        // Replaces the numeric labels of the four stops with the first four entries of
        // array_text_sizes, keyed 0 to 3; the array must hold at least four entries or the lookup
        // throws.
        getBinding().bubbleSeekBar.setCustomSectionTextArray { _, array ->
            val sizesArray: Array<String> = resources.getStringArray(com.TelvoNia.Einkaufen5.R.array.array_text_sizes)
            array.clear()
            array.put(0, sizesArray[0])
            array.put(1, sizesArray[1])
            array.put(2, sizesArray[2])
            array.put(3, sizesArray[3])
            return@setCustomSectionTextArray array
        }
        // Only onProgressChanged does work, and it ignores fromUser, so every step, whether
        // dragged or set in code, rescales the sample row and saves the size again.
        getBinding().bubbleSeekBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {

            }

            override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
            }

            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
                applyTextSize(progress)
            }
        })

        // Must run before the first applyTextSize, which reads the sample row fields filled here.
        setupPreviewRow()

        // getLayoutDirectionFromLocale returns either LTR or RTL, so exactly one font stub is
        // inflated; both share child ids, so later code finds the buttons the same way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            inflateLtrFontViews()
        } else if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            inflateRtlFontViews()
        }

        // The theme card's top is reconnected to the bottom of whichever font card was inflated,
        // so it sits directly below it in either direction.
        val cs = ConstraintSet()
        cs.clone(getBinding().constraintLayout)
        val tvId: Int = getBinding().frameLayoutForCardViewTheme.id
        cs.connect(tvId, ConstraintSet.TOP, fontLayout!!.id, ConstraintSet.BOTTOM)
        cs.applyTo(getBinding().constraintLayout)
    }

    private fun inflateLtrFontViews() {
        // inflate() swaps the stub for its layout and returns the new root; once inflated the stub
        // is gone from rootView, so this may run only once per created view.
        fontLayout = rootView?.findViewById<android.view.ViewStub>(R.id.frg_settings_design_frame_layout_for_card_view_font_ltr)
            ?.inflate() as android.widget.FrameLayout

        fontRadioGroup = fontLayout!!.findViewById(R.id.view_settings_design_radio_group_font)
        defaultFontButton = fontLayout!!.findViewById(R.id.view_settings_design_radio_button_font_default)
        fontButton1 = fontLayout!!.findViewById(R.id.view_settings_design_radio_button_font_1)
        fontButton2 = fontLayout!!.findViewById(R.id.view_settings_design_radio_button_font_2)
        fontButton3 = fontLayout!!.findViewById(R.id.view_settings_design_radio_button_font_3)
        fontButton4 = fontLayout!!.findViewById(R.id.view_settings_design_radio_button_font_4)
        fontButton5 = fontLayout!!.findViewById(R.id.view_settings_design_radio_button_font_5)
    }

    private fun inflateRtlFontViews() {
        // Uses the same child ids as the LTR stub; only the font names that onFontChecked and
        // applyTextSize pair with these buttons differ.
        fontLayout = rootView?.findViewById<android.view.ViewStub>(R.id.frg_settings_design_frame_layout_for_card_view_font_rtl)
            ?.inflate() as android.widget.FrameLayout

        fontRadioGroup = fontLayout!!.findViewById(R.id.view_settings_design_radio_group_font)
        defaultFontButton = fontLayout!!.findViewById(R.id.view_settings_design_radio_button_font_default)
        fontButton1 = fontLayout!!.findViewById(R.id.view_settings_design_radio_button_font_1)
        fontButton2 = fontLayout!!.findViewById(R.id.view_settings_design_radio_button_font_2)
        fontButton3 = fontLayout!!.findViewById(R.id.view_settings_design_radio_button_font_3)
        fontButton4 = fontLayout!!.findViewById(R.id.view_settings_design_radio_button_font_4)
        fontButton5 = fontLayout!!.findViewById(R.id.view_settings_design_radio_button_font_5)
    }

    /**
     * Inflatet die Preview-Zeile (row_shopping_list_item) in den ViewStub und blendet
     * Bild, Rezept, Notiz, Deal-Elemente und Divider aus.
     */
    private fun setupPreviewRow() {
        // Follows the same one-time rule as the font stubs: the stub must still be in rootView,
        // otherwise the cast of the missing result fails.
        val inflated = rootView?.findViewById<android.view.ViewStub>(R.id.row_shopping_list_item)
            ?.inflate() as androidx.constraintlayout.widget.ConstraintLayout

        rowLayout = inflated
        itemNameView = inflated.findViewById(R.id.tv_name)
        qtyView = inflated.findViewById(R.id.tv_qty)
        unitView = inflated.findViewById(R.id.tv_unit)
        priceView = inflated.findViewById(R.id.tv_price)

        // Fixed sample texts from string resources, so the preview never depends on real list
        // data.
        itemNameView?.setText(R.string.design_settings_row_preview_item_name)
        qtyView?.setText(R.string.design_settings_row_preview_qty)
        unitView?.setText(R.string.design_settings_row_preview_unit)
        priceView?.setText(R.string.design_settings_row_preview_price)

        // Each lookup uses a safe call, so an id missing from the row layout is skipped instead of
        // failing.
        inflated.findViewById<View>(R.id.frame_layout_iv_picture)?.visibility = View.GONE
        inflated.findViewById<View>(R.id.frame_layout_iv_recipe_names)?.visibility = View.GONE
        inflated.findViewById<View>(R.id.frame_layout_iv_note)?.visibility = View.GONE
        inflated.findViewById<View>(R.id.frame_layout_iv_scondoo_deal)?.visibility = View.GONE
        inflated.findViewById<View>(R.id.iv_deal)?.visibility = View.GONE
        inflated.findViewById<View>(R.id.view_divider)?.visibility = View.GONE

        // Any theme name starting with DARK_THEME_1 gets the dark selected-row background; other
        // themes keep the layout's own background.
        if (AppSettings.getInstance(requireContext()).theme.startsWith("DARK_THEME_1") && context != null) {
            inflated.background = ContextCompat.getDrawable(requireContext(), R.drawable.selected_row_overview_dark_theme)
        }
    }

    private fun setupToolbar() {
        if (activity != null) {
            // The arrow drawable is tinted white before it is set as the navigation icon.
            val upArrow = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_left)
            upArrow?.setTint(ContextCompat.getColor(requireContext(), com.TelvoNia.Einkaufen5.R.color.white))
            getBinding().toolbar.navigationIcon = upArrow
            getBinding().toolbar.setNavigationOnClickListener { view: View ->
                onToolbarNavigationClick(view)
            }
        }
    }

    private fun onToolbarNavigationClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Pops the back stack of the NavController hosted in act_main_container, returning to the
        // previous screen.
        requireActivity().findNavController(R.id.act_main_container).popBackStack()
    }

    /**
     * Each theme button gets its own listener; the font listener is attached only if a font stub
     * was inflated before this call.
     */
    private fun setupListeners() {
        getBinding().radioButtonThemeDefault.setOnCheckedChangeListener { compoundButton, b ->
            onDefaultThemeChecked(
                compoundButton,
                b
            )
        }
        getBinding().radioButtonThemeDark1.setOnCheckedChangeListener { compoundButton, b ->
            onDarkThemeChecked(
                compoundButton,
                b
            )
        }
        getBinding().radioButtonThemeNotepad.setOnCheckedChangeListener { compoundButton, b ->
            onNotepadChecked(
                compoundButton,
                b
            )
        }
        getBinding().radioButtonThemeSteelBlue.setOnCheckedChangeListener { compoundButton, b ->
            onSteelBlueChecked(
                compoundButton,
                b
            )
        }
        fontRadioGroup?.setOnCheckedChangeListener { radioGroup, checkedId ->
            onFontChecked(radioGroup, checkedId)
        }
    }

    /**
     * The same font name goes to both font_item_name and font_item_details. Button ids map to
     * different fonts per direction: font_1 stores PACIFICO under LTR and ALEF under RTL. An id
     * matching no branch writes nothing, and nothing is restarted here.
     */
    private fun onFontChecked(@Suppress("UNUSED_PARAMETER") radioGroup: RadioGroup, checkedId: Int) {
        // the first change event is ignored
        if (skipFontCallback) {
            skipFontCallback = false
        } else {

            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
                when (checkedId) {
                    R.id.view_settings_design_radio_button_font_default -> {
                        AppSettings.getInstance(requireContext()).setString("font_item_name", "DEFAULT")
                        AppSettings.getInstance(requireContext()).setString("font_item_details", "DEFAULT")
                    }

                    R.id.view_settings_design_radio_button_font_1 -> {
                        AppSettings.getInstance(requireContext()).setString("font_item_name", "PACIFICO")
                        AppSettings.getInstance(requireContext()).setString("font_item_details", "PACIFICO")
                    }

                    R.id.view_settings_design_radio_button_font_2 -> {
                        AppSettings.getInstance(requireContext()).setString("font_item_name", "YANONE_KAFFEESATZ")
                        AppSettings.getInstance(requireContext()).setString("font_item_details", "YANONE_KAFFEESATZ")
                    }

                    R.id.view_settings_design_radio_button_font_3 -> {
                        AppSettings.getInstance(requireContext()).setString("font_item_name", "FIRA_SANS")
                        AppSettings.getInstance(requireContext()).setString("font_item_details", "FIRA_SANS")
                    }

                    R.id.view_settings_design_radio_button_font_4 -> {
                        AppSettings.getInstance(requireContext()).setString("font_item_name", "DAYS_ONE")
                        AppSettings.getInstance(requireContext()).setString("font_item_details", "DAYS_ONE")
                    }

                    R.id.view_settings_design_radio_button_font_5 -> {
                        AppSettings.getInstance(requireContext()).setString("font_item_name", "FINGER_PAINT")
                        AppSettings.getInstance(requireContext()).setString("font_item_details", "FINGER_PAINT")
                    }
                }
            } else if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                when (checkedId) {
                    R.id.view_settings_design_radio_button_font_default -> {
                        AppSettings.getInstance(requireContext()).setString("font_item_name", "DEFAULT")
                        AppSettings.getInstance(requireContext()).setString("font_item_details", "DEFAULT")
                    }

                    R.id.view_settings_design_radio_button_font_1 -> {
                        AppSettings.getInstance(requireContext()).setString("font_item_name", "ALEF")
                        AppSettings.getInstance(requireContext()).setString("font_item_details", "ALEF")
                    }

                    R.id.view_settings_design_radio_button_font_2 -> {
                        AppSettings.getInstance(requireContext()).setString("font_item_name", "SECULAR_ONE")
                        AppSettings.getInstance(requireContext()).setString("font_item_details", "SECULAR_ONE")
                    }

                    R.id.view_settings_design_radio_button_font_3 -> {
                        AppSettings.getInstance(requireContext()).setString("font_item_name", "SUEZ_ONE")
                        AppSettings.getInstance(requireContext()).setString("font_item_details", "SUEZ_ONE")
                    }

                    R.id.view_settings_design_radio_button_font_4 -> {
                        AppSettings.getInstance(requireContext()).setString("font_item_name", "MIRIAM_LIBRE")
                        AppSettings.getInstance(requireContext()).setString("font_item_details", "MIRIAM_LIBRE")
                    }

                    R.id.view_settings_design_radio_button_font_5 -> {
                        AppSettings.getInstance(requireContext()).setString("font_item_name", "VARELA_ROUND")
                        AppSettings.getInstance(requireContext()).setString("font_item_details", "VARELA_ROUND")
                    }
                }
            }
        }
    }

    /**
     * Four matching handlers act only when a button is checked and also pressed, so the
     * programmatic checks in applyTextSize never save a theme or start a restart. Each clears the
     * other three buttons so only one theme shows checked.
     */
    private fun onDefaultThemeChecked(compoundButton: CompoundButton, isChecked: Boolean) {
        if (isChecked && compoundButton.isPressed) {
            AppSettings.getInstance(requireContext()).setString("theme", "DEFAULT")
            getBinding().radioButtonThemeDark1.isChecked = false
            getBinding().radioButtonThemeNotepad.isChecked = false
            getBinding().radioButtonThemeSteelBlue.isChecked = false

            showRestartDialog()
        }
    }

    private fun onDarkThemeChecked(compoundButton: CompoundButton, isChecked: Boolean) {
        if (isChecked && compoundButton.isPressed) {
            AppSettings.getInstance(requireContext()).setString("theme", "DARK_THEME_1")
            getBinding().radioButtonThemeDefault.isChecked = false
            getBinding().radioButtonThemeNotepad.isChecked = false
            getBinding().radioButtonThemeSteelBlue.isChecked = false

            showRestartDialog()
        }
    }

    private fun onNotepadChecked(compoundButton: CompoundButton, isChecked: Boolean) {
        if (isChecked && compoundButton.isPressed) {
            AppSettings.getInstance(requireContext()).setString("theme", "NOTEPAD")
            getBinding().radioButtonThemeDefault.isChecked = false
            getBinding().radioButtonThemeDark1.isChecked = false
            getBinding().radioButtonThemeSteelBlue.isChecked = false

            showRestartDialog()
        }
    }

    private fun onSteelBlueChecked(compoundButton: CompoundButton, isChecked: Boolean) {
        if (isChecked && compoundButton.isPressed) {
            AppSettings.getInstance(requireContext()).setString("theme", "STEEL_BLUE")
            getBinding().radioButtonThemeDefault.isChecked = false
            getBinding().radioButtonThemeDark1.isChecked = false
            getBinding().radioButtonThemeNotepad.isChecked = false

            showRestartDialog()
        }
    }

    /**
     * Runs the restart and its 500 ms retries on the main thread; onDestroy clears its queue.
     */
    private val mainHandler = Handler(Looper.getMainLooper()) // Handler on the main looper

    /**
     * With sync on, a non-cancellable OK dialog comes first and the process is restarted
     * afterwards; without sync, recreate() rebuilds the activity so the newly saved theme can take
     * effect.
     */
    private fun showRestartDialog() {
        if (AppSettings.getInstance(requireContext()).isUsingSync()){
            // with sync enabled the whole app is restarted, otherwise only the activity is recreated

            DialogHelper.showThemedOkDialog(
                stringResourceIdMessage = R.string.restart,
                context = requireContext(),
                themeName = AppSettings.getInstance(requireContext()).theme!!,
                lstnDialog = object : DoneCallback{
                    // Runs when the OK dialog is confirmed: it shows the restart message, then
                    // queues the restart.
                    override fun onDone() {
                        DialogHelper.showThemedMessageDialog(
                            stringResourceIdTitle = R.string.restart,
                            stringResourceIdMessage = R.string.lister_will_be_restarted,
                            currentThemeName = AppSettings.getInstance(requireContext()).theme!!,
                            context = requireContext()
                        )

                        // Posting instead of calling directly lets the current main-thread
                        // message, including showing the message dialog, finish before the
                        // database is closed.
                        mainHandler.post(restartRunnable)
                    }

                }).setCancelable(false)
        } else {
            requireActivity().recreate()

        }
    }

    /**
     * A single instance, so the retries in restartApp and removeCallbacks in onDestroy refer to
     * the same runnable.
     */
    private val restartRunnable = Runnable {
        restartApp()

    }

    /**
     * The Couchbase database is stopped and closed before the process is restarted. If closing
     * throws CouchbaseLiteException, the exception is logged and the same runnable is retried every 500 ms until
     * closing succeeds; the restart is only triggered after a clean close.
     */
    private fun restartApp() {
        try {
            CouchbaseManager.getInstance(requireContext()).stop(requireContext())
            CouchbaseManager.getInstance(requireContext()).database.close()

        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()

            // The retry is scheduled on mainHandler and has no limit, so it keeps running until
            // close succeeds or the fragment is destroyed.
            mainHandler.postDelayed(restartRunnable, 500)
            return
        }

        // Reached only after stop and close both returned without an exception; it restarts the
        // app's process, so no code after it should be relied on.
        ProcessPhoenix.triggerRebirth(requireContext())
    }

    /**
     * Base sizes are turned into sp and dp before scaling: the item name uses its dimension in
     * pixels divided by scaledDensity, e.g. 32 px at scaledDensity 2.0 gives 16 sp, which progress
     * 3 raises to 24 sp. Quantity, unit and price start from a fixed 14 sp, so progress 0 gives
     * 10.5 sp.
     */
    private fun applyTextSize(progress: Int) {
        setScaledTextSize(
            progress,
            resources.getDimension(R.dimen.standard_text_size_item) / resources.displayMetrics.scaledDensity,
            itemNameView
        )
        setScaledTextSize(progress, 14f, qtyView)
        setScaledTextSize(progress, 14f, qtyView)
        setScaledTextSize(progress, 14f, unitView)
        setScaledTextSize(progress, 14f, priceView)
        setRowMinHeight(
            progress,
            resources.getDimension(R.dimen.row_min_height) / resources.displayMetrics.density,
            rowLayout
        )

        // progress indexes EnumTextSize.entries directly, so the enum needs at least four entries
        // for stops 0 to 3; its name is what is saved.
        AppSettings.getInstance(requireContext()).setTextSizeValue(EnumTextSize.entries[progress].name)
        val theme = AppSettings.getInstance(requireContext()).theme!!

        // Theme buttons are re-checked on every slider step: three by exact name, Steel Blue by
        // contains, so any stored name holding STEEL_BLUE checks it.
        getBinding().radioButtonThemeDefault.isChecked = theme == "DEFAULT"
        getBinding().radioButtonThemeDark1.isChecked = theme == "DARK_THEME_1"
        getBinding().radioButtonThemeNotepad.isChecked = theme == "NOTEPAD"
        getBinding().radioButtonThemeSteelBlue.isChecked = theme.contains("STEEL_BLUE")

        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            // Each font button is checked if the stored font_item_name starts with its font name;
            // a missing key reads as DEFAULT, which checks the default button.
            defaultFontButton?.isChecked = AppSettings.getInstance(requireContext()).getString("font_item_name", "DEFAULT").startsWith("DEFAULT")
            fontButton1?.isChecked = AppSettings.getInstance(requireContext()).getString("font_item_name", "DEFAULT").startsWith("PACIFICO")
            fontButton2!!.isChecked = AppSettings.getInstance(requireContext()).getString("font_item_name", "DEFAULT").startsWith("YANONE_KAFFEESATZ")
            fontButton3?.isChecked = AppSettings.getInstance(requireContext()).getString("font_item_name", "DEFAULT").startsWith("FIRA_SANS")
            fontButton4?.isChecked = AppSettings.getInstance(requireContext()).getString("font_item_name", "DEFAULT").startsWith("DAYS_ONE")
            fontButton5!!.isChecked = AppSettings.getInstance(requireContext()).getString("font_item_name", "DEFAULT").startsWith("FINGER_PAINT")

        } else if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            defaultFontButton?.isChecked = AppSettings.getInstance(requireContext()).getString("font_item_name", "DEFAULT").startsWith("DEFAULT")
            fontButton1?.isChecked = AppSettings.getInstance(requireContext()).getString("font_item_name", "DEFAULT").startsWith("ALEF")
            fontButton2!!.isChecked = AppSettings.getInstance(requireContext()).getString("font_item_name", "DEFAULT").startsWith("SECULAR_ONE")
            fontButton3?.isChecked = AppSettings.getInstance(requireContext()).getString("font_item_name", "DEFAULT").startsWith("SUEZ_ONE")
            fontButton4!!.isChecked = AppSettings.getInstance(requireContext()).getString("font_item_name", "DEFAULT").startsWith("MIRIAM_LIBRE")
            fontButton5!!.isChecked = AppSettings.getInstance(requireContext()).getString("font_item_name", "DEFAULT").startsWith("VARELA_ROUND")
        }
    }

    /**
     * Maps slider stops to factors 0 → 0.75, 2 → 1.25, 3 → 1.5; stop 1 and any other value keep
     * 1.0, so 14 sp at stop 2 becomes 17.5 sp.
     */
    private fun setScaledTextSize(progress: Int, originalTextSize: Float, tv: TextView?) {
        var factor = 1f

        when (progress) {
            0 -> factor = 0.75f
            2 -> factor = 1.25f
            3 -> factor = 1.5f
        }

        tv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, originalTextSize * factor)
    }

    /**
     * Uses the same factors as setScaledTextSize, applied in dp before conversion: a base of 48 dp
     * at stop 3 becomes 72 dp, then DensityHelper turns it into pixels for minHeight.
     */
    private fun setRowMinHeight(progress: Int, originalMinHeight: Float, view: androidx.constraintlayout.widget.ConstraintLayout?) {
        var factor = 1f

        when (progress) {
            0 -> factor = 0.75f
            2 -> factor = 1.25f
            3 -> factor = 1.5f
        }

        if (context != null) {
            view?.minHeight = DensityHelper.dpToPx(originalMinHeight * factor, requireContext())
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that span the !! throws.
     */
    private fun getBinding(): SettingsDesignFragmentBinding = binding!!
}

package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager

import app.binding.CrossedOffHeaderRowBinding
import app.binding.RowAllItemsTypeCategoryBinding
import app.binding.RowShoppingListItemBinding

import callbacks.ItemActionsCallback

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFont
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTextSize
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.DensityHelper
import com.TelvoNia.Einkaufen5.util.FontHelper
import com.TelvoNia.Einkaufen5.util.PriceCalculator
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.TextSizeSetter
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver

import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Base recycler view adapter for shopping list items, category headers and the spacer row.
 */
abstract class AdapterShoppingListItemParent(
    private val inflater: LayoutInflater,
    private val activity: AppCompatActivity,
    private val context: Context,
    private val lstnAdapterShoppingListOfferistaCatalogOffers: ItemActionsCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onCreateViewHolder creates a spacer for any view type other than item or category.
     */
    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_CATEGORY = 1
        const val VIEW_TYPE_SPACER = 2

        /**
         * Which of the fetching, loaded and no-results binds runs. Idle hides the offer views on
         * every row.
         */
        private const val STATE_IDLE = 0
        private const val STATE_FETCHING = 1
        private const val STATE_LOADED = 2
        private const val STATE_NO_RESULTS = 3

        // Payloads for notifying the adapter
        private const val PAYLOAD_OFFERS_LOADED = "catalog-offers-loaded"
        private const val PAYLOAD_OFFERS_FETCHING = "catalog-offers-fetching"
        private const val PAYLOAD_OFFERS_NO_RESULTS = "catalog-offers-no-results"
    }

    /** Prefetched values for rendering. */
    private var textSizeSp: Float = 0f
    private var font: EnumFont? = null
    private var checkedColorRes: Int = 0
    private var showCombinedDetails: Boolean = false

    /** Prefetched background resources. */
    private var highlightBackgroundRes: Int = 0
    private var backgroundRes: Int = 0
    private var importantBackgroundRes: Int = 0

    /** Property which stores the click setting. */
    private var clickSetting: String? = null
    private var clickSettingValues: Array<String> = arrayOf()

    /** Duration of the offer animations. */
    private var animationDurationMs = 220L

    /** Compact layout flag from the preferences. */
    private var compactLayout: Boolean = false

    /** Accent color fetched from the theme. */
    private var accentColor = 0

    /** Grey default color. */
    private var greyColor: Int = 0

    /** Catalog offers state: idle, fetching, loaded or no results. */
    private var catalogState: Int = STATE_IDLE
    /**
     * Offers are tied to an item name, not a position. On a full bind, every row that is not
     * crossed off and has this exact name passes the guards in the bind methods.
     */
    private var currentItemName: String? = null

    /** Data for the offers card. */
    private var offersCount: Int = 0
    private var offerImageUrls: List<String>? = null

    /** App preference. */
    private var decimalThreshold = 0
    private var shoppingMode: Boolean = false

    /** Status for permissions. */
    private var locationPermissionGranted: Boolean = false

    protected abstract fun isInSelectionMode(): Boolean
    protected abstract fun isPositionDisabled(pos: Int): Boolean

    private lateinit var enumTextSize: EnumTextSize
    private var rowMinHeightDp: Float = 0f

    /** Animates a smooth color transition for the background. */
    private fun animateBackgroundTint(binding: RowShoppingListItemBinding, enabled: Boolean) {
        // Choose target color based on enabled state
        val targetColor = if (enabled) {
            ThemeAttributeResolver.resolveColorAttribute(context, R.attr.foreground_view_location_permission)
        } else {
            // Disabled: use the standard secondary text color from the theme
            ThemeAttributeResolver.resolveColorAttribute(context, android.R.attr.textColorSecondary)
        }

        // Get current color from the current ColorStateList to animate from it.
        val currentColorStateList = binding.btnGps.backgroundTintList
        // Without a tint list on the GPS button there is no start color, so the tint is left
        // unchanged.
        val currentColor = currentColorStateList?.defaultColor ?: return // Exit if no tint list exists

        // Skipping equal colors keeps repeated binds from restarting the same animation.
        if (currentColor == targetColor) return // Already in the target state, exit

        // Animate
        val colorAnimator = ValueAnimator.ofArgb(currentColor, targetColor)
        colorAnimator.duration = animationDurationMs
        colorAnimator.interpolator = DecelerateInterpolator()

        colorAnimator.addUpdateListener { animator ->
            val animatedColor = animator.animatedValue as Int

            // Set the new color back to the view's ColorStateList
            binding.btnGps.backgroundTintList = ColorStateList.valueOf(animatedColor)
        }

        colorAnimator.start()
    }

    /**
     * Animates the offers card from its current background color to the enabled or dimmed color.
     * If it already has the target color, nothing happens.
     */
    private fun animateCardBackground(binding: RowShoppingListItemBinding, enabled: Boolean) {
        val cardView = binding.btnOffers

        // Choose target color based on enabled state
        val targetColor = if (enabled) {
            ThemeAttributeResolver.resolveColorAttribute(context, R.attr.lister_catalog_offers_button)
        } else {
            // Disabled: use the standard secondary text color from the theme
            ThemeAttributeResolver.resolveColorAttribute(context, android.R.attr.textColorSecondary)
        }

        // Get current color
        val currentColor = cardView.cardBackgroundColor.defaultColor
        if (currentColor == targetColor) return // Already in the target state, exit

        // Animate
        val colorAnimator = ValueAnimator.ofArgb(currentColor, targetColor)
        colorAnimator.duration = animationDurationMs
        colorAnimator.interpolator = DecelerateInterpolator()

        colorAnimator.addUpdateListener { animator ->
            val animatedColor = animator.animatedValue as Int
            cardView.setCardBackgroundColor(animatedColor)
        }

        colorAnimator.start()
    }

    /**
     * Brings the offer area to a known base state. Animations are cancelled before alpha is set,
     * otherwise a running fade would overwrite the new value. The container stays visible, its
     * children are GONE, and the old click listeners are cleared so a reused row cannot fire
     * callbacks for an earlier state.
     */
    private fun resetOfferViews(binding: RowShoppingListItemBinding) {

        // Cancel any existing animations
        binding.cardView.animate().cancel()
        binding.cardViewLoading.animate().cancel()

        // Reset alpha (opacity)
        binding.cardView.alpha = 1f
        binding.cardViewLoading.alpha = 1f

        // Show the container and hide its children
        binding.frgShoppingListItemLayoutForCatalog.visibility = View.VISIBLE
        binding.shimmerViewContainer.stopShimmer()
        binding.cardViewLoading.visibility = View.GONE
        binding.cardViewCatalogNoResults.visibility = View.GONE
        binding.cardView.visibility = View.GONE
        binding.btnOffers.visibility = View.GONE
        binding.btnGps.visibility = View.GONE
        binding.btnInfo.visibility = View.GONE
        binding.btnPurchaseSubscription.visibility = View.GONE

        binding.cardView.setOnClickListener(null)
        binding.btnOffers.setOnClickListener(null)
        binding.btnGps.setOnClickListener(null)
        binding.btnInfo.setOnClickListener(null)
        binding.btnPurchaseSubscription.setOnClickListener(null)
    }

    /** Animates the number of offers from the displayed count to newCount. */
    private fun animateCounter(textView: TextView, newCount: Int) {
        // Get old count
        val oldCount = textView.text.toString().toIntOrNull() ?: 0
        // The start value is parsed from the displayed text, and non-numeric text counts as 0. For
        // example, "3" going to 7 counts 3, 4, 5, 6, 7. Equal values skip the animation.
        if (oldCount == newCount) return // No change, do nothing.

        val valueAnimator = ValueAnimator.ofInt(oldCount, newCount)

        valueAnimator.duration = animationDurationMs
        valueAnimator.interpolator = DecelerateInterpolator()

        valueAnimator.addUpdateListener { animator ->
            updateCounterText(textView, animator)
        }

        valueAnimator.start()
    }

    /** Helper function to handle the counter frame updates inside the listener. */
    private fun updateCounterText(textView: TextView, valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Int
        textView.text = value.toString()
    }

    /**
     * Animates visible elements one after another to the right and fades them out.
     * After all elements have been animated, fades in the search catalogs view.
     */
    private fun animateOffersIn(binding: RowShoppingListItemBinding) {

        // The no-results card is shown at once. Its search button starts transparent and at 95%
        // size, and grows to full size once the other views have left.
        binding.cardViewCatalogNoResults.visibility = View.VISIBLE

        binding.btnSearchCatalogs.alpha = 0f
        binding.btnSearchCatalogs.scaleX = 0.95f
        binding.btnSearchCatalogs.scaleY = 0.95f

        // Put visible children inside a list
        val children = listOf(
            binding.btnInfo,
            binding.btnPurchaseSubscription,
            binding.btnGps,
            binding.btnOffers,
            binding.cardViewLoading
        ).filter { it.visibility == View.VISIBLE }.toMutableList()

        // Reset shimmer
        binding.shimmerViewContainer.stopShimmer()

        // The exit slides each child right by 48dp. At a density of 2.0 that is 96 pixels.
        val translateX = DensityHelper.dpToPx(48f, context).toFloat() // 48dp in pixels
        val remainingCount = children.size

        // No children are visible
        if (remainingCount == 0) {
            binding.btnSearchCatalogs.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(180)
                .setInterpolator(DecelerateInterpolator())
                .start()
            return
        }

        // Let the children leave one after another
        var finishedCount = 0
        // Children start 60 ms apart. With three children the delays are 0, 60 and 120 ms, so the
        // last one ends at 360 ms.
        children.forEachIndexed { index, child ->

            // Cancel any active animations
            child.animate().cancel()

            // Child exit animation
            child.animate()
                .alpha(0f)
                .translationX(translateX)
                .scaleX(0.96f)
                .scaleY(0.96f)
                .setStartDelay(index * 60L)
                .setDuration(240)
                .setInterpolator(LinearInterpolator())
                .withEndAction {
                    // The counter is shared by all end actions. The search button is revealed only
                    // when it reaches the number of children captured before the loop.
                    finishedCount++
                    finishOfferExit(child, finishedCount, remainingCount, binding, 180)
                }
                .start()
        }
    }

    /** Helper to set the typeface for category headers. */
    private fun setTypefaceIfPresent(typeface: Typeface?, categoryText: TextView) {
        // A null typeface leaves the header with its current font.
        typeface ?: return
        categoryText.typeface = typeface
    }

    // FETCHING STATE: Disables buttons, shows loading card, hides offers card and no-results card.
    private fun bindFetchingState(holder: ShoppingListItemViewHolder, dsShoppingListItem: DsShoppingListItem) {
        val binding = holder.binding

        // Holders are reused, so every row that is crossed off, has a different name, or binds
        // while the state is idle hides its offer views. Only the row whose name matches
        // currentItemName shows them.
        if (dsShoppingListItem.isCrossedOff != 0 ||
            dsShoppingListItem.name != currentItemName ||
            catalogState == STATE_IDLE ) {
            hideOfferViews(binding)
            return
        }

        // Reset the views
        resetOfferViews(binding)

        // Disable buttons
        binding.btnOffers.isEnabled = false
        binding.btnGps.isEnabled = false
        binding.btnInfo.isEnabled = false
        binding.btnPurchaseSubscription.isEnabled = false

        // Visual dimming to indicate disabled state
        animateCardBackground(binding, enabled = false)
        animateBackgroundTint(binding, enabled = false)

        /*************************************************
         * Set visibility for the remaining views.       *
         * All views must be set visible or gone! Since  *
         * we use recycler views.                        *
         *************************************************/
        binding.tvNumberOffers.text = "0"
        binding.cardViewLoading.setCardBackgroundColor(ThemeAttributeResolver.resolveColorAttribute(context, R.attr.listerCardViewLoadingBackground))
        binding.cardView.visibility = View.INVISIBLE
        binding.cardViewLoading.visibility = View.VISIBLE
        binding.shimmerViewContainer.startShimmer()
        binding.btnOffers.visibility = View.VISIBLE
        binding.btnInfo.visibility = View.VISIBLE
        binding.btnPurchaseSubscription.visibility = View.VISIBLE
        binding.tvOffers.text = context.getString(R.string.offer_plural)

        // Hide GPS permission button.
        if (locationPermissionGranted) {
            binding.btnGps.visibility = View.GONE
        } else {
            binding.btnGps.visibility = View.VISIBLE
        }

        // Make container visible again
        binding.frgShoppingListItemLayoutForCatalog.visibility = View.VISIBLE
    }

    // LOADED STATE: Enables buttons, sets theme colors and values, shows the offer images.
    private fun bindLoadedState(holder: ShoppingListItemViewHolder, item: DsShoppingListItem) {
        val binding = holder.binding
        if (item.isCrossedOff != 0 ||
            item.name != currentItemName ||
            catalogState == STATE_IDLE
        ) {
            hideOfferViews(binding)
            return
        }

        // Check the visibility before resetting the view.
        val isLoading = binding.cardViewLoading.visibility == View.VISIBLE

        // 1. Reset views first
        resetOfferViews(binding)

        // 2. Set final visibility
        binding.cardView.visibility = View.VISIBLE
        binding.btnOffers.visibility = View.VISIBLE
        binding.btnInfo.visibility = View.VISIBLE
        binding.btnPurchaseSubscription.visibility = View.VISIBLE
        binding.btnGps.visibility = if (locationPermissionGranted) View.GONE else View.VISIBLE

        // 3. Enable buttons
        binding.btnOffers.isEnabled = true
        binding.btnGps.isEnabled = true
        binding.btnInfo.isEnabled = true
        binding.btnPurchaseSubscription.isEnabled = true
        binding.shimmerViewContainer.stopShimmer()

        // 4. Ensure layout is visible
        binding.frgShoppingListItemLayoutForCatalog.visibility = View.VISIBLE

        // 5. Animate offers count transition
        val isEnabled = binding.btnOffers.isEnabled
        animateCardBackground(binding, isEnabled)

        animateCounter(binding.tvNumberOffers, offersCount)

        // Only exactly one offer uses the singular text. Zero and more than one use the plural.
        if (offersCount == 1) {
            binding.tvOffers.text = context.getString(R.string.offer_singular)
        } else {
            binding.tvOffers.text = context.getString(R.string.offer_plural)
        }

        // 6. Animate bounds change only when leaving the loading state with fewer than 3 offers.
        if (isLoading && offersCount < 3) {
            val parentRoot = binding.frgShoppingListItemLayoutForCatalog
            val transitionSet = ChangeBounds()

            transitionSet.duration = animationDurationMs
            transitionSet.interpolator = AccelerateDecelerateInterpolator()
            // The transition records the current bounds now. Visibility changes made later in this
            // pass, such as the image slots below, are then animated instead of jumping.
            TransitionManager.beginDelayedTransition(parentRoot, transitionSet)
        }

        // 7. If the user granted location permission, hide the gps button.
        if (locationPermissionGranted) {
            binding.btnGps.visibility = View.GONE
        } else {
            // The GPS button gets its listener only in the loaded state.
            binding.btnGps.isEnabled = true
            animateBackgroundTint(binding, binding.btnGps.isEnabled)
            binding.btnGps.visibility = View.VISIBLE
            binding.btnGps.setOnClickListener {
                lstnAdapterShoppingListOfferistaCatalogOffers.onGpsButtonClicked()
            }
        }


        // 8. Define image views list
        val imageSlots = listOf(
            binding.ivCatalog1,
            binding.ivCatalog2,
            binding.ivCatalog3
        )

        // Clear all image slots.
        imageSlots.forEach { it.visibility = View.GONE }
        val urls = offerImageUrls

        // 9. Display up to three available images.
        urls?.take(3)?.forEachIndexed { index, url ->
            val imageView = imageSlots[index]
            imageView.visibility = View.VISIBLE

            Glide.with(imageView)
                .load(url)
                .centerCrop()
                .into(imageView)
        }

        // 10. On the first load after the loading state, fade out the loading card.
        if (isLoading) {
            crossfadeLoadingToImages(binding)
        }

        // 11. Setup click listeners.
        binding.cardView.setOnClickListener { lstnAdapterShoppingListOfferistaCatalogOffers.onOffersClicked() }
        binding.btnOffers.setOnClickListener { lstnAdapterShoppingListOfferistaCatalogOffers.onOffersClicked() }
        binding.btnInfo.setOnClickListener { lstnAdapterShoppingListOfferistaCatalogOffers.onInfoButtonClicked() }
        binding.btnPurchaseSubscription.setOnClickListener { lstnAdapterShoppingListOfferistaCatalogOffers.onPurchaseSubscriptionClicked() }
    }

    // NO RESULTS STATE: Animates the remaining offer views out and shows the no-results message.
    private fun bindNoResultsState(holder: ShoppingListItemViewHolder, item: DsShoppingListItem) {
        val binding = holder.binding
        if (item.isCrossedOff != 0 ||
            item.name != currentItemName ||
            catalogState == STATE_IDLE
        ) {
            hideOfferViews(binding)
            return
        }

        val isLoading = binding.cardViewLoading.visibility == View.VISIBLE

        // Both branches end in animateOffersIn. After a reset every offer child is GONE, so
        // nothing is animated out and the search button fades in straight away. While loading, the
        // fetching views slide out first.
        if (isLoading) {
            // Animate the visible offer views out.
            animateOffersIn(binding)
        } else {
            // Reset offer views to ensure consistent state
            resetOfferViews(binding)
            // Shows catalogNoResultsCard
            animateOffersIn(binding)
        }

        binding.btnSearchCatalogs.setOnClickListener {
            lstnAdapterShoppingListOfferistaCatalogOffers.onSearchCatalogsClicked()
        }
    }

    private fun notifyCatalogItemsChanged(previousName: String?, newName: String?, payload: String) {
        // The row that showed offers before must be rebound so its guard hides them. For example,
        // with the old name at position 4 and the new one at 7, both get the payload. When both
        // names resolve to the same position, it is notified only once.
        val oldPos = previousName?.let { findPositionByName(it) } ?: RecyclerView.NO_POSITION
        val newPos = newName?.let { findPositionByName(it) } ?: RecyclerView.NO_POSITION

        if (oldPos != RecyclerView.NO_POSITION && oldPos != newPos) {
            notifyItemChanged(oldPos, payload)
        }

        if (newPos != RecyclerView.NO_POSITION) {
            notifyItemChanged(newPos, payload)
        }
    }

    /** Row click handler for the first click setting. */
    private fun onRowClicked(adapter: AdapterShoppingListItemParent, holder: RecyclerView.ViewHolder, view: View) {
        // In selection mode the tap goes through the CheckBox, so its own click listener updates
        // the background.
        if (adapter.isInSelectionMode()) {
            (holder as ShoppingListItemViewHolder).binding.checkBox.performClick()
            return
        }

        val pos = holder.bindingAdapterPosition

        if (pos == RecyclerView.NO_POSITION) return
        if (adapter.isPositionDisabled(pos)) return

        adapter.onItemClicked(adapter.getItemAt(pos))
    }

    /** Long click handler for the first click setting. */
    private fun onRowLongClicked(adapter: AdapterShoppingListItemParent, holder: RecyclerView.ViewHolder, view: View): Boolean {
        // Not consumed while in selection mode.
        if (adapter.isInSelectionMode()) return false

        val pos = holder.bindingAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return false
        if (adapter.isPositionDisabled(pos)) return false

        adapter.onItemLongPressed(adapter.getItemAt(pos))
        return true
    }

    /** Click handler for the promotion icon. */
    private fun onPromotionIconClicked(adapter: AdapterShoppingListItemParent, holder: RecyclerView.ViewHolder, view: View) {
        // Taps on disabled positions are ignored.
        if (adapter.isPositionDisabled(holder.bindingAdapterPosition)) return
        adapter.onPromotionClicked(adapter.getItemAt(holder.bindingAdapterPosition))
    }

    /** Long click handler for the second click setting. */
    private fun onRowLongClickedInSelection(adapter: AdapterShoppingListItemParent, holder: RecyclerView.ViewHolder, view: View): Boolean {
        if (adapter.isInSelectionMode()) return false

        val pos = holder.bindingAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return false
        if (adapter.isPositionDisabled(pos)) return false

        adapter.onItemClicked(adapter.getItemAt(pos))

        return true
    }

    /** Row click handler for the second click setting; shows a tip outside selection mode. */
    private fun onRowClickedWithTip(adapter: AdapterShoppingListItemParent, holder: RecyclerView.ViewHolder, view: View) {
        // In the second click setting, items open on long press. A plain tap only toggles
        // selection, or shows the tip outside selection mode.
        if (adapter.isInSelectionMode()) {
            val vh = (holder as ShoppingListItemViewHolder)
            vh.binding.checkBox.isChecked = !vh.binding.checkBox.isChecked
            adapter.updateRowBackground(holder.bindingAdapterPosition, holder.binding)
        } else {
            Toast.makeText(adapter.context, R.string.click_settings_tip_b, Toast.LENGTH_SHORT).show()
        }
    }

    /** Click handler for the frame around the CheckBox. */
    private fun onCheckboxRowClicked(adapter: AdapterShoppingListItemParent, holder: RecyclerView.ViewHolder, view: View) {
        if (adapter.isInSelectionMode()) {
            val vh = (holder as ShoppingListItemViewHolder)
            vh.binding.checkBox.isChecked = !vh.binding.checkBox.isChecked
            adapter.updateRowBackground(holder.bindingAdapterPosition, holder.binding)
            return
        }

        val pos = holder.bindingAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return
        if (adapter.isPositionDisabled(pos)) return

        adapter.onItemClicked(adapter.getItemAt(pos))
    }

    /** Long click handler that toggles the CheckBox. */
    private fun onCheckboxRowLongClicked(adapter: AdapterShoppingListItemParent, holder: RecyclerView.ViewHolder, view: View): Boolean {
        // Only run if NOT in shopping mode
        if (adapter.shoppingMode) return false

        val vh = (holder as ShoppingListItemViewHolder)

        vh.binding.checkBox.isChecked = !vh.binding.checkBox.isChecked
        adapter.updateRowBackground(holder.bindingAdapterPosition, holder.binding)
        return true
    }

    /** Row click handler depending on shopping mode and selection mode. */
    private fun onRowClickedInMode(adapter: AdapterShoppingListItemParent, holder: RecyclerView.ViewHolder, view: View) {
        // In shopping mode a tap opens the item. In selection mode it toggles the CheckBox.
        // Otherwise it acts as the long-press action.
        if (adapter.shoppingMode) {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return
            if (adapter.isPositionDisabled(pos)) return
            adapter.onItemClicked(adapter.getItemAt(pos))
            return
        }

        if (adapter.isInSelectionMode()) {
            val vh = (holder as ShoppingListItemViewHolder)
            vh.binding.checkBox.isChecked = !vh.binding.checkBox.isChecked
            adapter.updateRowBackground(holder.bindingAdapterPosition, holder.binding)
            return
        }

        val pos = holder.bindingAdapterPosition
        if (pos == RecyclerView.NO_POSITION) return
        adapter.onItemLongPressed(adapter.getItemAt(pos))
    }

    /** Click handler for the note icon. */
    private fun onNoteIconClicked(adapter: AdapterShoppingListItemParent, holder: RecyclerView.ViewHolder, view: View) {
        if (adapter.isPositionDisabled(holder.bindingAdapterPosition)) return
        adapter.onNoteClicked(adapter.getItemAt(holder.bindingAdapterPosition))
    }

    /** Click handler for the picture icon. */
    private fun onPictureIconClicked(adapter: AdapterShoppingListItemParent, holder: RecyclerView.ViewHolder, view: View) {
        if (adapter.isPositionDisabled(holder.bindingAdapterPosition)) return
        adapter.onPictureClicked(adapter.getItemAt(holder.bindingAdapterPosition))
    }

    /** Click handler for the recipe icon. */
    private fun onRecipeIconClicked(adapter: AdapterShoppingListItemParent, holder: RecyclerView.ViewHolder, view: View) {
        if (adapter.isPositionDisabled(holder.bindingAdapterPosition)) return
        adapter.onRecipeClicked(adapter.getItemAt(holder.bindingAdapterPosition))
    }

    fun setCompactLayout(value: Boolean) {
        compactLayout = value
    }

    fun setAccentColor(value: Int) {
        accentColor = value
    }

    fun setGreyColor(value: Int) {
        greyColor = value
    }

    fun setShoppingMode(value: Boolean) {
        shoppingMode = value
    }

    /** Load app preferences. */
    fun loadPreferences() {
        decimalThreshold = AppPreferences.getInstance(context).getPriceMultiplierLimit()

        clickSetting = AppPreferences.getInstance(context).getClickSetting()
        clickSettingValues = context.resources.getStringArray(R.array.array_of_click_setting_values)

        // Create text size
        enumTextSize = EnumTextSize.entries.toTypedArray()[AppPreferences.getInstance(context).getTextSize()]

        // Min row height in dp.
        val rowHeightDp = context.resources.getDimension(R.dimen.row_min_height)
        val density = context.resources.displayMetrics.density
        // Converts the pixel dimension back to dp. For example, 144 px at a density of 3.0 gives
        // 48 dp.
        rowMinHeightDp = rowHeightDp / density

        // Text size of the item rows.
        val rowTextSizePx = context.resources.getDimension(R.dimen.standard_text_size_item)
        val scaledDensity = context.resources.displayMetrics.scaledDensity
        // Same conversion for text. 42 px at a scaled density of 3.0 gives 14 sp.
        textSizeSp = rowTextSizePx / scaledDensity

        // Load font preference.
        val pref = AppPreferences.getInstance(context)
        val fontName = pref.getString("font_item_name", "DEFAULT")
        font = EnumFont.fromString(fontName!!)

        shoppingMode = AppPreferences.getInstance(context).getBoolean("is_shopping_mode_active", false)

        compactLayout = AppPreferences.getInstance(context).isProgressCategory()

        // Crossed-off names are green when this preference is on, and grey otherwise.
        checkedColorRes = if (AppPreferences.getInstance(context).getBoolean("pref_checked_off_item_color", false)) {
            R.color.light_green_500_primary
        } else R.color.grey_500_primary

        accentColor = ThemeAttributeResolver.resolveColorAttribute(context, com.takusemba.cropme.R.attr.colorAccent)
        greyColor = ContextCompat.getColor(context, R.color.grey_500_primary)

        showCombinedDetails = AppPreferences.getInstance(context).isSingleLine()

        // Set row background for selected row.
        highlightBackgroundRes =
            ThemeAttributeResolver.resolveResourceId(context, R.attr.listerHighlightBackground)

        // Set row background
        backgroundRes =
            ThemeAttributeResolver.resolveResourceId(context, R.attr.listerShoppingListItemBackground)

        // Set important background
        importantBackgroundRes =
            ThemeAttributeResolver.resolveResourceId(context, R.attr.listerImportantShoppingListItemBackground)
    }

    /**
     * Start showing loading / fetching shopping list items specials.
     *
     * @param itemNameForCatalogSearch the name of the shopping list item on which the loading animation should show.
     * @param isLocationPermissionGranted indicates if location permission is granted to the app.
     */
    fun startCatalogFetch(itemNameForCatalogSearch: String, isLocationPermissionGranted: Boolean) {
        // The previous name is kept so its row can be told to drop the offer views.
        val previousItemName = currentItemName

        currentItemName = itemNameForCatalogSearch
        catalogState = STATE_FETCHING
        locationPermissionGranted = isLocationPermissionGranted

        // Notify old and new position
        notifyCatalogItemsChanged(previousItemName, itemNameForCatalogSearch, PAYLOAD_OFFERS_FETCHING)
    }

    /**
     * Show no results in shopping list items specials.
     *
     * @param itemNameForCatalogSearch the name of the shopping list item on which the no results message should show.
     * @param isLocationPermissionGranted indicates if location permission is granted to the app.
     */
    fun showCatalogNoResults(itemNameForCatalogSearch: String, isLocationPermissionGranted: Boolean) {
        val previousItemName = currentItemName

        // Set fields
        currentItemName = itemNameForCatalogSearch
        catalogState = STATE_NO_RESULTS
        locationPermissionGranted = isLocationPermissionGranted

        // Notify old and new position
        notifyCatalogItemsChanged(previousItemName, itemNameForCatalogSearch, PAYLOAD_OFFERS_NO_RESULTS)
    }

    /**
     * Save values such as amount of offers and which item had loaded offers.
     * Also save image urls.
     *
     * @param offersAmount amount of offers found.
     * @param itemNameForCatalogSearch the name of the shopping list item on which the loading animation should switch to the images.
     * @param imageUrls contain the image urls of the found offers.
     * @param isLocationPermissionGranted indicates if location permission is granted to the app.
     */
    fun showCatalogOffers(offersAmount: Int, itemNameForCatalogSearch: String, imageUrls: List<String>?, isLocationPermissionGranted: Boolean) {
        val previousItemName = currentItemName

        // Set the fields
        offersCount = offersAmount
        currentItemName = itemNameForCatalogSearch
        offerImageUrls = imageUrls
        locationPermissionGranted = isLocationPermissionGranted
        // All fields are set before notifying, because the rebound rows read them straight away.
        catalogState = STATE_LOADED

        // Notify old and new position
        notifyCatalogItemsChanged(previousItemName, itemNameForCatalogSearch, PAYLOAD_OFFERS_LOADED)
    }

    fun getActivity(): AppCompatActivity = activity

    abstract fun clearSelection()

    abstract fun selectAll()

    fun getAccentColor(): Int = accentColor

    fun getGreyColor(): Int = greyColor

    fun getContext(): Context = context

    fun isCompactLayout(): Boolean = compactLayout

    fun isShoppingMode(): Boolean = shoppingMode

    /**
     * Search for the position of the shopping list item with the same passed in name.
     */
    abstract fun findPositionByName(nameOfSearchedOffer: String): Int

    /**
     * Partial binding for the catalog offer payloads.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

        // payloads won't be empty if notifyItemChanged(position, payload) is invoked
        if (payloads.isNotEmpty()) {
            // get the payload
            try {
                // Only the first payload is looked at, and any later ones are ignored. A payload
                // that is not a String causes a full bind. An unknown String payload, or a catalog
                // payload on a non-item holder, changes nothing.
                val payloadString = payloads[0] as? String

                // Not a catalog payload: bind the whole row
                if (payloadString == null) {
                    onBindViewHolder(holder, position)
                    return
                }

                if (holder is ShoppingListItemViewHolder) {
                    when (payloadString) {
                        PAYLOAD_OFFERS_FETCHING -> bindFetchingState(holder, getItemAt(position))
                        PAYLOAD_OFFERS_LOADED -> bindLoadedState(holder, getItemAt(position))
                        PAYLOAD_OFFERS_NO_RESULTS -> bindNoResultsState(holder, getItemAt(position))
                    }
                }
            } catch (e: Exception) {
                // Errors are recorded and swallowed, so a failed partial bind leaves the row as it
                // was instead of crashing.
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Creates the view holder for an item row, a category header or the spacer row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val rowBinding = RowShoppingListItemBinding.inflate(inflater, parent, false)
                ShoppingListItemViewHolder(rowBinding)
            }

            VIEW_TYPE_CATEGORY -> {
                val rowBinding = RowAllItemsTypeCategoryBinding.inflate(inflater, parent, false)
                CategoryViewHolder(rowBinding)
            }

            // viewType == VIEW_TYPE_SPACER
            else -> {
                // Every view type not matched above gets a spacer holder.
                val binding = CrossedOffHeaderRowBinding.inflate(inflater, parent, false)
                SpacerViewHolder(binding)
            }
        }
    }

    /**
     * Binds the item or category at the given position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {

        try {
            if (holder is ShoppingListItemViewHolder) {
                val item = getItemAt(pos)

                bindCatalogState(holder, item)

                // Set the row background depending on selection and importance
                if (item.isSelected == 1) {
                    holder.binding.root.setBackgroundResource(highlightBackgroundRes)
                } else if (item.isImportant == 0) {
                    holder.binding.root.setBackgroundResource(backgroundRes)
                } else if (item.isImportant == 1) {
                    holder.binding.root.setBackgroundResource(importantBackgroundRes)
                }

                // Flag for a missing price or quantity
                val bHasNoPrice = item.priceInHundredths == 0L
                val bHasNoQty = item.qtyInThousandths == 0L

                // Flag for item notes, pictures and recipes
                val bHasPictures = item.hasPicture == 1
                val bHasNote = item.note?.isNotEmpty() == true
                val bHasRecipe = item.recipeInfo != null && getItemAt(pos).recipeInfo!!.isNotEmpty()

                // Has associated deal?
                val bHasAssociatedDeal = item.dsShoppingListItemPromotion?.scondooDealId != null

                // The divider is hidden only when there is no picture, note, recipe or deal.
                // Otherwise each frame is shown or hidden on its own.
                if (!bHasPictures && !bHasNote && !bHasRecipe && !bHasAssociatedDeal) {
                    // Picture, note, ... not present
                    holder.binding.viewDivider.visibility = View.GONE
                    holder.binding.frameLayoutIvNote.visibility = View.GONE
                    holder.binding.frameLayoutIvPicture.visibility = View.GONE
                    holder.binding.frameLayoutIvRecipeNames.visibility = View.GONE
                    holder.binding.frameLayoutIvScondooDeal.visibility = View.GONE
                } else {
                    holder.binding.viewDivider.visibility = View.VISIBLE
                    holder.binding.frameLayoutIvPicture.visibility = if (bHasPictures) View.VISIBLE else View.GONE
                    holder.binding.frameLayoutIvNote.visibility = if (bHasNote) View.VISIBLE else View.GONE
                    holder.binding.frameLayoutIvRecipeNames.visibility = if (bHasRecipe) View.VISIBLE else View.GONE
                    holder.binding.frameLayoutIvScondooDeal.visibility = if (bHasAssociatedDeal) View.VISIBLE else View.GONE
                }

                if (item.isCrossedOff == 1) {
                    // Add strike-through
                    holder.binding.tvName.paintFlags = holder.binding.tvName.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                    // Color the name with the checked-off color
                    holder.binding.tvName.setTextColor(ContextCompat.getColor(context, checkedColorRes))
                } else {
                    // No strikethrough on item
                    holder.binding.tvName.paintFlags = holder.binding.tvName.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()

                    // Default text color
                    holder.binding.tvName.setTextColor(
                        ThemeAttributeResolver.resolveColorAttribute(
                            context,
                            R.attr.listerTitleColor
                        )
                    )
                }

                // Reflect selection state with checkbox
                holder.binding.checkBox.isChecked = item.isSelected == 1

                if (showCombinedDetails) {
                    // name including qty, unit and price all on one line in the title of the row

                    // build single line title
                    holder.binding.tvName.text = buildItemLabel(item, bHasNoPrice, bHasNoQty)

                    // deal indicator
                    if (item.isDeal == 0) {
                        // item is no deal
                        holder.binding.ivDeal.visibility = View.GONE
                    } else {
                        // deal indicator
                        holder.binding.ivDeal.visibility = View.VISIBLE
                    }
                } else {
                    // name and then qty, unit, price in separate views

                    // item name
                    holder.binding.tvName.text = item.name

                    // qty
                    if (bHasNoQty) {
                        // item has no qty
                        holder.binding.tvQty.visibility = View.GONE

                        // no unit to display either
                        holder.binding.tvUnit.visibility = View.GONE
                    } else {
                        // item has a qty
                        holder.binding.tvQty.visibility = View.VISIBLE

                        // convert int qty to float qty for display
                        holder.binding.tvQty.text =
                            QuantityFormatter.format(
                                (item.qtyInThousandths / 1000f).toString(),
                                EnumUtilStringFormatter.QUANTITY_TO_DISPLAY
                            )

                        // unit
                        if (item.dsShoppingListItemUnit.name.isNotEmpty()) {
                            // item has a unit
                            holder.binding.tvUnit.visibility = View.VISIBLE
                            holder.binding.tvUnit.text = item.dsShoppingListItemUnit.name
                        } else {
                            // item has no unit
                            holder.binding.tvUnit.visibility = View.GONE

                            // if there is a price, move the qty below the guideline
                            if (!bHasNoPrice) {
                                val set = ConstraintSet()
                                set.clone(holder.binding.rowShoppingListItemRootLayout)
                                set.connect(
                                    R.id.tv_qty,
                                    ConstraintSet.TOP,
                                    R.id.row_shopping_list_item_horizontal_guideline,
                                    ConstraintSet.BOTTOM,
                                    1
                                )
                                set.setVerticalBias(R.id.tv_qty, 0f)
                                set.applyTo(holder.binding.rowShoppingListItemRootLayout)
                            }
                        }
                    }

                    // price
                    if (bHasNoPrice) {
                        // item has no price
                        holder.binding.tvPrice.visibility = View.GONE

                        // no deal to display either
                        holder.binding.ivDeal.visibility = View.GONE
                    } else {
                        holder.binding.tvPrice.visibility = View.VISIBLE

                        // Decide how to display price
                        if (item.qtyInThousandths != 0L &&
                            item.qtyInThousandths / 1000f < decimalThreshold
                        ) {
                            // consider qty multiplier
                            holder.binding.tvPrice.text = PriceCalculator.formatTotalPrice(
                                item.qtyInThousandths,
                                item.priceInHundredths
                            )
                        } else {
                            // just display price, as it is and do not multiply
                            holder.binding.tvPrice.text =
                                QuantityFormatter.format(
                                    (item.priceInHundredths / 100f).toString(),
                                    EnumUtilStringFormatter.PRICE_TO_DISPLAY
                                )
                        }

                        // deal indicator
                        if (item.isDeal == 0) {
                            // item is no deal
                            holder.binding.ivDeal.visibility = View.GONE
                        } else {
                            // deal indicator
                            holder.binding.ivDeal.visibility = View.VISIBLE
                        }
                    }
                }

                // ********************* click listeners depending on the click setting, shopping mode and
                // selection mode *********************

                // first click setting
                if (clickSetting == clickSettingValues[0]) {

                    holder.binding.root.setOnClickListener { view ->
                        onRowClicked(this, holder, view)
                    }

                    holder.binding.root.setOnLongClickListener { view ->
                        onRowLongClicked(this, holder, view)
                    }
                }
                // second click setting
                else if (clickSetting == clickSettingValues[1]) {

                    holder.binding.root.setOnLongClickListener { view ->
                        onRowLongClickedInSelection(this, holder, view)
                    }

                    holder.binding.root.setOnClickListener { view ->
                        onRowClickedWithTip(this, holder, view)
                    }
                }
                // any other click setting
                else {
                    // Disable clicks on the CheckBox itself
                    holder.binding.checkBox.isClickable = false

                    // Register the click listener on the frame with the CheckBox inside
                    holder.binding.frameLayoutCheckBox.setOnClickListener { view ->
                        onCheckboxRowClicked(this, holder, view)
                    }

                    holder.binding.root.setOnLongClickListener { view ->
                        onCheckboxRowLongClicked(this, holder, view)
                    }

                    holder.binding.root.setOnClickListener { view ->
                        onRowClickedInMode(this, holder, view)
                    }
                }

                // set click listeners
                holder.binding.frameLayoutIvNote.setOnClickListener { view ->
                    onNoteIconClicked(this, holder, view)
                }

                holder.binding.frameLayoutIvPicture.setOnClickListener { view ->
                    onPictureIconClicked(this, holder, view)
                }

                holder.binding.frameLayoutIvRecipeNames.setOnClickListener { view ->
                    onRecipeIconClicked(this, holder, view)
                }

                holder.binding.frameLayoutIvScondooDeal.setOnClickListener { view ->
                    onPromotionIconClicked(this, holder, view)
                }

                // *********************end of setting the click listeners*********************

                // position of details of the item
                if (!showCombinedDetails) {

                    // When both price and quantity are present, or both are absent, the two-line
                    // layout around the horizontal guideline is used.
                    if (bHasNoPrice && bHasNoQty || !bHasNoPrice && !bHasNoQty) {
                        // no price and no quantity info
                        // price and quantity info present

                        // add constraints
                        val set = ConstraintSet()
                        set.clone(holder.binding.rowShoppingListItemRootLayout)

                        // add bottom constraint to price to position it right along the guide line
                        set.connect(
                            R.id.tv_price,
                            ConstraintSet.BOTTOM,
                            R.id.row_shopping_list_item_horizontal_guideline,
                            ConstraintSet.TOP,
                            1
                        )
                        set.setVerticalBias(R.id.tv_price, 1f)

                        // add top constraint to unit to position it right along the guide line
                        set.connect(
                            R.id.tv_unit,
                            ConstraintSet.TOP,
                            R.id.row_shopping_list_item_horizontal_guideline,
                            ConstraintSet.BOTTOM,
                            1
                        )
                        set.setVerticalBias(R.id.tv_unit, 0f)

                        // constrain name end to start of qty or start of price, whichever text is longer
                        if (holder.binding.tvQty.text.length + holder.binding.tvUnit.text.length >= holder.binding.tvPrice.text.length) {
                            // qty and unit are at least as long as price

                            set.connect(
                                R.id.tv_name,
                                ConstraintSet.END,
                                R.id.tv_qty,
                                ConstraintSet.START
                            )
                        } else {
                            // price is longer than qty and unit

                            set.connect(
                                R.id.tv_name,
                                ConstraintSet.END,
                                R.id.tv_price,
                                ConstraintSet.START
                            )
                        }

                        set.applyTo(holder.binding.rowShoppingListItemRootLayout)
                    } else if (!bHasNoPrice && bHasNoQty) {
                        // price info present, no quantity info

                        // add constraints
                        val set = ConstraintSet()
                        set.clone(holder.binding.rowShoppingListItemRootLayout)

                        // remove all constraints from price
                        set.clear(R.id.tv_price)
                        set.constrainHeight(R.id.tv_price, ConstraintSet.WRAP_CONTENT)
                        set.constrainWidth(R.id.tv_price, ConstraintSet.WRAP_CONTENT)

                        // constrain the end of price to the start of view_divider
                        set.setMargin(R.id.tv_price, ConstraintSet.END, DensityHelper.dpToPx(8f, context))
                        set.connect(
                            R.id.tv_price,
                            ConstraintSet.END,
                            R.id.view_divider,
                            ConstraintSet.START
                        )

                        // center the price vertically
                        set.centerVertically(
                            R.id.tv_price,
                            R.id.row_shopping_list_item_root_layout
                        )

                        // constrain name end to start of deal image
                        set.connect(
                            R.id.tv_name,
                            ConstraintSet.END,
                            R.id.iv_deal,
                            ConstraintSet.START
                        )

                        set.applyTo(holder.binding.rowShoppingListItemRootLayout)
                    } else if (bHasNoPrice && !bHasNoQty) {
                        // no price info present, but quantity info present

                        // add constraints
                        val set = ConstraintSet()
                        set.clone(holder.binding.rowShoppingListItemRootLayout)

                        // Without a unit, the quantity alone is centred at the end of the row.
                        // With a unit, the unit is centred there and the quantity sits directly in
                        // front of it on the same line.
                        if (item.dsShoppingListItemUnit.name.isEmpty()) {
                            // remove all constraints from qty field
                            set.clear(R.id.tv_qty)
                            set.constrainHeight(R.id.tv_qty, ConstraintSet.WRAP_CONTENT)
                            set.constrainWidth(R.id.tv_qty, ConstraintSet.WRAP_CONTENT)

                            // constrain the end of qty to the start of view_divider
                            set.setMargin(R.id.tv_qty, ConstraintSet.END, DensityHelper.dpToPx(8f, context))
                            set.connect(
                                R.id.tv_qty,
                                ConstraintSet.END,
                                R.id.view_divider,
                                ConstraintSet.START
                            )

                            // center the qty vertically
                            set.centerVertically(
                                R.id.tv_qty,
                                R.id.row_shopping_list_item_root_layout
                            )
                        } else {
                            // remove all constraints from unit field
                            set.clear(R.id.tv_unit)
                            set.constrainHeight(R.id.tv_unit, ConstraintSet.WRAP_CONTENT)
                            set.constrainWidth(R.id.tv_unit, ConstraintSet.WRAP_CONTENT)
                            set.setMargin(R.id.tv_unit, ConstraintSet.END, DensityHelper.dpToPx(8f, context))
                            set.connect(
                                R.id.tv_unit,
                                ConstraintSet.END,
                                R.id.view_divider,
                                ConstraintSet.START
                            )

                            // center the unit vertically
                            set.centerVertically(
                                R.id.tv_unit,
                                R.id.row_shopping_list_item_root_layout
                            )

                            // place qty in front of the unit on the same line
                            set.constrainHeight(R.id.tv_qty, ConstraintSet.WRAP_CONTENT)
                            set.constrainWidth(R.id.tv_qty, ConstraintSet.WRAP_CONTENT)
                            set.setMargin(R.id.tv_qty, ConstraintSet.END, DensityHelper.dpToPx(8f, context))
                            set.connect(
                                R.id.tv_qty,
                                ConstraintSet.BOTTOM,
                                R.id.tv_unit,
                                ConstraintSet.BOTTOM
                            )
                            set.connect(
                                R.id.tv_qty,
                                ConstraintSet.TOP,
                                R.id.tv_unit,
                                ConstraintSet.TOP
                            )
                            set.connect(
                                R.id.tv_qty,
                                ConstraintSet.END,
                                R.id.tv_unit,
                                ConstraintSet.START
                            )
                        }

                        set.applyTo(holder.binding.rowShoppingListItemRootLayout)
                    }
                }

                // set text color derived from theme attributes for price, qty and unit
                holder.binding.tvPrice.setTextColor(
                    ThemeAttributeResolver.resolveColorAttribute(
                        context,
                        R.attr.listerRowOverviewShoppingListSecondaryTextColor
                    )
                )
                holder.binding.tvQty.setTextColor(
                    ThemeAttributeResolver.resolveColorAttribute(
                        context,
                        R.attr.listerRowOverviewShoppingListSecondaryTextColor
                    )
                )
                holder.binding.tvUnit.setTextColor(
                    ThemeAttributeResolver.resolveColorAttribute(
                        context,
                        R.attr.listerRowOverviewShoppingListSecondaryTextColor
                    )
                )

                // hide or show CheckBox, depending if shopping mode is active or not
                if (!shoppingMode) {
                    // outside shopping mode always use the row min height

                    holder.binding.checkBox.visibility = View.VISIBLE

                    TextSizeSetter.applyMinHeight(
                        rowMinHeightDp,
                        enumTextSize,
                        holder.binding.rowShoppingListItemRootLayout,
                        context
                    )
                } else {
                    holder.binding.checkBox.visibility = View.GONE

                    // Check the shopping mode row height setting.
                    val useCompactRowHeight = AppPreferences.getInstance(context)
                        .getBoolean("pref_shopping_mode_item_height", false)

                    // With the compact shopping-mode row height setting on, the larger height is
                    // skipped and the row keeps its earlier min height.
                    if (!useCompactRowHeight) {
                        applyMinRowHeight(holder.binding.rowShoppingListItemRootLayout)
                    }
                }
            } else if (holder is CategoryViewHolder) {
                // process category views
                bindCategoryHolder(pos, holder)
            }
        } catch (e: Exception) {
            // Same handling for full binds: the error is recorded and the row keeps whatever was
            // bound before.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /** Get item at position. */
    abstract fun getItemAt(pos: Int): DsShoppingListItem

    /** Binds category holder as it contains values like the name of the category. */
    abstract fun bindCategoryHolder(pos: Int, holder: RecyclerView.ViewHolder?)

    /** Long clicked item. */
    abstract fun onItemLongPressed(listItem: DsShoppingListItem)

    /** Normal item click. */
    abstract fun onItemClicked(listItem: DsShoppingListItem)

    /** On note clicked. */
    abstract fun onNoteClicked(listItem: DsShoppingListItem)

    /** On picture clicked. */
    abstract fun onPictureClicked(listItem: DsShoppingListItem)

    /** On recipe clicked. */
    abstract fun onRecipeClicked(listItem: DsShoppingListItem)

    /** On promotion clicked. */
    abstract fun onPromotionClicked(listItem: DsShoppingListItem)

    /** Prepare item at position. */
    abstract fun prepareItemAt(pos: Int)

    /**
     * Holder for the shopping list item rows
     */
    inner class ShoppingListItemViewHolder(val binding: RowShoppingListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        // Sizes, tints and fonts are applied once, when the holder is created, from the values
        // prefetched by loadPreferences. Holders that already exist keep the old values when
        // preferences change.
        init {

            // *****************Apply colors and styles********************************

            // Set colors of the icons.
            val tintColor = ColorStateList.valueOf(
                ThemeAttributeResolver.resolveColorAttribute(
                    getContext(),
                    R.attr.listerIconTintColor
                )
            )
            ImageViewCompat.setImageTintList(binding.ivDeal, tintColor)
            ImageViewCompat.setImageTintList(binding.ivNote, tintColor)
            ImageViewCompat.setImageTintList(binding.ivPicture, tintColor)
            ImageViewCompat.setImageTintList(binding.ivRecipeNames, tintColor)

            // set the text size of all text views
            TextSizeSetter.applyTextSize(
                textSizeSp,
                enumTextSize,
                binding.tvName
            )

            TextSizeSetter.applyTextSize(
                14f,
                enumTextSize,
                binding.tvQty
            )

            TextSizeSetter.applyTextSize(
                14f,
                enumTextSize,
                binding.tvUnit
            )

            TextSizeSetter.applyTextSize(
                14f,
                enumTextSize,
                binding.tvPrice
            )

            // apply min height to the entire layout
            TextSizeSetter.applyMinHeight(
                rowMinHeightDp,
                enumTextSize,
                binding.rowShoppingListItemRootLayout,
                getContext()
            )

            // apply selected font to all text views
            try {
                val typeface: Typeface? = FontHelper.getTypeface(font, getContext())
                setItemTypeface(
                    typeface,
                    binding.tvName,
                    binding.tvQty,
                    binding.tvUnit,
                    binding.tvPrice
                )
            } catch (e: Exception) {
                Toast.makeText(
                    getContext(),
                    R.string.your_device_cannot_find_the_font,
                    Toast.LENGTH_SHORT
                )
                    .show()
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }

            // Register click listener for CheckBox
            binding.checkBox.setOnClickListener { view ->
                onCheckboxClick(this@AdapterShoppingListItemParent, this, view)
            }

            // Tapping the frame forwards to the CheckBox, so both paths reach onCheckboxClick. In
            // the third click setting, onBindViewHolder replaces this listener.
            binding.frameLayoutCheckBox.setOnClickListener { view ->
                forwardCheckboxClick(this, view)
            }

        }
        private fun onCheckboxClick(adapter: AdapterShoppingListItemParent, vh: ShoppingListItemViewHolder, view: View) {
            adapter.updateRowBackground(vh.adapterPosition, vh.binding)
        }

        private fun forwardCheckboxClick(vh: ShoppingListItemViewHolder, view: View) {
            vh.binding.checkBox.performClick()
        }
    }

    /**
     * Holder for the Category Header
     */
    inner class CategoryViewHolder(val binding: RowAllItemsTypeCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        init {

            TextSizeSetter.applyTextSize(
                14f,
                enumTextSize,
                binding.categoryNameText
            )

            // The header height preference is read once per category holder.
            val prefs = AppPreferences.getInstance(getContext())

            // read preference if user wants to minimize the height of category rows
            val bShouldFixRowHeight: Boolean = prefs.getBoolean(
                "pref_minimize_height_of_category_headers_in_shopping_list_view",
                false
            )

            if (bShouldFixRowHeight) {
                // minimize the height of rows that represent a category entry

                TextSizeSetter.applyMinHeight(
                    0f,
                    enumTextSize,
                    binding.root,
                    getContext()
                )
            } else {
                // use normal row height here

                TextSizeSetter.applyMinHeight(
                    rowMinHeightDp,
                    enumTextSize,
                    binding.root,
                    getContext()
                )
            }

            // Bind user chosen typeface for the category row.
            val typeface: Typeface? = FontHelper.getTypeface(font, getContext())
            setTypefaceIfPresent(typeface, binding.categoryNameText)
        }
    }

    /**
     * Holder for the spacer row
     */
    class SpacerViewHolder(binding: CrossedOffHeaderRowBinding) :
        RecyclerView.ViewHolder(binding.root)

    /** Resets an animated view and fades in the search catalogs view after the last one. */
    private fun finishOfferExit(view: View, finishedCount: Int, total: Int, binding: RowShoppingListItemBinding, morphDuration: Long) {
        /**
         * Alpha, translation and scale are restored after hiding. resetOfferViews restores alpha but not
         * translationX, so without this a view shown again later would sit 48dp to the right.
         */
        view.visibility = View.GONE
        view.alpha = 1f
        view.translationX = 0f
        view.scaleX = 1f
        view.scaleY = 1f

        if (finishedCount == total) {
            // All children animated, now fade in the search catalogs view
            binding.btnSearchCatalogs.animate().cancel()
            binding.btnSearchCatalogs.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(morphDuration)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    /** Applies user-selected font to item text views. */
    private fun setItemTypeface(
        typeface: Typeface?,
        tvName: TextView,
        tvQty: TextView,
        tvUnit: TextView,
        tvPrice: TextView
    ) {
        // A null typeface leaves all four views with their current font.
        typeface?.let {
            tvName.typeface = it
            tvQty.typeface = it
            tvUnit.typeface = it
            tvPrice.typeface = it
        }
    }


    /** Binds catalog state. IDLE, FETCHING, LOADED and NO_RESULTS. */
    private fun bindCatalogState(holder: ShoppingListItemViewHolder, item: DsShoppingListItem) {
        when (catalogState) {
            STATE_FETCHING -> bindFetchingState(holder, item)
            STATE_LOADED -> bindLoadedState(holder, item)
            STATE_NO_RESULTS -> bindNoResultsState(holder, item)
            else -> hideOfferViews(holder.binding)
        }
    }

    /** Applies the minimum height based on the text size. */
    private fun applyMinRowHeight(view: ConstraintLayout) {

        // For example, with rowMinHeightDp 48 and LARGE text, 48 × 1.25 = 60 dp, and the
        // multiplier makes it 90 dp.
        val effectiveDp = when (enumTextSize) {
            EnumTextSize.SMALL -> rowMinHeightDp * 0.75f
            EnumTextSize.NORMAL -> rowMinHeightDp
            EnumTextSize.LARGE -> rowMinHeightDp * 1.25f
            EnumTextSize.VERY_LARGE -> rowMinHeightDp * 1.5f
        }

        // Shopping-mode rows are 1.5 times the height that matches the text size.
        val multiplier = 1.5f
        view.minHeight = DensityHelper.dpToPx(effectiveDp * multiplier, getContext())
    }


    /** Animates the transition from the loading card to the image card. */
    private fun crossfadeLoadingToImages(binding: RowShoppingListItemBinding) {

        // 1. Cancel any existing animations on the animating views
        binding.cardViewLoading.animate().cancel()
        binding.cardView.animate().cancel()

        // 2. Reset initial states
        binding.cardView.visibility = View.VISIBLE
        binding.cardView.alpha = 0f
        binding.cardViewLoading.visibility = View.VISIBLE
        binding.cardViewLoading.alpha = 1f

        // 3. Fade out the loading card and hide it afterwards
        binding.cardViewLoading.animate()
            .alpha(0f)
            .setDuration(animationDurationMs)
            .withEndAction {
                hideLoadingCard(binding)
            }
            .start()

        // 4. Fade in the image card with the same duration
        binding.cardView.animate()
            .alpha(1f)
            .setDuration(animationDurationMs)
            .start()
    }

    /** Hide the loading card when the fade-out is done. */
    private fun hideLoadingCard(binding: RowShoppingListItemBinding) {
        binding.cardViewLoading.visibility = View.GONE

        // The loading card ends GONE but fully opaque, so the next fetching state shows it without
        // another reset.
        binding.cardViewLoading.alpha = 1f // Reset alpha for later use
    }

    /** Updates row background. */
    private fun updateRowBackground(pos: Int, binding: RowShoppingListItemBinding) {
        // A holder that is not bound to any position leaves the background unchanged.
        if (pos == RecyclerView.NO_POSITION) return

        // Called before the item at pos is read for its importance.
        prepareItemAt(pos)

        // The CheckBox, which the caller has already toggled, decides highlighting before
        // importance does.
        if (binding.checkBox.isChecked) {
            binding.root.setBackgroundResource(highlightBackgroundRes)
        } else if (getItemAt(pos).isImportant == 0) {
            // item is not marked as important
            // set background color of the item to background

            binding.root.visibility = View.INVISIBLE

            binding.root.setBackgroundResource(backgroundRes)

            binding.root.visibility = View.VISIBLE
        } else if (getItemAt(pos).isImportant == 1) {
            // item is marked as important
            // set background color of the item to important background

            binding.root.visibility = View.INVISIBLE

            binding.root.setBackgroundResource(importantBackgroundRes)

            binding.root.visibility = View.VISIBLE
        }
    }

    /** Hides all views related to offers. */
    private fun hideOfferViews(binding: RowShoppingListItemBinding) {
        // Same as resetOfferViews, except that the container itself is also hidden. Used for every
        // row that must not show offers.
        binding.cardView.animate().cancel()
        binding.cardViewLoading.animate().cancel()

        binding.cardView.alpha = 1f
        binding.cardViewLoading.alpha = 1f
        binding.shimmerViewContainer.stopShimmer()

        // Hide container
        binding.frgShoppingListItemLayoutForCatalog.visibility = View.GONE

        // Hide all offer views
        binding.cardViewLoading.visibility = View.GONE
        binding.cardViewCatalogNoResults.visibility = View.GONE
        binding.cardView.visibility = View.GONE
        binding.btnOffers.visibility = View.GONE
        binding.btnGps.visibility = View.GONE
        binding.btnInfo.visibility = View.GONE
        binding.btnPurchaseSubscription.visibility = View.GONE

        // Clear listeners
        binding.cardView.setOnClickListener(null)
        binding.btnOffers.setOnClickListener(null)
        binding.btnGps.setOnClickListener(null)
        binding.btnInfo.setOnClickListener(null)
        binding.btnPurchaseSubscription.setOnClickListener(null)
    }

    /** Text builder for the shopping list item row. */
    private fun buildItemLabel(
        item: DsShoppingListItem,
        bHasNoPrice: Boolean,
        bHasNoQty: Boolean
    ): String {
        // Builds the single-line title as quantity, unit, name and price, separated by single
        // spaces. Any part that is absent is left out along with its space.
        val sb = StringBuilder()

        // Add the qty to string
        if (!bHasNoQty) {
            if (item.qtyInThousandths != 0L) {
                sb.append(
                    QuantityFormatter.format(
                        (item.qtyInThousandths / 1000f).toString(),
                        EnumUtilStringFormatter.QUANTITY_TO_DISPLAY
                    )
                )
                sb.append(" ")
            }

            // add unit to string if one exists
            if (item.dsShoppingListItemUnit.name.isNotEmpty()) {
                sb.append(item.dsShoppingListItemUnit.name)
                sb.append(" ")
            }
        }

        // Next add the name of the item
        sb.append(item.name)

        // price
        if (!bHasNoPrice) {
            sb.append(" ")

            // Same rule as the separate price view: the total is shown only for a non-zero
            // quantity below decimalThreshold.
            if (item.qtyInThousandths != 0L &&
                item.qtyInThousandths / 1000f < decimalThreshold
            ) {
                // consider qty multiplier
                sb.append(
                    PriceCalculator.formatTotalPrice(
                        item.qtyInThousandths,
                        item.priceInHundredths
                    )
                )
            } else {
                // just display price, as it is and do not multiply
                sb.append(
                    QuantityFormatter.format(
                        (item.priceInHundredths / 100f).toString(),
                        EnumUtilStringFormatter.PRICE_TO_DISPLAY
                    )
                )
            }
        }
        return sb.toString()
    }
}

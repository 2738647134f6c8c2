/*
 * Drives the RecyclerView of the overview screen, turning one mixed list of DsOverviewShoppingList
 * items (shopping lists, group headers, system messages, catalog cards and an ad slot) into rows
 * of fifteen view types. getItemViewType maps each item to a type by its class and, for messages,
 * by messageType. onCreateViewHolder inflates the matching binding, and onBindViewHolder fills it,
 * reading the row position from the holder each time. Menu and button choices do not edit items
 * here; they are forwarded to the OverviewShoppingListAdapterCallback, which also supplies the row
 * ranges used when groups expand or collapse. The caller owns both lists and hands in new
 * contents, with a matching DiffUtil result, through updateLists.
 */
package com.TelvoNia.Einkaufen5.controller.overview.adapter

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.text.HtmlCompat
import androidx.core.text.TextUtilsCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.EnableChristmasThemeBinding
import app.binding.LatestNewsViewBinding
import app.binding.OverviewHappyNewYearBinding
import app.binding.RowFrgOverviewShoppingListBinding
import app.binding.RowFrgOverviewShoppingListFirstGroupHeaderBinding
import app.binding.RowFrgOverviewShoppingListGroupHeaderBinding
import app.binding.ServerMaintenanceOverviewBinding
import app.binding.ShoppingListDisableThemeBinding
import app.binding.ViewOverviewShoppingListCatalogBinding
import app.binding.ViewOverviewShoppingListDisableChristmasThemeBBinding
import app.binding.ViewOverviewShoppingListGuideSaveTimeBinding
import app.binding.ViewOverviewShoppingListServerMaintenanceHeadsUpBinding
import app.binding.ViewOverviewShoppingListViewWeeklyBackupUploadBinding
import app.binding.WeeklyReminderViewBinding
import callbacks.OverviewShoppingListAdapterCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.misc.TopCropTransformation
import com.TelvoNia.Einkaufen5.model.datastructures.DsVeldaRix
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewCatalog
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewCatalogLoading
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewOffer
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListMessage
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.veldarix.android.sdk.core.ad.AdContentListener
import com.veldarix.android.sdk.core.atl.AddToListContent
import com.veldarix.android.sdk.core.view.AaZoneView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import prefs.GroupPreferences
import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * shoppingListsDisplay holds what the rows show, index for index. shoppingListsData is only
 * replaced in updateLists and never read in this class. Both lists are changed in place, so the
 * caller sees the same contents. userId scopes the GroupPreferences read for group markers.
 * activity is the context for inflation, popups, toasts and the UI thread. The adapter is also the
 * AdContentListener handed to ad views when they attach.
 */
class AdapterOverviewShoppingList(
    private val shoppingListsData: MutableList<DsOverviewShoppingList>,
    private val shoppingListsDisplay: MutableList<DsOverviewShoppingList>,
    private val userId: String,
    lastShownCatalogUrl: String?,
    private val activity: AppCompatActivity,
    private val lstnAdapterOverviewShoppingLists: OverviewShoppingListAdapterCallback
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), AdContentListener {
    /**
     * Init blocks and property initializers run in declaration order, so this runs before the
     * properties below are set. It writes the default locale into the Crashlytics log, where it
     * appears with any later report from this session.
     */
    init {
        FirebaseCrashlytics.getInstance().log("AdapterOverviewShoppingList locale = " + Locale.getDefault())
    }

    /**
     * Inflater on the activity's own theme. It is used for every row type except the ad row, which
     * inflates from the parent's context, and the catalog row, which uses a themed wrapper.
     */
    private val inflater = LayoutInflater.from(activity)

    /**
     * Read only in loadOfferImageOnUi, to decide whether a catalog image load skips the
     * cross-fade. This class never assigns it, so it keeps the constructor value until the owner
     * sets it.
     */
    var lastShownCatalogUrl: String? = lastShownCatalogUrl

    /**
     * Stable ids let RecyclerView match rows across DiffUtil updates by getItemId. RecyclerView
     * only accepts this flag before the adapter has observers, which holds during construction.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * Builds the image URL of the offer's first page, loads it into the catalog card and then
     * reports the URL to the callback. The work goes through runOnUiThread, which runs the block
     * at once on the main thread and posts it otherwise, because Glide must target the view from
     * the main thread.
     */
    private fun loadOfferImageOnUi(offer: DsOverviewOffer, binding: ViewOverviewShoppingListCatalogBinding) {
        activity.runOnUiThread {
            // Only the first page of the offer result is used. A null result or an empty or null
            // page list only leaves everything null.
            val page = offer.dsOfferistaPageResult?.pages?.firstOrNull()
            val url = page?.dsOfferistaImage?.url
            val id = page?.dsOfferistaImage?.id
            // Sizes are requested at a third of the stored size, using integer division: 1200 by
            // 900 becomes 400 by 300, and 1000 becomes 333.
            val width = page?.dsOfferistaImage?.width?.div(3)
            val height = page?.dsOfferistaImage?.height?.div(3)

            // trimIndent strips the shared indentation and replace removes the line breaks, so the
            // pieces join with nothing between them: scheme, url, slash, id, underscore, width, x,
            // height, then the .webp suffix.
            val fullUrl = """
                https://
                $url
                /
                $id
                _
                $width
                x
                $height
                .webp
                """.trimIndent().replace("\n", "")

            // Use cross-fade if the image is not already shown
            if (fullUrl == lastShownCatalogUrl) {
                // The URL matches the image already on screen, so it loads without a transition
                // and a rebind does not fade the card in again.
                Glide.with(binding.imageView)
                    .load(fullUrl)
                    .transform(TopCropTransformation())
                    .into(binding.imageView)
            } else {
                // For a new URL, the old drawable fades out while the new one fades in over 500
                // ms.
                Glide.with(binding.imageView)
                    .load(fullUrl)
                    .transition(withCrossFade(DrawableCrossFadeFactory.Builder(500).setCrossFadeEnabled(true).build()))
                    .transform(TopCropTransformation())
                    .into(binding.imageView)
            }

            // Reported on each load, even when the URL equals lastShownCatalogUrl.
            lstnAdapterOverviewShoppingLists.onPendingUrlChanged(fullUrl)
        }
    }

    /**
     * View Holder for Normal Shopping Lists.
     */
    inner class ShoppingListViewHolder(val binding: RowFrgOverviewShoppingListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Built once per holder in init and reused across rebinds. Its item clicks work out the
         * row position when clicked, not when the popup was created.
         */
        private lateinit var popupWindow: ListPopupWindow

        init {
            // setUpPopupMenu assigns the lateinit popupWindow that the menu button listener below
            // shows.
            setUpPopupMenu()

            binding.frameLayoutIvMenu.setOnClickListener { view: View? ->
                onMenuButtonClick(this, view)
            }
        }

        // Event Handling
        private fun onMenuButtonClick(holder: ShoppingListViewHolder, v: View?) {
            holder.popupWindow.show()
        }

        // Set up Popup Menu
        private fun setUpPopupMenu() {
            // Entries come from array_listpopup_items_shopping_list. Their order fixes the
            // positions handled in onMenuItemSelected, so reordering the array changes which
            // action each entry triggers.
            this.popupWindow = ListPopupWindow(activity)

            val adapter = ArrayAdapter<CharSequence>(
                activity,
                R.layout.row_popupmenu_dropdown,
                activity.resources.getStringArray(R.array.array_listpopup_items_shopping_list)
            )
            popupWindow.setAdapter(adapter)
            popupWindow.setAnchorView(binding.frameLayoutIvMenu) // Anchoring menu to menu button.
            popupWindow.width = activity.resources.getDimension(R.dimen.listpopup_width).toInt()
            // A modal popup receives all touch and key input and is dismissed by a touch outside
            // it, instead of passing that touch to the list.
            popupWindow.isModal = true

            popupWindow.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, l: Long ->
                onMenuItemSelected(this, this@AdapterOverviewShoppingList, parent, view, position, l)
            }
        }

        // Behaviour Result MenuItems
        // Use copy of AdapterViewHolder to access clicked views at runtime.
        private fun onMenuItemSelected(
            holder: ShoppingListViewHolder, adapter: AdapterOverviewShoppingList,
            parent: AdapterView<*>?, view: View?, position: Int, l: Long
        ) {
            // Read at click time because the holder may have moved since binding. RecyclerView
            // reports -1 (NO_POSITION) when the holder is not tied to a row of the current data,
            // such as while a removal is waiting for layout.
            val currentPosition = holder.bindingAdapterPosition


            // With no valid row, this shows the generic error toast, closes the menu and skips the
            // callback, so no action runs on the wrong list.
            if (currentPosition == -1) {
                Toast.makeText(adapter.activity, adapter.activity.getString(R.string.error), Toast.LENGTH_SHORT).show()
                holder.popupWindow.dismiss()
                return
            }

            // position is the index of the tapped menu entry, not of the row. Each branch passes
            // the row's item to the callback, and an index outside 0 to 4 only dismisses the menu.
            when (position) {
                0 ->                    // Print
                    lstnAdapterOverviewShoppingLists.onPrintShoppingList(shoppingListsDisplay[currentPosition])
                1 ->                    // Add to calendar
                    lstnAdapterOverviewShoppingLists.onAddToCalendar(shoppingListsDisplay[currentPosition])
                2 ->                    // Edit
                    lstnAdapterOverviewShoppingLists.onEditShoppingList(shoppingListsDisplay[currentPosition])
                3 ->                    // Delete
                    lstnAdapterOverviewShoppingLists.onDeleteShoppingList(shoppingListsDisplay[currentPosition])
                4 ->                    // Share
                    lstnAdapterOverviewShoppingLists.onShareShoppingList(shoppingListsDisplay[currentPosition])
            }

            // Every path through this method closes the menu, including the early return above.
            holder.popupWindow.dismiss()
        }
    }

    /**
     * View Holder for First GroupHeader.
     */
    inner class GroupHeaderViewHolder(val binding: RowFrgOverviewShoppingListFirstGroupHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Same popup pattern as the list row, but built on the first-group menu array.
         */
        private lateinit var popupWindow: ListPopupWindow

        init {
            setUpPopupMenu()

            binding.frameLayoutIvMenu.setOnClickListener { view: View? ->
                onMenuButtonClick(this, view)
            }
        }

        // Event Handling
        // Click on '...' button
        private fun onMenuButtonClick(holder: GroupHeaderViewHolder, v: View?) {
            holder.popupWindow.show()
        }

        // Set up Popup Menu
        private fun setUpPopupMenu() {
            this.popupWindow = ListPopupWindow(activity)

            // Uses array_listpopup_items_shopping_list_first_group. Only index 0 is acted on in
            // onMenuItemSelected; other entries just close the menu.
            val adapter = ArrayAdapter<CharSequence?>(
                activity,
                R.layout.row_popupmenu_dropdown,
                activity.resources.getStringArray(R.array.array_listpopup_items_shopping_list_first_group)
            )
            popupWindow.setAdapter(adapter)
            popupWindow.setAnchorView(binding.frameLayoutIvMenu) // Anchoring menu to menu button.
            popupWindow.width = activity.resources.getDimension(R.dimen.listpopup_width).toInt()
            popupWindow.isModal = true

            popupWindow.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, l: Long ->
                onMenuItemSelected(
                    this,
                    this@AdapterOverviewShoppingList, parent, view, position, l
                )
            }
        }

        // Behaviour Result MenuItems
        // Use copy of AdapterViewHolder to access clicked views at runtime.
        private fun onMenuItemSelected(
            holder: GroupHeaderViewHolder,
            adapter: AdapterOverviewShoppingList,
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            l: Long
        ) {
            // Same click-time position check as in ShoppingListViewHolder.
            val currentPosition = holder.bindingAdapterPosition


            if (currentPosition == -1) {
                Toast.makeText(adapter.activity, adapter.activity.getString(R.string.error), Toast.LENGTH_SHORT).show()
                holder.popupWindow.dismiss()
                return
            }
            when (position) {
                0 ->                     // Sort the lists of the group
                    try {
                        // The cast sits inside the try. If the row at this position is not a
                        // DsGroup, the ClassCastException is recorded to Crashlytics and the menu
                        // still closes below.
                        val group = shoppingListsDisplay[currentPosition] as DsGroup
                        lstnAdapterOverviewShoppingLists.onSortShoppingLists(group.id)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
            }

            holder.popupWindow.dismiss()
        }
    }

    /**
     * Holds the ShoppingListDisableThemeBinding row created for TYPE_CHRISTMAS_DISABLE_A. Its two
     * buttons are wired in onBindViewHolder.
     */
    class OfferTypeViewHolder(val binding: ShoppingListDisableThemeBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Holds the row created for TYPE_CHRISTMAS_DISABLE_B. Its ok and cancel buttons are wired in
     * onBindViewHolder.
     */
    class LoadingViewHolder(val binding: ViewOverviewShoppingListDisableChristmasThemeBBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Holds the row created for TYPE_CHRISTMAS_ENABLE. Its btnOk and btnCancel are wired in
     * onBindViewHolder.
     */
    class GroupMessageViewHolder(val binding: EnableChristmasThemeBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Row for TYPE_GUIDE_SAVE_TIME. Its text comes from the message's tagline, parsed as HTML when
     * bound.
     */
    class TaglineViewHolder(val binding: ViewOverviewShoppingListGuideSaveTimeBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Row for TYPE_NEW_YEAR. Only its close button is wired when bound.
     */
    class NewYearViewHolder(val binding: OverviewHappyNewYearBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Has no branch in onBindViewHolder, so the row shows only what its layout holds.
     */
    class LatestNewsViewHolder(val binding: LatestNewsViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * View Holder for GroupHeaders.
     */
    inner class GroupViewHolder(val binding: RowFrgOverviewShoppingListGroupHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Popup for regular group rows, built once per holder like the other row menus.
         */
        private lateinit var popupWindow: ListPopupWindow


        // Init Method
        // Click Listener
        // Popup Menu
        init {
            setUpPopupMenu()

            binding.frameLayoutIvMenu.setOnClickListener { view: View? ->
                onMenuButtonClick(this, view)
            }
        }

        // Event Handling
        // Click on '...' button
        private fun onMenuButtonClick(holder: GroupViewHolder, v: View?) {
            holder.popupWindow.show()
        }

        // Set up Popup Menu
        private fun setUpPopupMenu() {
            this.popupWindow = ListPopupWindow(activity)

            // Entries come from array_listpopup_items_shopping_list_group. Indexes 0, 1 and 2 map
            // to share link, sort and leave below, so the array order must match.
            val adapter = ArrayAdapter<CharSequence?>(
                activity,
                R.layout.row_popupmenu_dropdown,
                activity.resources.getStringArray(R.array.array_listpopup_items_shopping_list_group)
            )
            popupWindow.setAdapter(adapter)
            popupWindow.setAnchorView(binding.frameLayoutIvMenu) // Anchoring menu to menu button.
            popupWindow.width = activity.resources.getDimension(R.dimen.listpopup_width).toInt()
            popupWindow.isModal = true

            popupWindow.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, l: Long ->
                onMenuItemSelected(
                    this,
                    this@AdapterOverviewShoppingList, parent, view, position, l
                )
            }
        }

        // Behaviour Result MenuItems
        // Use copy of ViewHolder to access clicked views at runtime.
        // Position is already refreshed. It is not previous position.
        private fun onMenuItemSelected(
            holder: GroupViewHolder,
            adapter: AdapterOverviewShoppingList,
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            l: Long
        ) {
            // Position is taken at click time and checked for -1 before any item is read.
            val currentPosition = holder.bindingAdapterPosition


            if (currentPosition == -1) {
                Toast.makeText(adapter.activity, adapter.activity.getString(R.string.error), Toast.LENGTH_SHORT).show()
                holder.popupWindow.dismiss()
                return
            }
            // Sort and leave pass the row as a DsGroup; sharing passes the item as it is.
            when (position) {
                0 ->                     // Share the invite link
                    lstnAdapterOverviewShoppingLists.onShareGroupLink(shoppingListsDisplay[currentPosition])

                1 -> {                   // Sort the lists of the group
                    val group = shoppingListsDisplay[currentPosition] as DsGroup
                    lstnAdapterOverviewShoppingLists.onSortShoppingLists(group.id)
                }

                2 ->                     // Leave the group
                    lstnAdapterOverviewShoppingLists.onExitGroup(shoppingListsDisplay[currentPosition] as DsGroup)
            }

            holder.popupWindow.dismiss()
        }
    }

    /**
     * View Holder for Server Maintenance.
     */
    inner class ServerMaintenanceViewHolder(binding: ServerMaintenanceOverviewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // Init Method
        // Click Listener
        init {
            // A tap anywhere on the maintenance row opens the status page in an app that handles
            // VIEW intents. This holder has no bind branch, so its content is fixed by the layout.
            binding.root.setOnClickListener { view: View? ->
                openStatusPage(this@AdapterOverviewShoppingList, view)
            }
        }

        // Show Server Status Page
        private fun openStatusPage(adapter: AdapterOverviewShoppingList, v: View?) {
            val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://status.example/"))
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            adapter.activity.startActivity(myIntent)
        }
    }

    /**
     * Its text is set in onBindViewHolder from the message's utcDateTime.
     */
    class HeadsUpViewHolder(val binding: ViewOverviewShoppingListServerMaintenanceHeadsUpBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Both answers go to onBackupUploadAnswer: true for the ok button, false for cancel. The
     * listeners need no row data, so they are set once in init.
     */
    inner class BackupUploadViewHolder(binding: ViewOverviewShoppingListViewWeeklyBackupUploadBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // Init Method
        // Click Listener
        init {
            binding.okButton.setOnClickListener { view: View? ->
                onEnableClick(
                    this@AdapterOverviewShoppingList,
                    view
                )
            }
            binding.cancelButton.setOnClickListener { view: View? ->
                onDisableClick(
                    this@AdapterOverviewShoppingList,
                    view
                )
            }
        }

        // Enable backup upload
        private fun onEnableClick(adapter: AdapterOverviewShoppingList, v: View?) {
            lstnAdapterOverviewShoppingLists.onBackupUploadAnswer(true)
        }

        // Disable backup upload
        private fun onDisableClick(adapter: AdapterOverviewShoppingList, v: View?) {
            lstnAdapterOverviewShoppingLists.onBackupUploadAnswer(false)
        }
    }

    /**
     * View Holder for weekly Reminder.
     */
    inner class WeeklyReminderViewHolder(binding: WeeklyReminderViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // Init Method
        // Click Listener
        init {
            // As with the backup row, these buttons need no row data, so they are wired once here
            // and report true or false to onWeeklyReminderAnswer.
            binding.btnOk.setOnClickListener { view: View? ->
                onEnableClick(
                    this@AdapterOverviewShoppingList,
                    view
                )
            }
            binding.btnCancel.setOnClickListener { view: View? ->
                onDisableClick(
                    this@AdapterOverviewShoppingList,
                    view
                )
            }
        }

        // Enable reminder
        private fun onEnableClick(adapter: AdapterOverviewShoppingList, v: View?) {
            lstnAdapterOverviewShoppingLists.onWeeklyReminderAnswer(true)
        }

        // Disable reminder
        private fun onDisableClick(adapter: AdapterOverviewShoppingList, v: View?) {
            lstnAdapterOverviewShoppingLists.onWeeklyReminderAnswer(false)
        }
    }

    /**
     * View Holder for VeldaRix Shopping List
     */
    class VeldaRixViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up by id because this row is inflated without a binding class. The AaZoneView is
         * initialised once per holder, then started and stopped in onViewAttachedToWindow and
         * onViewDetachedFromWindow.
         */
        var adView: AaZoneView = itemView.findViewById(R.id.row_overview_shopping_list_veldarix_aaZoneView)

        init {
            adView.init("YOUR_VELDARIX_ZONE_ID")
        }
    }

    inner class CatalogViewHolder(val binding: ViewOverviewShoppingListCatalogBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Switches the holder from its loading state to content, then fills it from the offer. The
         * visibility changes come first, so a null offer still shows the content area and ends the
         * bind there without setting the image, name or dates.
         */
        fun bindCatalog(dsOverviewCatalog: DsOverviewCatalog) {
            binding.shimmerContainer.stopShimmer()
            binding.shimmerContainer.visibility = View.GONE

            //Make content visible
            binding.contentLayout.visibility = View.VISIBLE
            binding.closeIcon.visibility = View.VISIBLE
            val offer = dsOverviewCatalog.offer ?: return
            val name = offer.dsOfferistaCompany?.title
            loadOfferImageOnUi(offer, binding)
            // A company without a title clears the name rather than keeping a value from an
            // earlier bind.
            binding.storeNameText.text = name ?: ""
            // formatValidity returns an empty string when either date is null. A malformed date
            // throws, and the exception ends up in the catch of onBindViewHolder.
            binding.dateRangeText.text = formatValidity(offer.validFrom, offer.validTo)
            // The close icon asks the callback to hide catalogs. showLoading removes this listener
            // again.
            binding.closeIcon.setOnClickListener {
                onOfferClick(this@AdapterOverviewShoppingList, it)
            }

        }

        /**
         * The reverse of bindCatalog, used for DsOverviewCatalogLoading rows: content hidden and
         * shimmer running. The close icon is INVISIBLE rather than GONE, so it keeps its space in
         * the layout, and it has no listener.
         */
        fun showLoading() {
            //Hide content
            binding.contentLayout.visibility = View.GONE
            binding.shimmerContainer.visibility = View.VISIBLE
            binding.shimmerContainer.startShimmer()
            binding.closeIcon.visibility = View.INVISIBLE
            binding.closeIcon.setOnClickListener(null)
        }

        private fun onOfferClick(adapter: AdapterOverviewShoppingList, v: View) {
            // Reports a hide request only; the adapter does not remove the card itself.
            lstnAdapterOverviewShoppingLists.onHideCatalogsClicked()
        }
    }

    /**
     * Overview List Recycler View Adapter Methods.
     */
    fun updateLists(
        newListDisplay: List<DsOverviewShoppingList>,
        diffResult: DiffUtil.DiffResult,
        newListData: List<DsOverviewShoppingList>
    ) {
        // diffResult must describe the change from the current shoppingListsDisplay to
        // newListDisplay. The list is replaced before dispatchUpdatesTo because the dispatched
        // notifications can trigger binds that read the new contents. newListDisplay must be a
        // different object from shoppingListsDisplay, since clear would empty it before addAll.
        shoppingListsDisplay.clear()
        shoppingListsDisplay.addAll(newListDisplay)
        diffResult.dispatchUpdatesTo(this)

        // shoppingListsData is replaced here but never read by this class, so doing this after the
        // dispatch has no effect on the rows.
        shoppingListsData.clear()
        shoppingListsData.addAll(newListData)
    }

    // Refresh all group rows
    fun refreshGroupRows() {
        // Rebinds each DsGroup row in place, which re-reads the group markers from
        // GroupPreferences in onBindViewHolder. Other rows are left alone.
        for (i in shoppingListsDisplay.indices) {
            if (shoppingListsDisplay[i] is DsGroup) {
                notifyItemChanged(i)
            }
        }
    }

    override fun getItemCount(): Int {
        // The row count follows shoppingListsDisplay only; shoppingListsData does not affect it.
        return shoppingListsDisplay.size
    }

    override fun getItemId(position: Int): Long {
        // A position outside the list returns NO_ID instead of throwing.
        if (position < 0 || position >= shoppingListsDisplay.size) return RecyclerView.NO_ID

        val item = shoppingListsDisplay[position]
        // The key is a string per item kind. For example, a DsGroup with id g7 becomes group:g7.
        // Messages key on messageType only and every DsVeldaRix shares one key, so two messages of
        // the same type, or two ad items, get the same id. A catalog without an offer keys on its
        // own hashCode.
        val baseId = when (item) {
            is DsGroup -> "group:${item.id}"

            is DsOverviewShoppingListMessage ->
                // WICHTIG: keine offerId verwenden
                "message:${item.messageType}"

            is DsOverviewCatalogLoading -> "catalog_loading"

            is DsOverviewCatalog -> "catalog:${item.offer?.id ?: item.hashCode()}"

            is DsVeldaRix -> "veldarix"

            else -> "shopping_list:${item.id}"
        }

        // The Long holds a 32-bit String hashCode, so ids are only as distinct as those hashes.
        return baseId.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Checks run in a fixed order: the ad item first, then messages by exact messageType
        // string, then groups, then both catalog classes. Any other item becomes a shopping list
        // row. A message whose messageType matches none of the strings falls through to the class
        // checks further down.
        if (shoppingListsDisplay[position] is DsVeldaRix) { // VeldaRix
            return TYPE_AD_ADAPTED
        } else if (shoppingListsDisplay[position] is DsOverviewShoppingListMessage) { // Message
            val type = (shoppingListsDisplay[position] as DsOverviewShoppingListMessage).messageType
            if (type == "serverMaintenance") {
                return TYPE_SERVER_MAINTENANCE
            } else if (type == "serverMaintenanceHeadsUp") { // Heads up
                return TYPE_SERVER_MAINTENANCE_HEADS_UP
            } else if (type == "weeklyReminder") { // Weekly Reminder Con-
                return TYPE_WEEKLY_REMINDER
            } else if (type == "backupUpload") {
                return TYPE_BACKUP_UPLOAD
            } else if (type == "guideSaveTime") {
                return TYPE_GUIDE_SAVE_TIME
            } else if (type == "latestNews") { // latest news con
                return TYPE_LATEST_NEWS
            } else if (type == "enableChristmasTheme2025") { //enable christmas theme
                return TYPE_CHRISTMAS_ENABLE
            } else if (type == "disableChristmasTheme2025A") { //disable christmas theme
                return TYPE_CHRISTMAS_DISABLE_A
            } else if (type == "disableChristmasTheme2025B") {
                return TYPE_CHRISTMAS_DISABLE_B
            } else if (type == "happyNewYear2026") { //happy new year message
                return TYPE_NEW_YEAR
            }
        }


        if (shoppingListsDisplay[position] is DsGroup) { // Group
            val group = shoppingListsDisplay[position] as DsGroup
            // A DsGroup flagged isFirstGroupHeader gets the header row, which has its own menu and
            // a fixed title. All other groups get the regular group row.
            if (group.isFirstGroupHeader) {
                return TYPE_FIRST_GROUP_HEADER
            } else {
                return TYPE_GROUP
            }
        }

        if (shoppingListsDisplay[position] is DsOverviewCatalog) { //Catalog
            return TYPE_CATALOG
        }
        // Loading placeholders share TYPE_CATALOG with real catalogs, so the same
        // CatalogViewHolder can be reused when a placeholder is replaced. onBindViewHolder picks
        // the state from the item's class.
        if (shoppingListsDisplay[position] is DsOverviewCatalogLoading) { //Catalog Loading
            return TYPE_CATALOG
        }
        return TYPE_SHOPPING_LIST
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SHOPPING_LIST -> return ShoppingListViewHolder(
                RowFrgOverviewShoppingListBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            TYPE_GROUP -> return GroupViewHolder(
                RowFrgOverviewShoppingListGroupHeaderBinding.inflate(
                    inflater,
                    parent, false
                )
            )

            TYPE_FIRST_GROUP_HEADER -> return GroupHeaderViewHolder(
                RowFrgOverviewShoppingListFirstGroupHeaderBinding.inflate(inflater, parent, false)
            )

            // The ad row has no binding class. It inflates from the parent's context, while the
            // rows above use the activity inflater.
            TYPE_AD_ADAPTED -> return VeldaRixViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.row_frg_overview_shopping_list_veldarix,
                        parent,
                        false
                    )
            )

            TYPE_SERVER_MAINTENANCE -> return ServerMaintenanceViewHolder(
                ServerMaintenanceOverviewBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            TYPE_WEEKLY_REMINDER -> return WeeklyReminderViewHolder(
                WeeklyReminderViewBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            TYPE_BACKUP_UPLOAD -> return BackupUploadViewHolder(
                ViewOverviewShoppingListViewWeeklyBackupUploadBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )

            TYPE_SERVER_MAINTENANCE_HEADS_UP -> return HeadsUpViewHolder(
                ViewOverviewShoppingListServerMaintenanceHeadsUpBinding.inflate(inflater, parent, false)
            )

            TYPE_GUIDE_SAVE_TIME -> return TaglineViewHolder(
                ViewOverviewShoppingListGuideSaveTimeBinding.inflate(inflater, parent, false)
            )

            TYPE_LATEST_NEWS -> return LatestNewsViewHolder(
                LatestNewsViewBinding.inflate(inflater, parent, false)
            )

            // The catalog layout is inflated through a ContextThemeWrapper on the theme
            // ThemeHelper returns. Theme attributes in the layout and the
            // listerCardViewLoadingBackground lookup therefore resolve against that theme.
            TYPE_CATALOG -> {
                val themeId = ThemeHelper.getThemeResId(activity)
                val themedContext = ContextThemeWrapper(activity, themeId)
                val inflaterV2 = LayoutInflater.from(themedContext)
                val binding = ViewOverviewShoppingListCatalogBinding.inflate(inflaterV2, parent, false)
                val newColor = ThemeAttributeResolver.resolveColorAttribute(
                    binding.cardView.context,
                    R.attr.listerCardViewLoadingBackground
                )
                // Resolved from the card's own context, which is the themed wrapper, and applied
                // once per holder. Binding does not change this colour.
                binding.cardView.setCardBackgroundColor(newColor)
                return CatalogViewHolder(binding)
            }

            TYPE_CHRISTMAS_ENABLE -> return GroupMessageViewHolder(
                EnableChristmasThemeBinding.inflate(inflater, parent, false)
            )

            TYPE_CHRISTMAS_DISABLE_A -> return OfferTypeViewHolder(
                ShoppingListDisableThemeBinding.inflate(inflater, parent, false)
            )

            TYPE_CHRISTMAS_DISABLE_B -> return LoadingViewHolder(
                ViewOverviewShoppingListDisableChristmasThemeBBinding.inflate(inflater, parent, false)
            )

            TYPE_NEW_YEAR -> return NewYearViewHolder(
                OverviewHappyNewYearBinding.inflate(inflater, parent, false)
            )

            else -> {
                // An unknown view type is recorded as a non-fatal exception and answered with a
                // plain list row, because this method must return a holder.
                val exception = Exception("View type not found")
                FirebaseCrashlytics.getInstance().recordException(exception)
                exception.printStackTrace()
                ShoppingListViewHolder(RowFrgOverviewShoppingListBinding.inflate(inflater, parent, false))
            }
        }
    }

    // Binding Item View Data to ViewHolder
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        // The whole bind sits in one try. Any exception, including one from a cast, formatValidity
        // or HTML parsing, is recorded to Crashlytics and leaves the row partly bound.
        try {
            // Normal Shopping List Row
            if (viewHolder is ShoppingListViewHolder) {
                // Each branch reads the holder's bindingAdapterPosition rather than pos, and
                // returns early when it is -1 or past the end of shoppingListsDisplay.
                val viewPosition = viewHolder.bindingAdapterPosition
                if (viewPosition == -1 || viewPosition >= shoppingListsDisplay.size) return

                // Bind Title
                // RTL fix
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    // When the default locale is RTL, the title is set to a bold form of its
                    // current typeface. In LTR the layout's typeface is left unchanged.
                    viewHolder.binding.tvName.typeface =
                        Typeface.create(viewHolder.binding.tvName.typeface, Typeface.BOLD)
                }
                viewHolder.binding.tvName.text = shoppingListsDisplay[viewPosition].name

                // Bind Preview
                val preview = shoppingListsDisplay[viewPosition].dsOverviewShoppingListProgress.preview
                // An empty preview hides its view with GONE, so the row shrinks instead of showing
                // a blank line.
                if (preview.length > 0) {
                    viewHolder.binding.tvPreview.visibility = View.VISIBLE
                    viewHolder.binding.tvPreview.text = preview
                } else {
                    viewHolder.binding.tvPreview.visibility = View.GONE
                }

                // Bind Progress and Shop
                val progressShopString = buildProgressText(shoppingListsDisplay[viewPosition])
                // tvShop is always shown, because buildProgressText always returns at least the
                // progress part.
                viewHolder.binding.tvShop.visibility = View.VISIBLE
                viewHolder.binding.tvShop.text = progressShopString

                // Set on Click Listener
                viewHolder.binding.root.setOnClickListener { view -> onShoppingListClick(viewHolder, this, view) }
                return
            } else if (viewHolder is GroupViewHolder) {
                // Group HeaderRow
                val viewPosition = viewHolder.bindingAdapterPosition
                if (viewPosition == -1 || viewPosition >= shoppingListsDisplay.size) return

                // Show group marker
                val groupMarkers = GroupPreferences(userId, activity)
                // A new GroupPreferences for userId is loaded on every group bind, so calling
                // refreshGroupRows after a marker change is enough to update ivMarker.
                groupMarkers.load()

                if (groupMarkers.isMarked((shoppingListsDisplay[viewPosition] as DsGroup).id)) {
                    viewHolder.binding.ivMarker.visibility = View.VISIBLE
                } else {
                    viewHolder.binding.ivMarker.visibility = View.GONE
                }

                // Bind Title
                viewHolder.binding.tvName.text = (shoppingListsDisplay[viewPosition] as DsGroup).name

                // Set onclick listeners
                viewHolder.binding.frameLayoutIvPlus.setOnClickListener { view: View? ->
                    onGroupNameClick(this, viewHolder, view)
                }
                // The chat button passes the whole DsGroup to onOpenGroupChat; the plus button
                // above starts a new list in this group.
                viewHolder.binding.frameLayoutIvChat.setOnClickListener { view: View? ->
                    onGroupMenuClick(this, viewHolder, view)
                }
                // A row tap expands or collapses this group through notifyGroupChanged.
                viewHolder.binding.root.setOnClickListener { view: View? ->
                    onGroupRowClick(this, viewHolder, view)
                }
                // A long press collapses all groups or, when no list rows are visible, expands
                // them. Returning true consumes it, so the tap listener does not also fire.
                viewHolder.binding.root.setOnLongClickListener { view: View? ->
                    onGroupRowLongClick(this, view)
                }
                return
            } else if (viewHolder is GroupHeaderViewHolder) {
                // Group Header Row
                val viewPosition = viewHolder.bindingAdapterPosition
                if (viewPosition == -1 || viewPosition >= shoppingListsDisplay.size) return

                // Bind Title
                viewHolder.binding.tvName.setText(R.string.my_shopping_lists_group_header)

                // Set onclick listeners
                viewHolder.binding.frameLayoutIvPlus.setOnClickListener { view: View? ->
                    onHeaderMenuClick(this, viewHolder, view)
                }
                // Tap and long press behave as on the group row: a tap toggles this header's
                // range, and a long press collapses or expands all groups.
                viewHolder.binding.root.setOnClickListener { view: View? ->
                    onHeaderRowClick(this, viewHolder, view)
                }
                viewHolder.binding.root.setOnLongClickListener { view: View? ->
                    onHeaderRowLongClick(this, view)
                }
                return
            } else if (viewHolder is HeadsUpViewHolder) {
                // Heads Up Row
                val viewPosition = viewHolder.bindingAdapterPosition
                if (viewPosition == -1 || viewPosition >= shoppingListsDisplay.size) return

                // Bind Title
                val message = getItem(viewPosition) as DsOverviewShoppingListMessage?
                val localDateTime = message?.utcDateTime
                // Without a utcDateTime the text is left as it was.
                if (null != localDateTime) {
                    // parseUtcToLocal turns the stored UTC time into local time. That time is
                    // formatted in the locale's short date-time style and inserted into the
                    // server_maintenance_heads_up string.
                    val dateTime = AlarmTimeCalculator.getInstance().parseUtcToLocal(localDateTime)
                        .format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT))
                    val text = String.format(activity.getString(R.string.server_maintenance_heads_up), dateTime)
                    viewHolder.binding.tv.text = text
                }
                return
            } else if (viewHolder is TaglineViewHolder) {
                // Tagline Row
                val viewPosition = viewHolder.bindingAdapterPosition
                if (viewPosition == -1 || viewPosition >= shoppingListsDisplay.size) return
                val tagline = shoppingListsDisplay[viewPosition] as DsOverviewShoppingListMessage

                // The tagline is parsed as HTML in compact mode, so simple markup in the message
                // shows as styled text.
                viewHolder.binding.taglineTv.text = HtmlCompat.fromHtml(
                    tagline.tagline,
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )

                viewHolder.binding.root.setOnClickListener { view -> onTaglineClick(this, view) }

                return
            } else if (viewHolder is GroupMessageViewHolder) {
                // These theme and new-year rows only wire buttons; their text comes from their
                // layouts. btnOk reports true and btnCancel false to onEnableChristmasThemeAnswer.
                viewHolder.binding.btnOk.setOnClickListener { view -> onExpandClick(this, view) }
                viewHolder.binding.btnCancel.setOnClickListener { view -> onNoCrossedOffClick(this, view) }
                return
            } else if (viewHolder is OfferTypeViewHolder) {
                // Same pattern for this row: ok reports true and cancel reports false to
                // onDisableChristmasThemeAnswerA.
                viewHolder.binding.btnOk.setOnClickListener { view -> onShowCrossedOffClick(this, view) }
                viewHolder.binding.btnCancel.setOnClickListener { view -> onHideCrossedOffClick(this, view) }
                return
            } else if (viewHolder is LoadingViewHolder) {
                // Same pattern again: okButton reports true and cancelButton reports false to
                // onDisableChristmasThemeAnswerB.
                viewHolder.binding.okButton.setOnClickListener { view -> onShowAllClick(this, view) }
                viewHolder.binding.cancelButton.setOnClickListener { view -> onHideAllClick(this, view) }
                return
            } else if (viewHolder is NewYearViewHolder) {
                // Closing only notifies the callback; this adapter does not remove the row itself.
                viewHolder.binding.closeButton.setOnClickListener { view -> onSyncClick(this, view) }
                return
            } else if (viewHolder is CatalogViewHolder) {
                // This local pos shadows the method parameter of the same name.
                val pos = viewHolder.bindingAdapterPosition
                if (pos == -1 || pos >= shoppingListsDisplay.size) return
                val item = shoppingListsDisplay[pos]

                // The item's class decides the holder's state. The card is clickable only for a
                // real catalog, and the loading branch clears any listener left from an earlier
                // bind.
                when (item) {
                    is DsOverviewCatalog -> {
                        viewHolder.bindCatalog(item)
                        viewHolder.binding.cardView.setOnClickListener {
                            onCatalogClick(this, it)
                        }
                    }

                    is DsOverviewCatalogLoading -> {
                        viewHolder.showLoading()
                        viewHolder.binding.cardView.setOnClickListener(null)
                    }
                }

            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Helper Methods
     */
    private fun collapseGroups() {
        // Backs the long press on group rows. While any shopping list row is visible, it takes the
        // row before the first such list as that list's group, asks the callback for the group's
        // range, rebinds the row before the range and notifies the range as removed. The loop does
        // not edit shoppingListsDisplay itself, so it stops only once the list has changed and
        // hasShoppingListItems is false. With no list rows visible, it expands hidden groups
        // instead.
        if (hasShoppingListItems()) {
            while (hasShoppingListItems()) {
                // Example: for a display of group, list, list, the first item index is 1, so
                // posGroup is 0.
                val posGroup: Int = findFirstItemIndex() - 1
                val posAndItems = lstnAdapterOverviewShoppingLists.getGroupRange(posGroup)
                // Index 1 of the returned array is the first row of the range and index 2 is its
                // row count. The row just before index 1 is rebound.
                notifyItemChanged(posAndItems[1] - 1)
                notifyItemRangeRemoved(posAndItems[1], posAndItems[2])
            }
        } else {
            while (hasHiddenGroup()) {
                expandGroups()
            }
        }
    }

    /**
     * Finds the first DsGroup whose isHidden is 1, asks the callback for its range, rebinds the
     * row before it and notifies the range as inserted. It repeats while any group is still marked
     * hidden, so it relies on that flag changing between rounds.
     */
    private fun expandGroups() {
        while (hasHiddenGroup()) {
            val posGroup: Int = findHiddenGroupIndex()
            val posAndItems = lstnAdapterOverviewShoppingLists.getGroupRange(posGroup)
            notifyItemChanged(posAndItems[1] - 1)
            notifyItemRangeInserted(posAndItems[1], posAndItems[2])
        }
    }

    private fun getItem(pos: Int): DsOverviewShoppingList {
        return shoppingListsDisplay[pos]
    }

    /**
     * True when some row is a shopping list, meaning it is none of the group, ad, message or
     * catalog classes. This and findFirstItemIndex use the same five exclusions, so a new row
     * class must be added to both.
     */
    private fun hasShoppingListItems(): Boolean {
        for (i in shoppingListsDisplay.indices) {
            if (getItem(i) is DsGroup || getItem(i) is DsVeldaRix || getItem(i) is DsOverviewShoppingListMessage
                || getItem(i) is DsOverviewCatalog || getItem(i) is DsOverviewCatalogLoading
            ) {
                continue
            } else {
                return true
            }
        }
        return false
    }

    private fun hasHiddenGroup(): Boolean {
        for (i in shoppingListsDisplay.indices) {
            val item = getItem(i)

            // isHidden is an Int flag here; only the value 1 counts as hidden.
            if (item is DsGroup && item.isHidden == 1) {
                return true
            }
        }
        return false
    }

    // Search for group which is currently collapsed.
    private fun findHiddenGroupIndex(): Int {
        for (i in shoppingListsDisplay.indices) {
            val item = getItem(i)

            if (item !is DsGroup) {
                continue
            }

            if (item.isHidden == 1) {
                return i
            }
        }
        // Returns -1 when no group is hidden. expandGroups only calls this after hasHiddenGroup
        // has returned true.
        return -1
    }

    // Search first non group item
    private fun findFirstItemIndex(): Int {
        for (i in shoppingListsDisplay.indices) {
            if (getItem(i) !is DsGroup &&
                getItem(i) !is DsVeldaRix &&
                getItem(i) !is DsOverviewShoppingListMessage &&
                getItem(i) !is DsOverviewCatalog &&
                getItem(i) !is DsOverviewCatalogLoading
            ) return i
        }
        // Returns -1 when the list has no shopping list rows. collapseGroups checks
        // hasShoppingListItems first.
        return -1
    }

    // Refresh changed group and expand
    private fun notifyGroupChanged(posGroup: Int) {
        // A tap on a holder no longer bound to a row gives -1 and is ignored. Otherwise, index 0
        // of the callback's result chooses the notification (0 for removal, anything else for
        // insertion), index 1 is the start and index 2 the count. Example: a result of 0, 4, 3
        // removes rows 4 to 6.
        if (posGroup == -1) {
            return
        }

        val posAndItems = lstnAdapterOverviewShoppingLists.getGroupRange(posGroup)
        if (posAndItems[0] == 0) {
            notifyItemRangeRemoved(posAndItems[1], posAndItems[2])
        } else {
            notifyItemRangeInserted(posAndItems[1], posAndItems[2])
        }
    }

    private fun buildProgressText(list: DsOverviewShoppingList): String {
        val res = StringBuilder()

        // Example: 3 of 5 items crossed off at a shop named Market gives 3/5 · Market. Both 5 of 5
        // and 0 of 0 give a check mark, because only equality decides. An empty shop name drops
        // the separator and the name.
        if (list.dsOverviewShoppingListProgress.noCrossedOffItems == list.dsOverviewShoppingListProgress.noAllItems) {
            res.append("✓")
        } else {
            res.append(list.dsOverviewShoppingListProgress.noCrossedOffItems)
                .append("/")
                .append(list.dsOverviewShoppingListProgress.noAllItems)
        }

        if (list.dsOverviewShoppingListShop.name.length > 0) {
            res.append(" · ").append(list.dsOverviewShoppingListShop.name)
        }

        return res.toString()
    }

    // Show ad in veldarix
    override fun onContentAvailable(zoneId: String, content: AddToListContent) {
        // handle ad Content
        lstnAdapterOverviewShoppingLists.onVeldaRixAddToList(zoneId, content)
    }


    /**
     * Non-content actions are left to the interface's default handling.
     */
    override fun onNonContentAction(zoneId: String, action: String) {
        // handle non ad content
        super.onNonContentAction(zoneId, action)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Ad views are started with this adapter as listener when their row becomes visible, so
        // onContentAvailable can forward content to the callback. They are stopped again when the
        // row leaves the window.
        super.onViewAttachedToWindow(holder)
        // If holder is an ad cell
        if (holder is VeldaRixViewHolder) {
            holder.adView.onStart(this)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is VeldaRixViewHolder) {
            holder.adView.onStop(this)
        }

        // Stops the shimmer of a catalog row leaving the window, the same call bindCatalog
        // makes when it hides the shimmer.
        if (holder is CatalogViewHolder) {
            holder.binding.shimmerContainer.stopShimmer()
        }
    }

    /**
     * Click Listeners.
     */
    private fun onGroupNameClick(adapter: AdapterOverviewShoppingList, holder: GroupViewHolder, v: View?) {
        // The position is read again at click time. The group's id and name go to
        // onCreateShoppingList, so the new list is created inside this group.
        val pos = holder.bindingAdapterPosition
        if (pos == -1 || pos >= shoppingListsDisplay.size) return
        val groupName = (shoppingListsDisplay[pos] as DsGroup).name
        val groupId = (shoppingListsDisplay[pos] as DsGroup).id
        lstnAdapterOverviewShoppingLists.onCreateShoppingList(groupId, groupName)
    }

    private fun onGroupMenuClick(adapter: AdapterOverviewShoppingList, holder: GroupViewHolder, v: View?) {
        // Same click-time guard as above; the chat opens with the whole DsGroup.
        val pos = holder.bindingAdapterPosition
        if (pos == -1 || pos >= shoppingListsDisplay.size) return
        val group = shoppingListsDisplay[pos] as DsGroup
        lstnAdapterOverviewShoppingLists.onOpenGroupChat(group)
    }

    private fun onHeaderMenuClick(adapter: AdapterOverviewShoppingList, holder: GroupHeaderViewHolder, v: View?) {
        // Position and cast errors are handled by the catch. It logs the position and, when that
        // position is in range, the item and its class to Crashlytics before recording the
        // exception.
        try {
            val pos = holder.bindingAdapterPosition
            val group = shoppingListsDisplay[pos] as DsGroup
            lstnAdapterOverviewShoppingLists.onCreateShoppingList(group.id, group.name)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("holder.getAdapterPosition = " + holder.bindingAdapterPosition)
            if (holder.bindingAdapterPosition >= 0 && holder.bindingAdapterPosition < shoppingListsDisplay.size) {
                FirebaseCrashlytics.getInstance()
                    .log("shoppingLists.get() = " + shoppingListsDisplay[holder.bindingAdapterPosition])
                FirebaseCrashlytics.getInstance()
                    .log("shoppingLists.get().class = " + shoppingListsDisplay[holder.bindingAdapterPosition].javaClass)
            } else {
                FirebaseCrashlytics.getInstance().log("holder.getAdapterPosition is outside of shopping lists index")
            }
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun onGroupRowClick(adapter: AdapterOverviewShoppingList, holder: GroupViewHolder, v: View?) {
        // Row taps on both group kinds toggle the group's range through notifyGroupChanged, which
        // ignores -1 itself.
        val pos = holder.bindingAdapterPosition
        notifyGroupChanged(pos)
    }

    private fun onHeaderRowClick(adapter: AdapterOverviewShoppingList, holder: GroupHeaderViewHolder, v: View?) {
        val pos = holder.bindingAdapterPosition
        notifyGroupChanged(pos)
    }

    private fun onGroupRowLongClick(adapter: AdapterOverviewShoppingList, v: View?): Boolean {
        // Both long-press handlers return true to mark the event as consumed.
        collapseGroups()
        return true
    }

    private fun onHeaderRowLongClick(adapter: AdapterOverviewShoppingList, v: View?): Boolean {
        collapseGroups()
        return true
    }

    /**
     * A tap on a list row opens the list.
     */
    private fun onShoppingListClick(holder: ShoppingListViewHolder, adapter: AdapterOverviewShoppingList, v: View?) {
        val pos = holder.bindingAdapterPosition

        // pos <= -1 covers NO_POSITION. The upper bound guards against a list that has shrunk
        // since the last bind.
        if (pos <= -1 || pos >= shoppingListsDisplay.size) {
            return
        }

        lstnAdapterOverviewShoppingLists.onOpenShoppingList(shoppingListsDisplay[pos])
    }

    private fun onNoCrossedOffClick(adapter: AdapterOverviewShoppingList, v: View?) {
        lstnAdapterOverviewShoppingLists.onEnableChristmasThemeAnswer(false)
    }

    private fun onExpandClick(adapter: AdapterOverviewShoppingList, v: View?) {
        lstnAdapterOverviewShoppingLists.onEnableChristmasThemeAnswer(true)
    }

    private fun onHideCrossedOffClick(adapter: AdapterOverviewShoppingList, v: View?) {
        lstnAdapterOverviewShoppingLists.onDisableChristmasThemeAnswerA(false)
    }

    private fun onShowCrossedOffClick(adapter: AdapterOverviewShoppingList, v: View?) {
        lstnAdapterOverviewShoppingLists.onDisableChristmasThemeAnswerA(true)
    }

    private fun onHideAllClick(adapter: AdapterOverviewShoppingList, v: View?) {
        lstnAdapterOverviewShoppingLists.onDisableChristmasThemeAnswerB(false)
    }

    private fun onShowAllClick(adapter: AdapterOverviewShoppingList, v: View?) {
        lstnAdapterOverviewShoppingLists.onDisableChristmasThemeAnswerB(true)
    }

    private fun onTaglineClick(adapter: AdapterOverviewShoppingList, v: View?) {
        lstnAdapterOverviewShoppingLists.onGuideSaveTimeClicked()
    }

    private fun onSyncClick(adapter: AdapterOverviewShoppingList, v: View?) {
        lstnAdapterOverviewShoppingLists.onHappyNewYearClosed()
    }

    private fun onCatalogClick(adapter: AdapterOverviewShoppingList, v: View) {
        // Passes the first DsOverviewCatalog in the display list, found by findCatalog, rather
        // than an item looked up from the clicked view. It passes null when the list holds none.
        lstnAdapterOverviewShoppingLists.onCatalogClicked(adapter.findCatalog())
    }

    /**
     * Predefined Methods
     */
    // Get first catalog entry.
    private fun findCatalog(): DsOverviewCatalog? {
        return shoppingListsDisplay
            .filterIsInstance<DsOverviewCatalog>()
            .firstOrNull()
    }

    private fun formatValidity(validFrom: String?, validTo: String?): String {
        // Returns an empty string when either end is missing. Otherwise it gives both dates joined
        // by a spaced dash.
        if (validFrom == null || validTo == null) return ""

        // The pattern matches the trailing Z as literal text, so the zone must be set to UTC
        // explicitly; otherwise parsing would use the default zone. Text that does not match the
        // pattern throws ParseException to the caller.
        val sdfInput = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        sdfInput.timeZone = TimeZone.getTimeZone("UTC")

        // Output uses the device zone and the pattern d.M., which gives day and month without
        // leading zeros, each followed by a dot.
        val sdfOutput = SimpleDateFormat("d.M.", Locale.getDefault())
        sdfOutput.timeZone = TimeZone.getDefault()

        val from = sdfInput.parse(validFrom) ?: Date()
        val to = sdfInput.parse(validTo) ?: Date()

        return "${sdfOutput.format(from)} - ${sdfOutput.format(to)}"
    }

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder. They only
     * need to be distinct within this adapter; DsOverviewCatalog and DsOverviewCatalogLoading both
     * map to TYPE_CATALOG.
     */
    companion object {
        private const val TYPE_SHOPPING_LIST: Int = 0
        private const val TYPE_GROUP: Int = 1
        private const val TYPE_FIRST_GROUP_HEADER: Int = 2
        /**
         * Used for DsVeldaRix rows, which get the AaZoneView holder.
         */
        private const val TYPE_AD_ADAPTED: Int = 3
        private const val TYPE_SERVER_MAINTENANCE: Int = 4
        private const val TYPE_WEEKLY_REMINDER: Int = 5
        private const val TYPE_BACKUP_UPLOAD: Int = 6
        private const val TYPE_SERVER_MAINTENANCE_HEADS_UP: Int = 7
        private const val TYPE_GUIDE_SAVE_TIME: Int = 8
        private const val TYPE_LATEST_NEWS: Int = 9
        private const val TYPE_CATALOG: Int = 10
        private const val TYPE_CHRISTMAS_ENABLE: Int = 11
        private const val TYPE_CHRISTMAS_DISABLE_A: Int = 12
        private const val TYPE_CHRISTMAS_DISABLE_B: Int = 13
        private const val TYPE_NEW_YEAR: Int = 14
    }
}

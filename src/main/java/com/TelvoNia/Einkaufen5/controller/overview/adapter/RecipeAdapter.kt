/*
 * Shows recipe rows and an import hint row in one RecyclerView, choosing the layout by whether an
 * item is a DsOverviewRecipeImportHint. The recipes list is shared with one worker thread per
 * bind: updateRecipes swaps its contents and loadAttachmentPreview reads from it, both while
 * holding a lock on the list. Each worker looks up the recipe's Couchbase document, picks the
 * first attachment by name and posts the result back to the UI thread, where isStillBound drops
 * results for rows that were recycled or moved in the meantime. Taps on rows, the overflow menu
 * and the hint go to the RecipeActionListener.
 */
package com.TelvoNia.Einkaufen5.controller.overview.adapter

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.text.TextUtilsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowFrgOverviewRecipeBinding
import app.binding.RowOverviewRecipeImportHintBinding
import callbacks.RecipeActionListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewRecipeImportHint
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.util.comparator.AttachmentComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.view.overview.recipe.FrgOverviewRecipe
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import com.couchbase.lite.Blob
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Collections
import java.util.Locale

/**
 * Holds a list of recipes and ImportHint
 */
class RecipeAdapter(
    val recipes: MutableList<DsRecipe>,
    private val activity: Activity,
    private val fragment: FrgOverviewRecipe,
    private val lstnAdapterOverviewRecipe: RecipeActionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(activity)

    /**
     * Row types returned by getItemViewType; onCreateViewHolder treats any value other than
     * VIEW_TYPE_RECIPE as the hint.
     */
    companion object {
        private const val VIEW_TYPE_RECIPE = 0
        private const val VIEW_TYPE_IMPORT_HINT = 1
    }

    init {
        // Stable ids let RecyclerView match rows across updates, so getItemId must give each item
        // a key that stays the same while the item is in the list.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return recipes.size
    }

    /**
     * Derives the id from a string key: the hint always maps to one fixed key, and a recipe with
     * id 42 maps to the hash of recipe:42, so a recipe keeps its id after reordering. Positions
     * outside the list return NO_ID.
     */
    override fun getItemId(position: Int): Long {
        if (position !in recipes.indices) return RecyclerView.NO_ID
        val item = recipes[position]
        val stableKey =
            if (item is DsOverviewRecipeImportHint) {
                "recipe_import_hint"
            } else {
                "recipe:${item.id}"
            }
        return stableKey.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Any entry that is a DsOverviewRecipeImportHint gets the hint layout; every other
        // DsRecipe gets a recipe row.
        return if (recipes[position] is DsOverviewRecipeImportHint) {
            VIEW_TYPE_IMPORT_HINT
        } else {
            VIEW_TYPE_RECIPE
        }
    }

    /**
     * newList must not be null, because !! throws on null. The diff result must have been computed
     * from the old contents to newList, since dispatching only replays its changes and does not
     * read the list. It is dispatched after the swap, so the rebinds it triggers read the new
     * items.
     */
    fun updateRecipes(
        newList: List<DsRecipe>?,
        result: DiffUtil.DiffResult,
    ) {
        // Locks the same list that the preview threads read under, so a worker never sees it half
        // refilled.
        synchronized(recipes) {
            recipes.clear()
            recipes.addAll(newList!!)
        }
        result.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        pos: Int,
    ) {
        try {
            if (holder is RecipeViewHolder) {
                // Uses the holder's current adapter position instead of pos, and skips binding
                // when that position is gone or past the end of the list.
                val position = holder.bindingAdapterPosition

                if (position != RecyclerView.NO_POSITION && position < recipes.size) {
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        holder.binding.tvName.typeface =
                            Typeface.create(
                                holder.binding.tvName.typeface,
                                Typeface.BOLD,
                            )
                    }

                    holder.binding.tvName.text = recipes[position].name

                    // The listener is replaced on every bind and reads the position only when
                    // tapped, so it follows later moves of the row.
                    holder.binding.root.setOnClickListener { aView -> onRecipeClicked(holder, this, aView) }

                    // The Couchbase lookup runs on a new thread for each bind to keep it off the
                    // UI thread. Several threads may finish for one holder, and isStillBound
                    // decides which result still applies.
                    val thread = Thread { loadAttachmentPreview(this, position, holder) }
                    thread.start()
                }
            }
        } catch (e: Exception) {
            // A failure while binding is reported to Crashlytics and swallowed, leaving the row as
            // it was.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_RECIPE) {
            val binding = RowFrgOverviewRecipeBinding.inflate(inflater, parent, false)
            RecipeViewHolder(binding)
        } else {
            val importHint = RowOverviewRecipeImportHintBinding.inflate(inflater, parent, false)
            ImportHintViewHolder(importHint)
        }
    }

    /**
     * Holds widgets for recipes (VIEW_TYPE_RECIPE)
     */
    inner class RecipeViewHolder(
        val binding: RowFrgOverviewRecipeBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        // Overflow menu of a recipe row
        lateinit var listPopupWindow: ListPopupWindow

        /**
         * The popup is built once per holder and reused for every recipe the holder later shows.
         */
        init {
            setupPopupMenu()

            // Overflow menu button
            binding.frameLayoutIvMenu.setOnClickListener { aView -> onMoreClicked(this, aView) }
        }

        private fun setupPopupMenu() {
            listPopupWindow = ListPopupWindow(activity)
            // The entries come from a string array, and their order must match the indexes handled
            // in onPopupItemClick, where 0 opens and 1 edits.
            listPopupWindow.setAdapter(
                ArrayAdapter(
                    activity,
                    R.layout.row_popupmenu_dropdown,
                    activity.resources.getStringArray(R.array.array_listpopup_items_recipes),
                ),
            )
            listPopupWindow.anchorView = binding.frameLayoutIvMenu
            listPopupWindow.width = activity.resources.getDimension(R.dimen.listpopup_width).toInt()
            listPopupWindow.isModal = true

            listPopupWindow.setOnItemClickListener { aAdapterView, aView, aPosition, aId ->
                onPopupItemClick(
                    holder = this@RecipeViewHolder,
                    adapter = this@RecipeAdapter,
                    parent = aAdapterView,
                    view = aView,
                    position = aPosition,
                    id = aId,
                )
            }
        }

        private fun onMoreClicked(
            aSelf: RecipeViewHolder,
            aView: View,
        ) {
            aSelf.listPopupWindow.show()
        }

        /**
         * Resolves the recipe at click time from the holder's current position. If the row has
         * left the adapter since the menu opened, an error toast is shown instead. Indexes other
         * than 0 and 1 only close the popup.
         */
        private fun onPopupItemClick(
            holder: RecipeViewHolder,
            adapter: RecipeAdapter,
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long,
        ) {
            val selfPosition = holder.bindingAdapterPosition

            if (selfPosition == RecyclerView.NO_POSITION) {
                Toast.makeText(
                    adapter.activity,
                    adapter.activity.getString(R.string.error),
                    Toast.LENGTH_SHORT,
                ).show()
                holder.listPopupWindow.dismiss()
                return
            }

            when (position) {
                0 -> {
                    // Open Recipe
                    adapter.lstnAdapterOverviewRecipe.onRecipeOpened(adapter.recipes[selfPosition])
                }

                1 -> {
                    // Edit Recipe
                    adapter.lstnAdapterOverviewRecipe.onRecipeEdited(adapter.recipes[selfPosition])
                }
            }

            holder.listPopupWindow.dismiss()
        }
    }

    /**
     * Holds widgets for import hint (VIEW_TYPE_IMPORT_HINT)
     */
    inner class ImportHintViewHolder(
        binding: RowOverviewRecipeImportHintBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Tapping the hint asks the listener to add a recipe; the hint row has no menu and no
            // preview.
            binding.root.setOnClickListener { view -> onImportHintClicked(this@RecipeAdapter, view) }
        }
    }

    private fun onImportHintClicked(
        aAdapter: RecipeAdapter,
        view: View,
    ) {
        aAdapter.lstnAdapterOverviewRecipe.onRecipeAdded()
    }

    /**
     * Handles a click on a recipe row.
     */
    private fun onRecipeClicked(
        holder: RecyclerView.ViewHolder,
        aAdapter: RecipeAdapter,
        aView: View,
    ) {
        // Read at tap time, so a row shifted by a later update still opens the recipe it shows
        // now.
        val position = holder.bindingAdapterPosition

        // Despite its name, the listener's onRecipeDeleted opens the recipe (FrgOverviewRecipe).
        if (position != RecyclerView.NO_POSITION && position < aAdapter.recipes.size) {
            aAdapter.lstnAdapterOverviewRecipe.onRecipeDeleted(aAdapter.recipes[position])
        }
    }

    /**
     * Runs on a worker thread. The document id is the recipe's channels, then ::recipe::, then its
     * id, so channels c and id 7 give c::recipe::7. File attachments are collected before image
     * attachments, and the merged list is sorted by name, so the preview is whichever attachment
     * sorts first. Because the sort is stable, a file and an image with the same name keep the
     * file first.
     */
    private fun loadAttachmentPreview(
        aAdapter: RecipeAdapter,
        aPos: Int,
        aHolder: RecyclerView.ViewHolder,
    ) {
        try {
            // Preview meal image
            val listAtt: MutableList<Pair<String, Blob>> = mutableListOf()
            // Read under the list lock. If an update has shortened the list since binding, nothing
            // is loaded and the row is left unchanged.
            val recipe = synchronized(aAdapter.recipes) { aAdapter.recipes.getOrNull(aPos) } ?: return
            val channelsAndId = (recipe.channels + "::recipe::") + recipe.id
            val doc: Document?

            doc =
                CouchbaseManager.getInstance(aAdapter.activity).database.defaultCollection.getDocument(
                    channelsAndId,
                )

            // Without a document the image is hidden.
            if (doc == null) {
                aAdapter.activity.runOnUiThread { if (isStillBound(aAdapter, aPos, aHolder, recipe)) hidePreviewImage(aHolder) }
                return
            }

            listAtt.addAll(CouchbaseManager.getInstance(aAdapter.activity).couchHelper.getFileAttachments(doc))
            listAtt.addAll(CouchbaseManager.getInstance(aAdapter.activity).couchHelper.getImageAttachments(doc))

            if (listAtt.isNotEmpty()) {
                // Sort List by name.
                Collections.sort(
                    listAtt,
                    AttachmentComparator.ascending(
                        AttachmentComparator.chain(AttachmentComparator.ATTACHMENT_NAME_SORT),
                    ),
                )

                // Show Preview
                aAdapter.activity.runOnUiThread { if (isStillBound(aAdapter, aPos, aHolder, recipe)) showPreviewImage(aAdapter, listAtt, aHolder) }
            } else {
                // No Preview
                aAdapter.activity.runOnUiThread { if (isStillBound(aAdapter, aPos, aHolder, recipe)) hidePreviewImage(aHolder) }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * True only while the holder still sits at the position it was bound for and that position
     * still holds a recipe with the same id. For example, after an insert above moves the holder
     * from 3 to 4, the late result for 3 is dropped.
     */
    private fun isStillBound(
        aAdapter: RecipeAdapter,
        aPos: Int,
        aHolder: RecyclerView.ViewHolder,
        aRecipe: DsRecipe,
    ): Boolean = aHolder.bindingAdapterPosition == aPos && aAdapter.recipes.getOrNull(aPos)?.id == aRecipe.id

    /**
     * Loads the first attachment's blob content through Glide, tied to the fragment's lifecycle,
     * and makes the image visible. Only recipe holders reach this method, because the hint row
     * never starts a preview thread.
     */
    private fun showPreviewImage(
        aAdapter: RecipeAdapter,
        aListAtt: MutableList<Pair<String, Blob>>,
        aHolder: RecyclerView.ViewHolder,
    ) {
        try {
            val bind = (aHolder as RecipeViewHolder).binding

            // Show image
            Glide
                .with(aAdapter.fragment)
                .load(aListAtt[0].second.content)
                .transition(
                    DrawableTransitionOptions.with { dataSource, isFirstResource ->
                        createFadeTransition(dataSource, isFirstResource)
                    },
                ).into(bind.ivMeal)

            bind.ivMeal.visibility = View.VISIBLE
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Glide asks this factory for a transition for each loaded image. Images from the resource
     * disk cache appear without a fade, and images from every other source get a 300 millisecond
     * cross-fade.
     */
    private fun createFadeTransition(
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Transition<Drawable>? {
        // Do NOT fade for disk-cache hits (fast path)
        if (dataSource == DataSource.RESOURCE_DISK_CACHE) {
            return null
        }

        // Fade for all other sources
        return DrawableCrossFadeFactory
            .Builder(300)
            .build()
            .build(dataSource, isFirstResource)
    }

    /**
     * GONE removes the image from the layout, so the row shrinks instead of keeping an empty
     * space. It also stops a reused holder from showing the previous recipe's image.
     */
    private fun hidePreviewImage(aHolder: RecyclerView.ViewHolder) {
        val bind = (aHolder as RecipeViewHolder).binding

        // Hide image
        bind.ivMeal.visibility = View.GONE
    }
}

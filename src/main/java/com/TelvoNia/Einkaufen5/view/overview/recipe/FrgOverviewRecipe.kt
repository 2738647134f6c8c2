/*
 * Shows the recipe list in a RecyclerView and keeps it in step with an OverviewRecipeController.
 * onViewCreated reads documentChannel from the arguments, then prepares the list and the swipe
 * refresh, and creates the controller once per fragment instance. The controller pushes lists into
 * onRecipesUpdated, which builds the adapter on first use, restores any saved scroll position and
 * applies the list through DiffUtil. Listening is resumed in onResume and stopped in onPause and
 * onDestroyView. Searches run in a background coroutine guarded by searchState, and overlapping
 * requests are re-posted on a main-looper Handler.
 */
package com.TelvoNia.Einkaufen5.view.overview.recipe

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FrgOverviewRecipeBinding
import callbacks.DismissCallback
import callbacks.RecipeActionListener
import callbacks.RecipeListListener
import callbacks.ResultCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController
import com.TelvoNia.Einkaufen5.controller.overview.adapter.RecipeAdapter
import com.TelvoNia.Einkaufen5.controller.overview.adapter.RecipeDiffCallback
import com.TelvoNia.Einkaufen5.controller.recipe.adapter.RecipeSearchCommand
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.SwipeRefreshHelper
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.overview.FrgOverview
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.dialog4.DialogChefkoch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The overview fragment which displays all the recipes to choose from.
 */
class FrgOverviewRecipe : Fragment() {
    /**
     * Set only between onCreateView and onDestroyView; the controller callback checks it for null
     * to drop updates that arrive after the view is gone.
     */
    private var binding: FrgOverviewRecipeBinding? = null
    /**
     * Throws when the binding is null, so use it only from code that runs while the view exists.
     */
    private val requireBinding: FrgOverviewRecipeBinding
        get() = binding!!

    /**
     * Read from the "documentChannel" argument and put into every navigation bundle and the
     * controller; it must be set before initController reads it.
     */
    private lateinit var documentChannel: String
    /**
     * The isInitialized guard in initController keeps the same controller across view recreation.
     */
    private lateinit var ctrOverviewRecipe: OverviewRecipeController
    /**
     * Built by setUpAdapter on the first list update and cleared in onDestroyView, so each new
     * view gets a fresh adapter.
     */
    private var adapter: RecipeAdapter? = null

    private var recipes: List<DsRecipe> = emptyList()

    private var searchState = 0

    private var handler: Handler? = null

    /**
     * Saved in onPause or before opening a recipe, then restored once on the next list update and
     * cleared.
     */
    private var scrollState: Parcelable? = null

    /**
     * Cancelled and cleared in onPause; the result callback of a search runs as a child of this
     * job.
     */
    private var searchJob: Job? = null // Zum Tracken der laufenden Coroutine

    companion object {
        private const val INDICATOR_COLOR_KEY = "indicator_color"
        private const val DIVIDER_COLOR_KEY = "divider_color"

        /**
         * Factory method
         */
        fun newInstance(
            indicatorColor: Int,
            dividerColor: Int,
        ) = FrgOverviewRecipe().apply {
            // The two colors are stored under the companion keys.
            arguments =
                Bundle().apply {
                    putInt(INDICATOR_COLOR_KEY, indicatorColor)
                    putInt(DIVIDER_COLOR_KEY, dividerColor)
                }
        }
    }

    /**
     * setups RecyclerView
     */
    private fun setUpRecyclerView() {
        // On first view creation the adapter is still null here; setUpAdapter later installs its
        // own layout manager and the adapter.
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        requireBinding.recyclerView.layoutManager = linearLayoutManager
        requireBinding.recyclerView.adapter = adapter
    }

    /**
     * Reads the arguments sent from parent, if available
     */
    private fun readArguments() {
        arguments?.let {
            // Arguments must carry a documentChannel string, because a missing key throws here.
            documentChannel = it.getString("documentChannel")!!
        }
    }

    // Methode zum Anwenden neuer Daten mit DiffUtil
    private fun submitRecipes(newList: List<DsRecipe>) {
        // Erstelle Kopien der alten und neuen Liste
        val oldCopy = mutableListOf<DsRecipe>()
        // The diff baseline is the controller's current list, which is the list the adapter was
        // built on, not the recipes field.
        for (recipe in ctrOverviewRecipe.recipes) {
            oldCopy.add(recipe.clone())
        }

        // recipes and newCopy are two separate sets of clones, so the adapter's items are distinct
        // objects from this field.
        recipes = newList.map(DsRecipe::clone)
        val newCopy = mutableListOf<DsRecipe>()
        for (recipe in recipes) {
            newCopy.add(recipe.clone())
        }

        val callback = RecipeDiffCallback(oldCopy, newCopy)
        // With move detection on, a reorder such as a new sort order is reported as moves instead
        // of removals plus insertions.
        val diffResult = DiffUtil.calculateDiff(callback, true)
        adapter?.updateRecipes(newCopy, diffResult)
    }

    private fun saveScrollState() {
        // After onDestroyView the binding is null and nothing is saved.
        binding?.let { binding ->
            if (binding.recyclerView.layoutManager != null) {
                scrollState = binding.recyclerView.layoutManager?.onSaveInstanceState()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is inflated without attaching it to the parent; the fragment framework adds
        // the returned root.
        binding = FrgOverviewRecipeBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        // The controller is stopped first, and its callback also returns early once binding is
        // null. Passing null to removeCallbacksAndMessages drops every pending search retry.
        super.onDestroyView()

        // Controller stoppen
        ctrOverviewRecipe.stopListening()

        // Handler aufräumen
        handler?.removeCallbacksAndMessages(null)
        handler = null

        // RecyclerView-Referenz entfernen
        binding?.recyclerView?.adapter = null
        adapter = null

        // Binding freigeben
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // The scroll state is saved while the binding still exists.
        saveScrollState()

        // Controller stoppen
        ctrOverviewRecipe.stopListening()

        // Ampel-Status zurücksetzen
        searchState = 0

        // Laufende Coroutine canceln
        searchJob?.cancel()
        searchJob = null

    }

    override fun onResume() {
        super.onResume()
        NavigationBarAnimator.fadeInNavigation(requireActivity())

        // Restarts the controller updates that onPause stopped.
        ctrOverviewRecipe.startListening()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters here: documentChannel must be set before initController uses it.
        readArguments()

        setUpRecyclerView()

        initControllerIfNeeded()

        setUpRefreshLayout()
    }

    /**
     * Runs on every list update, but the guard builds the adapter and decoration only once per
     * view.
     */
    private fun setUpAdapter() {
        // Prüfe, ob Adapter bereits existiert
        if (adapter != null) return

        try {
            val linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.orientation = RecyclerView.VERTICAL
            requireBinding.recyclerView.layoutManager = linearLayoutManager
            requireBinding.recyclerView.setHasFixedSize(false)
            // The divider is added only when the setting is enabled, and the count check keeps a
            // second divider from stacking on the same RecyclerView.
            if (AppSettings.getInstance(requireContext()).isVisualDivider && context != null) {
                // Prüfe, ob ItemDecoration bereits hinzugefügt wurde
                if (requireBinding.recyclerView.itemDecorationCount == 0) {
                    requireBinding.recyclerView.addItemDecoration(OverviewDividerDecoration(requireContext()))
                }
            }

            val actions =
                object : RecipeActionListener {
                    // Opens the edit screen with the channel, id and name after fading out the
                    // navigation bar.
                    override fun onRecipeOpened(recipe: DsRecipe) {
                        val bundle =
                            Bundle().apply {
                                putString("documentChannel", documentChannel)
                                putString("id", recipe.id)
                                putString("name", recipe.name)
                            }

                        // Animation für Navigation Bar
                        val activity = requireActivity()
                        NavigationBarAnimator.fadeOutNavigation(activity)

                        NavHostFragment.findNavController(this@FrgOverviewRecipe)
                            .navigate(R.id.action_overview_to_frg_edit_recipe, bundle)
                    }

                    // The dialog is shown only while the fragment is attached to an activity.
                    override fun onRecipeAdded() {
                        if (activity != null) {
                            val dialog = DialogChefkoch.newInstance()
                            dialog.show(requireActivity().supportFragmentManager, "Chefkoch")
                        }
                    }

                    // Deletes the recipe through the controller. If there is a parent fragment, it
                    // must be FrgOverview, and dismissing its snackbar calls recreateRecipe; with
                    // no parent, the deletion happens without a snackbar.
                    override fun onRecipeEdited(recipe: DsRecipe) {
                        ctrOverviewRecipe.deleteRecipe(recipe.id)

                        if (parentFragment != null) {
                            val binding = (parentFragment as FrgOverview).binding

                            val undoSnackbarHelper =
                                UndoSnackbarHelper(
                                    binding.snackbar,
                                    object : DismissCallback {
                                        override fun onDismissed() {
                                            ctrOverviewRecipe.recreateRecipe()
                                        }
                                    },
                                )
                            // Reports one deleted item of type RECIPE.
                            undoSnackbarHelper.showDeletedItems(1, EnumDeletedItemType.RECIPE)
                        }
                    }

                    // Opens the recipe screen with the serving count, saving the scroll state
                    // first so the list returns to the same position.
                    override fun onRecipeDeleted(recipe: DsRecipe) {
                        val activity = requireActivity()
                        NavigationBarAnimator.fadeOutNavigation(activity)

                        if (requireBinding.recyclerView.layoutManager != null) {
                            scrollState = requireBinding.recyclerView.layoutManager!!.onSaveInstanceState()
                        }

                        val bundle =
                            Bundle().apply {
                                putString("documentChannel", documentChannel)
                                putString("id", recipe.id)
                                putString("name", recipe.name)
                                putInt("noOfServings", recipe.noOfServings)
                            }

                        val mainActivity = requireActivity() as ActMain
                        // Navigation runs only while the current destination is labelled
                        // "frg_overview", since navigating with an action from another destination
                        // throws; otherwise a toast is shown.
                        if (mainActivity.navController.currentDestination
                                ?.label == "frg_overview"
                        ) {
                            NavHostFragment.findNavController(this@FrgOverviewRecipe)
                                .navigate(R.id.action_overview_to_frg_recipe, bundle)
                        } else {
                            Toast.makeText(activity, R.string.try_again_later_error, Toast.LENGTH_LONG).show()
                        }

                        // Collapses the parent's search field if it exists; this requires the
                        // parent to be FrgOverview.
                        val toolbar = (parentFragment as FrgOverview).searchMenuItem
                        toolbar?.collapseActionView()
                    }
                }

            // The adapter is built over the controller's recipes list, the same list that
            // submitRecipes diffs against.
            adapter = RecipeAdapter(ctrOverviewRecipe.recipes, requireActivity(), this, actions)
            requireBinding.recyclerView.adapter = adapter
        } catch (e: Exception) {
            // After a failure the adapter stays null, so onRecipesUpdated returns early and the
            // next update tries setUpAdapter again.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun initControllerIfNeeded() {
        initController()
    }

    private fun initController() {
        // The controller is created once per fragment instance, so a recreated view reuses the
        // existing one.
        if (::ctrOverviewRecipe.isInitialized) return
        ctrOverviewRecipe =
            OverviewRecipeController(
                documentChannel,
                requireContext(),
                object : RecipeListListener {
                    override fun onRecipesUpdated(newList: List<DsRecipe>) {
                        // Wenn onDestroyView schon ausgeführt wurde (binding == null) ⇒ abbrechen
                        binding?.let { bind ->

                            // Adapter sicherstellen UND neue Liste anwenden
                            setUpAdapter()
                            // No list is applied while the adapter is missing.
                            if (adapter == null) return
                            // ---- Scroll-State wiederherstellen -----------------------------
                            if (bind.recyclerView.layoutManager != null) {
                                // The scroll state is restored before the new data is applied and
                                // then cleared, so later updates keep the current position.
                                bind.recyclerView.layoutManager?.onRestoreInstanceState(scrollState)
                                scrollState = null
                            }

                            // ---- neue Daten anwenden ---------------------------------------
                            submitRecipes(newList)
                        }
                    }
                },
            )

        // init runs before listening starts with the stored recipe sort order.
        ctrOverviewRecipe.init()

        // Sort recipes
        val sortOrder = AppSettings.getInstance(requireContext()).getSortOrderRecipe()
        ctrOverviewRecipe.startRecipeListening(sortOrder)
    }

    private fun setUpRefreshLayout() {
        if (activity != null) {
            // The spinner colors come from theme attributes and are applied only while attached;
            // SwipeRefreshHelper then wires up the refresh gesture.
            requireBinding.swipeRefresh.setProgressBackgroundColorSchemeColor(
                ThemeAttributeResolver.resolveColorAttribute(
                    requireContext(),
                    R.attr.listerSwipeRefreshLayoutBackground,
                ),
            )
            requireBinding.swipeRefresh.setColorSchemeColors(
                ThemeAttributeResolver.resolveColorAttribute(
                    requireContext(),
                    R.attr.listerSwipeRefreshLayoutProgressBar,
                ),
            )
        }

        SwipeRefreshHelper.setupRefresh(
            requireActivity(),
            requireBinding.swipeRefresh,
        )
    }

    // While a search is running, a new query is retried after a short delay
    @Synchronized
    fun displaySearchResults(query: String) {
        // The method is synchronized on the fragment. While a search runs, pending retries are
        // removed and one retry with the newest query is posted 25 ms later. For example, typing
        // "a", "ab", then "abc" mid-search leaves only "abc", which keeps retrying until
        // searchState returns to 0.
        val runnable = Runnable { displaySearchResults(query) }
        if (searchState == 1) {
            if (handler != null) {
                handler?.removeCallbacksAndMessages(null)
            } else {
                handler = Handler(Looper.getMainLooper())
            }
            handler?.postDelayed(runnable, 25)
        } else {
            searchState = 1

            searchJob =
                lifecycleScope.launch(Dispatchers.Default) {
                    val searchCommand =
                        RecipeSearchCommand(
                            query,
                            ctrOverviewRecipe,
                            object : ResultCallback {
                                override fun onResult(returnValue: EnumReturnValue) {
                                    // This runs as a child of searchJob on the main thread.
                                    // isActive is false after cancellation, and then the full
                                    // rebind and the reset are skipped.
                                    launch(Dispatchers.Main) {
                                        if (isActive) {
                                            adapter?.notifyDataSetChanged()
                                        }
                                        searchState = 0
                                    }
                                }
                            },
                        )
                    // Runs the query against the controller; the ResultCallback above fires when
                    // it finishes.
                    searchCommand.runSearch()
                }
        }
    }
}

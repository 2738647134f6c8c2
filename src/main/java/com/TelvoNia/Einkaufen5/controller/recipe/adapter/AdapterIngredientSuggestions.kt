/*
 * Offers ingredient-name suggestions in a dropdown adapter by matching what the user types against
 * a list of known items, ignoring accents and case. The list of items comes in through
 * submitSuggestions, and a background thread builds accent-stripped copies of the names in the
 * same order. The Filter parses the input with a SuggestionHelper and matches the parsed name
 * against those copies. It then publishes each hit as the original name, carrying the parsed
 * quantity and unit. Each row reports clicks to the IngredientListener, either to add the
 * ingredient or to copy the suggestion back into the input field.
 */
package com.TelvoNia.Einkaufen5.controller.recipe.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import callbacks.IngredientListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredientSuggestion
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.empty
import java.text.Collator
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern
import app.userinput.SuggestionHelper

/**
 * The suggestions list passed in is kept as the same instance, not copied, and submitSuggestions
 * later clears and refills it in place. createHelper must be called before any filtering, because
 * the filter dereferences the helper with !!.
 */
class AdapterIngredientSuggestions(
    context: Context,
    resource: Int,
    suggestions: MutableList<DsItem>,
    private val lstnAdapterIngredientSuggestions: IngredientListener,
) : ArrayAdapter<DsIngredientSuggestion>(context, resource), Filterable {

    // Displayed suggestions
    private val displayedSuggestions = ArrayList<DsIngredientSuggestion>()

    // Suggestions list
    private val suggestions: MutableList<DsItem>

    // Helper to parse user input
    private var helper: SuggestionHelper? = null

    // Shall the filtering be skipped
    private var shallSkip = false

    // Accent-stripped copies of all suggestions, used for matching the user input
    private val filteredSuggestions = ArrayList<DsIngredientSuggestion>()

    /**
     * Caches the row's child views in the row's tag, so that a recycled row skips the findViewById
     * lookups.
     */
    class VhSuggestion {
        lateinit var tvName: TextView
        lateinit var tvAmount: TextView
        lateinit var tvUnit: TextView
        lateinit var ibApply: ImageButton
        lateinit var rootLayout: ConstraintLayout
    }

    init {
        this.suggestions = suggestions
    }

    /**
     * Counts only the currently displayed suggestions. It locks on the same list that
     * publishResults rewrites, so the count and the items read by getItem come from one consistent
     * state.
     */
    override fun getCount(): Int {
        synchronized(displayedSuggestions) {
            return this.displayedSuggestions.size
        }
    }

    /**
     * Builds filteredSuggestions on a new thread and returns at once. A filter run that starts
     * right after this call may therefore see a partly built or empty list and match nothing.
     */
    @Synchronized
    private fun fillDisplayedSuggestions() {
        val thread = Thread {
            synchronized(filteredSuggestions) {
            try {
                // The list is rebuilt only when it is empty, so repeated calls are cheap.
                // submitSuggestions clears it to force a rebuild. Entry i holds the stripped name
                // of suggestions[i], and the filter depends on that index alignment.
                if (filteredSuggestions.size < 1) {
                    val size = this.suggestions.size
                    for (i in 0 until size) {
                        filteredSuggestions.add(
                            DsIngredientSuggestion(
                                String.empty(),
                                stripAccents(suggestions[i].name),
                                String.empty()
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
            }
        }
        thread.start()
    }

    /**
     * performFiltering runs on the Filter's worker thread and publishResults runs on the UI
     * thread, so both lock displayedSuggestions.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // While skipping is on, an empty result is returned. Its count of 0 makes
                // publishResults invalidate the data set and leave the displayed list unchanged.
                if (shallSkip) {
                    return FilterResults()
                }

                // Create the Filter.FilterResults object
                val filterResults = FilterResults()

                // Makes sure the stripped copies exist, or starts building them, before any
                // matching is done.
                fillDisplayedSuggestions()

                // Input such as "a" or " b " trims to one character and yields empty results, so
                // nothing is shown until at least two characters are typed.
                synchronized(displayedSuggestions) {
                    // Return empty results if the trimmed user input is not longer than one character
                    if (constraint.toString().trim().length > 1) {
                        // Output List
                        val list = ArrayList<DsIngredientSuggestion>()

                        // Process the user input. Add input to helper object.
                        helper!!.parseUserInput(constraint.toString())
                        // The helper splits quantity and unit off the input, so only the name part
                        // is matched. For example, "Crème" becomes "Creme", which then matches the
                        // stored stripped name.
                        var input = stripAccents(helper!!.name)
                        input = input.trim()

                        // Skip single letters
                        if (helper!!.name.length > 1) {
                            // Compile a regex pattern to match the user input in the filteredSuggestions list
                            val pattern = Pattern.compile(
                                "(.|\\n)*" + Pattern.quote(input) + "(.|\\n)*", Pattern.CASE_INSENSITIVE
                            )

                            // Filter matching suggestions
                            synchronized(filteredSuggestions) {
                            // The size is read inside the lock, so the list cannot be cleared by
                            // submitSuggestions while the loop is running.
                            val size1 = filteredSuggestions.size
                            try {
                                for (i in 0 until size1) {
                                    // Because matches() must cover the whole name and the pattern
                                    // wraps the quoted input in "any characters" on both sides,
                                    // this works as a case-insensitive substring test. For
                                    // example, "tomat" matches "Tomaten". The stripped copy is
                                    // tested, but the original name from suggestions[i] is what
                                    // gets shown.
                                    if (pattern.matcher(filteredSuggestions[i].name).matches()) {
                                        list.add(
                                            DsIngredientSuggestion(
                                                helper!!.quantity,
                                                suggestions[i].name, helper!!.unit
                                            )
                                        )
                                    }
                                }

                                // Remove any duplicates from the list
                                val linkedHashSet = LinkedHashSet(list)
                                // The LinkedHashSet keeps the first of any entries that compare
                                // equal and keeps their order, and its contents are written back
                                // into the same list.
                                list.clear()
                                list.addAll(linkedHashSet)
                            } catch (e: Exception) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                                e.printStackTrace()
                            }
                            }

                            // Assign the list to the filterResults object
                            filterResults.values = list
                            // FilterResults values and count are set only when the parsed name is
                            // longer than one character. Otherwise the count stays 0.
                            filterResults.count = list.size
                        }

                        // Clear the helper
                        helper!!.reset()
                    }
                }
                // Return the filter results
                return filterResults
            }

            /**
             * Runs on the UI thread with the output of performFiltering.
             */
            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                synchronized(displayedSuggestions) {
                    // Update the dataset and notify the UI about the changes
                    if (filterResults?.values != null && filterResults.count > 0) {
                        // The displayed list is replaced only on a non-empty result. An empty
                        // result leaves the old rows in place and only triggers
                        // notifyDataSetInvalidated below.
                        displayedSuggestions.clear()
                        displayedSuggestions.addAll(filterResults.values as Collection<DsIngredientSuggestion>)
                        for (i in displayedSuggestions) {
                            if (helper!!.unit
                                    .isNotEmpty()
                            ) i.unit = helper!!.unit
                            if (helper!!.quantity
                                    .isNotEmpty()
                            ) i.amount = helper!!.quantity
                        }

                        // Sorts the names with a locale-aware Collator for the default locale, so
                        // accented and mixed-case names are ordered alphabetically rather than by
                        // code point.
                        displayedSuggestions.sortWith { ingredient1: DsIngredientSuggestion, ingredient2: DsIngredientSuggestion ->
                            Collator.getInstance(Locale.getDefault())
                                .compare(
                                    ingredient1.name,
                                    ingredient2.name
                                )
                        }
                    }

                    // A non-empty result refreshes the dropdown. An empty or null result
                    // invalidates it, which usually hides the popup.
                    if ((filterResults != null) && (filterResults.count > 0)) {
                        notifyDataSetChanged()
                    } else {
                        notifyDataSetInvalidated()
                    }
                }
            }
        }
    }

    /**
     * Must be called before the filter runs. A new helper replaces any earlier one together with
     * its parsed state.
     */
    fun createHelper() {
        helper = SuggestionHelper()
    }

    /**
     * When true, each filter run publishes nothing until the flag is set back to false.
     */
    fun setShallSkip(shallSkip: Boolean) {
        this.shallSkip = shallSkip
    }

    /**
     * Reuses the holder stored in the tag of a recycled row. Amount, unit and name views are
     * hidden when their text is empty, so a suggestion without a quantity shows just the name.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Check if there is a view that we can reuse
        val view: View
        val suggestionHolder: VhSuggestion
        if (convertView == null) {
            // There is no view we can reuse -> Create new one
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_ingredient_suggestion, parent, false)

            // Create view holder
            suggestionHolder = VhSuggestion()
            suggestionHolder.tvAmount = view.findViewById(R.id.row_ingredient_suggestion_tv_amount)
            suggestionHolder.tvName = view.findViewById(R.id.row_ingredient_suggestion_tv_name)
            suggestionHolder.tvUnit = view.findViewById(R.id.row_ingredient_suggestion_tv_unit)
            suggestionHolder.ibApply = view.findViewById(R.id.row_ingredient_suggestion_ib_apply)
            suggestionHolder.rootLayout =
                view.findViewById(R.id.row_ingredient_suggestion_root_layout)

            // Store holder in view
            view.tag = suggestionHolder
        } else {
            // Reuse view
            view = convertView
            // Any recycled row was created by this method, so its tag is always a VhSuggestion.
            suggestionHolder = convertView.tag as VhSuggestion
        }

        // Retrieve suggestion
        val ingredientSuggestion = getItem(position)

        // Set amount
        if (ingredientSuggestion.amount.isNotEmpty()) {
            suggestionHolder.tvAmount.visibility = View.VISIBLE
            suggestionHolder.tvAmount.text = ingredientSuggestion.amount
        } else {
            suggestionHolder.tvAmount.visibility = View.GONE
        }

        // Set unit
        if (ingredientSuggestion.unit.isNotEmpty()) {
            suggestionHolder.tvUnit.visibility = View.VISIBLE
            suggestionHolder.tvUnit.text = ingredientSuggestion.unit
        } else {
            suggestionHolder.tvUnit.visibility = View.GONE
        }


        // Set ingredientName
        if (ingredientSuggestion.name.isNotEmpty()) {
            suggestionHolder.tvName.visibility = View.VISIBLE
            suggestionHolder.tvName.text = ingredientSuggestion.name
        } else {
            suggestionHolder.tvName.visibility = View.GONE
        }

        // Set onClick listener for apply button
        suggestionHolder.ibApply.setOnClickListener { v ->
            applySuggestion(
                ingredientSuggestion,
                v
            )
        }

        // Set onClick listener for text field
        suggestionHolder.rootLayout.setOnClickListener { v ->
            copySuggestionText(
                ingredientSuggestion,
                v
            )
        }

        // Return view
        return view
    }

    /**
     * Indexes the displayed list under its lock, and a position beyond the current size throws.
     */
    override fun getItem(index: Int): DsIngredientSuggestion {
        synchronized(displayedSuggestions) {
            return displayedSuggestions[index]
        }
    }

    private fun applySuggestion(suggestion: DsIngredientSuggestion, v: View) {
        // The apply button passes the three fields separately, so the listener can add the
        // ingredient directly.
        lstnAdapterIngredientSuggestions.onIngredientAdded(suggestion.amount, suggestion.unit, suggestion.name)
    }

    private fun copySuggestionText(suggestion: DsIngredientSuggestion, v: View) {
        // Joins amount, unit and name with single spaces. For example, "2", "kg" and "Mehl" become
        // "2 kg Mehl", which goes back to the input field as new text rather than as an added
        // ingredient.
        lstnAdapterIngredientSuggestions.onInputChanged(suggestion.amount + " " + suggestion.unit + " " + suggestion.name)
    }

    /**
     * NFD splits an accented letter into its base letter and a combining mark, and the regex then
     * deletes the marks. For example, "é" becomes "e". Surrounding whitespace is trimmed first.
     */
    private fun stripAccents(s: String): String {
        val nfd = Normalizer.normalize(s.trim(), Normalizer.Form.NFD)
        // The pattern only removes characters in the Combining Diacritical Marks block. Letters
        // such as "ß" or "ø", which do not split under NFD, stay unchanged.
        return nfd.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitSuggestions(
        oldList: List<DsItem>,
        newList: List<DsItem>,
        result: DiffUtil.DiffResult
    ) {
        // Replacing the items and clearing the stripped copies in one lock keeps the filter from
        // matching old copies against new names by index.
        synchronized(filteredSuggestions) {
            suggestions.clear()
            suggestions.addAll(newList)
            // Emptying the list here is what lets fillDisplayedSuggestions rebuild it, since that
            // method only fills an empty list.
            filteredSuggestions.clear()
        }

        // Update suggestions list
        notifyDataSetChanged()
        // The stripped copies are cleared above, so they are rebuilt from the new list. See the
        // check in fillDisplayedSuggestions.
        fillDisplayedSuggestions()
    }
}

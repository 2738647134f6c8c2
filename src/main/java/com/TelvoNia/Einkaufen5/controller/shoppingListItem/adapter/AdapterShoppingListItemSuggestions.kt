/*
 * Drives a drop-down of shopping-list item suggestions. Typed text is split by a
 * SpokenNumberParser into quantity, unit, name and price, and the name is matched
 * case-insensitively against a diacritic-stripped copy of the known items. A background thread
 * fills that copy, the filter reads it, and updateItems clears it so it is rebuilt. Matches are
 * combined with the parsed quantity, unit and price, sorted by locale collation and shown as rows
 * whose buttons report back through an ItemEditCallback. loadSettings must run before filtering,
 * because it creates the parser.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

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
import app.userinput.SpokenNumberParser
import callbacks.ItemEditCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemSuggestion
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.Collator
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

/**
 * The context is force-unwrapped, so passing null throws at construction; suggestions is the
 * caller's list and is cleared and refilled in place by updateItems.
 */
class AdapterShoppingListItemSuggestions(
    context: Context?,
    resource: Int,
    private val suggestions: MutableList<DsItem>,
    private val lstnAdapterShoppingListItemSuggestions: ItemEditCallback
) : ArrayAdapter<DsShoppingListItemSuggestion>(context!!, resource), Filterable {

    /**
     * Set from the smart-input preference; it controls whether parsed amount, unit and price are
     * shown per row.
     */
    private var detailedView = false
    /**
     * Rows currently shown; guarded by its own monitor because filtering runs off the UI thread
     * while getCount and getItem run on it.
     */
    private val visibleSuggestions = mutableListOf<DsShoppingListItemSuggestion>()
    /**
     * Name-only, diacritic-stripped mirror of suggestions, kept in the same order so an index here
     * corresponds to the same index in suggestions.
     */
    private val allSuggestions = mutableListOf<DsShoppingListItemSuggestion>()
    private lateinit var ctrParser: SpokenNumberParser

    /**
     * Reads the size under the same lock that publishResults holds while replacing the contents.
     */
    override fun getCount(): Int {
        synchronized(visibleSuggestions) {
            return visibleSuggestions.count()
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs on the Filter's worker thread; results stay empty (count 0) unless the trimmed
             * input has at least two characters and the parsed name has at least two.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                // Only starts a thread, so the list may still be empty for this pass; the first
                // keystrokes after a reset can then find nothing.
                populateSuggestionsInBackground()

                synchronized(visibleSuggestions) {
                    if (constraint != null && constraint.toString().trim().length > 1) {
                        val tempPredictions = mutableListOf<DsShoppingListItemSuggestion>()
                        // Splits the raw text into the parser's name, quantity, unit and price
                        // fields, which are read below.
                        ctrParser.parseInput(constraint.toString(), detailedView)
                        var currentSearchString = ctrParser.name
                        // Stripped so typed accents compare equal to the stripped names in
                        // allSuggestions, e.g. "äpf" becomes "apf" and matches the stored "Apfel".
                        currentSearchString = stripDiacritics(currentSearchString)
                        if (ctrParser.name.length > 1) {
                            // The wildcards on both sides plus matches() make this a substring
                            // test, and quote() keeps characters such as "." or "+" in the name
                            // literal.
                            val p = Pattern.compile(
                                "(.|\\n)*" +
                                        Pattern.quote(currentSearchString.trim()) + "(.|\\n)*",
                                Pattern.CASE_INSENSITIVE
                            )
                            try {
                                synchronized(allSuggestions) {
                                for (x in 0 until allSuggestions.size) {
                                    // Tests the stripped name but builds the result below from
                                    // suggestions at the same index, so the row shows the name
                                    // with its accents.
                                    val m = p.matcher(allSuggestions[x].name!!)
                                    if (m.matches()) {
                                        tempPredictions.add(
                                            DsShoppingListItemSuggestion(
                                                amount = ctrParser.quantity,
                                                unit = ctrParser.unit,
                                                name = suggestions[x].name,
                                                price = ctrParser.price
                                            )
                                        )
                                    }
                                }
                                }
                                // A LinkedHashSet drops entries that are equal under the
                                // suggestion type's equals while keeping first-seen order.
                                val existingSet: MutableSet<DsShoppingListItemSuggestion> =
                                    LinkedHashSet(tempPredictions)
                                tempPredictions.clear()
                                tempPredictions.addAll(existingSet)
                            } catch (e: Exception) {
                                // Any failure during matching is logged, and the partial
                                // tempPredictions list is still published below.
                                FirebaseCrashlytics.getInstance().recordException(e)
                                e.printStackTrace()
                            }
                            filterResults.values = tempPredictions
                            filterResults.count = tempPredictions.size
                        }
                        // Clears the parser's fields once this pass has copied them into the
                        // results.
                        ctrParser.reset()
                    }
                }

                return filterResults
            }

            /**
             * Runs on the UI thread; the visible list is replaced only when there is at least one
             * result, otherwise the old rows stay but the view is invalidated.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                synchronized(visibleSuggestions) {
                    if (results?.values != null && results.count > 0) {
                        visibleSuggestions.clear()
                        visibleSuggestions.addAll(results.values as Collection<DsShoppingListItemSuggestion>)

                        // Non-empty parsed values overwrite each row's amount, unit and price;
                        // empty ones leave them as they were.
                        for (item in visibleSuggestions) {
                            if (ctrParser.unit.isNotEmpty()) {
                                item.unit = ctrParser.unit
                            }

                            if (ctrParser.quantity.isNotEmpty()) {
                                item.amount = ctrParser.quantity
                            }

                            if (ctrParser.price.isNotEmpty()) {
                                item.price = ctrParser.price
                            }
                        }

                        // Sort by name using the default locale's collation
                        visibleSuggestions.sortWith { initial, item ->
                            Collator.getInstance(Locale.getDefault()).compare(initial.name, item.name)
                        }
                    }

                    if (results != null && results.count > 0) {
                        notifyDataSetChanged()
                    } else {
                        // With no results the list widget treats the data as no longer valid.
                        notifyDataSetInvalidated()
                    }
                }
            }
        }
    }

    /**
     * Uses the view-holder pattern: a new row is inflated and its child views are looked up once,
     * then cached in the tag and reused for recycled rows.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: VhSuggestion
        val view: View
        if (convertView == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.row_shopping_list_item_suggestion, parent, false)
            holder = VhSuggestion()
            holder.tvAmount = view.findViewById(R.id.row_suggestion_tv_amount)
            holder.tvName = view.findViewById(R.id.row_suggestion_tv_name)
            holder.tvUnit = view.findViewById(R.id.row_suggestion_tv_unit)
            holder.tvPrice = view.findViewById(R.id.row_suggestion_tv_price)
            holder.ibDelete = view.findViewById(R.id.row_suggestion_ib_delete)
            holder.ibEdit = view.findViewById(R.id.row_suggestion_ib_edit)
            holder.ibApply = view.findViewById(R.id.row_suggestion_ib_apply)
            holder.rootLayout = view.findViewById(R.id.row_suggestion_root_layout)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as VhSuggestion
        }

        val initialItem = getItem(position)

        // In detailed mode each field shows only if non-empty; in simple mode only the name is
        // shown.
        if (detailedView) {
            // Amount
            if (initialItem.amount?.isNotEmpty() == true) {
                holder.tvAmount.setVisibility(View.VISIBLE)
                holder.tvAmount.text = initialItem.amount
            } else {
                holder.tvAmount.setVisibility(View.GONE)
            }

            // Unit
            if (initialItem.unit?.isNotEmpty() == true) {
                holder.tvUnit.setVisibility(View.VISIBLE)
                holder.tvUnit.text = initialItem.unit
            } else {
                holder.tvUnit.setVisibility(View.GONE)
            }

            // Name
            if (initialItem.name?.isNotEmpty() == true) {
                holder.tvName.setVisibility(View.VISIBLE)
                holder.tvName.text = initialItem.name
            } else {
                holder.tvName.setVisibility(View.GONE)
            }

            // Price.
            if (initialItem.price?.isNotEmpty() == true) {
                holder.tvPrice.setVisibility(View.VISIBLE)
                holder.tvPrice.text = initialItem.price

            } else {
                holder.tvPrice.setVisibility(View.GONE)

            }
        } else {
            holder.tvAmount.setVisibility(View.GONE)
            holder.tvUnit.setVisibility(View.GONE)
            holder.tvPrice.setVisibility(View.GONE)

            // Name
            if (initialItem.name?.isNotEmpty() == true) {
                holder.tvName.text = initialItem.name
            } else {
                holder.tvName.setVisibility(View.GONE)
            }
        }

        // Listeners are re-registered on every bind so that a recycled row acts on its current
        // item, not the one it showed before.
        holder.ibDelete.setOnClickListener {
            lstnAdapterShoppingListItemSuggestions.onDeleteItem(initialItem.name!!)
        }
        holder.ibEdit.setOnClickListener {
            lstnAdapterShoppingListItemSuggestions.onEditItem(initialItem.name!!)
        }
        holder.ibApply.setOnClickListener {
            // Force-unwraps all four fields, so it throws if any of them is null.
            lstnAdapterShoppingListItemSuggestions.onAddOffer(initialItem.amount!!, initialItem.unit!!, initialItem.name!!, initialItem.price!!)
        }
        holder.rootLayout.setOnClickListener {
            // Passes the four fields joined by single spaces as one string, e.g. "2 kg Apfel
            // 1,99".
            lstnAdapterShoppingListItemSuggestions.onAddItem("${initialItem.amount} ${initialItem.unit} ${initialItem.name} ${initialItem.price}")
        }
        return view
    }

    /**
     * Indexes into the visible list, not the adapter's own storage, so it matches getCount.
     */
    override fun getItem(index: Int): DsShoppingListItemSuggestion {
        synchronized(visibleSuggestions) {
            return visibleSuggestions[index]
        }
    }

    /**
     * NFD splits a character such as "è" into "e" plus a combining mark, and the regex removes
     * those marks, so "Crème" becomes "Creme".
     */
    private fun stripDiacritics(str: String): String {
        val normalized = Normalizer.normalize(str.trim(), Normalizer.Form.NFD)
        var oldStr: String
        oldStr = (normalized
            .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
            ) // removing diacritic
        return oldStr
    }

    /**
     * Populates allSuggestions from the items list on a background thread
     * if it is still empty.
     *
     * @see allSuggestions
     */
    @Synchronized
    private fun populateSuggestionsInBackground() {
        // The @Synchronized only serializes starting threads; the filling itself is guarded by the
        // lock on allSuggestions.
        val t: Thread = object : Thread() {
            override fun run() {
                try { // Populating allSuggestions if empty
                    synchronized(allSuggestions) {
                    // Fills the list only when it is empty, so repeated calls after the first
                    // successful fill do nothing until updateItems clears it.
                    if ((allSuggestions.count()) < 1) {
                        for (counter in 0 until suggestions.size) {
                            allSuggestions.add(
                                DsShoppingListItemSuggestion(
                                    name = stripDiacritics(
                                        suggestions[counter].name
                                    )
                                )
                            )
                        }
                        return
                    }
                    }
                } catch (t: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(t)
                    t.printStackTrace()
                }
            }
        }
        t.start()
    }

    /**
     * Must be called before the first filter pass, since performFiltering uses the lateinit
     * parser.
     */
    fun loadSettings() {
        ctrParser = SpokenNumberParser()
        detailedView = AppPreferences.getInstance(context).isGeneralSmartInput
    }

    /**
     * Clears the mirror in the same locked block as replacing suggestions, so the filter never
     * sees the old mirror paired with the new list.
     */
    fun updateItems(oldList: List<DsItem>, newList: List<DsItem>, result: DiffUtil.DiffResult) {
        synchronized(allSuggestions) {
            allSuggestions.clear()
            suggestions.clear()
            suggestions.addAll(newList)
        }
        notifyDataSetChanged()
        // Rebuilds the mirror from the new suggestions asynchronously.
        populateSuggestionsInBackground()
    }

    /**
     * Holds one row's child views, created in getView and stored in the row's tag.
     */
    class VhSuggestion() {
        lateinit var tvAmount: TextView
        lateinit var tvName: TextView
        lateinit var tvUnit: TextView
        lateinit var tvPrice: TextView
        lateinit var ibDelete: ImageButton
        lateinit var ibEdit: ImageButton
        lateinit var ibApply: ImageButton
        lateinit var rootLayout: ConstraintLayout
    }
}

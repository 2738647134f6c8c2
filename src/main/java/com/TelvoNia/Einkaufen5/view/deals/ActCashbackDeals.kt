/*
 * Shows cashback deals in one fragment container. onCreate applies the theme, inflates the layout,
 * reads the intent extras into the channel and deal fields, and then builds the fragments. The
 * list fragment replaces whatever the container holds. If a deal arrived, a detail fragment is
 * stacked above the list. It receives the deal turned back into JSON, and its back stack entry
 * lets Back return to the list.
 */
package com.TelvoNia.Einkaufen5.view.deals

import android.os.Bundle
import app.binding.ActCashbackDealsBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsCashbackDeal
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.view.BaseActivity
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException

open class ActCashbackDeals : BaseActivity() {
    /** Classes instance variables.  */
    lateinit var binding: ActCashbackDealsBinding
    /**
     * Read from the "documentChannel" extra and passed on to both fragments. It stays null when
     * the intent has no extras.
     */
    private var documentChannel: String? = null
    /**
     * Read from the "pojo" extra. While it is null, only the list fragment is shown.
     */
    private var deal: DsCashbackDeal? = null

    /**
     * Shows the deal list fragment and then, if a deal was passed, its detail fragment on top.
     */
    private fun showDealFragments() {
        val b = Bundle()
        //Document channel.
        b.putString("documentChannel", documentChannel)

        //Generate main fragment and add the deal list.
        val manager = supportFragmentManager
        var transaction = manager.beginTransaction()
        val fragment2 = CashbackDealsFragment.newInstance(b)
        // Uses replace, not add, so the list becomes the only fragment in the container.
        transaction.replace(R.id.act_cashback_deals_container, fragment2)

        //Commit changes.
        transaction.commit()

        //Now deal with the single deal.
        if (deal == null) return

        //Bundle the deal as JSON.
        val b2 = Bundle()
        try {
            // If this throws JsonProcessingException, only the detail fragment is skipped, because the list
            // transaction has already been committed.
            b2.putString("pojo", JsonMapper.mapper.writeValueAsString(deal))
            b2.putString("documentChannel", documentChannel)

            //Generate detail fragment and add it to the back stack.
            transaction = manager.beginTransaction()
            val fragment = CashbackDealDetailFragment.newInstance(b2)
            // Uses add, so the list stays underneath. Back pops only the "detail" entry.
            transaction.add(R.id.act_cashback_deals_container, fragment).addToBackStack("detail")

            //Commit changes.
            transaction.commit()
        } catch (e: JsonProcessingException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Reads out extras received.
     */
    private fun readIntentExtras() {
        val extras = intent.extras
        if (extras != null) {
            try {
                //Get document channel.
                documentChannel = extras.getString("documentChannel")

                //Get pojo and deserialize it to get the single deal.
                val pojo = extras.getString("pojo")
                // If this throws IOException, deal keeps its null value, but documentChannel has
                // already been set.
                deal = pojo?.let { JsonMapper.mapper.readValue(it, DsCashbackDeal::class.java) }
            } catch (e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeHelper.applyTheme(this)
        binding = ActCashbackDealsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //Read intent extra and populate deal fragments.
        readIntentExtras()
        // Must run after readIntentExtras, because it reads the fields that readIntentExtras sets.
        if (savedInstanceState == null) showDealFragments()
    }
}

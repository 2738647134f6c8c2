package com.TelvoNia.Einkaufen5.view.deals

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ThemeHelper

/**
 * Activity which hosts the catalogs fragment.
 */
open class ActCatalogs : AppCompatActivity() {

    /**
     * Sets up catalogs fragment
     */
    private fun setupCatalogsFragment() {
        val fTag = "frg_catalogs"
        val frgCat = FrgCatalogs.newInstance(null)

        supportFragmentManager.beginTransaction().apply {
            // Replace leaves only this catalogs fragment in the container.
            replace(R.id.act_catalogs_container, frgCat, fTag)
            commit()
        }
    }

    //     Called when the activity is first created.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeHelper.applyTheme(this)
        // The layout must be set before the fragment transaction, which places the fragment in
        // act_catalogs_container.
        setContentView(R.layout.act_catalogs)
        setupCatalogsFragment()
    }
}

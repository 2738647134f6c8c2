/*
 * Maintenance notice screen: the button closes it, and tapping the text opens a fixed status page
 * in whatever app handles ACTION_VIEW for that address. The theme is applied before the layout is
 * inflated, and the binding is kept only as a local inside onCreate.
 */
package com.TelvoNia.Einkaufen5.view.misc

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.binding.ActServerMaintenanceBinding
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.view.BaseActivity

open class ActServerMaintenance : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeHelper.applyTheme(this)
        val binding = ActServerMaintenanceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btn.setOnClickListener { view: View? -> finish() }
        binding.tv.setOnClickListener { v ->
            val siteUrl = "https://status.vendor.example/"

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(siteUrl))
            // FLAG_ACTIVITY_NEW_TASK lets the viewer start in its own task instead of joining this
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }
}

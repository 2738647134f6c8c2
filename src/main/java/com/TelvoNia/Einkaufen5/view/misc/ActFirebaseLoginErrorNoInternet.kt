/*
 * Screen shown when login fails for lack of internet: it applies the theme and a red status bar,
 * inflates its view binding and then wires two taps. Continue only finishes the activity,
 * returning to whatever screen launched it. Contact support hands a fixed subject and a fixed tag
 * string to ErrorReporter, which composes the feedback email.
 */
package com.TelvoNia.Einkaufen5.view.misc

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.FirebaseLoginErrorNoInternetBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.view.BaseActivity

/**
 * Shows that there is no internet connection.
 */
open class ActFirebaseLoginErrorNoInternet : BaseActivity() {

    private var binding: FirebaseLoginErrorNoInternetBinding? =
        null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeHelper.applyTheme(this)
        setStatusBarColor(
            ContextCompat.getColor(
                this,
                R.color.red_800
            )
        )
        binding = FirebaseLoginErrorNoInternetBinding.inflate(layoutInflater)
        // The binding must be assigned before setupClickListeners runs, because every listener
        // setup dereferences it with !! and would throw on null.
        setContentView(binding!!.root)

        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding!!.layoutContinue.setOnClickListener(
            View.OnClickListener {
                finish()
            }
        )

        binding!!.layoutContactSupport.setOnClickListener(
            View.OnClickListener {
                val errorReporter = ErrorReporter(this)
                errorReporter.sendFeedbackEmail(
                    "Feedback – [No internet]",
                    "xJwAdkOE"
                )
            }
        )
    }
}

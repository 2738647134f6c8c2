/*
 * Shows one deal in a dialog: its product image, its discount value and a button that opens the
 * deal's web page in a custom tab. newInstance stores the deal in a companion field that every
 * instance shares and each call replaces. onCreateDialog reads that field to fill the binding
 * through loadImage and setupOpenButton. When no deal is stored, the dialog dismisses itself and
 * returns a plain dialog. The open button hands the rewritten URL to the file-level
 * openInCustomTab, which styles the tab and passes it to CustomTabsLauncher.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList.dialogs

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.binding.DialogScondooDealShoppingListBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsScondooDeal
import com.TelvoNia.Einkaufen5.util.CustomTabsLauncher
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.WebviewUriOpener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.NumberFormat

class ScondooDealDialog : DialogFragment() {

    private var _binding: DialogScondooDealShoppingListBinding? = null
    private val binding get() = _binding!!

    companion object Factory {
        private var deal: DsScondooDeal? = null

        /**
         * * Deals as parameter
         */
        fun newInstance(
            dsScondooDeal: DsScondooDeal?
        ): ScondooDealDialog {
            deal = dsScondooDeal
            return ScondooDealDialog()
        }
    }

    /**
     * Formats the percentage/absolute value of the deal.
     *
     * @param deal Deal
     * @return Formatted string. Empty if not percentage and not absolute value.
     */
    private fun formatValue(deal: DsScondooDeal): String {

        // The value is divided by 100 and always shown with two decimals: 150 becomes 1.5,
        // formatted as "1.50" with the default locale's separator, giving "-1.50€".
        val df: NumberFormat = java.text.DecimalFormat("#0.00")
        return if (deal.typeOfValue == "numeric") {
            String.format("-%1\$s€", df.format((deal.value / 100.0f).toDouble()))
        } else if (deal.typeOfValue == "percentage") {
            // percentageValue is printed as it is, followed by a percent sign, so 20 gives "20%".
            String.format("%1\$s%%", deal.percentageValue)
        } else {
            ""
        }
    }

    /**
     * Loads the image and shows the deal value.
     */
    private fun loadImage() {

        // Runs only with a deal: without one, onCreateDialog closes the dialog before this.
        val imgUrl = deal!!.product.listImage
        // Glide loads the image asynchronously, and the request is tied to this fragment's
        // lifecycle; the image appears only once onResourceReady runs, while the value text below
        // is set at once.
        Glide
            .with(this)
            .asDrawable()
            .load(imgUrl)
            .into(object : CustomTarget<Drawable>() {

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    binding.iv.setImageDrawable(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })

        binding.tv.text = formatValue(deal!!)

    }

    /**
     * Sets up button and opens scondoo website via chrome custom tab.
     */
    private fun setupOpenButton() {
        val webPage: String

        // Every "=scondoo" in the URL is replaced, so "src=scondoo&id=1" becomes
        // "src=einkaufsliste&id=1".
        webPage = deal!!
            .openUpload.replace("=scondoo", "=einkaufsliste")

        binding.btn.setOnClickListener { view: View -> openInCustomTab(this, webPage, view) }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Restored in a new process, the dialog has no deal, so it closes.
        if (deal == null) {
            dismiss()
            // onCreateDialog must still return a Dialog, so the default one is returned while the
            // dismiss takes effect.
            return super.onCreateDialog(savedInstanceState)
        }

        // Setup binding.
        this._binding = DialogScondooDealShoppingListBinding.inflate(LayoutInflater.from(context))

        // Show image.
        this.loadImage()
        this.setupOpenButton()

        val ab = MaterialAlertDialogBuilder(requireContext(), ThemeDialogStyles.getThemeDialogStyle(requireContext()))
        ab.setView(binding.root)

        return ab.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

/**
 * m1 must be attached to an activity, since requireActivity throws otherwise; the tab's toolbar
 * takes the deal color and shows the page title.
 */
private fun openInCustomTab(m1: ScondooDealDialog, s: String, view: View) {

    val builder = CustomTabsIntent.Builder()

    // Modify toolbar color.
    builder.setToolbarColor(ContextCompat.getColor(m1.requireActivity(), R.color.scondoo_primary_color))
    builder.setShowTitle(true)

    val customTabsIntent: CustomTabsIntent = builder.build()

    val activity: FragmentActivity = m1.requireActivity()

    CustomTabsLauncher.launch(activity, customTabsIntent, Uri.parse(s), WebviewUriOpener())
}

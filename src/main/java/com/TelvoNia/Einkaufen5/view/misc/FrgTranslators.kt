/*
 * A settings-style screen offers two actions: a thank-you note that starts a feedback email, and a
 * button that opens a promo code dialog. Text entered in that dialog reaches PromoCodeSubmitter,
 * which sends it to the web service without blocking. PromoCodeCallback then checks the response's
 * version, its redeemed flag and its validity date in that order. On success it stores the
 * hide-banner-ads flag and expiry date in AppSettings, shows a restart message and recreates the
 * activity when a theme is stored. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.TelvoNia.Einkaufen5.view.misc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.TelvoNia.Einkaufen5.R
import app.binding.FrgTranslatorsBinding
import app.dialog2.PromoCodeDialog
import app.dialog3.DialogHelper
import callbacks.TextInputListener
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient
import com.TelvoNia.Einkaufen5.controller.webCalls.ListerWebService
import com.TelvoNia.Einkaufen5.model.datastructures.DsPromoCodeResponse
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FrgTranslators : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep destroyed
     * views alive.
     */
    private var _binding: FrgTranslatorsBinding? = null
    /**
     * Valid only while the view exists; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Called from onViewCreated, after the binding has been inflated.
     */
    private fun setupViews() {
        binding.tvThankYouNote.setOnClickListener {
            openTranslateLister()
        }

        // The safe call on a null theme yields null, which is not equal to true, so the button
        // keeps its default color.
        if (AppSettings.getInstance(requireContext())
                .theme?.contains("DARK_THEME_1") == true && context != null
        ) {
            binding.btnPromoCode.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    android.R.color.white
                )
            )
        }
        binding.btnPromoCode.setOnClickListener {
            // The dialog is hosted by childFragmentManager, and the submitter receives whatever
            // text the user confirms.
            PromoCodeDialog.newInstance(
                getString(R.string.subscription_hide_banner_ads_enter_promo_code),
                PromoCodeSubmitter(this)
            )
                .show(childFragmentManager, "dialog")
        }
    }

    private fun openTranslateLister() {
        ErrorReporter(requireActivity()).sendFeedbackEmail("Translate Lister", "")
    }

    /**
     * Holds the fragment so the callback it creates can reach the fragment's context and activity
     * later.
     */
    class PromoCodeSubmitter(private val translators: FrgTranslators) : TextInputListener {
        /**
         * Retrofit on Android runs these callbacks on the main thread, so Toasts and dialogs are
         * shown directly.
         */
        class PromoCodeCallback(private val translators: FrgTranslators) :
            Callback<DsPromoCodeResponse> {
            override fun onResponse(
                call: Call<DsPromoCodeResponse>,
                response: Response<DsPromoCodeResponse>,
            ) {
                // body() is null for non-successful HTTP responses, so every check below is
                // skipped and the else branch shows the contact-support dialog.
                val data = response.body()

                // Only version 1 is accepted; a response with version 2 shows this toast and
                // returns before anything is stored.
                if (data != null && data.version != 1) {
                    Toast.makeText(
                        translators.context,
                        "Outdated code. Contact support.",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }

                if (data != null && data.isRedeemed) {
                    Toast.makeText(
                        translators.context,
                        "Code was already redeemed",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }

                // The same codeValidUntil string that passes this check is saved as the expiry
                // date and shown in the toast.
                if (data != null && AlarmTimeCalculator.getInstance().isValidUntil(
                        data.codeValidUntil
                    )
                ) {
                    AppSettings.getInstance(translators.context!!)
                        .setBoolean(
                            "promo_code_hide_banner_ads",
                            true
                        )
                    AppSettings.getInstance(translators.context!!)
                        .setString(
                            "promo_code_hide_banner_ads_date",
                            data.codeValidUntil
                        )

                    Toast.makeText(
                        translators.context,
                        "Banner ads hidden until " + data.codeValidUntil,
                        Toast.LENGTH_LONG
                    ).show()

                    // With no stored theme, the settings are still saved, but no restart dialog
                    // appears and the activity is not recreated.
                    val theme =
                        AppSettings.getInstance(translators.requireContext())
                            .theme

                    if (theme != null) {
                        if (translators.context != null) {
                            DialogHelper.showThemedMessageDialog(
                                R.string.restart,
                                R.string.lister_will_be_restarted,
                                theme,
                                translators.context!!
                            )
                        }

                        if (translators.activity != null) {
                            // recreate rebuilds the activity and its fragments, including this
                            // one.
                            translators.activity!!.recreate()
                        }
                    }

                    return
                } else {
                    if (translators.context != null) {
                        DialogHelper.showInfoDialog(
                            R.string.error,
                            R.string.contact_support,
                            translators.context!!
                        )
                    }
                }
            }

            /**
             * Failures here are network or conversion errors; the exception is recorded to
             * Crashlytics, and the user sees the same dialog as for a rejected code.
             */
            override fun onFailure(call: Call<DsPromoCodeResponse>, t: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(t)
                t.printStackTrace()

                if (translators.context != null) {
                    DialogHelper.showInfoDialog(
                        R.string.error,
                        R.string.contact_support,
                        translators.context!!
                    )
                }
            }
        }

        /**
         * Creates the service for each submission and enqueues the call, so this returns before
         * any response arrives.
         */
        override fun onTextEntered(input: String) {
            val service = ListerApiClient.retrofit.create(ListerWebService::class.java)
            val call = service.getPromoCode(input)
            call.enqueue(PromoCodeCallback(translators))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        _binding = FrgTranslatorsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()

        // getInstance may return null, in which case no screen view is tracked.
        AnalyticsTracker.getInstance()?.trackScreen("Translators")
    }
}

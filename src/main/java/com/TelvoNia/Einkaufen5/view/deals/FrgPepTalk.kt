/*
 * Shows a static pep-talk screen. onCreateView inflates the layout without attaching it to the
 * container and records a "Pep Talk" screen view when analytics is available. onDestroyView drops
 * the binding, so the binding is valid only while the view exists.
 */
package com.TelvoNia.Einkaufen5.view.deals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.PepTalkBinding
import com.TelvoNia.Einkaufen5.util.Analytics

class FrgPepTalk : Fragment() {

    private var _binding: PepTalkBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PepTalkBinding.inflate(inflater, container, false)

        // Analytics
        val analytics = Analytics.getInstance()
        analytics?.trackScreen("Pep Talk")

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

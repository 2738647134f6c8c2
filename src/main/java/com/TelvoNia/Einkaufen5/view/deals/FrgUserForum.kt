/*
 * Shows a feedback screen whose button opens the user forum in an external browser. onViewCreated
 * registers the click listener after the binding exists and tracks the screen. Each click builds
 * an ACTION_VIEW intent, starts it from the fragment's context and sends an analytics event. The
 * binding is held from onCreateView until onDestroyView.
 */
package com.TelvoNia.Einkaufen5.view.deals

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.UserForumBinding
import com.TelvoNia.Einkaufen5.util.Analytics

class FrgUserForum : Fragment() {

    // View-Binding
    private var _binding: UserForumBinding? = null
    private val binding get() = _binding!!

    /**
     * Set listeners for button clicks.
     */
    private fun setupListeners() {
        // Opens user forum in browser.
        binding.button.setOnClickListener {
            openUserForum(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = UserForumBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Open user forum in browser.
     */
    private fun openUserForum(v: View) {
        val webIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://forum.example/feedback")
        )
        // Starts the browser activity as a new task, separate from this app's back stack.
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        requireContext().startActivity(webIntent)

        // Analytics
        val analytics = Analytics.getInstance()
        // The event is sent after startActivity returns, so it is not recorded if starting the
        // intent throws.
        analytics?.sendEvent("User forum", "clicked button for user feedback")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()

        // Set up analytics
        val analytics = Analytics.getInstance()
        analytics?.trackScreen("User Forum")
    }
}

package com.TelvoNia.Einkaufen5.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.TelvoNia.Einkaufen5.R

/**
 * Thanks the user once the app was used often; ActMain lays it over its whole content with a back
 * stack entry, so its button and Back both take it away.
 */
class MilestoneCelebrationDialog : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_milestone_celebration, container, false)
        view.findViewById<View>(R.id.milestone_celebration_ok).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        return view
    }
}

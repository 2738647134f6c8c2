/*
 * Lets the user invite others to a group: the group id and name arrive as fragment arguments, and
 * two buttons either hand a text with a join link to the system share sheet or copy the same link
 * to the clipboard. onViewCreated reads the arguments first, so the listeners and the toolbar can
 * rely on groupId and groupName being set. Both buttons build the link the same way, putting
 * UtilHash.hashUserId(groupId) in the query instead of the raw id.
 */
package com.TelvoNia.Einkaufen5.view.overview

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.binding.ShareLinkToJoinGroupBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.UtilHash

class FrgShareLinkToJoinGroup : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; using binding outside
     * that window throws through the !!.
     */
    private var _binding: ShareLinkToJoinGroupBinding? = null
    private val binding get() = _binding!!

    private lateinit var groupId : String
    private lateinit var groupName : String

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ShareLinkToJoinGroupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        setupUi()
        setupListeners()
        // Track screen
        AnalyticsTracker.getInstance()?.trackScreen("Share link to join group")
    }

    private fun loadArguments() {
        arguments?.let{
            // Both keys are required: a missing "groupId" or "groupName" throws here.
            groupId = it.getString("groupId")!!
            groupName = it.getString("groupName")!!
        }
    }

    private fun setupUi() {
        setupToolbar()
    }

    private fun setupListeners() {

        binding.shareLinkButton.setOnClickListener {
            // The share text has three lines: the localized follow message with groupName filled
            // in by String.format, the join link, and a download note. trimIndent removes the raw
            // string's common leading whitespace.
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_link_to_join_group_share_title))
                putExtra(Intent.EXTRA_TEXT,
                    """
                ${String.format(getString(R.string.share_link_to_join_group_follow), groupName)}
                https://groups.example/join_group.php?v=${UtilHash.hashUserId(groupId)}
                ${getString(R.string.share_link_to_join_group_download)}
                """.trimIndent())
            }
            // Wrapping the intent in a chooser makes the system offer its app picker instead of
            // going straight to a default app.
            val shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_link_to_join_group_call_to_action))
            startActivity(shareIntent)
        }

        binding.copyLinkButton.setOnClickListener{
            if(activity != null){
                // Checks activity first, because requireActivity throws when the fragment is
                // detached.
                val clipboard: ClipboardManager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // This is the same link as in the share text, copied without the surrounding
                // message.
                val clip = ClipData.newPlainText("Copied Text", "https://groups.example/join_group.php?v=${UtilHash.hashUserId(groupId)}")
                clipboard.setPrimaryClip(clip)

                Toast.makeText(context, getString(R.string.share_link_to_join_group_copy_link_message), Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Creates custom Toolbar at top
     */
    private fun setupToolbar() {
        if(activity != null){
            // The back arrow is tinted white before it is set as the navigation icon; pressing it
            // pops the main container's back stack.
            val doneIcon : Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_left)
            doneIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.white))
            binding.toolbar.navigationIcon = doneIcon
            binding.toolbar.setNavigationOnClickListener {
                Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
            }

            binding.toolbar.setTitle(R.string.share_link_to_join_group_title)
        }
    }
}

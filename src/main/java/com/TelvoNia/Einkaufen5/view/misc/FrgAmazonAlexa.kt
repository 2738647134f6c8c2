/*
 * Fragment with five buttons that each play a bundled raw sound through a single ExoPlayer. The
 * binding lives from onCreateView until onDestroyView, and the player is created on the first tap.
 * Both are cleared in onDestroyView: the player is released there and set to null, so a later tap
 * builds a new one. Each tap replaces the player's current media item, so starting a sound cuts
 * off the one still playing. The toolbar arrow pops the activity's navigation back stack, and
 * opening the screen logs an analytics screen view.
 */
package com.TelvoNia.Einkaufen5.view.misc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.Navigation
import app.binding.AmazonAlexaBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker

/**
 * Simple view that plays different alexa sounds.
 */
class FrgAmazonAlexa : Fragment() {

    private var binding: AmazonAlexaBinding? = null

    /**
     * Null until the first tap, and again after onDestroyView releases it.
     */
    private var player: ExoPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AmazonAlexaBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The player's decoder and audio resources are released together with the view, and the
        // field is reset so playSound builds a fresh player afterwards.
        player?.release()
        player = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupSoundButtons()

        AnalyticsTracker.getInstance()?.trackScreen("Amazon Alexa")
    }

    private fun setupToolbar() {
        // The toolbar is set up only while the fragment is attached to an activity. Inside this
        // block, requireContext and requireActivity do not throw.
        activity?.let {
            // Setup back arrow
            val backArrow = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_left)
            backArrow?.setTint(ContextCompat.getColor(requireContext(), R.color.white))

            binding!!.toolbar.setNavigationIcon(backArrow)
            binding!!.toolbar.setNavigationOnClickListener {
                // Back navigation goes through the activity's NavController for the main
                // container, not through the fragment's own controller.
                Navigation.findNavController(
                    requireActivity(),
                    R.id.act_main_container
                ).popBackStack()
            }
        }
    }

    private fun setupSoundButtons() {
        binding!!.btnPlay1.setOnClickListener {
            // Success sound
            playSound(R.raw.alexa_success)
        }

        binding!!.btnPlay2.setOnClickListener {
            // Item already exists
            playSound(R.raw.alexa_already_exists)
        }

        binding!!.btnPlay3.setOnClickListener {
            // Error
            playSound(R.raw.alexa_error)
        }

        binding!!.btnPlay4.setOnClickListener {
            // Welcome
            playSound(R.raw.alexa_welcome)
        }

        binding!!.btnPlay5.setOnClickListener {
            // Goodbye
            playSound(R.raw.alexa_goodbye)
        }
    }

    private fun playSound(soundResource: Int) {
        // One player is reused for every tap, so sounds never overlap.
        if (player == null) {
            player = ExoPlayer.Builder(requireContext()).build()
        }

        val mediaItem =
            MediaItem.fromUri("android.resource://${requireActivity().packageName}/$soundResource")
        // setMediaItem replaces the whole playlist, and prepare then play starts the new sound
        // from the beginning, even if another sound was still playing.
        player?.setMediaItem(mediaItem)
        player?.prepare()
        player?.play()
    }
}

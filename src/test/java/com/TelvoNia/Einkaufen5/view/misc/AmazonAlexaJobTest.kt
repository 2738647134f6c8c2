package com.TelvoNia.Einkaufen5.view.misc

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.settings.SettingsTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Alexa: the settings tab's Alexa row opens the Alexa screen, whose buttons play the skill's sounds. */
@RunWith(RobolectricTestRunner::class)
class AmazonAlexaJobTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private var main: ActivityController<ActMain>? = null

    @After
    fun closeMainScreen() = SettingsTab.close(main)

    @Test
    fun theFirstButtonPlaysTheSuccessSound() {
        val success = DataSource.toDataSource(context, Uri.parse("android.resource://${context.packageName}/${R.raw.alexa_success}"))
        ShadowMediaPlayer.addMediaInfo(success, ShadowMediaPlayer.MediaInfo(1000, 0))
        val players = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }

        val main = SettingsTab.open().also { main = it }.get()
        SettingsTab.tapRow(main, R.string.amazon_alexa)
        assertTrue(SettingsTab.screen(main) is FrgAmazonAlexa)
        SettingsTab.screen(main).requireView().findViewById<View>(R.id.btn_play_1).performClick()

        val playing = shadowOf(players.single())
        assertEquals(success, playing.dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, playing.state)
    }
}

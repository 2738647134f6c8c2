package com.TelvoNia.Einkaufen5.view.misc

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ThemeHelper

/**
 * Activity which offers extra information about the foreground sync service.
 *
 *
 * Is responsible to set up app and set content view.
 *
 *
 */

class ActForegroundSyncNotificationInfo : AppCompatActivity() {


    /**
     * Setup app.
     *
     * @param savedInstanceState bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so app setup is done before the layout is inflated.
        ThemeHelper.applyTheme(this)

        setContentView(R.layout.act_foreground_sync_notification_info)
    }

}

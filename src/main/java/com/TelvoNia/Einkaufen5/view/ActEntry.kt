package com.TelvoNia.Einkaufen5.view

import android.content.Intent
import android.os.Bundle
import com.TelvoNia.Einkaufen5.util.ActivityOrientationResolver
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.view.activitiesLandscape.ActLandscapeMain
import com.TelvoNia.Einkaufen5.view.activitiesReversePortrait.ActReversePortraitMain
import com.TelvoNia.Einkaufen5.view.onboarding.ActOnboarding

/**
 * The launcher: onboarding until it is finished, after that the main screen in the orientation
 * that the settings ask for. It shows nothing itself.
 */
class ActEntry : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val target = if (AppSettings.getInstance(this).isOnboardingFinished) {
            ActivityOrientationResolver.resolveOrientationActivity(
                this,
                ActMain::class.java,
                ActLandscapeMain::class.java,
                ActReversePortraitMain::class.java
            )
        } else {
            ActOnboarding::class.java
        }

        // The extras and link of the launching intent go on to the main screen.
        startActivity(Intent(intent).setClass(this, target))
        finish()
    }
}

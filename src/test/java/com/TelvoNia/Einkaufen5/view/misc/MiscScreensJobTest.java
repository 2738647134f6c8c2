package com.TelvoNia.Einkaufen5.view.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import com.TelvoNia.Einkaufen5.R;
import com.google.firebase.FirebaseApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notice screens that sign-in opens: server maintenance links to the status page and closes
 * on its button; the offline sign-in error mails support and closes on Continue.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensJobTest {

    @Test
    public void maintenanceScreenLinksToTheStatusPageAndCloses() {
        ActServerMaintenance activity = Robolectric.setupActivity(ActServerMaintenance.class);
        activity.findViewById(R.id.tv).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("status.vendor.example", started.getData().getHost());

        activity.findViewById(R.id.btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineSignInErrorMailsSupportAndContinues() throws Exception {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        ActFirebaseLoginErrorNoInternet activity = Robolectric.setupActivity(ActFirebaseLoginErrorNoInternet.class);
        // a mail app on the device
        ComponentName mailApp = new ComponentName("mail.example", "mail.example.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        sends.addDataType("plain/text");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, sends);
        activity.findViewById(R.id.layout_contact_support).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(activity.getString(R.string.support_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.findViewById(R.id.layout_continue).performClick();
        assertTrue(activity.isFinishing());
    }
}

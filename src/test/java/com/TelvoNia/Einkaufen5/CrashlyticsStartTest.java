package com.TelvoNia.Einkaufen5;

import android.content.Context;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Crashlytics, which the app calls everywhere, works once the app has started: the manifest
 * registers the Firebase components and the values hold the app id and mapping file id that
 * FirebaseApp and Crashlytics read.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashlyticsStartTest {
    @Test
    public void crashlyticsLogsOnceTheAppHasStarted() {
        Context context = RuntimeEnvironment.getApplication();
        // the manifest's FirebaseInitProvider does this when the app starts; where the host
        // started no provider, the test does it the same way
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context);
        FirebaseCrashlytics.getInstance().log("x");
    }
}

package com.TelvoNia.Einkaufen5.controller.webCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import callbacks.AuthCallback;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue;
import com.TelvoNia.Einkaufen5.util.AppSettings;
import com.TelvoNia.Einkaufen5.util.LoginHelper;
import com.TelvoNia.Einkaufen5.view.settings.SettingsTab;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.GetTokenResult;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAuthCallsTest {

    /** The sync on that a test here stores stays out of later test classes' settings. */
    @After
    public void forgetSettings() {
        SettingsTab.forgetSettings();
    }

    /** Sign-in with a typed password for the stored e-mail: a wrong one is refused, the right one signs in. */
    @Test
    public void wrongPasswordIsRefusedAndTheRightOneSignsIn() {
        Context context = RuntimeEnvironment.getApplication();
        String email = "user" + System.nanoTime() + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseAuth.getInstance().signOut();
        AppSettings.getInstance(context).setEmail(email);

        List<Object> results = new ArrayList<>();
        AuthCallback callback = new AuthCallback() {
            @Override
            public void onSignInSuccess(AuthResult result) {
                results.add(result.getUser().getEmail());
            }

            @Override
            public void onSignInFailure(Exception e) {
                results.add(e);
            }

            @Override
            public void onTokenReceived(AuthResult result, Task<GetTokenResult> task) {
            }
        };
        new FirebaseAuthCalls().signInWithPassword("wrong12", context, callback);
        new FirebaseAuthCalls().signInWithPassword("secret1", context, callback);
        ShadowLooper.idleMainLooper();

        assertEquals(2, results.size());
        assertTrue(results.get(0) instanceof FirebaseAuthInvalidCredentialsException);
        assertEquals(email, results.get(1));
    }

    /** The widget's check of a stored password that no longer signs in: it answers ERROR, once, and never SUCCESS. */
    @Test
    public void widgetCheckWithAWrongStoredPasswordAnswersErrorOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // the manifest's FirebaseInitProvider does this when the app starts
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context);
        String email = "user" + System.nanoTime() + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseAuth.getInstance().signOut();
        AppSettings settings = AppSettings.getInstance(context);
        settings.setBoolean("isUsingSync", true);
        settings.setEmail(email);
        settings.setCipher("changed1");

        List<EnumReturnValue> results = new ArrayList<>();
        LoginHelper.INSTANCE.checkUserCredentials("channel", context, results::add);
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(EnumReturnValue.ERROR), results);
    }

    /** The same password stored twice is stored as two different texts; one stored in the earlier form still reads. */
    @Test
    public void samePasswordStoredTwiceIsStoredAsTwoTexts() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setCipher("secret1");
        String first = settings.getString("cipher", "");
        settings.setCipher("secret1");

        assertNotEquals(first, settings.getString("cipher", ""));
        assertEquals("secret1", settings.getCipher());
        settings.setString("cipher", "a790e497487831");
        assertEquals("secret1", settings.getCipher());
    }
}

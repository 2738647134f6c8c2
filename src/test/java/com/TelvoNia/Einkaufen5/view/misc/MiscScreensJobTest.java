package com.TelvoNia.Einkaufen5.view.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import accounts.AccountRegistrar;
import app.userprofile.CouchbaseProfiles;
import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.AppSettings;
import com.TelvoNia.Einkaufen5.view.ActMain;
import com.TelvoNia.Einkaufen5.view.settings.SettingsTab;
import com.TelvoNia.Einkaufen5.view.shoppingList.FrgShoppingList;
import com.TelvoNia.Einkaufen5.view.shoppingList.FrgShoppingListParent;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.jakewharton.processphoenix.ProcessPhoenix;
import dialog.MessageDialog;
import com.TelvoNia.Einkaufen5.view.RestoredDialogsKt;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The notice screens that sign-in opens: server maintenance links to the status page and closes
 * on its button; the offline sign-in error mails support and closes on Continue; after a password
 * change elsewhere the new password is taken in and the app restarts; a deleted account's data is
 * wiped; the saving tips that an open list leads to ask for feedback; the savings target message,
 * brought back by Android in a new process, closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startFirebase() throws Exception {
        SettingsTab.forgetSettings();
        // The manifest's FirebaseInitProvider does this when the app starts; Robolectric runs no provider.
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context);
    }

    /** A signed-in session stays with its test. */
    @After
    public void closeTheScreens() throws Exception {
        for (ActivityController<?> screen : screens) screen.close();
        AppSettings.getInstance(context).clearSession();
        FirebaseAuth.getInstance().signOut();
        SettingsTab.forgetSettings();
    }

    private <T extends android.app.Activity> T start(Class<T> type) {
        ActivityController<T> screen = Robolectric.buildActivity(type).setup();
        screens.add(screen);
        return screen.get();
    }

    /** A mail app on the device, which the support mails go to. */
    private void installMailApp() throws Exception {
        ComponentName mailApp = new ComponentName("mail.example", "mail.example.Compose");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addDataType("text/plain");
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(mailApp, sends);
    }

    @Test
    public void maintenanceScreenLinksToTheStatusPageAndCloses() {
        ActServerMaintenance activity = start(ActServerMaintenance.class);
        activity.findViewById(R.id.tv).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("status.vendor.example", started.getData().getHost());

        activity.findViewById(R.id.btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineSignInErrorMailsSupportAndContinues() throws Exception {
        ActFirebaseLoginErrorNoInternet activity = start(ActFirebaseLoginErrorNoInternet.class);
        installMailApp();
        activity.findViewById(R.id.layout_contact_support).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(activity.getString(R.string.support_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.findViewById(R.id.layout_continue).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePasswordChangedElsewhereIsEnteredAndTheAppRestarts() throws Exception {
        String email = "elsewhere" + System.nanoTime() + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        AppSettings settings = AppSettings.getInstance(context);
        settings.setEmail(email);
        settings.setCipher("secret123");
        settings.setUuid(uid);
        settings.setSessionId("session-" + uid);
        AccountRegistrar registrar = new AccountRegistrar(context);
        registrar.prepare();
        registrar.register(uid, email);
        // another device changes the password
        FirebaseAuth.getInstance().getCurrentUser().updatePassword("changed456");
        FirebaseAuth.getInstance().signOut();

        ActPasswordChanged activity = start(ActPasswordChanged.class);
        activity.findViewById(R.id.layout_enter_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment input = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(InputDialogFragment.class.getSimpleName());
        ((EditText) input.getDialog().findViewById(R.id.edt)).setText("changed456");
        ((AlertDialog) input.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.correct_password), ShadowToast.getTextOfLatestToast());
        assertEquals("changed456", settings.getCipher());
        CouchbaseProfiles profiles = new CouchbaseProfiles(context);
        profiles.init();
        assertTrue(profiles.isPasswordCorrect(profiles.getProfile(uid)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(ProcessPhoenix.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBackupThatCannotBeWrittenIsReportedOnThePasswordChangedScreen() throws Exception {
        // a file where the backup folder goes, so no backup file can be made
        new File(context.getCacheDir(), "backup").createNewFile();
        ActPasswordChanged activity = start(ActPasswordChanged.class);
        activity.findViewById(R.id.layout_create_backup).performClick();
        assertEquals(activity.getString(R.string.try_again_later_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSavingTipsThatAnOpenListLeadsToAskForFeedback() throws Exception {
        ActivityController<ActMain> main = SettingsTab.open();
        screens.add(main);
        SettingsTab.openNewList(main.get());
        FrgShoppingList list = (FrgShoppingList) SettingsTab.screen(main.get());
        SettingsTab.settle(() -> list.getChildFragmentManager().findFragmentById(R.id.frg_shopping_list_content_pane) != null);
        // what the offers row's subscription button and the item screen's catalog info do
        ((FrgShoppingListParent) list.getChildFragmentManager().findFragmentById(R.id.frg_shopping_list_content_pane)).navigateToSaveScreen();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsTab.screen(main.get()) instanceof FrgSave2025);

        installMailApp();
        SettingsTab.screen(main.get()).requireView().findViewById(R.id.btn_feedback).performClick();
        Intent mail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(context.getString(R.string.support_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void theSavingsTargetMessageRestoredInANewProcessCloses() {
        // A new process: Android makes the dialog anew, without the title and message it was given.
        assertFalse(RestoredDialogsKt.isShownAgainInANewProcess(MessageDialog.class, new String[0],
                () -> new MessageDialog(context.getString(R.string.savings_target_dialog_title), context.getString(R.string.savings_target_dialog_message_1))));
    }

    @Test
    public void aDeletedAccountsScreenWipesTheAppData() {
        ActUserAccountWasDeleted activity = start(ActUserAccountWasDeleted.class);
        activity.findViewById(R.id.btn_reset).performClick();
        assertEquals(activity.getString(R.string.tap_lister_icon_to_start_over), ShadowToast.getTextOfLatestToast());
        ActivityManager activities = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        assertFalse(shadowOf(activities).isApplicationUserDataCleared());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shadowOf(activities).isApplicationUserDataCleared());
    }
}

/*
 * Settings screen that lists sections of action rows in a RecyclerView and turns each click into a
 * task: showing sync info, a preference screen, feedback, a web page or help, or running a backup
 * or a restore. A backup is built as JSON, written under the cache dir's backup folder and offered
 * to other apps through a FileProvider URI and a share chooser. A restore passes through several
 * callbacks: the picker result in onActivityResult, an optional storage-permission round trip that
 * keeps the chosen path in pendingFilePath, a confirmation dialog, then validation, clearing and
 * restoring. Views are bound in onViewCreated before the list is built, because the adapter setup
 * needs recyclerView.
 */
package com.TelvoNia.Einkaufen5.settings.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.XmlRes;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.SimpleListener;
import com.TelvoNia.Einkaufen5.main.activities.backup.export.BackupCreator;
import com.TelvoNia.Einkaufen5.main.activities.backup.export.BackupCreatorFactory;
import com.TelvoNia.Einkaufen5.main.activities.backup.export.BackupRestorer;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.WebviewFallbackLauncher;
import com.TelvoNia.Einkaufen5.main.activities.help.feedback.FeedbackEmailSender;
import com.TelvoNia.Einkaufen5.main.activities.help.view.Help;
import com.TelvoNia.Einkaufen5.main.activities.syncInfo.couchbase.SyncInfo;
import com.TelvoNia.Einkaufen5.settings.activities.PreferenceDynamic;
import com.TelvoNia.Einkaufen5.settings.adapters.SettingsAdapter;
import com.TelvoNia.Einkaufen5.settings.colorpicker.SettingsItemClickListener;
import com.TelvoNia.Einkaufen5.settings.fontcolors.SettingsActionItem;
import com.TelvoNia.Einkaufen5.settings.fontcolors.SettingsItem;
import com.TelvoNia.Einkaufen5.util.ActivityIntentLauncher;
import com.TelvoNia.Einkaufen5.util.FileProviderAuthority;
import com.TelvoNia.Einkaufen5.utils.ActivityIntents;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.FilePathResolver;
import com.TelvoNia.Einkaufen5.utils.FileUtils;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.utils.ThemeUtils;
import com.TelvoNia.Einkaufen5.views.DividerDecoration;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class SettingsFragment extends Fragment implements SimpleListener, SettingsItemClickListener {

    /**
     * Keys for bundle entries
     */
    public static final String EXTRA_PREFERENCE = "preference";
    /**
     * Both keys name the extras that openPreference puts into the Intent for PreferenceDynamic.
     */
    public static final String EXTRA_TITLE = "title";

    /**
     * Action IDs are grouped by section: 0 for sync, the tens for backup, the twenties for
     * settings and the thirties for help. buildItems stores them in the action rows and
     * onItemClick switches on them. A new entry therefore needs a unique value in both places.
     */
    public static final int ID_SYNC = 0;
    public static final int ID_BACKUP = 10;
    public static final int ID_RESTORE = 11;
    public static final int ID_GENERAL = 20;
    public static final int ID_SYSTEM = 21;
    public static final int ID_SORT_ORDER = 22;
    public static final int ID_DESIGN = 23;
    public static final int ID_VISUAL_ELEMENTS = 24;
    public static final int ID_DEALS = 25;
    public static final int ID_FEEDBACK = 30;
    public static final int ID_FEATURES = 32;
    public static final int ID_MORE = 33;
    /**
     * Target that openUrl loads when the features row is clicked.
     */
    public static final String FEATURES_URL = "https://goo.gl/chIwZr";

    /**
     * Code when calling permission dialog
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Code for picking a {@link File}
     */
    private static final int FILE_PICK_REQUEST_CODE = 1;

    /**
     * The main recycler_view which shows all the items
     */
    @BindView(R.id.fragment_settings_rv)
    RecyclerView recyclerView;

    /**
     * List with all items
     */
    private List<SettingsItem> items;

    /**
     * Items adapter
     */
    private SettingsAdapter adapter;

    /**
     * Path to a .json file which was used to restore
     * This is used because this path has to be used again
     * if the user decides to allow the permission
     */
    private String pendingFilePath;


    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initialize, since setupRecyclerView uses recyclerView, which
        // stays null until ButterKnife fills it.
        ButterKnife.bind(this, view);
        initialize();
        AnalyticsTracker.getInstance(getActivity()).sendScreenEvent("SettingsFragment");
    }

    /**
     * Initializes the fragment
     */
    private void initialize() {
        // Items must exist before the adapter is created from them.
        buildItems();
        setupRecyclerView();
    }

    /**
     * Builds the items which shall be shown
     */
    private void buildItems() {
        // A fresh list is built on each call, so a repeated onViewCreated does not duplicate
        // entries. Plain SettingsItem entries hold only a section title. Each following
        // SettingsActionItem holds a title, an icon and the ID that onItemClick matches. List
        // order is screen order.
        items = new ArrayList<>();

        // Sync
        items.add(new SettingsItem(getString(R.string.settings_tab_sync)));
        items.add(new SettingsActionItem(getString(R.string.settings_sync_activate), R.drawable.ic_settings_sync, ID_SYNC));

        // Backup
        items.add(new SettingsItem(getString(R.string.settings_tab_backup)));
        items.add(new SettingsActionItem(getString(R.string.settings_backup), R.drawable.ic_settings_backup, ID_BACKUP));
        items.add(new SettingsActionItem(getString(R.string.settings_restore), R.drawable.ic_settings_restore, ID_RESTORE));

        // Settings
        items.add(new SettingsItem(getString(R.string.bottom_bar_settings)));
        items.add(new SettingsActionItem(getString(R.string.settings_general_title), R.drawable.ic_settings_general, ID_GENERAL));
        items.add(new SettingsActionItem(getString(R.string.settings_system_title), R.drawable.ic_bottom_bar_settings, ID_SYSTEM));
        items.add(new SettingsActionItem(getString(R.string.settings_sort_order_title), R.drawable.ic_settings_sort, ID_SORT_ORDER));
        items.add(new SettingsActionItem(getString(R.string.settings_design_title), R.drawable.ic_settings_design, ID_DESIGN));
        items.add(new SettingsActionItem(getString(R.string.settings_action_bar_visual_elements_title), R.drawable.ic_settings_visual, ID_VISUAL_ELEMENTS));
        items.add(new SettingsActionItem(getString(R.string.settings_deals_and_advertisements_title), R.drawable.ic_whatshot_black_36dp, ID_DEALS));

        // Help
        items.add(new SettingsItem(getString(R.string.settings_tab_help)));
        items.add(new SettingsActionItem(getString(R.string.help_send_feedback), R.drawable.ic_action_email, ID_FEEDBACK));
        items.add(new SettingsActionItem(getString(R.string.help_features), R.drawable.ic_settings_info, ID_FEATURES));
        items.add(new SettingsActionItem(getString(R.string.settings_more), R.drawable.ic_settings_more, ID_MORE));
    }

    private void setupRecyclerView() {
        // This fragment is passed as the adapter's listener; it implements both SimpleListener and
        // SettingsItemClickListener.
        adapter = new SettingsAdapter(getActivity(), items, this);
        // The divider is inset on the left by the settings_divider_padding_left dimension.
        recyclerView.addItemDecoration(new DividerDecoration(
                getActivity(),
                getResources().getDimensionPixelSize(R.dimen.settings_divider_padding_left)));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hands over the user to the sync menu
     */
    private void openSyncInfo() {
        startActivity(new Intent(getActivity(), SyncInfo.class));
    }

    /**
     * Creates the backup
     */
    private void startBackup() {
        // Cleanup. Delete previous cached backups
        FileUtils.deletePath(FileUtils.getCacheDirPath(getActivity(), "backup"));

        // Create json
        BackupCreator creator = BackupCreatorFactory.create(getActivity());
        // The content is read only after createBackup has run on the creator.
        creator.createBackup();
        final String json = creator.getContent();

        // The name depends on today's date in the device locale, so two backups on the same day
        // get the same name. The cleanup above has already removed any earlier cached backup.
        final String filename = createBackupFileName();

        boolean success = writeBackup(filename, json);

        // Sharing is skipped when writing failed; writeBackup has already shown an error snackbar
        // in that case.
        if (success) {
            shareBackup(filename);
        }

    }

    /**
     * Writes the backup to a {@link File}
     *
     * @param filename Name of the file
     * @param json     Content which will be written on cache dir
     * @return true if everything went as expected
     */
    private boolean writeBackup(String filename, String json) {
        boolean success;

        // Save in cache dir
        try {
            FileUtils.writeFile(getActivity(), "backup", filename, json);
            success = true;
        } catch (final IOException e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
            SnackbarHelper.showShortSnackbar(getString(R.string.br_snackbar_error_backup), getView());
            success = false;
        }

        return success;
    }

    /**
     * Creates an Intent and lets the user share the backup e.g via Email
     *
     * @param filename The filename of the created file
     */
    private void shareBackup(final String filename) {
        // The path is rebuilt as cacheDir/backup/filename, so it has to match where writeBackup's
        // "backup" folder puts the file.
        File subCacheDir = new File(getActivity().getCacheDir(), "backup");
        File tempFile = new File(subCacheDir, filename);

        // getUriForFile needs the authority of a FileProvider that is declared for this directory,
        // or it throws IllegalArgumentException. The resulting content URI lets the receiving app
        // read the file without storage access.
        final Uri data = FileProvider.getUriForFile(getActivity(),
                FileProviderAuthority.INSTANCE.getAuthority(getActivity()), tempFile);

        // Create Intent
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // The read grant is what lets the chosen receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("application/json");
        // EXTRA_STREAM carries the content URI, and the MIME type tells receivers the payload is
        // JSON.
        intent.putExtra(Intent.EXTRA_STREAM, data);

        // Create Intent chooser
        ActivityIntentLauncher.INSTANCE.startActivitySafely(
                getActivity(),
                Intent.createChooser(intent, getString(R.string.br_intent_title))
        );
    }

    /**
     * Creates a name for the backup file used for emails/external storage
     *
     * @return A name for a file
     */
    private String createBackupFileName() {
        final Date date = new Date();
        // This is the device locale's default date style. Its output may contain dots, commas,
        // spaces or slashes, hence the sanitizing below.
        final String formattedDate = DateFormat.getDateInstance().format(date);
        final String safeDate = sanitizeFileName(formattedDate);
        // The result has the shape appName_backupLabel_date.json, with both labels taken from
        // string resources.
        return getString(R.string.app_name) + "_" + getString(R.string.br_file_name) + "_" + safeDate + ".json";
    }

    /**
     * Replaces chars which are not allowed for filenames
     *
     * @param filename The filename to replace, e.g a formatted date
     * @return A filename with '.', ':', ' ', ',' and '/' replaced by '_'
     */
    private String sanitizeFileName(String filename) {
        // Each of the five characters becomes '_' in its own pass, and all other characters stay.
        // For example, "x.y: z" becomes "x_y__z", because ':' and ' ' each give one underscore.
        return filename.replace(".", "_")
                .replace(":", "_")
                .replace(" ", "_")
                .replace(",", "_")
                .replace("/", "_");
    }

    /**
     * Starts a restore
     */
    private void startRestore() {
        // No picker opens while a sync session exists, and the indefinite snackbar stays until the
        // user dismisses it.
        if (isSyncActive()) {
            SnackbarHelper.showIndefiniteSnackbar(getString(R.string.br_snackbar_info_sync_active), getView());
        } else {
            openFilePicker();
        }
    }

    /**
     * Checks if sync is active
     *
     * @return true if active.
     */
    private boolean isSyncActive() {
        // Any stored session counts as active sync.
        return AppPreferences.getInstance(getActivity()).hasSession();
    }

    /**
     * Opens a file picker and lets the user pick a {@link File}
     */
    private void openFilePicker() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/*");
        ActivityIntents.startFragmentActivitySafely(this, intent, FILE_PICK_REQUEST_CODE);
    }

    /**
     * Shows dialog and asks user if he really want to perform a restore
     *
     * @param path Content of the backup file used for the restore
     */
    private void showRestoreDialog(final String path) {
        // path here holds the backup content, as produced by readFile or readStream. A null value
        // means reading failed, and it leads to an error snackbar instead of the dialog.
        if (path != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.settings_restore_dialog_title);
            builder.setMessage(R.string.br_restore_dialog_info);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button starts the restore; cancel just closes the dialog.
                    performRestore(path);
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        } else {
            SnackbarHelper.showShortSnackbar(getString(R.string.br_snackbar_error_open_file), getView());
        }
    }

    /**
     * Restores the given .json
     *
     * @param path Path to the file for the restore
     */
    private void restoreFromPath(final String path) {
        // Reads the whole file and hands its content, or null, to the confirmation dialog.
        showRestoreDialog(FileUtils.readFile(path));
    }

    /**
     * Performs a restore
     *
     * @param json Content of the backup
     */
    private void performRestore(String json) {
        // Set up restorer
        final BackupRestorer restorer = new BackupRestorer(getActivity());

        // Invalid content stops here, before anything is cleared.
        if (!restorer.isValidBackup(json)) {
            SnackbarHelper.showShortSnackbar(getString(R.string.br_snackbar_error_open_file), getView());
        } else {
            // Clear db
            restorer.clearDatabase();
            // Clearing runs first, so restored entries do not mix with old ones. Any exception
            // from restore is printed and logged, and it shows the failure dialog instead of the
            // success snackbar.
            try {
                restorer.restore(json);
                showRestoreSuccess();
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.getInstance().core.logException(e);
                showRestoreFailure();
            }
        }
    }

    /**
     * The restore was completed successful
     */
    private void showRestoreSuccess() {
        SnackbarHelper.showShortSnackbar(getString(R.string.br_snackbar_info_restore_successful), getView());
    }

    /**
     * The restore failed
     */
    private void showRestoreFailure() {
        // The dialog's only button offers an error report by mail; it has no cancel button.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.br_dialog_restore_failed_title));
        builder.setMessage(getString(R.string.br_dialog_restore_failed_message));
        builder.setPositiveButton(getString(R.string.br_dialog_restore_failed_btn), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                emailErrorReport();
            }
        });
        builder.show();
    }

    /**
     * Opens a mail dialog to let the user send the report
     */
    private void emailErrorReport() {
        final Intent sendMail = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of addresses; the single recipient comes from a string
        // resource.
        sendMail.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email_address)});
        sendMail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.br_error_email_subject));
        sendMail.setType("text/plain");
        ActivityIntentLauncher.INSTANCE.startActivitySafely(getActivity(), sendMail);
    }

    /**
     * Checks if the permission for {@link android.Manifest.permission#READ_EXTERNAL_STORAGE} was granted
     * Calls the dialog for requesting permission if not.
     * If permission was granted a restore will be initiated immediately
     */
    private void checkStoragePermission() {
        // There are three outcomes. If the permission is granted, the restore starts at once from
        // pendingFilePath. If not, a rationale dialog comes first when the system asks for one,
        // and otherwise the request goes out directly. Answers to a request arrive in
        // onRequestPermissionsResult.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), READ_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), READ_EXTERNAL_STORAGE)) {
                showPermissionRationale();
            } else {
                requestStoragePermission();
            }
        } else {
            restoreFromPath(pendingFilePath);
        }
    }

    /**
     * Request permission from the user
     */
    private void requestStoragePermission() {
        // The fragment's own requestPermissions sends the answer to this fragment's
        // onRequestPermissionsResult. PERMISSION_REQUEST_CODE shares the value 1 with
        // FILE_PICK_REQUEST_CODE, but the two arrive in different callbacks.
        requestPermissions(
                new String[]{READ_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE);
    }

    /**
     * Displays a information dialog why the app requests the permission
     */
    private void showPermissionRationale() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.br_permission_dialog_message));
        // Only OK leads on to the request; dismissing the dialog leaves pendingFilePath set and
        // takes no further step.
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestStoragePermission();
            }
        });
        builder.show();
    }

    /**
     * Opens an activity which lets the user set a Preference
     *
     * @param title             Title of activity
     * @param itemPreferenceRes Resource for the preference
     */
    private void openPreference(final String title, @XmlRes final int itemPreferenceRes) {
        final Intent intent = new Intent(getActivity(), PreferenceDynamic.class);
        // The XML resource and the title travel as extras under the class's key constants.
        intent.putExtra(EXTRA_PREFERENCE, itemPreferenceRes);
        intent.putExtra(EXTRA_TITLE, title);
        startActivity(intent);
        // Zero animation IDs turn off the transition. The call comes after startActivity so that
        // it applies to this launch.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Shows a dialog with two options for sending feedback
     */
    private void showFeedbackDialog() {
        // Only delegates; the dialog it shows offers the two feedback choices.
        showAdditionalInfoDialog();
    }

    /**
     * Shows a dialog which asks if the user wants to send additional information
     */
    private void showAdditionalInfoDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.help_dialog_additional_info_message);
        // The positive answer sends feedback with additional info and the negative answer sends it
        // without; both go through openHelp.
        builder.setPositiveButton(R.string.help_dialog_additional_info_btn_with_info,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openHelp(true);
                    }
                });
        builder.setNegativeButton(R.string.help_dialog_additional_info_btn_normal,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openHelp(false);
                    }
                });
        builder.show();
    }

    /**
     * Sends the feedback email
     *
     * @param wantsToAddInfo Flag for if the user wants to add additional information
     */
    private void openHelp(boolean wantsToAddInfo) {
        new FeedbackEmailSender(getActivity()).sendFeedback(wantsToAddInfo);
    }

    /**
     * Open in app Tab activity with the given URL
     *
     * @param url URL to open
     */
    private void openUrl(final String url) {
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The toolbar uses the current theme's colorPrimary, so the tab follows the app's theme.
        builder.setToolbarColor(ThemeUtils.resolveThemeColor(getActivity(), R.attr.colorPrimary));
        builder.setShowTitle(true);
        final CustomTabsIntent customTabsIntent = builder.build();
        CustomTabsHelper.open(getActivity(), customTabsIntent, Uri.parse(url), new WebviewFallbackLauncher());
    }

    /**
     * Opens the {@link Help} activity to display helpful information
     */
    private void openHelpActivity() {
        startActivity(new Intent(getActivity(), Help.class));
        // Like openPreference, this launch runs without a transition animation.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onItemClick(int position) {
        // The value is matched against the ID constants that buildItems stores in action rows. A
        // value matching no constant falls through without any action.
        switch (position) {
            case ID_SYNC:
                openSyncInfo();
                break;
            case ID_BACKUP:
                startBackup();
                break;
            case ID_RESTORE:
                startRestore();
                break;
            case ID_GENERAL:
                openPreference(getString(R.string.settings_title_general), R.xml.pref_general);
                break;
            case ID_SYSTEM:
                openPreference(getString(R.string.settings_system_title), R.xml.pref_system_settings);
                break;
            case ID_SORT_ORDER:
                openPreference(getString(R.string.settings_sort_order_title), R.xml.pref_sort_order);
                break;
            case ID_DESIGN:
                openPreference(getString(R.string.settings_title_design), R.xml.pref_design);
                break;
            case ID_VISUAL_ELEMENTS:
                openPreference(getString(R.string.settings_action_bar_visual_elements_title), R.xml.pref_action_bar_visual_elements);
                break;
            case ID_DEALS:
                openPreference(getString(R.string.settings_deals_and_advertisements_title), R.xml.pref_deals_and_advertisements);
                break;
            case ID_FEEDBACK:
                showFeedbackDialog();
                break;
            case ID_FEATURES:
                openUrl(FEATURES_URL);
                break;
            case ID_MORE:
                openHelpActivity();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Restore file selected
        if (requestCode == FILE_PICK_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            final Uri uri = data.getData();
            String path = null;

            // Try retrieving path by 'hacky' method
            try {
                // On a RuntimeException the error snackbar appears, but path stays null, so the
                // stream branch below still tries the same URI.
                path = FilePathResolver.getPathFromUri(getActivity(), uri);
            } catch (final RuntimeException e) {
                e.printStackTrace();
                Crashlytics.getInstance().core.logException(e);
                SnackbarHelper.showShortSnackbar(getString(R.string.br_snackbar_error_open_file), getView());
            }

            // Path is available, check permission if restore can be performed
            if (path != null) {
                // The path is kept because onRequestPermissionsResult needs it again after a
                // permission dialog.
                pendingFilePath = path;
                checkStoragePermission();
            } else {
                // Path is not available, open InputStream
                try {
                    // This branch skips the permission check. It reads the content straight from
                    // the ContentResolver and passes it to the confirmation dialog, and a
                    // FileNotFoundException gives an error snackbar.
                    final FileInputStream inputStream =
                            (FileInputStream) getActivity().getContentResolver().openInputStream(uri);
                    final String json = FileUtils.readStream(inputStream);
                    showRestoreDialog(json);
                } catch (final FileNotFoundException e) {
                    e.printStackTrace();
                    Crashlytics.getInstance().core.logException(e);
                    SnackbarHelper.showShortSnackbar(getString(R.string.br_snackbar_error_open_file), getView());
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only PERMISSION_REQUEST_CODE is handled. Only the first grant result is checked, since
        // only one permission is requested.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, restore
                    restoreFromPath(pendingFilePath);
                } else {
                    // Permission denied, show message
                    SnackbarHelper.showShortSnackbar(getString(R.string.br_snackbar_info_permission_denied), getView());
                }
                break;
        }
    }

    @Override
    public void onAction() {

    }
}

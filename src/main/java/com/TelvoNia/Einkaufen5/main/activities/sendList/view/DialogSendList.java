/*
 * Dialog that lets the user share the current shopping list, either as plain text or as a file
 * with a JSON MIME type. On creation it inflates the layout, binds the buttons and loads the list
 * source. A button press then loads the items lazily, builds a ListTextBuilder and fires an
 * ACTION_SEND chooser through ActivityIntentLauncher, after which the dialog dismisses itself. The list
 * identity is passed through fragment arguments, so each instance keeps the list it was created for.
 */
package com.TelvoNia.Einkaufen5.main.activities.sendList.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.sendList.transfer.ListTextBuilder;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSource;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.presenter.sources.ListSourceFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.itemHandler.ShoppingListHandler;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.itemHandler.ShoppingListHandlerFactory;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.actions.AbstractShoppingList;
import com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.logic.items.actions.ShoppingListFactory;
import com.TelvoNia.Einkaufen5.util.FileProviderAuthority;
import com.TelvoNia.Einkaufen5.util.ActivityIntentLauncher;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.main.activities.help.feedback.FeedbackEmailSender;
import com.crashlytics.android.Crashlytics;
import com.garratro.app_wear.DsShoppingListCategoryItem;
import com.garratro.app_wear.DsShoppingListItem;

import java.io.File;
import java.util.ArrayList;

public class DialogSendList extends DialogFragment {

    private static final String ARG_LIST_NAME = "listName";
    private static final String ARG_LIST_OWNER_ID = "listOwnerId";
    private static final String ARG_LIST_OWNER_NAME = "listOwnerName";

    /**
     * These three fields belong to each instance and are read from the arguments that newInstance
     * stores.
     */
    private String listName;
    private String listOwnerId;
    private String listOwnerName;
    private View dialogView;
    private Unbinder unbinder;
    private ArrayList<DsShoppingListItem> shoppingItems;
    private ArrayList<DsShoppingListCategoryItem> categoryItems;
    private ListSource shoppingListLoader;
    private ListTextBuilder textBuilder;
    @BindView(R.id.dialog_send_list_text)
    Button btnText;
    @BindView(R.id.dialog_send_list_file)
    Button btnFile;
    @BindView(R.id.dialog_send_list_more_info)
    Button btnMoreInfo;
    @BindView(R.id.dialog_send_list_info_text)
    TextView tvInfo;

    /**
     * The arguments must be set here before the dialog is shown, because onCreateDialog reads them
     * at once through loadShoppingList.
     */
    public static DialogSendList newInstance(String shoppingListName, String ownerId, String ownerName)
    {
        DialogSendList dialog = new DialogSendList();
        Bundle args = new Bundle();
        args.putString(ARG_LIST_NAME, shoppingListName);
        args.putString(ARG_LIST_OWNER_ID, ownerId);
        args.putString(ARG_LIST_OWNER_NAME, ownerName);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            listName = args.getString(ARG_LIST_NAME);
            listOwnerId = args.getString(ARG_LIST_OWNER_ID);
            listOwnerName = args.getString(ARG_LIST_OWNER_NAME);
        }

        // The layout is inflated with no parent because AlertDialog.setView supplies the
        // container.
        dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_send_list, null);
        // This must run after dialogView is set, because ButterKnife binds the button fields from
        // that view.
        bindListeners();

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(R.string.send_list_dialog_title));
        alertDialog.setView(dialogView);
        return alertDialog.create();
    }

    private void bindListeners() {
        // The binding comes first so that the four view fields are non-null before listeners are
        // attached. The list source is also loaded here, once per dialog creation.
        unbinder = ButterKnife.bind(this, dialogView);
        loadShoppingList();

        btnFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAsFile();
            }
        });

        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAsText();
            }
        });

        btnMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvInfo.getVisibility() == View.VISIBLE)
                {
                    btnMoreInfo.setText(getString(R.string.button_more_info));
                    tvInfo.setVisibility(View.GONE);
                }
                else
                {
                    btnMoreInfo.setText(getString(R.string.button_less_info));
                    tvInfo.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Get all items based on the shopping list name.
     */
    private void loadShoppingList() {
        // If creating or loading the source throws, the error is logged, a short toast is shown
        // and the dialog is dismissed, so no share action can follow. shoppingListLoader may then
        // be unset.
        try {
            shoppingListLoader = ListSourceFactory.createForList(
                    listName,
                    getActivity(),
                    listOwnerId,
                    listOwnerName);

            shoppingListLoader.loadDetails();

        }catch (Exception e){
            e.printStackTrace();

            Crashlytics.getInstance().core.log("DialogSendList#getLists: shoppingListName = " + listName);
            Crashlytics.getInstance().core.logException(e);

            Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
            DialogSendList.this.dismiss();
        }
    }

    /**
     * The file is created inside prepareFileName, which also builds textBuilder. That call must
     * therefore happen before textBuilder is used on the EXTRA_TEXT line, and the returned name
     * must be the file that createFile wrote under cache/send_list.
     */
    private void shareAsFile()
    {
        File cacheDir = new File(getActivity().getCacheDir(), "send_list");
        File listFile = new File(cacheDir, prepareFileName());

        // FileProvider turns the cache file into a content URI under the app's authority. The
        // receiving app cannot open a raw path in the private cache directory.
        Uri path = FileProvider.getUriForFile(
                getActivity(),
                FileProviderAuthority.INSTANCE.getAuthority(getActivity()),
                listFile);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // Without this flag, the app chosen to receive the share would be refused read access to
        // the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("application/json");
        intent.putExtra(Intent.EXTRA_STREAM, path);
        // Passing true makes the builder produce the text that accompanies an attached file,
        // unlike the plain-text share.
        intent.putExtra(Intent.EXTRA_TEXT, textBuilder.getShareText(true));

        ActivityIntentLauncher.INSTANCE.startActivitySafely(getActivity(), intent);
        dismiss();
    }

    /**
     * Share as text.
     */
    private void shareAsText()
    {
        try
        {
            // Items are loaded at most once per dialog. loadItems fills only one of the two lists,
            // so the other stays null and the check still passes on the next call.
            if (shoppingItems == null && categoryItems == null) {
                loadItems();
            }

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");

            // A builder already made by prepareFileName is reused here. Otherwise a new one is
            // built from the loaded items and the current category preference.
            if (textBuilder == null)
            {
                textBuilder = new ListTextBuilder(
                        listName,
                        shoppingItems,
                        categoryItems,
                        AppPreferences.getInstance(getActivity()).isCategoryEnabled(),
                        getActivity());
            }
            intent.putExtra(Intent.EXTRA_TEXT, textBuilder.getShareText(false));

            ActivityIntentLauncher.INSTANCE.startActivitySafely(getActivity(), intent);
        }
        catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
            new FeedbackEmailSender(getActivity()).sendFeedback(true);
            Toast.makeText(
                    getActivity(),
                    R.string.receive_recipe_text_error,
                    Toast.LENGTH_LONG).show();
        }

        dismiss();
    }

    /**
     * Prepare file name.
     */
    private String prepareFileName() {
        // A new ListTextBuilder is always made here, replacing any earlier one, so the file always
        // matches the current items.
        if (shoppingItems == null && categoryItems == null) {
            loadItems();
        }

        textBuilder = new ListTextBuilder(
                listName,
                shoppingItems,
                categoryItems,
                AppPreferences.getInstance(getActivity()).isCategoryEnabled(),
                getActivity());
        textBuilder.createFile();

        return textBuilder.getFileName();
    }

    /**
     * Load items.
     */
    private void loadItems() {
        // The category preference decides the source. When it is enabled, categoryItems is filled
        // from a ShoppingListHandler; otherwise shoppingItems is filled from a synced
        // AbstractShoppingList. The builder receives both lists plus the same flag, so it reads
        // whichever one is non-null.
        String sortOrder = AppPreferences.getInstance(getActivity()).getSortOrderItem();

        // Check if category view is true.
        if (AppPreferences.getInstance(getActivity()).isCategoryEnabled()) {
            // Create categories with items.
            ShoppingListHandler activity = ShoppingListHandlerFactory
                    .createHandler(shoppingListLoader, sortOrder, getActivity(), listOwnerId, listOwnerName);
            activity.loadItems();
            categoryItems = activity.getCategories();
        }

        // Category view is false.
        else {
            // Create shopping list.
            AbstractShoppingList shoppingList = ShoppingListFactory
                    .createFromActivity(shoppingListLoader, sortOrder, getActivity(), listOwnerId, listOwnerName);
            shoppingList.sync();
            shoppingItems = shoppingList.getItems();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This releases the view references that ButterKnife set in bindListeners.
        unbinder.unbind();
    }
}

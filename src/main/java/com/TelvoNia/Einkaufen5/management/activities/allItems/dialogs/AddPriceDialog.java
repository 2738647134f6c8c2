/*
 * Shows a dialog for editing an item's price in a shop, prefilled from the caller's bundle, and
 * saves the entered value through an edit-item source. newInstance copies the bundle into static
 * fields, and the dialog instance reads them later; the title and a copy of the bundle travel in
 * the fragment's own arguments. onCreateDialog builds the view and fills the price, and onStart
 * attaches the real OK handler. That handler validates the text, saves and looks up the price,
 * and links it to the shop under either a local row id or a cloud id. It then notifies the host
 * activity and dismisses.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.management.activities.allItems.PriceTrend;
import com.TelvoNia.Einkaufen5.management.activities.allItems.logic.lookup.ItemCallback;
import com.TelvoNia.Einkaufen5.utils.SnackbarHelper;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.sources.AbstractEditItemSource;
import com.TelvoNia.Einkaufen5.shoppingList.editItems.sources.EditItemSourceFactory;
import com.TelvoNia.Einkaufen5.utils.KeyboardUtils;
import com.TelvoNia.Einkaufen5.utils.StringChecks;

public class AddPriceDialog extends DialogFragment {

    /**
     * Local and cloud ids of the helper-price record; one of them is passed to updateItemShop,
     * depending on which kind of id the price lookup returns.
     */
    private static long helperPriceId;
    private static String cloudIdHelperPrice;
    private static long dictionaryId;
    private static String dictionaryCloudId;

    /**
     * Static, so these hold the values from the most recent newInstance call or attach and are
     * shared by every instance of the dialog.
     */
    private static Activity activity;
    private static ItemCallback callback;
    private static String price; // prefilled price

    private static String docId;
    private static String channelNamePrefix;

    private View dialogView;

    private EditText priceEdit;

    /**
     * The context must be a PriceTrend that also implements ItemCallback; otherwise the casts
     * below throw ClassCastException.
     */
    public static AddPriceDialog newInstance(String title,
                                             Context context,
                                             Bundle arguments) {

        AddPriceDialog dialog = new AddPriceDialog();
        activity = (PriceTrend) context;
        callback = (ItemCallback) activity;

        price = arguments.getString("price");
        helperPriceId
                = arguments.getLong("pk_helper_price");
        cloudIdHelperPrice
                = arguments.getString("cloud_id_helper_price");
        dictionaryId = arguments.getLong("pk_dictionary");
        dictionaryCloudId
                = arguments.getString("cloud_id_dictionary");

        docId = arguments.getString("docId");
        channelNamePrefix
                = arguments.getString("channelNameDocPrefix");

        // The title and a copy of the caller's bundle are stored as fragment arguments; the values
        // live in the static fields above and are read back from that copy if they were lost.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putBundle("values", arguments);
        dialog.setArguments(bundle);


        return dialog;
    }

    private static void restoreValues(Bundle arguments) {
        price = arguments.getString("price");
        helperPriceId = arguments.getLong("pk_helper_price");
        cloudIdHelperPrice = arguments.getString("cloud_id_helper_price");
        dictionaryId = arguments.getLong("pk_dictionary");
        dictionaryCloudId = arguments.getString("cloud_id_dictionary");
        docId = arguments.getString("docId");
        channelNamePrefix = arguments.getString("channelNameDocPrefix");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (PriceTrend) context;
        callback = (ItemCallback) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        dialogView = inflater.inflate(R.layout.dialog_add_price, null);
        bindViews(dialogView);
        if (price == null) {
            restoreValues(getArguments().getBundle("values"));
        }
        fillPrice();

        String title = getArguments().getString("title");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setTitle(title);

        // The empty listener only makes the OK button exist; onStart replaces it so that an
        // invalid price keeps the dialog open instead of closing it.
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialogInterface, int i) {
                    }
                });

        return builder.create();

    }

    private void bindViews(View view) {
        priceEdit = (EditText) view.findViewById(R.id.dialog_add_price_edt);
    }

    private void fillPrice() {
        priceEdit.setText(price);
        // Puts the cursor after the prefilled text so typing appends to it.
        priceEdit.setSelection(price.length());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog); // always call super
        // A cancelled dialog asks for the keyboard to come back once the activity resumes.
        KeyboardUtils.showInputOnResume(activity);
    }

    // Show the keyboard when the dialog opens
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Opens the soft keyboard together with the dialog window.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        final AlertDialog dialog = (AlertDialog) getDialog();
        // The button exists only once the AlertDialog has been created and shown, which is why the
        // handler is attached here and not in onCreateDialog.
        if (dialog != null) {
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);

            // This overrides the default behavior
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Accepts a comma as the decimal separator, e.g. " 2,50 " becomes "2.50"
                    // before it is validated and parsed.
                    String pr = priceEdit.getText()
                            .toString().trim().replace(",", ".");

                    if (isInvalidPrice(pr)) {
                        SnackbarHelper.showErrorSnackbar(priceEdit, getString(R.string.info_invalid_price));
                    } else {
                        AbstractEditItemSource source = EditItemSourceFactory.create(
                                dictionaryId,
                                dictionaryCloudId,
                                activity,
                                docId,
                                channelNamePrefix
                        );
                        // The price is saved first, so the lookup by the same text that follows
                        // can find it.
                        source.savePrice(source.parsePrice(pr));

                        // Either a local row id or a cloud document id
                        Object id = source.lookupPrice(pr);

                        // A Long means a local row, so the local helper id and row id are used and
                        // the cloud slots are null; otherwise the cloud ids are used and the local
                        // slots are 0.
                        if (id instanceof Long) {
                            source.updateItemShop(helperPriceId, null, (long) id, null);
                        } else {
                            source.updateItemShop(0L, cloudIdHelperPrice, 0L, (String) id);
                        }
                        // The host is notified before the dialog closes.
                        callback.execute();
                        dismiss();
                    }
                }
            });
        }

    }

    /**
     * Returns true for null, blank, unparsable or zero input, e.g. "abc" and "0.00" are invalid
     * and "2.50" is valid.
     */
    private boolean isInvalidPrice(String price) {
        boolean isInvalid = true;
        float num;

        if (price == null || StringChecks.isBlank(price)) {
            return isInvalid;
        }

        try {
            num = Float.parseFloat(price);
            if (num != 0) {
                isInvalid = false;
            }
        } catch (NumberFormatException e) {
        }

        return isInvalid;
    }
}

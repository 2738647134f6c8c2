/*
 * Shows one deal in a modal alert with a title, an HTML-formatted description and an image loaded
 * from a URL, plus an OK button that only closes it. Callers pass the three strings to
 * newInstance, which keeps them in the fragment arguments. onCreateDialog then inflates the
 * layout, binds the views and fills them from those arguments.
 */
package com.TelvoNia.Einkaufen5.deals.overview.view.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.VersionUtils;
import com.squareup.picasso.Picasso;

public class DialogDealInfo extends DialogFragment {

    @BindView(R.id.dialog_deal_info_tv)
    TextView textViewDealInfo;
    @BindView(R.id.dialog_deal_info_tv_title)
    TextView textViewDealInfoTitle;
    @BindView(R.id.dialog_deal_info_iv)
    ImageView imageView;

    private static final String ARG_IMAGE_URL = "arg_image_url";
    private static final String ARG_MESSAGE = "arg_message";
    private static final String ARG_TITLE = "arg_title";


    /**
     * The strings go into the argument Bundle rather than fields because the framework re-creates
     * fragments with the no-argument constructor and restores only their arguments.
     */
    public static DialogDealInfo newInstance(String title, String dealInfo, String imageUrl) {
        DialogDealInfo dialogDealInfo = new DialogDealInfo();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, dealInfo);
        args.putString(ARG_IMAGE_URL, imageUrl);
        dialogDealInfo.setArguments(args);
        return dialogDealInfo;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //Set view
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // No parent is passed because the alert hosts this view. Binding has to happen right after
        // inflation so the annotated fields are set before they are filled below.
        final View myView = inflater.inflate(R.layout.dialog_deal_info, null, false);
        ButterKnife.bind(this, myView);


        // From API 24 the overload taking a mode is used. Legacy mode keeps the same rendering
        // that the older single-argument call gives.
        if (VersionUtils.isApiLevelAtLeast(Build.VERSION_CODES.N)) {
            textViewDealInfo.setText(Html.fromHtml(getArguments().getString(ARG_MESSAGE), Html.FROM_HTML_MODE_LEGACY));
        } else {
            textViewDealInfo.setText(Html.fromHtml(getArguments().getString(ARG_MESSAGE)));
        }

        // The placeholder drawable stays visible until Picasso finishes loading the image
        // asynchronously.
        Picasso.with(getActivity()).load(getArguments()
                .getString(ARG_IMAGE_URL))
                .placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.deal_empty_view))
                .into(imageView);

        //create dialog & set view
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        textViewDealInfoTitle.setText(getArguments().getString(ARG_TITLE));
        builder.setView(myView);
        // With a null listener, OK just dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, null);

        return builder.create();
    }
}

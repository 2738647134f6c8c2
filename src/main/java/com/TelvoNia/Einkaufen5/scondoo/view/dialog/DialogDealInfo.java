/*
 * Shows one deal in an alert dialog. A factory packs the title, the HTML message and the image
 * address into the fragment arguments, and onCreateDialog later reads them back. It binds the
 * layout's views, renders the message as HTML, loads the image into the image view with Picasso,
 * and wraps the layout in an AlertDialog with a single OK button. Because the values live only in
 * the arguments, the dialog can be rebuilt from them alone when the fragment is recreated.
 */
package com.TelvoNia.Einkaufen5.scondoo.view.dialog;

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

/**
 * Shows deal info.
 */
public class DialogDealInfo extends DialogFragment {

	/**
	 * Argument keys shared by newInstance and onCreateDialog; a value written under one key must
	 * be read back under the same key.
	 */
	private static final String ARG_TITLE = "arg_title";
	private static final String ARG_MESSAGE = "arg_message";
	private static final String ARG_IMAGE_URL = "arg_image_url";

	@BindView(R.id.dialog_deal_info_tv) TextView textViewDealInfo;
	@BindView(R.id.dialog_deal_info_iv) ImageView imageView;
	@BindView(R.id.dialog_deal_info_tv_title) TextView textViewDealInfoTitle;

	/**
	 * Use this factory rather than the constructor, so the values sit in the argument bundle that
	 * the framework restores on recreation.
	 */
	public static DialogDealInfo newInstance(final String pTitle, final String pMessage, final String pImageUrl) {
		final DialogDealInfo fragment = new DialogDealInfo();
		final Bundle args = new Bundle();
		args.putString(ARG_TITLE, pTitle);
		args.putString(ARG_MESSAGE, pMessage);
		args.putString(ARG_IMAGE_URL, pImageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(final Bundle pSavedInstanceState) {
		// Inflated without a parent because the AlertDialog supplies the container once the view
		// is set on the builder; binding must happen before any view is filled.
		final View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_deal_info, null, false);
		ButterKnife.bind(this, v);

		// set message
		if (VersionUtils.isAtLeast(Build.VERSION_CODES.N)) {
			// From Android N the overload that takes a mode flag is used; older releases only have
			// the single-argument form.
			textViewDealInfo.setText(Html.fromHtml(getArguments().getString(ARG_MESSAGE), Html.FROM_HTML_MODE_LEGACY));
		}
		else {
			textViewDealInfo.setText(Html.fromHtml(getArguments().getString(ARG_MESSAGE)));
		}

		// Load image
		Picasso.with(getActivity())
				.load(getArguments().getString(ARG_IMAGE_URL))
				.placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.deal_empty_view))
				.into(imageView);


		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		textViewDealInfoTitle.setText(getArguments().getString(ARG_TITLE));
		builder.setView(v);
		builder.setPositiveButton(android.R.string.ok, null);

		// The OK button has no listener, so tapping it only dismisses the dialog.
		return builder.create();
	}

}

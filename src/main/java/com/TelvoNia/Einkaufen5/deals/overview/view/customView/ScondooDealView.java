/*
 * Renders one deal card from a ScondooDeal: its image, name, tagline, savings badge, redeem count
 * and expiry date. The clicks on "more", the image, add and receipt all go to a single
 * DealActionListener. The listener field is read only when a click happens, so setListener or
 * setCallbacks may come before or after setupDeal. setupDeal and the hide methods use the bound
 * child fields, so they must run after onFinishInflate. Hiding a button lasts, because setupDeal
 * never restores visibility.
 */
package com.TelvoNia.Einkaufen5.deals.overview.view.customView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.AdListCallbacks;
import com.TelvoNia.Einkaufen5.deals.overview.controller.listener.DealActionListener;
import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooDeal;
import com.TelvoNia.Einkaufen5.utils.DateFormatUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

public class ScondooDealView extends FrameLayout {

    private Context context;
    private Drawable placeholderDrawable;
    /**
     * Shared by every formatSavings call. "#0.00" always gives at least one integer digit and
     * exactly two decimals in the default locale's symbols, so 0.5 becomes "0.50".
     */
    private DecimalFormat priceFormat;
    /**
     * Single receiver for all four click actions. Null is allowed and makes those clicks do
     * nothing, and setListener replaces any earlier receiver.
     */
    private DealActionListener listener;

    @BindView(R.id.view_deal_scondoo_iv) ImageView imageView;
    @BindView(R.id.view_deal_scondoo_tv_name) TextView textViewName;
    @BindView(R.id.view_deal_scondoo_tv_tagline) TextView textViewTagline;
    @BindView(R.id.view_deal_scondoo_tv_more) TextView textViewMore;
    @BindView(R.id.view_deal_scondoo_btn_upload) Button buttonReceipt;
    @BindView(R.id.view_deal_scondoo_btn_add) Button buttonAdd;
    @BindView(R.id.view_deal_scondoo_savings) ScondooSavingsView viewSavings;
    @BindView(R.id.view_deal_scondoo_tv_no_to_redeem) TextView textViewNoToRedeem;
    @BindView(R.id.view_deal_scondoo_tv_date) TextView textViewDate;

    public ScondooDealView(Context context) {
        super(context);
        // Created before init, so it is ready for the first setupDeal. Every constructor repeats
        // these two steps.
        priceFormat = new DecimalFormat("#0.00");
        init(context);
    }

    public ScondooDealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        priceFormat = new DecimalFormat("#0.00");
        init(context);
    }

    public ScondooDealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        priceFormat = new DecimalFormat("#0.00");
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScondooDealView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        priceFormat = new DecimalFormat("#0.00");
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields from the children that init inflated into this view. Until
        // this runs those fields are null.
        ButterKnife.bind(this);
    }

    public void setupDeal(ScondooDeal scondooDeal) {
        // Restores the enabled and background defaults before this deal's data is filled in.
        resetViews();

        // Picasso loads asynchronously. The placeholder shows while loading and stays if the load
        // fails.
        Picasso.with(context)
                .load(scondooDeal.product.listImage)
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .into(imageView);

        textViewName.setText(scondooDeal.product.name);
        textViewTagline.setText(scondooDeal.product.tagline);
        // The badge gets an empty string when typeOfValue is neither "numeric" nor "percentage",
        // so it draws only its shape.
        viewSavings.setText(formatSavings(scondooDeal));
        textViewNoToRedeem.setText(buildRedeemableText(scondooDeal));
        textViewDate.setText(buildValidUntilText(scondooDeal));

        // The "more" text and the image both go through notifyMoreClicked, so they trigger the
        // same listener call.
        textViewMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                notifyMoreClicked();
            }
        });

        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                notifyMoreClicked();
            }
        });

        buttonAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after setupDeal still receives this
                // click.
                if (listener != null) {
                    listener.onAddClicked();
                }
            }
        });

        buttonReceipt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReceiptClicked();
                }
            }
        });
    }

    private void init(Context context) {
        this.context = context;
        // Loaded once per view and reused as both the placeholder and the error image in every
        // setupDeal.
        this.placeholderDrawable = ContextCompat.getDrawable(this.context, R.drawable.deal_empty_view);

        // attachToRoot true adds the layout's views as children of this FrameLayout, which is
        // where the bindings search for them.
        LayoutInflater.from(this.context).inflate(R.layout.view_deal_scondoo, this, true);
    }

    private void resetViews() {
        buttonAdd.setEnabled(true);
        buttonReceipt.setEnabled(true);
        textViewMore.setEnabled(true);

        // setupDeal's setOnClickListener on the image makes it clickable again right after this
        // reset.
        imageView.setClickable(false);

        // Colour int 0 is fully transparent ARGB, which clears any background colour set on these
        // views.
        int transparent = 0;
        imageView.setBackgroundColor(transparent);
        textViewName.setBackgroundColor(transparent);
        textViewTagline.setBackgroundColor(transparent);
        textViewNoToRedeem.setBackgroundColor(transparent);
        textViewDate.setBackgroundColor(transparent);
    }

    private void notifyMoreClicked() {
        if (listener != null) {
            listener.onMoreClicked();
        }
    }

    /**
     * Example: "numeric" with value 150 gives 150 / 100f = 1.5, formatted as "-1.50 €" (with a
     * comma under a German locale). "percentage" with percentageValue 20 gives "20 %", where %%
     * prints a literal percent sign. Any other type returns "".
     */
    private String formatSavings(ScondooDeal scondooDeal) {
        String result = "";

        if (scondooDeal.typeOfValue.equals("numeric")) {
            // the amount is given in cents
            result = String.format("-%1$s €", priceFormat.format(scondooDeal.value / 100f));
        } else if (scondooDeal.typeOfValue.equals("percentage")) {
            result = String.format("%1$s %%", scondooDeal.percentageValue);
        }

        return result;
    }

    public void hideAddButton() {
        // INVISIBLE keeps the button's space in the layout, unlike hideReceiptButton, which uses
        // GONE.
        buttonAdd.setVisibility(INVISIBLE);
    }

    private CharSequence buildRedeemableText(ScondooDeal scondooDeal) {
        // For example, max 3 gives "3 " followed by the localized scondoo_redeemable string.
        return scondooDeal.max + " " + context.getString(R.string.scondoo_redeemable);
    }

    public void setListener(DealActionListener listener) {
        this.listener = listener;
    }

    /**
     * The deal list adapters' form of setListener: "more" is onLoading, "add" onLoaded and
     * "receipt" onFailed.
     */
    public void setCallbacks(final AdListCallbacks callbacks) {
        // Each click is forwarded to the callbacks captured here. A later setListener call
        // replaces this adapter.
        setListener(new DealActionListener() {
            @Override
            public void onAddClicked() {
                callbacks.onLoaded();
            }

            @Override
            public void onMoreClicked() {
                callbacks.onLoading();
            }

            @Override
            public void onReceiptClicked() {
                callbacks.onFailed();
            }
        });
    }

    /** A card for adding the product to a list: no receipt button. */
    public void setAddToListMode() {
        hideReceiptButton();
    }

    /** A card for uploading the receipt: no add button. */
    public void setUploadMode() {
        hideAddButton();
    }

    public void hideReceiptButton() {
        // GONE removes the button from the layout, so neighbouring views can take its space.
        buttonReceipt.setVisibility(GONE);
    }

    private CharSequence buildValidUntilText(ScondooDeal scondooDeal) {
        // The label and the formatted toDate are joined by one space. The date's format comes from
        // DateFormatUtils.
        return context.getString(R.string.scondoo_valid_until) + " " + DateFormatUtils.formatDate(scondooDeal.toDate);
    }
}

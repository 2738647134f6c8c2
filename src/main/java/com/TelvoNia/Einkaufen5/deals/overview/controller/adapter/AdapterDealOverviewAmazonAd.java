/*
 * Shows a list of Amazon product ads in a RecyclerView. Each row is inflated from one layout, and
 * its views are found through ButterKnife in ViewHolderAmazonAd. On bind, a row gets the title, a
 * price pair chosen by bindPrices, an image loaded by Picasso and a click handler that opens the
 * product URL in a Custom Tab. applySpan and strikeThroughPrice build the coloured and
 * struck-through price text. The item list is the caller's own instance, so the caller must notify
 * the adapter of any change it makes to that list.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.model.AmazonAdDeal;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.WebviewFallbackLauncher;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter to display Amazon Product Ads
 */
public class AdapterDealOverviewAmazonAd extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final ArrayList<AmazonAdDeal> items;
    private final Activity activity;
    private final LayoutInflater inflater;


    public AdapterDealOverviewAmazonAd(ArrayList<AmazonAdDeal> items, Activity activity)
    {
        this.items = items;
        this.activity = activity;
        // The inflater comes from the activity, so rows inflate with the activity's theme.
        inflater = LayoutInflater.from(activity);
    }


    @Override
    public int getItemCount()
    {
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches row views itself.
        return new ViewHolderAmazonAd(inflater.inflate(R.layout.view_amazon_ad, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final AmazonAdDeal deal = items.get(position);

        // This cast holds because onCreateViewHolder ignores viewType and only ever returns
        // ViewHolderAmazonAd.
        final ViewHolderAmazonAd vholder = (ViewHolderAmazonAd) holder;
        // Non-breaking spaces prevent line breaks in the title.
        vholder.tvProductTitle.setText(deal.title.replace(" ", "\u00A0"));
        bindPrices(vholder.tvProductListPrice, vholder.tvProductSalePrice, deal);

        // The same drawable is used as placeholder and error image, so a failed image load leaves
        // the empty-deal picture in place.
        final Drawable placeholder = ContextCompat.getDrawable(activity, R.drawable.deal_empty_view);
        Picasso.with(activity)
                .load(deal.imageUrl)
                .placeholder(placeholder)
                .error(placeholder)
                .into(vholder.ivProductImage);

        // Holders are reused, so the listener is replaced on every bind. It captures this
        // position's deal, which makes a click always open the deal now shown in the row.
        vholder.cardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Any exception from parsing the colour or URL or from opening the tab is logged
                // and swallowed, so a tap never crashes the list.
                try
                {
                    final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    intentBuilder.setToolbarColor(Color.parseColor("#2A2924"));
                    intentBuilder.setShowTitle(true);

                    CustomTabsIntent customTabsIntent = intentBuilder.build();
                    CustomTabsHelper.open(activity, customTabsIntent, Uri.parse(deal.productUrl), new WebviewFallbackLauncher());

                    // The analytics event is sent only when opening the tab did not throw, because
                    // it comes after the open call.
                    AnalyticsTracker.getInstance((Context) activity).trackEvent("Amazon Product Ad", "DealView", deal.title);
                }
                catch (Exception e)
                {
                    Crashlytics.getInstance().core.logException(e);
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Links price data with TextViews
     */
    private void bindPrices(TextView tvListPrice, TextView tvSalePrice, AmazonAdDeal deal)
    {
        // Grey is used for the list price and red for the discounted price. Both spans are created
        // fresh on each bind.
        final ForegroundColorSpan colorSpanGrey = new ForegroundColorSpan(activity.getResources().getColor(R.color.grey_600));
        final ForegroundColorSpan colorSpanRed = new ForegroundColorSpan(activity.getResources().getColor(R.color.red_400));

        // This changes the deal object itself, so after the first bind the item keeps "N/A" as its
        // list price.
        if (deal.listPrice == null)
        {
            // Prevents an NPE when the list price does not exist.
            deal.listPrice = "N/A";
        }

        // salePrice wins over offerPrice. For example, with list "20 €", sale "15 €" and offer "17
        // €", the list view shows a grey struck-through "20 €" and the sale view shows a red "15
        // €"; the offer price is not shown.
        if (deal.salePrice != null)
        {
            // Getting full price.
            SpannableString strikeThroughText = strikeThroughPrice(deal.listPrice, deal.listPrice, colorSpanGrey);
            tvListPrice.setText(strikeThroughText);

            // Getting discounted price.
            SpannableString salePrice = new SpannableString(deal.salePrice);
            salePrice = applySpan(deal.salePrice, salePrice, deal.salePrice, colorSpanRed);
            tvSalePrice.setText(salePrice);
        }
        else if (deal.offerPrice != null)
        {
            // Getting full price.
            SpannableString strikeThroughText = strikeThroughPrice(deal.listPrice, deal.listPrice, colorSpanGrey);
            tvListPrice.setText(strikeThroughText);

            // Getting discounted price.
            SpannableString salePrice = new SpannableString(deal.offerPrice);
            salePrice = applySpan(deal.offerPrice, salePrice, deal.offerPrice, colorSpanRed);
            tvSalePrice.setText(salePrice);
        }
        else
        {
            // Setting price.
            SpannableString salePrice = new SpannableString(deal.listPrice);
            // With neither discount, the list price is shown grey and not struck through, and the
            // sale price view is cleared.
            salePrice = applySpan(deal.listPrice, salePrice, deal.listPrice, colorSpanGrey);
            tvListPrice.setText(salePrice);
            tvSalePrice.setText("");
        }
    }


    /**
     * Applies span to specified string in string.
     *
     * @param str    where to search for the string
     * @param output spannable the span is set on
     * @param find   string to search for
     * @param span   span to apply
     * @return the output spannable
     */
    private SpannableString applySpan(String str, SpannableString output, String find, ForegroundColorSpan span)
    {
        // Every caller passes the same string as str and find, so index is 0 and the span covers
        // the whole text. For example, "15 €" gets a span over 0 to 4.
        int index = str.indexOf(find);

        if (index != -1)
        {
            output.setSpan(span, index, index + find.length(), 0);
        }
        return output;
    }


    /**
     * Does strikethrough of specified string in string.
     */
    private SpannableString strikeThroughPrice(String str, String find, ForegroundColorSpan span)
    {
        // The strikethrough and the colour span cover the same range. A missing list price next to
        // a discount therefore shows as a grey, struck-through "N/A".
        SpannableString output = new SpannableString(str);
        int index = str.indexOf(find);

        if (index != -1)
        {
            output.setSpan(new StrikethroughSpan(), index, index + find.length(), 0);
            output.setSpan(span, index, index + find.length(), 0);
        }
        return output;
    }


    class ViewHolderAmazonAd extends RecyclerView.ViewHolder
    {
        @BindView(R.id.view_amazon_ad_iv_product_image)
        ImageView ivProductImage;
        @BindView(R.id.view_amazon_ad_tv_product_title)
        TextView tvProductTitle;
        @BindView(R.id.view_amazon_ad_tv_product_list_price)
        TextView tvProductListPrice;
        @BindView(R.id.view_amazon_ad_tv_product_sale_price)
        TextView tvProductSalePrice;
        @BindView(R.id.view_amazon_ad_card_view)
        CardView cardView;


        ViewHolderAmazonAd(View itemView)
        {
            super(itemView);
            // Until this call fills the @BindView fields from itemView, every one of them is null.
            ButterKnife.bind(this, itemView);
        }
    }
}

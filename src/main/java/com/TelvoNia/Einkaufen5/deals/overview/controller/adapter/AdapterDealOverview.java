/*
 * Feeds a RecyclerView of deal cards from a list of DealOverviewModel items and picks one of six
 * card layouts for each item by its runtime class. getItemViewType maps each item to a TYPE_
 * constant, onCreateViewHolder inflates the matching layout into a holder whose view fields
 * ButterKnife fills, and onBindViewHolder then attaches content and click handling to that holder.
 * A click opens a custom tab, starts another activity, opens a partner link or forwards to the
 * SurveyClickListener, and the Wee and Pollfish clicks also send an analytics event. The
 * horizontal row of the ViewHolderRecyclerViewAmazonAd holder reads the list stored by
 * setAmazonAds, so that setter has to run before that row is bound.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.SurveyClickListener;
import com.TelvoNia.Einkaufen5.deals.overview.model.AmazonPartnerLinkModel;
import com.TelvoNia.Einkaufen5.deals.overview.model.AmazonAdDeal;
import com.TelvoNia.Einkaufen5.deals.overview.model.DealOverviewModel;
import com.TelvoNia.Einkaufen5.deals.overview.model.ProductPlaceHolderModel;
import com.TelvoNia.Einkaufen5.deals.overview.model.PollfishDealModel;
import com.TelvoNia.Einkaufen5.deals.overview.model.ScondooDealModel;
import com.TelvoNia.Einkaufen5.deals.overview.model.TiendeoDealModel;
import com.TelvoNia.Einkaufen5.deals.overview.model.WeeDealModel;
import com.TelvoNia.Einkaufen5.deals.scondoo.view.ScondooDealsActivity;
import com.TelvoNia.Einkaufen5.deals.tiendeo.view.TiendeoCatalogActivity;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.WebviewFallbackLauncher;
import com.TelvoNia.Einkaufen5.utils.AmazonLinkOpener;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterDealOverview extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes that getItemViewType and onCreateViewHolder share. Each value except
     * TYPE_NONE selects one holder class and one layout, so a new kind of card needs its constant
     * handled in both methods.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_WEE = 1;
    private static final int TYPE_AMAZON_AD = 2;
    private static final int TYPE_TIENDEO = 3;
    private static final int TYPE_SCONDOO = 4;
    private static final int TYPE_PARTNER_LINK = 5;
    private static final int TYPE_POLLFISH = 6;
    /**
     * Passed unchanged as the "country" extra when a TiendeoDealModel card starts
     * TiendeoCatalogActivity.
     */
    private final String country;
    /**
     * Receives onClick2 when the button on a PollfishDealModel card is pressed, after the
     * analytics event for that click has been sent.
     */
    private final SurveyClickListener listener;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Kept by reference and not copied. Its size and order define the rows, so code that changes
     * this list afterwards has to notify the adapter for the screen to follow.
     */
    private final List<DealOverviewModel> items;
    /**
     * Stays null until setAmazonAds is called. It is handed as it is to every nested ad adapter
     * that onBindViewHolder builds.
     */
    private ArrayList<AmazonAdDeal> amazonAds;

    /**
     * The inflater is taken from the activity once and reused for every card layout that
     * onCreateViewHolder inflates.
     */
    public AdapterDealOverview(@NonNull Activity activity, @NonNull List<DealOverviewModel> items, String country, SurveyClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.country = country;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Builds the holder for the code that getItemViewType returned. Each layout is inflated
        // with attachToRoot false because RecyclerView adds the item view to the parent itself.
        // For example, viewType 3 inflates view_tiendeo_deal_overview into a ViewHolderTiendeo.
        return (viewType == TYPE_WEE) ?
                new ViewHolderWee(inflater.inflate(R.layout.view_wee_ad, parent, false)) :
                (viewType == TYPE_AMAZON_AD) ?
                        new ViewHolderRecyclerViewAmazonAd(inflater.inflate(R.layout.fragment_deal_overview_amazon_ad, parent, false)) :
                        (viewType == TYPE_TIENDEO) ?
                                new ViewHolderTiendeo(inflater.inflate(R.layout.view_tiendeo_deal_overview, parent, false)) :
                                (viewType == TYPE_SCONDOO) ?
                                        new ViewHolderScondooView(inflater.inflate(R.layout.view_scondoo_ad, parent, false)) :
                                        (viewType == TYPE_PARTNER_LINK) ?
                                                new ViewHolderAmazonPartnerLink(inflater.inflate(R.layout.view_amazon_partner_link, parent, false)) :
                                                (viewType == TYPE_POLLFISH) ?
                                                        new ViewHolderPollfish(inflater.inflate(R.layout.view_pollfish_survey_dealview, parent, false)) :
                                                        null;
    }

    @Override
    public int getItemViewType(int position) {
        // Tests the item's class in a fixed order, and the first match decides. For example, a
        // TiendeoDealModel fails the WeeDealModel and ProductPlaceHolderModel tests and yields
        // TYPE_TIENDEO, which is 3. A ProductPlaceHolderModel maps to the ad row TYPE_AMAZON_AD,
        // and a class that matches none of the tests gives TYPE_NONE.
        return (items.get(position) instanceof WeeDealModel) ? TYPE_WEE :
                (items.get(position) instanceof ProductPlaceHolderModel) ? TYPE_AMAZON_AD :
                        (items.get(position) instanceof TiendeoDealModel) ? TYPE_TIENDEO :
                                (items.get(position) instanceof ScondooDealModel) ? TYPE_SCONDOO :
                                        (items.get(position) instanceof AmazonPartnerLinkModel) ? TYPE_PARTNER_LINK :
                                                (items.get(position) instanceof PollfishDealModel) ? TYPE_POLLFISH :
                                                        TYPE_NONE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which onCreateViewHolder chose from the type of this
        // same item, so the cast of items.get(position) in the Tiendeo branch matches the item.
        // Listeners are set again on every bind and replace those a recycled holder kept from an
        // earlier position.
        if (holder instanceof ViewHolderWee) {
            ViewHolderWee wee = (ViewHolderWee) holder;

            wee.bRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the fixed address in a custom tab that shows the page title and has a
                    // colored toolbar. CustomTabsHelper.open also receives a
                    // WebviewFallbackLauncher, and the analytics event is sent after the open
                    // call.
                    CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    intentBuilder.setToolbarColor(Color.parseColor("#F44832"));
                    intentBuilder.setShowTitle(true);

                    CustomTabsIntent customTabsIntent = intentBuilder.build();
                    CustomTabsHelper.open(activity, customTabsIntent,
                            Uri.parse("https://goo.gl/ekcdLG"), new WebviewFallbackLauncher());

                    // Track event in analytics
                    AnalyticsTracker
                            .getInstance(activity)
                            .sendEvent("DealOverviewFragment", "clicks on ads", "wee");
                }
            });

        } else if (holder instanceof ViewHolderPollfish) {
            ViewHolderPollfish viewHolderPollfish = (ViewHolderPollfish) holder;

            viewHolderPollfish.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event is sent before the listener runs, so the click is recorded before
                    // control passes to onClick2.
                    AnalyticsTracker
                            .getInstance(activity)
                            .sendEvent("DealOverviewFragment", "clicks on ads", "Pollfish");
                    listener.onClick2();
                }
            });

        } else if (holder instanceof ViewHolderRecyclerViewAmazonAd) {
            ViewHolderRecyclerViewAmazonAd viewHolderRvAmazonAd = (ViewHolderRecyclerViewAmazonAd) holder;

            // A new AdapterDealOverviewAmazonAd and a new LinearLayoutManager are created on each
            // bind from whatever amazonAds holds at that moment. A later setAmazonAds call reaches
            // this row only when the row is bound again.
            AdapterDealOverviewAmazonAd adapter = new AdapterDealOverviewAmazonAd(amazonAds, activity);
            viewHolderRvAmazonAd.rvAmazonAd.setAdapter(adapter);
            // Declares that the nested list's own size does not depend on its adapter's contents,
            // so RecyclerView can skip a full layout pass when those contents change.
            viewHolderRvAmazonAd.rvAmazonAd.setHasFixedSize(true);

            // Horizontal and not reversed, so the ads scroll sideways within this single row.
            final LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            viewHolderRvAmazonAd.rvAmazonAd.setLayoutManager(llm);

        } else if (holder instanceof ViewHolderTiendeo) {
            final TiendeoDealModel dealsForAd = (TiendeoDealModel) items.get(position);
            ViewHolderTiendeo tiendeo = (ViewHolderTiendeo) holder;

            // Tapping the card starts TiendeoCatalogActivity with only the adapter's country as an
            // extra; the catalog preview URLs are not passed.
            tiendeo.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, TiendeoCatalogActivity.class);
                    i.putExtra("country", country);
                    activity.startActivity(i);
                }
            });

            // Get placeholder
            Drawable placeholder = ContextCompat.getDrawable(activity, R.drawable.deal_empty_view);

            // Catalogs
            if (dealsForAd != null && dealsForAd.catalogPreviewUrls != null &&
                    dealsForAd.catalogPreviewUrls.size() > 0 && dealsForAd.catalogPreviewUrls.get(0) != null) {

                // The same drawable serves as the placeholder while loading and as the error
                // image, so a failed load looks like an empty card. Each URL is checked for its
                // index and for null first. With only one preview URL, ivCatalog1 alone gets a
                // request and ivCatalog2 shows the placeholder.
                Picasso.with(activity)
                        .load(dealsForAd.catalogPreviewUrls.get(0))
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(tiendeo.ivCatalog1);

            } else {
                Picasso.with(activity).cancelRequest(tiendeo.ivCatalog1);
                tiendeo.ivCatalog1.setImageDrawable(placeholder);
            }

            // The second preview needs at least two entries. A list of size 2 whose entry at index
            // 1 is null also skips this load.
            if (dealsForAd != null && dealsForAd.catalogPreviewUrls != null &&
                    dealsForAd.catalogPreviewUrls.size() > 1 && dealsForAd.catalogPreviewUrls.get(1) != null) {

                Picasso.with(activity)
                        .load(dealsForAd.catalogPreviewUrls.get(1))
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(tiendeo.ivCatalog2);

            } else {
                Picasso.with(activity).cancelRequest(tiendeo.ivCatalog2);
                tiendeo.ivCatalog2.setImageDrawable(placeholder);
            }

        } else if (holder instanceof ViewHolderScondooView) {
            ViewHolderScondooView scondooView = (ViewHolderScondooView) holder;

            // Starts ScondooDealsActivity with no extras, because this card takes no data from its
            // item.
            scondooView.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, ScondooDealsActivity.class);
                    activity.startActivity(i);
                }
            });

        } else if (holder instanceof ViewHolderAmazonPartnerLink) {
            ViewHolderAmazonPartnerLink partnerLink = (ViewHolderAmazonPartnerLink) holder;

            partnerLink.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands a fixed label and the activity to AmazonLinkOpener and opens the link.
                    // Nothing from the bound item is used.
                    new AmazonLinkOpener(
                            "DealOverview Partnerlink",
                            activity)
                            .openLink();
                }
            });
        }
    }

    /**
     * Setter for amazon ads.
     *
     * @param amazonAds ArrayList of amazon ads.
     */
    public void setAmazonAds(ArrayList<AmazonAdDeal> amazonAds) {
        // Only stores the reference. Ad rows that are already bound keep their old nested adapter,
        // so a new list shows only after that row is bound again, for example after this adapter
        // is notified.
        this.amazonAds = amazonAds;
    }

    class ViewHolderWee extends RecyclerView.ViewHolder {
        @BindView(R.id.view_wee_ad_btn_register)
        Button bRegister;

        ViewHolderWee(View itemView) {
            super(itemView);
            // ButterKnife.bind fills bRegister through
            // AdapterDealOverview$ViewHolderWee_ViewBinding. The click handler is set later, in
            // onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Wraps the nested RecyclerView. Its adapter and layout manager are attached in
     * onBindViewHolder and not here.
     */
    class ViewHolderRecyclerViewAmazonAd extends RecyclerView.ViewHolder {
        @BindView(R.id.fragment_deal_overview_rv_amazon_ad)
        RecyclerView rvAmazonAd;

        ViewHolderRecyclerViewAmazonAd(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The root card takes the click, and the two image views receive the first two catalog
     * previews.
     */
    class ViewHolderTiendeo extends RecyclerView.ViewHolder {
        @BindView(R.id.view_tiendeo_deal_overview_root)
        CardView root;
        @BindView(R.id.view_tiendeo_deal_overview_iv_catalog_1)
        ImageView ivCatalog1;
        @BindView(R.id.view_tiendeo_deal_overview_iv_catalog_2)
        ImageView ivCatalog2;

        ViewHolderTiendeo(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds only the clickable root card, since this card shows no data from its item.
     */
    class ViewHolderScondooView extends RecyclerView.ViewHolder {
        @BindView(R.id.view_scondoo_ad_root_layout)
        CardView root;

        ViewHolderScondooView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ViewHolderAmazonPartnerLink extends RecyclerView.ViewHolder {
        @BindView(R.id.view_amazon_partner_link_root_layout)
        CardView cardView;
        @BindView(R.id.view_amazon_partner_link_tv)
        TextView tv;

        ViewHolderAmazonPartnerLink(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Set once when the holder is created, because this text never depends on the item.
            // Html.fromHtml turns the <u> tag into an underlined span for the closing words.
            String text = "Erledigen Sie Ihren nächsten Amazon-Einkauf mit Patnerlink von Lister. Neue Funktionen kommen dann schneller. <u>Zu Amazon</u>";
            tv.setText(Html.fromHtml(text));
        }
    }

    /**
     * Only the button is bound here; its click handler is set on each bind.
     */
    class ViewHolderPollfish extends RecyclerView.ViewHolder {

        @BindView(R.id.view_pollfish_survey_btn)
        Button btn;

        ViewHolderPollfish(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

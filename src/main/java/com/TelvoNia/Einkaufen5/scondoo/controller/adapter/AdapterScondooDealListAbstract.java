/*
 * Serves as the base RecyclerView adapter for a list of DealItem entries that mixes plain deals
 * with SkeletonItem, FaqItem, WeeAdItem, AmazonAdItem and TiendeoItem rows. getItemViewType maps
 * each entry's runtime class to a type constant. onCreateViewHolder turns that constant into an
 * inflated layout, wrapped in a holder whose views ButterKnife binds. onBindViewHolder is not
 * implemented here, so concrete subclasses fill the holders, using the shared fields and the link
 * and ad helpers.
 */
package com.TelvoNia.Einkaufen5.scondoo.controller.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.ads.common.loader.AdLoader;
import com.TelvoNia.Einkaufen5.main.activities.ads.common.loader.AdLoaderFactory;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.WebviewFallbackLauncher;
import com.TelvoNia.Einkaufen5.scondoo.model.AmazonAdItem;
import com.TelvoNia.Einkaufen5.scondoo.model.DealItem;
import com.TelvoNia.Einkaufen5.scondoo.model.FaqItem;
import com.TelvoNia.Einkaufen5.scondoo.model.SkeletonItem;
import com.TelvoNia.Einkaufen5.scondoo.model.TiendeoItem;
import com.TelvoNia.Einkaufen5.scondoo.model.WeeAdItem;
import com.TelvoNia.Einkaufen5.scondoo.controller.ScondooLinkOpener;
import com.TelvoNia.Einkaufen5.deals.overview.view.customView.ScondooDealView;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;

import java.util.List;

public abstract class AdapterScondooDealListAbstract extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These type ids are returned by getItemViewType and read back by onCreateViewHolder, so the
     * two methods must agree on them. Any value not matched there falls through to the plain deal
     * layout.
     */
    private static final int TYPE_SKELETON = 0;
    private static final int TYPE_DEAL = 1;
    private static final int TYPE_FAQ = 2;
    private static final int TYPE_WEE = 3;
    private static final int TYPE_AMAZON_AD = 4;
    private static final int TYPE_TIENDEO = 5;

    /**
     * These fields are package-private so that subclasses in this package can reach the context,
     * the optional fragment and the listener when they bind rows.
     */
    Activity activity;

    Fragment fragment;
    private LayoutInflater inflater;

    /**
     * The caller's list itself is stored, not a copy, so later changes to it alter what
     * getItemCount and getItemViewType see once the adapter is notified.
     */
    List<DealItem> deals;

    DealActionListener listener;

    AdapterScondooDealListAbstract(@NonNull Activity activity, @Nullable Fragment fragment, @NonNull List<DealItem> deals,
                                   @Nullable DealActionListener listener) {
        // The inflater is taken from the activity once and reused for every row created in
        // onCreateViewHolder.
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.deals = deals;
        this.listener = listener;
    }

    void openScondooPage(String url) {
        ScondooLinkOpener openLink = new ScondooLinkOpener(activity);
        openLink.open(url);
    }

    /**
     * To check if there are at least some ads.
     */
    boolean hasDeals() {
        // Each call builds a fresh loader from the ad loader type saved in AppPreferences and the
        // app-wide ad config, so no ads are kept between calls.
        AdLoader adLoader = AdLoaderFactory.create(AppPreferences.getInstance(activity).getAdLoaderType(),
                activity, SingletonApp.getInstance().getAdConfig());

        adLoader.load();
        // Returns true only when getAds holds one or more entries right after load returns.
        return adLoader.getAds().size() > 0;
    }

    /**
     * Opens the link in a CustomTab
     */
    void openInCustomTab(String link) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The toolbar takes the scondoo_primary_color resource and shows the page title rather
        // than only the address.
        builder.setToolbarColor(ContextCompat.getColor(activity, R.color.scondoo_primary_color));
        builder.setShowTitle(true);

        CustomTabsIntent customTabsIntent = builder.build();
        // WebviewFallbackLauncher is passed so the link still opens when no Custom Tabs provider can
        // handle it.
        CustomTabsHelper.open(activity, customTabsIntent, Uri.parse(link), new WebviewFallbackLauncher());

    }

    @Override
    public int getItemCount() {
        return deals.size();
    }

    @Override
    public int getItemViewType(int id) {
        // The checks run in this order and the first matching class wins; an entry that matches
        // none of the five becomes TYPE_DEAL. For example, a TiendeoItem at index 3 yields 5,
        // which onCreateViewHolder turns into a view_tiendeo_deal_overview row.
        if (deals.get(id) instanceof SkeletonItem) {
            return TYPE_SKELETON;
        } else if (deals.get(id) instanceof FaqItem) {
            return TYPE_FAQ;
        } else if (deals.get(id) instanceof WeeAdItem) {
            return TYPE_WEE;
        } else if (deals.get(id) instanceof AmazonAdItem) {
            return TYPE_AMAZON_AD;
        } else if (deals.get(id) instanceof TiendeoItem) {
            return TYPE_TIENDEO;
        }

        //Default
        else {
            return TYPE_DEAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_SKELETON) {
            // Inflating with the parent but with attachToRoot false gives the row the parent's
            // layout params while leaving the attaching to RecyclerView.
            View v = inflater.inflate(R.layout.row_deal, viewGroup, false);
            // Skeleton rows reuse the row_deal layout of real deals but get their own holder
            // class, so the holder type alone tells a placeholder apart from a deal.
            return new ViewHolderSkeleton(v);
        } else if (viewType == TYPE_FAQ) {
            View v = inflater.inflate(R.layout.view_faq_scondoo, viewGroup, false);
            return new ViewHolderFaq(v);
        } else if (viewType == TYPE_WEE) {
            View v = inflater.inflate(R.layout.view_wee_ad, viewGroup, false);
            return new ViewHolderWee(v);
        } else if (viewType == TYPE_AMAZON_AD) {
            View v = inflater.inflate(R.layout.view_amazon_ad, viewGroup, false);
            return new ViewHolderAmazonAd(v);
        } else if (viewType == TYPE_TIENDEO) {
            View v = inflater.inflate(R.layout.view_tiendeo_deal_overview, viewGroup, false);
            return new ViewHolderTiendeo(v);
        }

        //Default
        else {
            // Any unmatched view type gets the deal row, mirroring the fallback in
            // getItemViewType.
            View v = inflater.inflate(R.layout.row_deal, viewGroup, false);
            return new ViewHolderDeal(v);
        }
    }

    //region -------------------------------- VIEWHOLDER --------------------------------
    /**
     * Holds the normal deals view
     */
    class ViewHolderDeal extends RecyclerView.ViewHolder {
        @BindView(R.id.row_deal_view)
        ScondooDealView dealView;

        public ViewHolderDeal(View itemView) {
            super(itemView);

            // ButterKnife.bind assigns every @BindView field above. It throws
            // IllegalStateException if the inflated layout lacks one of their ids or holds a view
            // of another class there.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the tiendeo view
     */
    class ViewHolderTiendeo extends RecyclerView.ViewHolder {
        /**
         * All three ids must exist in view_tiendeo_deal_overview, since the binding requires each
         * one.
         */
        @BindView(R.id.view_tiendeo_deal_overview_root)
        CardView root;

        @BindView(R.id.view_tiendeo_deal_overview_iv_catalog_1)
        ImageView ivCatalog1;

        @BindView(R.id.view_tiendeo_deal_overview_iv_catalog_2)
        ImageView ivCatalog2;

        public ViewHolderTiendeo(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the skeleton deal view
     */
    class ViewHolderSkeleton extends RecyclerView.ViewHolder {
        @BindView(R.id.row_deal_view)
        ScondooDealView dealView;

        ViewHolderSkeleton(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the faq request view.
     */
    class ViewHolderFaq extends RecyclerView.ViewHolder {
        @BindView(R.id.view_faq_scondoo_btn)
        Button bOk;

        ViewHolderFaq(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The holder for the wee ad
     */
    class ViewHolderWee extends RecyclerView.ViewHolder {
        @BindView(R.id.view_wee_ad_btn_register)
        Button bRegister;

        ViewHolderWee(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The holder for the amazon ad
     */
    class ViewHolderAmazonAd extends RecyclerView.ViewHolder {
        /**
         * These five ids come from view_amazon_ad, the layout that onCreateViewHolder inflates for
         * TYPE_AMAZON_AD.
         */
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

        ViewHolderAmazonAd(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
    //endregion -------------------------------- /VIEWHOLDER --------------------------------

    /**
     * Listener for clicks on a deal.
     */
    public interface DealActionListener {
        /**
         * The constructor accepts a null listener, so code calling this has to check for null
         * first.
         */
        void onDealClicked(String link, String image, String date);
    }
}

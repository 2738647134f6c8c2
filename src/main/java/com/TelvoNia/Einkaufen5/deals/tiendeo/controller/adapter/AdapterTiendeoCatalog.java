/*
 * Feeds a RecyclerView from one list of TiendeoCatalog items, in which TiendeoHeaderShopName,
 * TiendeoHeaderShopTypeName, TiendeoMoreView and TiendeoCatalogPlaceholder instances mark special
 * rows and any other item is a catalog. getItemViewType maps each item's class to a view-type id,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder picks a bind step by the
 * holder's class. The constructor keeps the caller's list itself rather than a copy, and
 * updateItems refills that same list after diffing it with TiendeoCatalogDiffCallback.
 * configureForLanguage must run before catalog rows bind, since it sets the domain and host that
 * the image and viewer URLs are built from.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.tiendeo.controller.listener.OnCatalogRemovedListener;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalog;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalogPlaceholder;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoHeaderShopName;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoHeaderShopTypeName;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoMoreView;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.CustomTabsHelper;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterTiendeoCatalog extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids produced by getItemViewType and matched in onCreateViewHolder; they need only
     * be distinct, and any value not matched there gets the catalog layout.
     */
    private static final int VIEW_TYPE_CATALOG = 0;
    private static final int VIEW_TYPE_SHOP_NAME_HEADER = 1;
    private static final int VIEW_TYPE_MORE = 2;
    private static final int VIEW_TYPE_SHOP_TYPE_HEADER = 3;
    private static final int VIEW_TYPE_CTA = 4;

    //region [ Fields ]
    private final ArrayList<TiendeoCatalog> items;
    private final CustomTabsHelper urlOpener;
    private final LayoutInflater inflater;
    private final Activity activity;
    private final String languageCode;
    /**
     * countryDomain and catalogHost stay null until configureForLanguage sets them, which it does
     * only for the codes es, fr, it and de.
     */
    private String countryDomain;
    private String catalogHost;
    /**
     * Called when a "more" row is tapped, with that row's current adapter position and the catalog
     * item just above it.
     */
    private final OnCatalogRemovedListener clickListener;
    //endregion

    public AdapterTiendeoCatalog(ArrayList<TiendeoCatalog> items, CustomTabsHelper urlOpener, Activity activity, String languageCode, OnCatalogRemovedListener clickListener) {
        this.items = items;
        this.urlOpener = urlOpener;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.languageCode = languageCode;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because RecyclerView attaches them itself;
        // VIEW_TYPE_CATALOG and any unmatched id get row_tiendeo_catalog2.
        return viewType == VIEW_TYPE_SHOP_NAME_HEADER ?
                new ViewHolderShopNameHeader(inflater.inflate(R.layout.row_tiendeo_catalog_header_shop_name, parent, false)) :
                viewType == VIEW_TYPE_MORE ?
                        new ViewHolderMoreView(inflater.inflate(R.layout.row_tiendeo_catalog_more, parent, false)) :
                        viewType == VIEW_TYPE_SHOP_TYPE_HEADER ?
                                new ViewHolderShopTypeNameHeader(inflater.inflate(R.layout.row_tiendeo_catalog_header_shop_type_name, parent, false)) :
                                viewType == VIEW_TYPE_CTA ?
                                        new ViewHolderCtaView(inflater.inflate(R.layout.row_tiendeo_catalog_cta, parent, false)) :
                                        new ViewHolderTiendeoCatalog(inflater.inflate(R.layout.row_tiendeo_catalog2, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not view type; ViewHolderCtaView matches no branch, so
        // placeholder rows keep their inflated layout as it is.
        if (holder instanceof ViewHolderTiendeoCatalog) {
            // A failure while binding a catalog is logged to Crashlytics and printed but not
            // rethrown, so the row may be left partly filled.
            try {
                bindCatalogItem((ViewHolderTiendeoCatalog) holder, items.get(position));
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                e.printStackTrace();
            }

        } else if (holder instanceof ViewHolderShopNameHeader) {
            bindShopNameHeader((ViewHolderShopNameHeader) holder, items.get(position));
        } else if (holder instanceof ViewHolderMoreView) {
            final ViewHolderMoreView finalHolder = (ViewHolderMoreView) holder;
            // the "more" row belongs to the catalog right above it
            final TiendeoCatalog finalItem = items.get(position - 1);
            ((ViewHolderMoreView) holder).tv.setText(String.format(activity.getString(R.string.tiendeo_show_more_catalogs), finalItem.shopName));
            ((ViewHolderMoreView) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not bind time, so it stays correct after
                    // rows above move; it is NO_POSITION (-1) while the holder's position is
                    // unknown.
                    clickListener.onCatalogRemoved(finalHolder.getAdapterPosition(), finalItem);
                }
            });
        } else if (holder instanceof ViewHolderShopTypeNameHeader) {
            bindShopTypeNameHeader((ViewHolderShopTypeNameHeader) holder, items.get(position));
        }
    }


    /**
     * A catalog with a catalogId gets its end timestamp, thumbnails of its first two pages and a
     * tap handler; without one, the date text is set to ten placeholder symbols, both pages show
     * the placeholder image and the tap handler is removed.
     */
    private void bindCatalogItem(ViewHolderTiendeoCatalog holder, final TiendeoCatalog item) {
        final Drawable placeholder = ContextCompat.getDrawable(activity, R.drawable.deal_empty_view);
        if (item.catalogId != null) {
            holder.tvValidUntil.setText(item.timestampEnd);

            // The path joins countryDomain, shopId and catalogId; for catalogId 345 this loads
            // 00001.jpg under catalogos/345/paginas/med2 into ivPage1, and the next call loads
            // 00002.jpg into ivPage2.
            Picasso.with(activity)
                    .load("http://static0.tiendeo." + countryDomain + "/images/tiendas/" + item.shopId + "/catalogos/"
                            + item.catalogId + "/paginas/med2/00001.jpg")
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(holder.ivPage1);

            Picasso.with(activity)
                    .load("http://static0.tiendeo." + countryDomain + "/images/tiendas/" + item.shopId + "/catalogos/"
                            + item.catalogId + "/paginas/med2/00002.jpg")
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(holder.ivPage2);

            // The viewer URL is built inside onClick, so it uses catalogHost as it is at tap time,
            // and it is sent to AnalyticsTracker before urlOpener opens it.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://" + catalogHost + "/_launchviewer?id="
                            + item.catalogId + "&origen=leapp&p=le&widget=1";

                    AnalyticsTracker.getInstance(activity).sendEvent("Tiendeo-Catalog",
                            "opened",
                            url
                    );
                    urlOpener.launchUrl(url);
                }
            });
        } else {
            holder.tvValidUntil.setText(buildPlaceholder("▒"));
            Picasso.with(activity).cancelRequest(holder.ivPage1);
            Picasso.with(activity).cancelRequest(holder.ivPage2);
            holder.ivPage1.setImageDrawable(placeholder);
            holder.ivPage2.setImageDrawable(placeholder);
            holder.root.setOnClickListener(null);
        }
    }

    /**
     * The cast relies on getItemViewType giving this holder only TiendeoHeaderShopName items;
     * replace strips every occurrence of the literal "Tiendeo", and a null name shows the
     * placeholder.
     */
    private void bindShopNameHeader(ViewHolderShopNameHeader holder, TiendeoCatalog item) {
        if (((TiendeoHeaderShopName) item).shopName != null) {
            holder.tvShopNameHeader.setText(((TiendeoHeaderShopName) item).shopName.replace("Tiendeo", ""));
        } else {
            holder.tvShopNameHeader.setText(buildPlaceholder("▒"));
        }
    }

    /**
     * The cast relies on getItemViewType as well; a null shopTypeName clears the text view, so a
     * recycled row does not keep its earlier text.
     */
    private void bindShopTypeNameHeader(ViewHolderShopTypeNameHeader holder, TiendeoCatalog item) {
        if (((TiendeoHeaderShopTypeName) item).shopTypeName != null) {
            holder.tvShopTypeNameHeader.setText(((TiendeoHeaderShopTypeName) item).shopTypeName);
        } else {
            holder.tvShopTypeNameHeader.setText("");
        }
    }

    /**
     * Appends the symbol exactly ten times, so a one-character symbol yields ten characters and a
     * two-character one twenty.
     */
    private String buildPlaceholder(String symbol) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            sb.append(symbol);
        }

        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The instanceof checks run in fixed order and the first match wins, so an item belonging
        // to several of these types gets the earliest view type; anything else is a catalog.
        return items.get(position) instanceof TiendeoHeaderShopName ? VIEW_TYPE_SHOP_NAME_HEADER :
                items.get(position) instanceof TiendeoMoreView ? VIEW_TYPE_MORE :
                        items.get(position) instanceof TiendeoHeaderShopTypeName ? VIEW_TYPE_SHOP_TYPE_HEADER :
                                items.get(position) instanceof TiendeoCatalogPlaceholder ? VIEW_TYPE_CTA :
                                        VIEW_TYPE_CATALOG;
    }

    /**
     * The diff runs while this.items still holds the old rows, since the callback reads that same
     * list; clearing first would diff against an empty list. newItems must be a different list, or
     * clear would empty it before addAll. Updates are dispatched after the swap so rebinding reads
     * the new data.
     */
    public void updateItems(ArrayList<TiendeoCatalog> newItems) {
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new TiendeoCatalogDiffCallback(this.items, newItems), true);

        this.items.clear();
        this.items.addAll(newItems);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * es maps to the com domain and fr, it and de to their own code; any other code leaves
     * countryDomain and catalogHost unchanged.
     */
    public void configureForLanguage() {
        switch (languageCode) {
            case "es":
                countryDomain = "com";
                catalogHost = "catalog0-es.app-vendor.example";
                break;
            case "fr":
                countryDomain = "fr";
                catalogHost = "catalog0-fr.app-vendor.example";
                break;
            case "it":
                countryDomain = "it";
                catalogHost = "catalog0-it.app-vendor.example";
                break;
            case "de":
                countryDomain = "de";
                catalogHost = "catalog0-de.app-vendor.example";
                break;
            default:
                break;
        }
    }

    /**
     * Catalog ViewHolder
     */
    class ViewHolderTiendeoCatalog extends RecyclerView.ViewHolder {
        @BindView(R.id.row_tiendeo_catalog_tv_valid_until)
        TextView tvValidUntil;
        @BindView(R.id.row_tiendeo_catalog_iv_page_1)
        ImageView ivPage1;
        @BindView(R.id.row_tiendeo_catalog_iv_page_2)
        ImageView ivPage2;
        @BindView(R.id.row_tiendeo_catalog_root)
        CardView root;

        ViewHolderTiendeoCatalog(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shop name header ViewHolder
     */
    class ViewHolderShopNameHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.row_tiendeo_catalog_header_shop_name_tv)
        TextView tvShopNameHeader;

        ViewHolderShopNameHeader(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shop type name ViewHolder
     */
    class ViewHolderShopTypeNameHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.row_tiendeo_catalog_header_shop_type_name_tv)
        TextView tvShopTypeNameHeader;

        ViewHolderShopTypeNameHeader(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * More view ViewHolder
     */
    class ViewHolderMoreView extends RecyclerView.ViewHolder {
        @BindView(R.id.row_tiendeo_catalog_more_root)
        CardView cardView;
        @BindView(R.id.row_tiendeo_catalog_more_tv)
        TextView tv;

        ViewHolderMoreView(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Cta view ViewHolder
     */
    class ViewHolderCtaView extends RecyclerView.ViewHolder {
        @BindView(R.id.row_tiendeo_catalog_cta_tv)
        TextView tvCta;

        ViewHolderCtaView(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}

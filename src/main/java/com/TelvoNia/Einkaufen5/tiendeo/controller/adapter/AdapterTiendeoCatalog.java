/*
 * Feeds a RecyclerView with a mixed list of shop-name headers, catalog rows and "more catalogs"
 * rows, choosing the row type from each item's class. Catalog rows load their first two page
 * images with Picasso; on click they record an analytics event and open a viewer URL. "More" rows
 * hand their position and the catalog above them back to the hosting TiendeoCatalogActivity.
 * configureDomains must run before catalog rows are bound, because the image and viewer URLs read
 * the country code and host it sets. The item list is shared with the caller and replaced in place
 * by updateItems.
 */
package com.TelvoNia.Einkaufen5.tiendeo.controller.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.TelvoNia.Einkaufen5.tiendeo.model.CatalogItem;
import com.TelvoNia.Einkaufen5.tiendeo.model.MoreCatalogsItem;
import com.TelvoNia.Einkaufen5.tiendeo.model.ShopNameItem;
import com.TelvoNia.Einkaufen5.tiendeo.view.TiendeoCatalogActivity;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.UrlOpener;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterTiendeoCatalog extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; they only need
     * to be distinct.
     */
    private static final int TYPE_CATALOG = 0;
    private static final int TYPE_SHOP_NAME_HEADER = 1;
    private static final int TYPE_MORE = 2;

    /**
     * Same list object the caller passed in; updateItems clears and refills it rather than
     * replacing the reference.
     */
    private final ArrayList<CatalogItem> items;
    private final UrlOpener urlOpener;
    private final LayoutInflater inflater;
    private final Activity activity;
    /**
     * countryCode and shopHost stay null until configureDomains sets them from language.
     */
    private String language;
    private String countryCode;
    private String shopHost;

    public AdapterTiendeoCatalog(ArrayList<CatalogItem> items, UrlOpener urlOpener, Activity activity, String language) {
        this.items = items;
        this.urlOpener = urlOpener;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.language = language;
    }

    /**
     * Maps the language code to the image-domain suffix and the viewer host; for "es" the suffix
     * is "com", not "es". Any other language leaves both fields as they were.
     */
    public void configureDomains() {
        switch (this.language) {
            case "es":
                countryCode = "com";
                shopHost = "catalog0-es.app-backend.example";
                break;

            case "fr":
                countryCode = "fr";
                shopHost = "catalog0-fr.app-backend.example";
                break;

            case "it":
                countryCode = "it";
                shopHost = "catalog0-it.app-backend.example";
                break;
        }
    }

    public void updateItems(ArrayList<CatalogItem> copyAllCatalogsList) {
        // The diff is computed against the old contents before they are cleared; computing it
        // afterwards would report every row as newly inserted. Move detection is enabled.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new ItemsDiffCallback(items, copyAllCatalogsList), true);

        items.clear();
        items.addAll(copyAllCatalogsList);

        // Dispatching after the list is refilled lets the RecyclerView read the new contents when
        // it rebinds the notified positions.
        diffResult.dispatchUpdatesTo(this);
    }


    /**
     * Returns how many rows the list contains.
     */
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks classes in order: a ShopNameItem gives 1, a MoreCatalogsItem gives 2, and any
        // other CatalogItem gives 0.
        return items.get(position) instanceof ShopNameItem
                ? TYPE_SHOP_NAME_HEADER : items.get(position) instanceof MoreCatalogsItem ?
                TYPE_MORE : TYPE_CATALOG;
    }

    /**
     * Binds the data to the views depending on position. Is called by the RecyclerView framework.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolderTiendeoCatalog) {
            // Failures while binding a catalog row are reported to Crashlytics and printed instead
            // of propagating, so one bad item does not crash the list; the row may be left partly
            // bound.
            try {
                bindCatalog((ViewHolderTiendeoCatalog) holder, items.get(position));
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                e.printStackTrace();
            }
        } else if (holder instanceof ViewHolderShopNameHeader){
            bindShopNameHeader((ViewHolderShopNameHeader) holder, items.get(position));
        } else if (holder instanceof ViewHolderMoreView) {
            final ViewHolderMoreView moreHolder = (ViewHolderMoreView) holder;
            // The "more" row refers to the catalog directly above it
            final CatalogItem item = items.get(position - 1);
            // Formats that catalog's shop name into the show-more string resource.
            moreHolder.tv.setText(String.format(
                    activity.getString(R.string.tiendeo_show_more_catalogs), item.shopName));
            // The listener reads getAdapterPosition at click time rather than the bound position,
            // because rows may have moved since binding; the catalog item itself is captured at
            // bind time.
            moreHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((TiendeoCatalogActivity)activity).updateCatalogAt(moreHolder.getAdapterPosition(), item);
                }
            });
        }
    }

    private void bindShopNameHeader(ViewHolderShopNameHeader holder, CatalogItem item) {
        // Casts without a check, relying on getItemViewType having paired this holder with a
        // ShopNameItem. A null header shows ten "▒" characters as filler.
        if (((ShopNameItem) item).shopNameHeader != null) {
            holder.tvShopNameHeader.setText(((ShopNameItem) item).shopNameHeader);
        } else {
            holder.tvShopNameHeader.setText(repeatString("▒"));
        }
    }

    private void bindCatalog(final ViewHolderTiendeoCatalog holder, final CatalogItem item) {
        // The same drawable serves as both the loading placeholder and the error image for both
        // pages.
        Drawable dummy = ContextCompat.getDrawable(activity, R.drawable.deal_empty_view);

        // A null catalogId marks a placeholder row: both pages show the dummy image and the click
        // listener is removed.
        if (item.catalogId != null) {
            holder.tvValidUntil.setText(item.validUntil);

            // Page images are addressed by shop and catalog id; the second request differs only in
            // the page file, 00002 instead of 00001. With countryCode "fr", shopId 12 and
            // catalogId 345 the path ends in /tiendas/12/catalogos/345/paginas/med2/00001.jpg.
            Picasso.with(activity).load("http://static0.tiendeo." + countryCode + "/images/tiendas/" + item.shopId + "/catalogos/" +
                    item.catalogId + "/paginas/med2/00001.jpg")
                    .placeholder(dummy)
                    .error(dummy)
                    .into(holder.ivPage1);

            Picasso.with(activity).load("http://static0.tiendeo." + countryCode + "/images/tiendas/" + item.shopId + "/catalogos/" +
                    item.catalogId + "/paginas/med2/00002.jpg")
                    .placeholder(dummy)
                    .error(dummy)
                    .into(holder.ivPage2);

            // A new listener is set on every bind, so a recycled row always opens its current
            // item.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Built at click time from shopHost, so a later configureDomains call changes
                    // where already-bound rows lead.
                    String tiendeoUrl = "http://" + shopHost + "/_launchviewer?id=" +
                            item.catalogId + "&origen=leapp&p=le&widget=1";

                    // The event is recorded before the URL is opened, with the URL as its label.
                    AnalyticsTracker.getInstance((Context) activity).trackEvent("Tiendeo-Catalog", "opened", tiendeoUrl);

                    urlOpener.openUrl(tiendeoUrl);
                }
            });
        } else {
            holder.tvValidUntil.setText(repeatString("▒"));
            // Cancelling pending loads stops a request started for a recycled row's previous
            // catalog from later replacing the dummy images.
            Picasso.with(activity).cancelRequest(holder.ivPage1);
            Picasso.with(activity).cancelRequest(holder.ivPage2);
            holder.ivPage1.setImageDrawable(dummy);
            holder.ivPage2.setImageDrawable(dummy);
            // Removing the listener stops a placeholder row from opening the catalog this holder
            // showed before.
            holder.root.setOnClickListener(null);
        }
    }

    /**
     * Returns the argument repeated ten times; "▒" gives a ten-character filler bar.
     */
    private String repeatString(String stringToRepeat) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            sb.append(stringToRepeat);
        }

        return sb.toString();
    }

    /**
     * Inflates the correct layout xml. Is called by RecyclerView framework.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Any view type other than header or more falls through to the catalog layout. Rows are
        // inflated with attachToRoot false because the RecyclerView attaches them itself.
        if (viewType == TYPE_SHOP_NAME_HEADER) {
            viewHolder = new ViewHolderShopNameHeader(
                    inflater.inflate(R.layout.row_tiendeo_catalog_header_shop_name, parent, false));
        } else if (viewType == TYPE_MORE) {
            viewHolder = new ViewHolderMoreView(
                    inflater.inflate(R.layout.row_tiendeo_catalog_more, parent, false));
        } else {
            viewHolder = new ViewHolderTiendeoCatalog(
                    inflater.inflate(R.layout.row_tiendeo_catalog2, parent, false));
        }

        return viewHolder;
    }

    /**
     * Row showing the first two pages of a catalog.
     */
    class ViewHolderTiendeoCatalog extends RecyclerView.ViewHolder {
        @BindView(R.id.row_tiendeo_catalog_root)
        CardView root;
        @BindView(R.id.row_tiendeo_catalog_iv_page_1)
        ImageView ivPage1;
        @BindView(R.id.row_tiendeo_catalog_iv_page_2)
        ImageView ivPage2;
        @BindView(R.id.row_tiendeo_catalog_tv_valid_until)
        TextView tvValidUntil;

        ViewHolderTiendeoCatalog(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields from itemView through
            // AdapterTiendeoCatalog$ViewHolderTiendeoCatalog_ViewBinding; the fields stay null
            // until this runs.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header row holding only the shop-name text view, filled by bindShopNameHeader.
     */
    class ViewHolderShopNameHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.row_tiendeo_catalog_header_shop_name_tv)
        TextView tvShopNameHeader;

        ViewHolderShopNameHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row offering more catalogs of the shop above it; ButterKnife binds cardView and tv in its
     * constructor.
     */
    class ViewHolderMoreView extends RecyclerView.ViewHolder {
        @BindView(R.id.row_tiendeo_catalog_more_root)
        CardView cardView;
        @BindView(R.id.row_tiendeo_catalog_more_tv)
        TextView tv;

        ViewHolderMoreView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows a RecyclerView of header rows for choosing a store, with shop type headers as section
 * titles and shop name headers as tappable rows. getItemViewType picks one of two layouts and
 * onCreateViewHolder inflates it. onBindViewHolder fills the text and, for shop rows, sets a click
 * that reports the header's shop name, type id and type name to OnStoreSelectedListener. The list
 * is read by position, so it must hold only TiendeoHeaderShopTypeName and TiendeoHeaderShopName
 * entries; any other entry is bound as a shop row and fails the cast.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.tiendeo.controller.listener.OnStoreSelectedListener;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalog;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoHeaderShopName;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoHeaderShopTypeName;

import java.util.ArrayList;

public class AdapterDialogCatalogSelectStore
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SHOP_TYPE_NAME = 1;
    private static final int TYPE_SHOP_NAME      = 0;
    /**
     * The caller's list is kept by reference, so changes the caller makes appear once the adapter
     * is notified.
     */
    private final ArrayList<TiendeoCatalog> items;
    private final LayoutInflater inflater;
    private final OnStoreSelectedListener listener;


    public AdapterDialogCatalogSelectStore(ArrayList<TiendeoCatalog> items,
                                           Activity activity,
                                           OnStoreSelectedListener listener) {
        this.items = items;
        inflater = LayoutInflater.from(activity);
        this.listener = listener;
    }


    /**
     * Any view type other than TYPE_SHOP_TYPE_NAME gets the shop-name layout, matching the default
     * in getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // Shop type name header
        if (viewType == TYPE_SHOP_TYPE_NAME) {
            View v = inflater.inflate(R.layout.row_dialog_catalog_select_store_shop_type_name,
                    parent,
                    false);
            return new ViewHolderShopTypeNameHeader(v);
        }

        // Shop name header
        View v = inflater.inflate(R.layout.row_dialog_catalog_select_store_shop_name,
                parent,
                false);
        return new ViewHolderShopNameHeader(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        // Header shop type name
        if (holder instanceof ViewHolderShopTypeNameHeader) {
            bindShopTypeNameHeader((ViewHolderShopTypeNameHeader) holder,
                    items.get(position));

        } // Header shop name
        else if (holder instanceof ViewHolderShopNameHeader) {
            ViewHolderShopNameHeader v = (ViewHolderShopNameHeader) holder;
            final TiendeoCatalog c = items.get(position);

            bindShopNameHeader(v,
                    c);

            // Click on item
            v.tvShopNameHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStoreSelected(c.shopName,
                            c.shopTypeId,
                            c.shopTypeName);
                }
            });
        }
    }


    private void bindShopTypeNameHeader(ViewHolderShopTypeNameHeader holder,
                                        TiendeoCatalog c) {
        TiendeoHeaderShopTypeName header = (TiendeoHeaderShopTypeName) c;

        // A null name clears whatever text the recycled view last showed.
        if (header.shopTypeName != null) {
            holder.tvShopTypeNameHeader.setText(header.shopTypeName);
        } else {
            holder.tvShopTypeNameHeader.setText("");
        }
    }


    private void bindShopNameHeader(ViewHolderShopNameHeader holder,
                                    TiendeoCatalog c) {
        TiendeoHeaderShopName header = (TiendeoHeaderShopName) c;

        if (header.shopName != null) {
            // Only the displayed text drops the word Tiendeo; the listener still receives the full
            // shopName. Example: Tiendeo Shop is shown as " Shop", keeping the space.
            holder.tvShopNameHeader.setText(header.shopName.replace("Tiendeo",
                    ""));
        } else {
            holder.tvShopNameHeader.setText("");
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {

        // Only shop type headers get type 1; every other entry, shop name headers included, maps
        // to 0.
        if (items.get(position) instanceof TiendeoHeaderShopTypeName) {
            return TYPE_SHOP_TYPE_NAME;
        }

        return TYPE_SHOP_NAME;

    }


    class ViewHolderShopTypeNameHeader
            extends RecyclerView.ViewHolder {
        @BindView(R.id.row_dialog_catalog_select_store_header_shop_type_name_tv)
        TextView tvShopTypeNameHeader;


        ViewHolderShopTypeNameHeader(View v) {
            super(v);
            // Finds the annotated TextView inside v and assigns it to this holder's field before
            // any bind reads it.
            ButterKnife.bind(this,
                    v);
        }
    }


    class ViewHolderShopNameHeader
            extends RecyclerView.ViewHolder {
        @BindView(R.id.row_dialog_catalog_select_store_header_shop_name_tv)
        TextView tvShopNameHeader;


        ViewHolderShopNameHeader(View v) {
            super(v);
            ButterKnife.bind(this,
                    v);
        }
    }
}

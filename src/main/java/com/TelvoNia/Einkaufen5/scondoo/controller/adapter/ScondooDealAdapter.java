/*
 * The deal list's adapter: the catalog card shows the first pages of two catalogs and opens the
 * catalogs of its country, the partner shop's card opens its registration page, and the card that
 * explains the cashback deals goes away once read. The other rows carry no data to show.
 */
package com.TelvoNia.Einkaufen5.scondoo.controller.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.scondoo.model.DealItem;
import com.TelvoNia.Einkaufen5.scondoo.model.TiendeoItem;
import com.TelvoNia.Einkaufen5.tiendeo.view.TiendeoCatalogActivity;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ScondooDealAdapter extends AdapterScondooDealListAbstract {

    /**
     * Handed to the catalog screen as its "country" extra.
     */
    private final String country;

    public ScondooDealAdapter(@NonNull Activity activity, @Nullable Fragment fragment, @NonNull List<DealItem> deals,
                              @Nullable DealActionListener listener, String country) {
        super(activity, fragment, deals, listener);
        this.country = country;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderTiendeo) {
            ViewHolderTiendeo tiendeo = (ViewHolderTiendeo) holder;
            List<String> previews = ((TiendeoItem) deals.get(position)).catalogPreviewUrls;
            tiendeo.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, TiendeoCatalogActivity.class);
                    i.putExtra("country", country);
                    activity.startActivity(i);
                }
            });
            loadPreview(previews, 0, tiendeo.ivCatalog1);
            loadPreview(previews, 1, tiendeo.ivCatalog2);

        } else if (holder instanceof ViewHolderWee) {
            ((ViewHolderWee) holder).bRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInCustomTab("https://goo.gl/ekcdLG");
                }
            });

        } else if (holder instanceof ViewHolderFaq) {
            final ViewHolderFaq faqHolder = (ViewHolderFaq) holder;
            faqHolder.bOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppPreferences.getInstance(activity).setScondooFaqItemRead();
                    int faqPosition = faqHolder.getAdapterPosition();
                    if (faqPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    deals.remove(faqPosition);
                    notifyItemRemoved(faqPosition);
                }
            });
        }
    }

    private void loadPreview(List<String> previews, int index, ImageView target) {
        Drawable placeholder = ContextCompat.getDrawable(activity, R.drawable.deal_empty_view);
        if (previews != null && previews.size() > index && previews.get(index) != null) {
            Picasso.with(activity).load(previews.get(index)).placeholder(placeholder).error(placeholder).into(target);
        } else {
            Picasso.with(activity).cancelRequest(target);
            target.setImageDrawable(placeholder);
        }
    }
}

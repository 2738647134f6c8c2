/*
 * Serves as the shared RecyclerView adapter base for deal lists. It keeps the deal list, picks a
 * row type from each item's runtime class and inflates the matching layout. Subclasses bind the
 * rows and report the item count, all reading this one deals list. Because the list is held by
 * reference, a removal made by a subclass changes what getItemViewType sees on the next pass.
 */
package com.TelvoNia.Einkaufen5.deals.scondoo.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.view.customView.ScondooDealView;
import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooDeal;
import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooDealSkeleton;
import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooFaqDeal;

import java.util.List;

abstract class AdapterScondooAbstract extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Package-visible so that subclasses can read entries and remove them; this is the caller's
     * list, not a copy.
     */
    final List<ScondooDeal> deals;
    // View types
    private final static int TYPE_SKELETON = 0;
    private final static int TYPE_DEAL = 1;
    private final static int TYPE_FAQ = 2;

    AdapterScondooAbstract(List<ScondooDeal> deals, Activity activity) {
        this.deals = deals;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Skeleton and deal rows both inflate row_deal and differ only in their holder class. Any
        // view type other than 0 or 2 falls through to a deal row.
        return (viewType == TYPE_SKELETON) ? new ViewHolderSkeleton(inflater.inflate(R.layout.row_deal, parent, false)) :
                (viewType == TYPE_FAQ) ? new ViewHolderFaq(inflater.inflate(R.layout.view_faq_scondoo, parent, false)) :
                        new ViewHolderDeal(inflater.inflate(R.layout.row_deal, parent, false));
    }

    @Override
    public int getItemViewType(int position) {

        // The skeleton check runs first, so a plain ScondooDeal, or any other subclass, gets
        // TYPE_DEAL.
        return (deals.get(position) instanceof ScondooDealSkeleton) ? TYPE_SKELETON :
                ((deals.get(position) instanceof ScondooFaqDeal) ? TYPE_FAQ : TYPE_DEAL);
    }

    class ViewHolderDeal extends RecyclerView.ViewHolder {

        @BindView(R.id.row_deal_view)
        ScondooDealView dealView;

        public ViewHolderDeal(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ViewHolderSkeleton extends RecyclerView.ViewHolder {
        @BindView(R.id.row_deal_view)
        ScondooDealView dealView;

        ViewHolderSkeleton(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ViewHolderFaq extends RecyclerView.ViewHolder {

        @BindView(R.id.view_faq_scondoo_btn)
        Button bOk;

        ViewHolderFaq(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}

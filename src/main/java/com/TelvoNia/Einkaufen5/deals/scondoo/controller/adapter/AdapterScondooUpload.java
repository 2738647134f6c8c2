/*
 * Binds rows for upload mode. A deal row's onLoading forwards its product to an optional
 * AddToListCallback. Its onFailed saves the deal id, removes the row from the shared deals list,
 * sends an analytics event and shows a redeem dialog. The choice in that dialog either starts a
 * fixed link or opens the deal's openUpload page in a Custom Tab. Skeleton rows only get the mode
 * set, and FAQ rows get no binding here.
 */
package com.TelvoNia.Einkaufen5.deals.scondoo.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.controller.DealHistoryController;
import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.AdListCallbacks;
import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.PositionListener;
import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooDeal;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.WebviewFallbackLauncher;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.DialogHelper;

import java.util.List;

public class AdapterScondooUpload extends AdapterScondooAbstract {

    private final Activity activity;
    /**
     * Uses the same interface as AdapterScondooAddToList, so one listener can serve both adapters;
     * it may be null.
     */
    private final AdapterScondooAddToList.AddToListCallback callback;

    public AdapterScondooUpload(@NonNull Activity activity, @NonNull List<ScondooDeal> deals,
                                @Nullable AdapterScondooAddToList.AddToListCallback callback) {
        super(deals, activity);

        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolderDeal) {
            final ViewHolderDeal dealHolder = (ViewHolderDeal) holder;
            dealHolder.dealView.setupDeal(deals.get(position));
            dealHolder.dealView.setUploadMode();
            dealHolder.dealView.setCallbacks(new AdListCallbacks() {
                @Override
                public void onLoading() {
                    // Add to list
                    if (callback != null) {
                        ScondooDeal deal = deals.get(dealHolder.getLayoutPosition());
                        callback.onAddToList(deal.product.name, deal.product.description, deal.product.listImage);
                    }
                }

                @Override
                public void onLoaded() {
                }

                @Override
                public void onFailed() {     // Log deal for history
                    // The position is read once and the deal is fetched before any removal.
                    // removeDeal shifts later entries, and the dialog listener below still needs
                    // this deal's openUpload.
                    int pos = dealHolder.getLayoutPosition();
                    final ScondooDeal deal = deals.get(pos);
                    // Saves the id locally before the row disappears, so the history holds every
                    // deal sent to upload.
                    requestUpload(deal.id);

                    // Remove from recycler view
                    removeDeal(deal, pos);

                    // Send tracking event to Analytics
                    AnalyticsTracker.getInstance((Context) activity).sendEvent("Scondoo", "upload receipt (DealsToUploadActivity)",
                            "deal id = " + deal.id + "  deal name = " + deal.product.name);
                    // Show redeem dialog, so user can choose Scondoo app or Mobile website
                    // to redeem
                    DialogHelper.showRedeemDialog(activity, new PositionListener() {
                        // Both branches send an analytics event before leaving the screen. The
                        // deal captured above stays usable here even though its row has already
                        // been removed.
                        @Override
                        public void onItemSelected(int position) {
                            // 0 = Scondoo App
                            // otherwise = Mobile web site
                            if (position == 0) {
                                AnalyticsTracker.getInstance((Context) activity).sendEvent("Scondoo", "upload choice dialog",
                                        "scondoo app");
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.onelink.me/9f4a13d")));
                            } else {
                                AnalyticsTracker.getInstance((Context) activity).sendEvent("Scondoo", "upload choice dialog",
                                        "mobile website");
                                // Uses the openUpload string from the deal's JSON as the page
                                // address.
                                openInCustomTab(deal.openUpload);
                            }
                        }
                    });
                }
            });
        } else if (holder instanceof ViewHolderSkeleton) {
            ViewHolderSkeleton skeletonHolder = (ViewHolderSkeleton) holder;
            skeletonHolder.dealView.setUploadMode();
        }
    }

    /**
     * Stores only the id, through a new DealHistoryController built on each call.
     */
    private void requestUpload(String dealId) {
        // Save the deal id locally
        DealHistoryController dealHController = new DealHistoryController(activity);
        dealHController.saveDealId(dealId);
    }

    @Override
    public int getItemCount() {
        // Includes skeleton rows; a removeDeal call lowers the count at once.
        return deals.size();
    }

    /**
     * Removes by object, not by index: List.remove(Object) drops the first element equal to deal.
     * Since ScondooDeal does not override equals, that element is this exact instance.
     * notifyItemRemoved then uses the position the caller read beforehand.
     */
    private void removeDeal(ScondooDeal deal, int position) {
        deals.remove(deal);
        notifyItemRemoved(position);
    }

    private void openInCustomTab(String url) {
        // Builds a Custom Tab with a scondoo_primary_color toolbar and the page title shown. It
        // then passes the tab to CustomTabsHelper.open together with a WebviewFallbackLauncher.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(activity, R.color.scondoo_primary_color));
        builder.setShowTitle(true);
        CustomTabsIntent customTabsIntent = builder.build();
        CustomTabsHelper.open(activity, customTabsIntent, Uri.parse(url), new WebviewFallbackLauncher());
    }
}

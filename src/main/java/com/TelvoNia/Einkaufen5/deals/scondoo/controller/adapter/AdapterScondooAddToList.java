/*
 * Binds rows for add-to-list mode. A deal row's onLoading forwards the product to an optional
 * AddToListCallback. Its onLoaded opens a DealListPickerDialog when any shopping list exists,
 * otherwise shows a Snackbar, and in both cases sends an analytics event. The FAQ row removes
 * itself from the shared deals list once its button is pressed and records this in AppPreferences.
 * Skeleton rows only get the mode set.
 */
package com.TelvoNia.Einkaufen5.deals.scondoo.controller.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.AdListCallbacks;
import com.TelvoNia.Einkaufen5.deals.overview.view.dialog.DealListPickerDialog;
import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooDeal;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ListControllerFactory;
import com.TelvoNia.Einkaufen5.main.activities.main.controller.shoppinglists.ShoppingListController;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.crashlytics.android.Crashlytics;

import java.util.List;

public class AdapterScondooAddToList extends AdapterScondooAbstract {

    /**
     * Supplies the fragment manager, window and strings that the dialogs need, and serves as the
     * context for preferences, analytics and the list controller.
     */
    private AppCompatActivity activity;
    private AddToListCallback callback;

    /**
     * Receives a deal's product name, description and listImage, in that order.
     */
    public interface AddToListCallback {
        void onAddToList(String name, String description, String url);
    }

    public AdapterScondooAddToList(@NonNull AppCompatActivity activity, @NonNull List<ScondooDeal> deals,
                                   @Nullable AddToListCallback callback) {
        super(deals, activity);

        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolderDeal) {
            // Logs the whole deal through ScondooDeal.toString on every bind of a deal row.
            Log.d("mylog", "onBindViewHolder deal = " + deals.get(position).toString());

            final ViewHolderDeal dealHolder = (ViewHolderDeal) holder;
            dealHolder.dealView.setupDeal(deals.get(position));
            dealHolder.dealView.setAddToListMode();
            dealHolder.dealView.setCallbacks(new AdListCallbacks() {
                @Override
                public void onLoading() {
                    if (callback != null) {
                        // The index is read from getLayoutPosition when the callback fires, not
                        // from the position captured at bind time. This keeps the lookup matched
                        // to the row after earlier rows, such as the FAQ entry, have been removed.
                        ScondooDeal deal = deals.get(dealHolder.getLayoutPosition());
                        callback.onAddToList(deal.product.name, deal.product.description, deal.product.listImage);
                    }
                }

                @Override
                public void onLoaded() {
                    if (activity != null) {
                        ScondooDeal deal = deals.get(dealHolder.getLayoutPosition());

                        // hasShoppingLists loads every list inline on each tap before the choice
                        // is made. The picker receives the deal id and the product name.
                        if (hasShoppingLists()) {
                            // Show dialog to pick list
                            DealListPickerDialog dealListPickerDialog =
                                    DealListPickerDialog.newInstance(deal.id, deal.product.name);
                            dealListPickerDialog.show(activity.getSupportFragmentManager(), "dialog");
                        } else {
                            // Let the user know that there are no shopping lists

                            if (activity.getWindow().getDecorView().getRootView() != null) {


                                // Anchors the Snackbar to the activity's root decor view, so no
                                // layout-specific view reference is needed.
                                Snackbar.make(activity.getWindow().getDecorView().getRootView(),
                                        activity.getString(R.string.info_no_list_to_add_product_to),
                                        Snackbar.LENGTH_SHORT).show();
                            }
                        }


                        // Send tracking event to Analytics
                        AnalyticsTracker.getInstance((Context) activity).sendEvent("Scondoo", "added to list",
                                "deal id = " + deal.id + "  deal name = " + deal.product.name);
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        } else if (holder instanceof ViewHolderFaq) {
            final ViewHolderFaq faqHolder = (ViewHolderFaq) holder;
            faqHolder.bOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The read flag is saved first. The FAQ entry is then removed by index from
                    // the shared list, and the adapter is told that one row is gone.
                    AppPreferences.getInstance(activity).setScondooFaqItemRead();
                    int faqPosition = faqHolder.getAdapterPosition();
                    if (faqPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    deals.remove(faqPosition);
                    notifyItemRemoved(faqPosition);
                }
            });
        } else if (holder instanceof ViewHolderSkeleton) {
            ViewHolderSkeleton skeletonHolder = (ViewHolderSkeleton) holder;
            skeletonHolder.dealView.setAddToListMode();
        }
    }

    /**
     * Builds a controller for the saved sort order and the current user id, then loads its lists.
     * If loading throws, a Toast is shown, the exception is logged to the crash reporter, and
     * whatever getLists then returns still decides the result.
     */
    private boolean hasShoppingLists() {
        // Get list presenter to know if there are any shopping lists.
        ShoppingListController listController =
                ListControllerFactory.create(AppPreferences.getInstance(activity).getSortOrderShoppingList(), activity,
                        SingletonApp.getInstance().getUserId());
        try {
            listController.loadLists();
        } catch (Exception e) {
            Toast.makeText(activity, "Error with shopping lists - contact support",
                    Toast.LENGTH_LONG).show();
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
        // True when at least one list is present; onLoaded uses this to choose between the picker
        // dialog and the Snackbar.
        return listController.getLists().size() > 0;
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }


}

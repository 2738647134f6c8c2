/*
 * Binds the row_shopping_list_item layout, whose root is a LinearLayout, and exposes thirty-seven
 * descendants as public final fields. These are buttons, cards, frames, image views, text views, a
 * Guideline, a ShimmerFrameLayout and a plain divider View. Both inflate overloads build the tree
 * and pass it to bind, which looks up every child by ID in the order the fields are declared. bind
 * stops at the first absent one and throws NullPointerException with its resource name. The
 * private constructor runs only after every lookup succeeds, so a built binding never holds a null
 * view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class RowShoppingListItemBinding implements ViewBinding {
    /**
     * The outer LinearLayout returned by getRoot. It is distinct from
     * rowShoppingListItemRootLayout, a ConstraintLayout found inside it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnGps;

    @NonNull
    public final MaterialButton btnInfo;

    /**
     * Declared as a MaterialCardView, not a button class, so the view under btn_offers must be a
     * card.
     */
    @NonNull
    public final MaterialCardView btnOffers;

    @NonNull
    public final MaterialButton btnPurchaseSubscription;

    @NonNull
    public final Button btnSearchCatalogs;

    /**
     * Bound from card_view. cardViewLoading and btnOffers are also MaterialCardView, so only the
     * ID tells these three apart.
     */
    @NonNull
    public final MaterialCardView cardView;

    /**
     * Despite its name, this is held as a FrameLayout. Any FrameLayout subclass under
     * card_view_catalog_no_results, including a MaterialCardView, satisfies the cast.
     */
    @NonNull
    public final FrameLayout cardViewCatalogNoResults;

    @NonNull
    public final MaterialCardView cardViewLoading;

    /**
     * A CheckBox. Its wrapper, frame_layout_check_box, is bound separately as frameLayoutCheckBox.
     */
    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final FrameLayout frameLayoutCheckBox;

    @NonNull
    public final FrameLayout frameLayoutIvNote;

    @NonNull
    public final FrameLayout frameLayoutIvPicture;

    @NonNull
    public final FrameLayout frameLayoutIvRecipeNames;

    @NonNull
    public final FrameLayout frameLayoutIvScondooDeal;

    @NonNull
    public final ConstraintLayout frgShoppingListItemLayoutForCatalog;

    /**
     * Each of the three catalog images pairs with a Loading image under its own ID, and all six
     * are required.
     */
    @NonNull
    public final ImageView ivCatalog1;

    @NonNull
    public final ImageView ivCatalog1Loading;

    @NonNull
    public final ImageView ivCatalog2;

    @NonNull
    public final ImageView ivCatalog2Loading;

    @NonNull
    public final ImageView ivCatalog3;

    @NonNull
    public final ImageView ivCatalog3Loading;

    /**
     * ivDeal and rowShoppingListItemIvScondooDeal are separate ImageViews under different IDs.
     * frameLayoutIvScondooDeal is a FrameLayout under a third ID.
     */
    @NonNull
    public final ImageView ivDeal;

    @NonNull
    public final ImageView ivNote;

    @NonNull
    public final ImageView ivPicture;

    @NonNull
    public final ImageView ivRecipeNames;

    @NonNull
    public final LinearLayout layoutCatalogs;

    /**
     * A Guideline is a ConstraintLayout helper that is itself a View, so it is found and bound
     * like the other children.
     */
    @NonNull
    public final Guideline rowShoppingListItemHorizontalGuideline;

    @NonNull
    public final ImageView rowShoppingListItemIvScondooDeal;

    @NonNull
    public final ConstraintLayout rowShoppingListItemRootLayout;

    /**
     * The binding only stores this ShimmerFrameLayout and never starts or stops its effect.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerViewContainer;

    /**
     * The six text views share the TextView type, so only their IDs distinguish tvName,
     * tvNumberOffers, tvOffers, tvPrice, tvQty and tvUnit.
     */
    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNumberOffers;

    @NonNull
    public final TextView tvOffers;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvQty;

    @NonNull
    public final TextView tvUnit;

    /**
     * Typed as plain View, so a view of any class under view_divider is accepted.
     */
    @NonNull
    public final View viewDivider;

    /**
     * Private, so instances come only from bind, where all thirty-seven views have been checked
     * for null.
     */
    private RowShoppingListItemBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton btnGps, @NonNull MaterialButton btnInfo,
            @NonNull MaterialCardView btnOffers, @NonNull MaterialButton btnPurchaseSubscription,
            @NonNull Button btnSearchCatalogs, @NonNull MaterialCardView cardView,
            @NonNull FrameLayout cardViewCatalogNoResults,
            @NonNull MaterialCardView cardViewLoading, @NonNull CheckBox checkBox,
            @NonNull FrameLayout frameLayoutCheckBox, @NonNull FrameLayout frameLayoutIvNote,
            @NonNull FrameLayout frameLayoutIvPicture,
            @NonNull FrameLayout frameLayoutIvRecipeNames,
            @NonNull FrameLayout frameLayoutIvScondooDeal,
            @NonNull ConstraintLayout frgShoppingListItemLayoutForCatalog,
            @NonNull ImageView ivCatalog1, @NonNull ImageView ivCatalog1Loading,
            @NonNull ImageView ivCatalog2, @NonNull ImageView ivCatalog2Loading,
            @NonNull ImageView ivCatalog3, @NonNull ImageView ivCatalog3Loading,
            @NonNull ImageView ivDeal, @NonNull ImageView ivNote, @NonNull ImageView ivPicture,
            @NonNull ImageView ivRecipeNames, @NonNull LinearLayout layoutCatalogs,
            @NonNull Guideline rowShoppingListItemHorizontalGuideline,
            @NonNull ImageView rowShoppingListItemIvScondooDeal,
            @NonNull ConstraintLayout rowShoppingListItemRootLayout,
            @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull TextView tvName,
            @NonNull TextView tvNumberOffers, @NonNull TextView tvOffers,
            @NonNull TextView tvPrice, @NonNull TextView tvQty, @NonNull TextView tvUnit,
            @NonNull View viewDivider) {
        this.rootView = rootView;
        this.btnGps = btnGps;
        this.btnInfo = btnInfo;
        this.btnOffers = btnOffers;
        this.btnPurchaseSubscription = btnPurchaseSubscription;
        this.btnSearchCatalogs = btnSearchCatalogs;
        this.cardView = cardView;
        this.cardViewCatalogNoResults = cardViewCatalogNoResults;
        this.cardViewLoading = cardViewLoading;
        this.checkBox = checkBox;
        this.frameLayoutCheckBox = frameLayoutCheckBox;
        this.frameLayoutIvNote = frameLayoutIvNote;
        this.frameLayoutIvPicture = frameLayoutIvPicture;
        this.frameLayoutIvRecipeNames = frameLayoutIvRecipeNames;
        this.frameLayoutIvScondooDeal = frameLayoutIvScondooDeal;
        this.frgShoppingListItemLayoutForCatalog = frgShoppingListItemLayoutForCatalog;
        this.ivCatalog1 = ivCatalog1;
        this.ivCatalog1Loading = ivCatalog1Loading;
        this.ivCatalog2 = ivCatalog2;
        this.ivCatalog2Loading = ivCatalog2Loading;
        this.ivCatalog3 = ivCatalog3;
        this.ivCatalog3Loading = ivCatalog3Loading;
        this.ivDeal = ivDeal;
        this.ivNote = ivNote;
        this.ivPicture = ivPicture;
        this.ivRecipeNames = ivRecipeNames;
        this.layoutCatalogs = layoutCatalogs;
        this.rowShoppingListItemHorizontalGuideline = rowShoppingListItemHorizontalGuideline;
        this.rowShoppingListItemIvScondooDeal = rowShoppingListItemIvScondooDeal;
        this.rowShoppingListItemRootLayout = rowShoppingListItemRootLayout;
        this.shimmerViewContainer = shimmerViewContainer;
        this.tvName = tvName;
        this.tvNumberOffers = tvNumberOffers;
        this.tvOffers = tvOffers;
        this.tvPrice = tvPrice;
        this.tvQty = tvQty;
        this.tvUnit = tvUnit;
        this.viewDivider = viewDivider;
    }

    /**
     * Returns the same LinearLayout instance stored at bind time on every call.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the row's XML layout_ attributes get no layout params until it
     * is added to a container.
     */
    @NonNull
    public static RowShoppingListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the null parent never reaches addView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowShoppingListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params without attaching it.
        View root = inflater.inflate(R.layout.row_shopping_list_item, parent, false);
        // With attachToRoot true, LayoutInflater would return the parent, but bind needs the row,
        // so attaching happens by hand. A true flag needs a non-null parent, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also works on a row inflated elsewhere. rootView must be a LinearLayout, or the final cast
     * throws ClassCastException.
     */
    @NonNull
    public static RowShoppingListItemBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            // id is reassigned before each lookup, so after a break it holds exactly the ID that
            // failed. Moving a lookup without its assignment would misreport the name.
            id = R.id.btn_gps;
            // findChildViewById searches the root's descendants. A view with this ID but another
            // class throws ClassCastException at this assignment, since the generic return is cast
            // unchecked.
            MaterialButton btnGps = ViewBindings.findChildViewById(rootView, id);
            if (btnGps == null) {
                break missingId;
            }

            id = R.id.btn_info;
            MaterialButton btnInfo = ViewBindings.findChildViewById(rootView, id);
            if (btnInfo == null) {
                break missingId;
            }

            id = R.id.btn_offers;
            MaterialCardView btnOffers = ViewBindings.findChildViewById(rootView, id);
            if (btnOffers == null) {
                break missingId;
            }

            id = R.id.btn_purchase_subscription;
            // btn_purchase_subscription must be a MaterialButton or subclass. A plain Button there
            // fails the unchecked cast.
            MaterialButton btnPurchaseSubscription = ViewBindings.findChildViewById(rootView, id);
            if (btnPurchaseSubscription == null) {
                break missingId;
            }

            id = R.id.btn_search_catalogs;
            // The plain Button type also accepts a MaterialButton, since MaterialButton extends
            // Button.
            Button btnSearchCatalogs = ViewBindings.findChildViewById(rootView, id);
            if (btnSearchCatalogs == null) {
                break missingId;
            }

            // This is the only ID in this method resolved through a different package's R class.
            // Every other ID uses the app's R import.
            id = com.zmaticoo.sdk.R.id.card_view;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.card_view_catalog_no_results;
            FrameLayout cardViewCatalogNoResults = ViewBindings.findChildViewById(rootView, id);
            if (cardViewCatalogNoResults == null) {
                break missingId;
            }

            id = R.id.card_view_loading;
            MaterialCardView cardViewLoading = ViewBindings.findChildViewById(rootView, id);
            if (cardViewLoading == null) {
                break missingId;
            }

            id = R.id.check_box;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.frame_layout_check_box;
            FrameLayout frameLayoutCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutCheckBox == null) {
                break missingId;
            }

            id = R.id.frame_layout_iv_note;
            FrameLayout frameLayoutIvNote = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutIvNote == null) {
                break missingId;
            }

            id = R.id.frame_layout_iv_picture;
            FrameLayout frameLayoutIvPicture = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutIvPicture == null) {
                break missingId;
            }

            id = R.id.frame_layout_iv_recipe_names;
            FrameLayout frameLayoutIvRecipeNames = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutIvRecipeNames == null) {
                break missingId;
            }

            id = R.id.frame_layout_iv_scondoo_deal;
            FrameLayout frameLayoutIvScondooDeal = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutIvScondooDeal == null) {
                break missingId;
            }

            // If two descendants share one of these IDs, findViewById's depth-first walk decides
            // which one is bound: the first reached wins.
            id = R.id.frg_shopping_list_item_layout_for_catalog;
            ConstraintLayout frgShoppingListItemLayoutForCatalog = ViewBindings.findChildViewById(rootView, id);
            if (frgShoppingListItemLayoutForCatalog == null) {
                break missingId;
            }

            // Each catalog image and its loading twin are checked back to back. With iv_catalog2
            // present but iv_catalog2_loading missing, the error names iv_catalog2_loading and no
            // later ID is checked.
            id = R.id.iv_catalog1;
            ImageView ivCatalog1 = ViewBindings.findChildViewById(rootView, id);
            if (ivCatalog1 == null) {
                break missingId;
            }

            id = R.id.iv_catalog1_loading;
            ImageView ivCatalog1Loading = ViewBindings.findChildViewById(rootView, id);
            if (ivCatalog1Loading == null) {
                break missingId;
            }

            id = R.id.iv_catalog2;
            ImageView ivCatalog2 = ViewBindings.findChildViewById(rootView, id);
            if (ivCatalog2 == null) {
                break missingId;
            }

            id = R.id.iv_catalog2_loading;
            ImageView ivCatalog2Loading = ViewBindings.findChildViewById(rootView, id);
            if (ivCatalog2Loading == null) {
                break missingId;
            }

            id = R.id.iv_catalog3;
            ImageView ivCatalog3 = ViewBindings.findChildViewById(rootView, id);
            if (ivCatalog3 == null) {
                break missingId;
            }

            id = R.id.iv_catalog3_loading;
            ImageView ivCatalog3Loading = ViewBindings.findChildViewById(rootView, id);
            if (ivCatalog3Loading == null) {
                break missingId;
            }

            id = R.id.iv_deal;
            ImageView ivDeal = ViewBindings.findChildViewById(rootView, id);
            if (ivDeal == null) {
                break missingId;
            }

            id = R.id.iv_note;
            ImageView ivNote = ViewBindings.findChildViewById(rootView, id);
            if (ivNote == null) {
                break missingId;
            }

            id = R.id.iv_picture;
            ImageView ivPicture = ViewBindings.findChildViewById(rootView, id);
            if (ivPicture == null) {
                break missingId;
            }

            id = R.id.iv_recipe_names;
            ImageView ivRecipeNames = ViewBindings.findChildViewById(rootView, id);
            if (ivRecipeNames == null) {
                break missingId;
            }

            id = R.id.layout_catalogs;
            LinearLayout layoutCatalogs = ViewBindings.findChildViewById(rootView, id);
            if (layoutCatalogs == null) {
                break missingId;
            }

            // The Guideline is required like any other child. Removing it from the layout makes
            // bind throw, even though it draws nothing.
            id = R.id.row_shopping_list_item_horizontal_guideline;
            Guideline rowShoppingListItemHorizontalGuideline = ViewBindings.findChildViewById(rootView, id);
            if (rowShoppingListItemHorizontalGuideline == null) {
                break missingId;
            }

            id = R.id.row_shopping_list_item_iv_scondoo_deal;
            ImageView rowShoppingListItemIvScondooDeal = ViewBindings.findChildViewById(rootView, id);
            if (rowShoppingListItemIvScondooDeal == null) {
                break missingId;
            }

            id = R.id.row_shopping_list_item_root_layout;
            ConstraintLayout rowShoppingListItemRootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rowShoppingListItemRootLayout == null) {
                break missingId;
            }

            // The same ID name appears in RowOfferistaCatalogShimmerBinding. Each binding searches
            // only its own root, so the two never clash.
            id = R.id.shimmer_view_container;
            ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (shimmerViewContainer == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_number_offers;
            TextView tvNumberOffers = ViewBindings.findChildViewById(rootView, id);
            if (tvNumberOffers == null) {
                break missingId;
            }

            id = R.id.tv_offers;
            TextView tvOffers = ViewBindings.findChildViewById(rootView, id);
            if (tvOffers == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_qty;
            TextView tvQty = ViewBindings.findChildViewById(rootView, id);
            if (tvQty == null) {
                break missingId;
            }

            id = R.id.tv_unit;
            TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvUnit == null) {
                break missingId;
            }

            // The last check. If only view_divider is missing, all thirty-six earlier lookups
            // succeed and the message still names view_divider.
            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order one for one. With many TextView,
            // ImageView and FrameLayout parameters side by side, a swapped pair compiles but binds
            // the wrong view. The LinearLayout cast comes last, so a wrong root class fails only
            // after all children are found.
            return new RowShoppingListItemBinding((LinearLayout) rootView, btnGps, btnInfo,
                    btnOffers, btnPurchaseSubscription, btnSearchCatalogs, cardView,
                    cardViewCatalogNoResults, cardViewLoading, checkBox, frameLayoutCheckBox,
                    frameLayoutIvNote, frameLayoutIvPicture, frameLayoutIvRecipeNames,
                    frameLayoutIvScondooDeal, frgShoppingListItemLayoutForCatalog, ivCatalog1,
                    ivCatalog1Loading, ivCatalog2, ivCatalog2Loading, ivCatalog3, ivCatalog3Loading,
                    ivDeal, ivNote, ivPicture, ivRecipeNames, layoutCatalogs,
                    rowShoppingListItemHorizontalGuideline, rowShoppingListItemIvScondooDeal,
                    rowShoppingListItemRootLayout, shimmerViewContainer, tvName, tvNumberOffers,
                    tvOffers, tvPrice, tvQty, tvUnit, viewDivider);
        }
        // getResourceName gives the package:type/entry form. For example, a missing tv_price
        // yields a message ending in id/tv_price.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

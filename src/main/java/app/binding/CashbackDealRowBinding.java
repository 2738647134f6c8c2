/*
 * Gives typed access to the views of the cashback deal row. Both inflate methods build the view
 * tree and pass its root to bind. bind looks up fifteen required children by id in a fixed order
 * and gives them all to the private constructor. If a lookup finds nothing, bind stops at that
 * first missing view and throws a NullPointerException carrying its resource name. The binding
 * only holds view references and keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * A view binding class for the row {@code row_cashback_deals.xml}.
 *
 */
public final class CashbackDealRowBinding implements ViewBinding {
    /**
     * The inflated row itself, typed LinearLayout because bind casts the root to it when
     * constructing; a root of another type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every public field is final and set once; they are non-null because bind returns no binding
     * when any of their lookups yields null.
     */
    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final MaterialButton btnAddToList;

    @NonNull
    public final MaterialButton btnMoreInfo;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final MaterialCardView rowCashbackDealsCardViewDiscount;

    @NonNull
    public final MaterialCardView rowCashbackDealsCardViewEndDate;

    @NonNull
    public final MaterialCardView rowCashbackDealsCardViewNoRedeemable;

    @NonNull
    public final MaterialCardView rowCashbackDealsCardViewProvider;

    @NonNull
    public final ImageView rowCashbackDealsIvProvider;

    @NonNull
    public final ConstraintLayout rowCashbackDealsRootLayout;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvDiscount;

    @NonNull
    public final TextView tvEndDate;

    @NonNull
    public final TextView tvNoRedeemable;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so instances come only from bind; the parameter order differs from the field
     * declarations, with cardView after the two buttons, and the call in bind must match it.
     */
    private CashbackDealRowBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnAddToList,
                                   @NonNull MaterialButton btnMoreInfo, @NonNull MaterialCardView cardView,
                                   @NonNull ImageView iv, @NonNull MaterialCardView rowCashbackDealsCardViewDiscount,
                                   @NonNull MaterialCardView rowCashbackDealsCardViewEndDate,
                                   @NonNull MaterialCardView rowCashbackDealsCardViewNoRedeemable,
                                   @NonNull MaterialCardView rowCashbackDealsCardViewProvider,
                                   @NonNull ImageView rowCashbackDealsIvProvider,
                                   @NonNull ConstraintLayout rowCashbackDealsRootLayout,
                                   @NonNull TextView tvDescription, @NonNull TextView tvDiscount,
                                   @NonNull TextView tvEndDate, @NonNull TextView tvNoRedeemable,
                                   @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnAddToList = btnAddToList;
        this.btnMoreInfo = btnMoreInfo;
        this.cardView = cardView;
        this.iv = iv;
        this.rowCashbackDealsCardViewDiscount = rowCashbackDealsCardViewDiscount;
        this.rowCashbackDealsCardViewEndDate = rowCashbackDealsCardViewEndDate;
        this.rowCashbackDealsCardViewNoRedeemable = rowCashbackDealsCardViewNoRedeemable;
        this.rowCashbackDealsCardViewProvider = rowCashbackDealsCardViewProvider;
        this.rowCashbackDealsIvProvider = rowCashbackDealsIvProvider;
        this.rowCashbackDealsRootLayout = rowCashbackDealsRootLayout;
        this.tvDescription = tvDescription;
        this.tvDiscount = tvDiscount;
        this.tvEndDate = tvEndDate;
        this.tvNoRedeemable = tvNoRedeemable;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the same root view that bind received, narrowed to LinearLayout so callers need no
     * cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout_ attributes on the row's root element have no parent
     * to build LayoutParams against.
     */
    @NonNull
    public static CashbackDealRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A given parent lets the inflater build fitting LayoutParams for the root even though
     * attaching is done separately; attachToParent true with a null parent throws
     * NullPointerException at addView.
     */
    @NonNull
    public static CashbackDealRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Attach is always false here, so the inflater returns the row root rather than the
        // parent, and that root is what bind needs.
        View root = inflater.inflate(R.layout.row_cashback_deals, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is reassigned before each lookup, so when one fails id still holds that view's id. With
     * only tv_title missing, the first fourteen lookups succeed and the exception names tv_title;
     * with several missing, only the first in this order is reported.
     */
    @NonNull
    public static CashbackDealRowBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The generic result is assigned to the declared type, so a view with this id but a
            // different class throws ClassCastException instead of reaching the null check.
            id = R.id.btn_add_to_list;
            MaterialButton btnAddToList = ViewBindings.findChildViewById(rootView, id);
            if (btnAddToList == null) {
                break missingId;
            }

            id = R.id.btn_more_info;
            MaterialButton btnMoreInfo = ViewBindings.findChildViewById(rootView, id);
            if (btnMoreInfo == null) {
                break missingId;
            }

            id = com.zmaticoo.sdk.R.id.card_view;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.iv;
            ImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.row_cashback_deals_card_view_discount;
            MaterialCardView rowCashbackDealsCardViewDiscount = ViewBindings.findChildViewById(rootView, id);
            if (rowCashbackDealsCardViewDiscount == null) {
                break missingId;
            }

            id = R.id.row_cashback_deals_card_view_end_date;
            MaterialCardView rowCashbackDealsCardViewEndDate = ViewBindings.findChildViewById(rootView, id);
            if (rowCashbackDealsCardViewEndDate == null) {
                break missingId;
            }

            id = R.id.row_cashback_deals_card_view_no_redeemable;
            MaterialCardView rowCashbackDealsCardViewNoRedeemable = ViewBindings.findChildViewById(rootView, id);
            if (rowCashbackDealsCardViewNoRedeemable == null) {
                break missingId;
            }

            id = R.id.row_cashback_deals_card_view_provider;
            MaterialCardView rowCashbackDealsCardViewProvider = ViewBindings.findChildViewById(rootView, id);
            if (rowCashbackDealsCardViewProvider == null) {
                break missingId;
            }

            id = R.id.row_cashback_deals_iv_provider;
            ImageView rowCashbackDealsIvProvider = ViewBindings.findChildViewById(rootView, id);
            if (rowCashbackDealsIvProvider == null) {
                break missingId;
            }

            id = R.id.row_cashback_deals_root_layout;
            ConstraintLayout rowCashbackDealsRootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rowCashbackDealsRootLayout == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_discount;
            TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
            if (tvDiscount == null) {
                break missingId;
            }

            id = R.id.tv_end_date;
            TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
            if (tvEndDate == null) {
                break missingId;
            }

            id = R.id.tv_no_redeemable;
            TextView tvNoRedeemable = ViewBindings.findChildViewById(rootView, id);
            if (tvNoRedeemable == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups found a view; the root is cast only now, so a
            // non-LinearLayout root surfaces after every child was found.
            return new CashbackDealRowBinding((LinearLayout) rootView, btnAddToList, btnMoreInfo, cardView, iv,
                    rowCashbackDealsCardViewDiscount, rowCashbackDealsCardViewEndDate,
                    rowCashbackDealsCardViewNoRedeemable, rowCashbackDealsCardViewProvider,
                    rowCashbackDealsIvProvider, rowCashbackDealsRootLayout, tvDescription, tvDiscount,
                    tvEndDate, tvNoRedeemable, tvTitle);
        }
        // getResourceName gives the package:type/entry form, so a missing tv_title yields a name
        // ending in id/tv_title; an id unknown to these resources would throw
        // Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

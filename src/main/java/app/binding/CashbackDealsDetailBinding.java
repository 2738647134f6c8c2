/*
 * Binds the children of the frg_cashback_deals_detail layout to final fields so callers can reach
 * each view without looking it up themselves. The root of that layout is a ScrollView. Either
 * inflate overload inflates the layout, adds it to a parent if asked, and passes the inflated root
 * to bind. bind searches beneath that root for fifteen required children in a fixed order, then
 * either builds the binding or throws. Every field is final and set once in the private
 * constructor, so one instance refers to exactly one inflated view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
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
 * Implements ViewBinding, so generic code can take the root through getRoot without knowing the
 * layout.
 */
public final class CashbackDealsDetailBinding implements ViewBinding {


  /**
   * This is the view passed to bind and returned by getRoot. Unlike the public children, it is
   * never searched for by id.
   */
  @NonNull private final ScrollView rootView;
  @NonNull public final MaterialButton btnAddToList1;
  @NonNull public final MaterialButton btnAddToList2;
  @NonNull public final MaterialCardView frgCashbackDealsDetailCardViewDiscount;
  @NonNull public final MaterialCardView frgCashbackDealsDetailCardViewEndDate;
  @NonNull public final MaterialCardView frgCashbackDealsDetailCardViewNoRedeemable;
  @NonNull public final MaterialCardView frgCashbackDealsDetailCardViewProvider;
  @NonNull public final ImageView frgCashbackDealsDetailIvProvider;
  /**
   * This ConstraintLayout is found by id beneath the ScrollView root. It is therefore a descendant
   * of the root, not the root itself.
   */
  @NonNull public final ConstraintLayout frgCashbackDealsDetailRootLayout;
  @NonNull public final ImageView iv;
  @NonNull public final TextView tvDescription;
  @NonNull public final TextView tvDiscount;
  @NonNull public final TextView tvEndDate;
  @NonNull public final TextView tvNoRedeemable;
  @NonNull public final TextView tvProductName;
  @NonNull public final TextView tvTagline;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private CashbackDealsDetailBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnAddToList1, @NonNull MaterialButton btnAddToList2,
      @NonNull MaterialCardView frgCashbackDealsDetailCardViewDiscount,
      @NonNull MaterialCardView frgCashbackDealsDetailCardViewEndDate,
      @NonNull MaterialCardView frgCashbackDealsDetailCardViewNoRedeemable,
      @NonNull MaterialCardView frgCashbackDealsDetailCardViewProvider,
      @NonNull ImageView frgCashbackDealsDetailIvProvider,
      @NonNull ConstraintLayout frgCashbackDealsDetailRootLayout, @NonNull ImageView iv,
      @NonNull TextView tvDescription, @NonNull TextView tvDiscount, @NonNull TextView tvEndDate,
      @NonNull TextView tvNoRedeemable, @NonNull TextView tvProductName,
      @NonNull TextView tvTagline) {
    // Each argument is stored exactly as given. No checks are needed here because bind rejects any
    // null child before this runs.
    this.rootView = rootView;
    this.btnAddToList1 = btnAddToList1;
    this.btnAddToList2 = btnAddToList2;
    this.frgCashbackDealsDetailCardViewDiscount = frgCashbackDealsDetailCardViewDiscount;
    this.frgCashbackDealsDetailCardViewEndDate = frgCashbackDealsDetailCardViewEndDate;
    this.frgCashbackDealsDetailCardViewNoRedeemable = frgCashbackDealsDetailCardViewNoRedeemable;
    this.frgCashbackDealsDetailCardViewProvider = frgCashbackDealsDetailCardViewProvider;
    this.frgCashbackDealsDetailIvProvider = frgCashbackDealsDetailIvProvider;
    this.frgCashbackDealsDetailRootLayout = frgCashbackDealsDetailRootLayout;
    this.iv = iv;
    this.tvDescription = tvDescription;
    this.tvDiscount = tvDiscount;
    this.tvEndDate = tvEndDate;
    this.tvNoRedeemable = tvNoRedeemable;
    this.tvProductName = tvProductName;
    this.tvTagline = tvTagline;
  }

  /**
   * Narrows the return type to ScrollView, so callers need no cast to use scroll-specific methods.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is left detached.
   */
  @NonNull
  public static CashbackDealsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CashbackDealsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A parent, when given, only supplies layout params for the
    // root. Attaching is done separately below, so bind receives the inflated root rather than the
    // parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.frg_cashback_deals_detail, parent, false);
    // If this flag is true and the parent is null, addView throws NullPointerException, so a
    // caller that attaches must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a required child is missing, the exception is thrown after
    // the root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static CashbackDealsDetailBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error names the first missing view.
    int id;
    // A null result from any lookup breaks out of this labelled block, skipping the return and
    // reaching the throw. Only when all fifteen children are found does control reach the
    // constructor. For example, if both tv_discount and tv_tagline are absent, the search stops at
    // tv_discount, tv_tagline is never looked up, and the message names tv_discount.
    missingId: {
      id = R.id.btn_add_to_list_1;
      // The generic lookup casts its result to the declared local type. A view that has this id
      // but a different class throws ClassCastException here instead of breaking to the
      // missing-view error.
      MaterialButton btnAddToList1 = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToList1 == null) {
        break missingId;
      }

      id = R.id.btn_add_to_list_2;
      MaterialButton btnAddToList2 = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToList2 == null) {
        break missingId;
      }

      id = R.id.frg_cashback_deals_detail_card_view_discount;
      MaterialCardView frgCashbackDealsDetailCardViewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (frgCashbackDealsDetailCardViewDiscount == null) {
        break missingId;
      }

      id = R.id.frg_cashback_deals_detail_card_view_end_date;
      MaterialCardView frgCashbackDealsDetailCardViewEndDate = ViewBindings.findChildViewById(rootView, id);
      if (frgCashbackDealsDetailCardViewEndDate == null) {
        break missingId;
      }

      id = R.id.frg_cashback_deals_detail_card_view_no_redeemable;
      MaterialCardView frgCashbackDealsDetailCardViewNoRedeemable = ViewBindings.findChildViewById(rootView, id);
      if (frgCashbackDealsDetailCardViewNoRedeemable == null) {
        break missingId;
      }

      id = R.id.frg_cashback_deals_detail_card_view_provider;
      MaterialCardView frgCashbackDealsDetailCardViewProvider = ViewBindings.findChildViewById(rootView, id);
      if (frgCashbackDealsDetailCardViewProvider == null) {
        break missingId;
      }

      id = R.id.frg_cashback_deals_detail_iv_provider;
      ImageView frgCashbackDealsDetailIvProvider = ViewBindings.findChildViewById(rootView, id);
      if (frgCashbackDealsDetailIvProvider == null) {
        break missingId;
      }

      id = R.id.frg_cashback_deals_detail_root_layout;
      ConstraintLayout frgCashbackDealsDetailRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgCashbackDealsDetailRootLayout == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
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

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_tagline;
      TextView tvTagline = ViewBindings.findChildViewById(rootView, id);
      if (tvTagline == null) {
        break missingId;
      }

      // Casts the untyped root to ScrollView. A root of any other type throws ClassCastException
      // here, even after every child was found.
      return new CashbackDealsDetailBinding((ScrollView) rootView, btnAddToList1, btnAddToList2,
          frgCashbackDealsDetailCardViewDiscount, frgCashbackDealsDetailCardViewEndDate,
          frgCashbackDealsDetailCardViewNoRedeemable, frgCashbackDealsDetailCardViewProvider,
          frgCashbackDealsDetailIvProvider, frgCashbackDealsDetailRootLayout, iv, tvDescription,
          tvDiscount, tvEndDate, tvNoRedeemable, tvProductName, tvTagline);
    }
    // Turns the int id into its full resource name of the form package:type/entry, so the message
    // names the view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a missing required id as a NullPointerException carrying that name. No binding
    // is returned in that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

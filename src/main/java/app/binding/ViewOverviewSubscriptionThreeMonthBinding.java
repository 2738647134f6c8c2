/*
 * Binds a subscription overview card: a FrameLayout root holding a learn-more button, a
 * MaterialCardView, a Guideline, an image and a text view. inflate creates the tree and passes its
 * root to bind. bind finds the five children in a fixed order and throws naming the first missing
 * one; otherwise it returns a binding with typed public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

public final class ViewOverviewSubscriptionThreeMonthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnLearnMore;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivShoppingListAd;

  @NonNull
  public final TextView tv;

  /**
   * guideline1 is stored as guideline, and the constructor is called only from bind.
   */
  private ViewOverviewSubscriptionThreeMonthBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnLearnMore, @NonNull MaterialCardView cardView,
      @NonNull Guideline guideline1, @NonNull ImageView ivShoppingListAd, @NonNull TextView tv) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.cardView = cardView;
    this.guideline = guideline1;
    this.ivShoppingListAd = ivShoppingListAd;
    this.tv = tv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOverviewSubscriptionThreeMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOverviewSubscriptionThreeMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is not attached during inflation, so the FrameLayout root, not the parent,
    // reaches bind. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_overview_subscription_three_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOverviewSubscriptionThreeMonthBinding bind(@NonNull View rootView) {
    // id holds the view being looked up; it is reported if that view is missing.
    int id;
    // A break leaves id at the failed lookup. For example, if btn_learn_more and card_view exist
    // but guideline_1 does not, the message names guideline_1.
    missingId: {
      id = R.id.btn_learn_more;
      Button btnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      // card_view is taken from a different R class than the other ids in this method, but the
      // lookup works the same way.
      id = com.zmaticoo.sdk.R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.guideline_1;
      // The Guideline is looked up like any other child and must exist in the layout, even though
      // it only positions other views.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_shopping_list_ad;
      ImageView ivShoppingListAd = ViewBindings.findChildViewById(rootView, id);
      if (ivShoppingListAd == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ViewOverviewSubscriptionThreeMonthBinding((FrameLayout) rootView, btnLearnMore,
          cardView, guideline, ivShoppingListAd, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

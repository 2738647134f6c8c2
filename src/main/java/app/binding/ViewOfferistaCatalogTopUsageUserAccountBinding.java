/*
 * Inflates view_offerista_catalog_top_usage_user_account and exposes its root as a plain View with
 * twelve children: a login button, a card, three constraint layouts, a linear layout and six
 * TextViews. bind resolves the children in a fixed order, and the first one not found stops the
 * lookup and raises NullPointerException naming its id, so a built instance holds no null field.
 * The root is passed through without a cast, so the layout may use any root type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

public final class ViewOfferistaCatalogTopUsageUserAccountBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnToLogin;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ConstraintLayout constraingLayoutBottom;

  @NonNull
  public final ConstraintLayout constraingLayoutTop;

  @NonNull
  public final ConstraintLayout constraintLayoutMiddle;

  @NonNull
  public final LinearLayout linLayout;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvDescription1;

  @NonNull
  public final TextView tvDescription2;

  @NonNull
  public final TextView tvDescription3;

  @NonNull
  public final TextView tvEncouragement;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind, which checks every view first, is the only way to build an instance.
   */
  private ViewOfferistaCatalogTopUsageUserAccountBinding(@NonNull View rootView,
      @NonNull Button btnToLogin, @NonNull MaterialCardView cardView,
      @NonNull ConstraintLayout constraingLayoutBottom,
      @NonNull ConstraintLayout constraingLayoutTop,
      @NonNull ConstraintLayout constraintLayoutMiddle, @NonNull LinearLayout linLayout,
      @NonNull TextView tvAccount, @NonNull TextView tvDescription1,
      @NonNull TextView tvDescription2, @NonNull TextView tvDescription3,
      @NonNull TextView tvEncouragement, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnToLogin = btnToLogin;
    this.cardView = cardView;
    this.constraingLayoutBottom = constraingLayoutBottom;
    this.constraingLayoutTop = constraingLayoutTop;
    this.constraintLayoutMiddle = constraintLayoutMiddle;
    this.linLayout = linLayout;
    this.tvAccount = tvAccount;
    this.tvDescription1 = tvDescription1;
    this.tvDescription2 = tvDescription2;
    this.tvDescription3 = tvDescription3;
    this.tvEncouragement = tvEncouragement;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOfferistaCatalogTopUsageUserAccountBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOfferistaCatalogTopUsageUserAccountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards makes the returned root the
    // inflated view rather than the parent, while the parent can still supply layout params; a
    // true flag with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.view_offerista_catalog_top_usage_user_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOfferistaCatalogTopUsageUserAccountBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Ids are assigned just before each lookup, so a break leaves id naming the failed view; with
    // both tv_account and tv_title absent, tv_account is reported because it is checked first.
    missingId: {
      id = R.id.btnToLogin;
      Button btnToLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnToLogin == null) {
        break missingId;
      }

      // The card's id comes from a resource class outside the app's own R, and findChildViewById
      // matches by the int value, so the layout's card must carry that same id at runtime.
      id = com.zmaticoo.sdk.R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.constraing_layout_bottom;
      ConstraintLayout constraingLayoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (constraingLayoutBottom == null) {
        break missingId;
      }

      id = R.id.constraing_layout_top;
      ConstraintLayout constraingLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (constraingLayoutTop == null) {
        break missingId;
      }

      id = R.id.constraint_layout_middle;
      ConstraintLayout constraintLayoutMiddle = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutMiddle == null) {
        break missingId;
      }

      id = R.id.lin_layout;
      LinearLayout linLayout = ViewBindings.findChildViewById(rootView, id);
      if (linLayout == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_description_1;
      TextView tvDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_description_2;
      TextView tvDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription2 == null) {
        break missingId;
      }

      id = R.id.tv_description_3;
      TextView tvDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription3 == null) {
        break missingId;
      }

      id = R.id.tv_encouragement;
      TextView tvEncouragement = ViewBindings.findChildViewById(rootView, id);
      if (tvEncouragement == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every reference passed here was checked non-null above; rootView is stored as the View it
      // was given.
      return new ViewOfferistaCatalogTopUsageUserAccountBinding(rootView, btnToLogin, cardView,
          constraingLayoutBottom, constraingLayoutTop, constraintLayoutMiddle, linLayout,
          tvAccount, tvDescription1, tvDescription2, tvDescription3, tvEncouragement, tvTitle);
    }
    // Reached only through a break; getResourceName turns id into a package:type/entry string, so
    // for a missing title the message ends in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the view_overview_shopping_list_price_jungle layout, or wraps an existing one, and
 * holds its hide and more-info buttons, title and description texts and an inner tip
 * ConstraintLayout, all under a LinearLayout root. bind looks up the five children in field order
 * and throws a NullPointerException naming the first one not found. A constructed binding thus has
 * all of its views set.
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

import sg.bigo.ads.R;

public final class OverviewShoppingListPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnHide;

  @NonNull
  public final Button btnMoreInfo;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * The tip container is a descendant of the root, not the root itself, so bind finds it by id
   * like the other children.
   */
  @NonNull
  public final ConstraintLayout viewTipConstraintLayout;

  private OverviewShoppingListPriceBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnHide, @NonNull Button btnMoreInfo, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle, @NonNull ConstraintLayout viewTipConstraintLayout) {
    this.rootView = rootView;
    this.btnHide = btnHide;
    this.btnMoreInfo = btnMoreInfo;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.viewTipConstraintLayout = viewTipConstraintLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewShoppingListPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the view is created without parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewShoppingListPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's LinearLayout root; it is added to
    // the parent below only when asked, which needs a non-null parent.
    View root = inflater.inflate(
        com.TelvoNia.Einkaufen5.R.layout.view_overview_shopping_list_price_jungle,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewShoppingListPriceBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view breaks out with id set to that view's id; for example, if btnMoreInfo is
    // absent, the description, title and tip lookups are skipped and the message names
    // btn_more_info.
    missingId: {
      id = R.id.btn_hide;
      Button btnHide = ViewBindings.findChildViewById(rootView, id);
      if (btnHide == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.btn_more_info;
      Button btnMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreInfo == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.view_tip_constraint_layout;
      ConstraintLayout viewTipConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewTipConstraintLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new OverviewShoppingListPriceBinding((LinearLayout) rootView, btnHide, btnMoreInfo,
          tvDescription, tvTitle, viewTipConstraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives a screen typed access to its toolbar, restart button, check mark and link images, guide
 * and title texts, and a tip container. A caller uses one of the inflate overloads, which inflate
 * the layout and hand the tree to bind. bind searches for ten child ids in a fixed order. Every
 * field is final and set once in the private constructor, so a binding either holds all ten views
 * or is never created. A failed lookup raises a NullPointerException naming the resource of the
 * first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ImportShoppingListActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnRestart;

  @NonNull
  public final ImageView ivCheckmark;

  @NonNull
  public final ImageView ivLink1;

  @NonNull
  public final ImageView ivLink2;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Bound from id tv_1; unlike most fields here, its name does not follow the id.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView tvGuideAccount;

  @NonNull
  public final TextView tvGuideGroup;

  /**
   * Holds the view with id tv_title.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout viewTipConstraintLayout;

  private ImportShoppingListActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnRestart, @NonNull ImageView ivCheckmark, @NonNull ImageView ivLink1,
      @NonNull ImageView ivLink2, @NonNull MaterialToolbar toolbar, @NonNull TextView tv1,
      @NonNull TextView tvGuideAccount, @NonNull TextView tvGuideGroup,
      @NonNull TextView tvTitle, @NonNull ConstraintLayout viewTipConstraintLayout) {
    this.rootView = rootView;
    this.btnRestart = btnRestart;
    this.ivCheckmark = ivCheckmark;
    this.ivLink1 = ivLink1;
    this.ivLink2 = ivLink2;
    this.toolbar = toolbar;
    this.textView1 = tv1;
    this.tvGuideAccount = tvGuideAccount;
    this.tvGuideGroup = tvGuideGroup;
    this.titleText = tvTitle;
    this.viewTipConstraintLayout = viewTipConstraintLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout that bind cast and passed to the constructor, the same
    // instance on every call.
    return rootView;
  }

  @NonNull
  public static ImportShoppingListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportShoppingListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_import_shopping_list_via_intent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportShoppingListActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and only the first absent id is reported, so a layout lacking
    // both iv_link_1 and toolbar reports iv_link_1 alone.
    missingId: {
      id = R.id.btn_restart;
      Button btnRestart = ViewBindings.findChildViewById(rootView, id);
      if (btnRestart == null) {
        break missingId;
      }

      id = R.id.iv_checkmark;
      ImageView ivCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckmark == null) {
        break missingId;
      }

      id = R.id.iv_link_1;
      ImageView ivLink1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLink1 == null) {
        break missingId;
      }

      id = R.id.iv_link_2;
      ImageView ivLink2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLink2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_guide_account;
      TextView tvGuideAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideAccount == null) {
        break missingId;
      }

      id = R.id.tv_guide_group;
      TextView tvGuideGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideGroup == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_tip_constraint_layout;
      ConstraintLayout viewTipConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewTipConstraintLayout == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here, after all ten lookups have succeeded.
      return new ImportShoppingListActivityBinding((CoordinatorLayout) rootView, btnRestart,
          ivCheckmark, ivLink1, ivLink2, toolbar, tv1, tvGuideAccount, tvGuideGroup, tvTitle,
          viewTipConstraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a tip panel holding select-all and delete-selected images, a title, five numbered texts, a
 * button and a constraint container under a LinearLayout root. The inflate overloads create the
 * tree from the layout and hand it to bind. bind resolves ten ids in a fixed order and calls the
 * private constructor only when all are found. Otherwise it throws a NullPointerException naming
 * the first id with no matching child, and no partial binding is ever returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class TipDeleteUnusedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeleteSelected;

  @NonNull
  public final ImageView ivSelectAll;

  /**
   * textView1 to textView5 come from ids tv_1 to tv_5 in order, so textView3 wraps the view with
   * id tv_3.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView titleText;

  /**
   * Holds the view with id view_tip_btn.
   */
  @NonNull
  public final Button viewTipButton;

  @NonNull
  public final ConstraintLayout viewTipConstraintLayout;

  /**
   * Parameters arrive in the same order that bind looks the views up: ten views after the root.
   */
  private TipDeleteUnusedBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDeleteSelected,
      @NonNull ImageView ivSelectAll, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5,
      @NonNull TextView tvTitle, @NonNull Button viewTipBtn,
      @NonNull ConstraintLayout viewTipConstraintLayout) {
    this.rootView = rootView;
    this.ivDeleteSelected = ivDeleteSelected;
    this.ivSelectAll = ivSelectAll;
    this.textView1 = tv1;
    this.textView2 = tv2;
    this.textView3 = tv3;
    this.textView4 = tv4;
    this.textView5 = tv5;
    this.titleText = tvTitle;
    this.viewTipButton = viewTipBtn;
    this.viewTipConstraintLayout = viewTipConstraintLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TipDeleteUnusedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipDeleteUnusedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView below is the only attach step, and it runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_tip_all_items_delete_unused, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipDeleteUnusedBinding bind(@NonNull View rootView) {
    int id;
    // With ten lookups, a layout missing both tv_2 and tv_5 reports tv_2 only, because the block
    // exits at the first null.
    missingId: {
      id = R.id.iv_delete_selected;
      ImageView ivDeleteSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteSelected == null) {
        break missingId;
      }

      id = R.id.iv_select_all;
      ImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_tip_btn;
      Button viewTipBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewTipBtn == null) {
        break missingId;
      }

      id = R.id.view_tip_constraint_layout;
      ConstraintLayout viewTipConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewTipConstraintLayout == null) {
        break missingId;
      }

      // The cast to LinearLayout matches getRoot's declared type; a different root type throws
      // ClassCastException here.
      return new TipDeleteUnusedBinding((LinearLayout) rootView, ivDeleteSelected, ivSelectAll,
          tv1, tv2, tv3, tv4, tv5, tvTitle, viewTipBtn, viewTipConstraintLayout);
    }
    // getResourceName turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

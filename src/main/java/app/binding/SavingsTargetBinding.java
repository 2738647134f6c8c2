/*
 * Binds the view_savings_target layout: a card, three edit texts, three input layouts, two image
 * views, a constraint layout, a linear layout and two text views. inflate creates the tree and
 * passes its root to bind. bind resolves all thirteen child ids in a fixed order, stops at the
 * first one missing and throws a NullPointerException naming it. A returned instance therefore has
 * every field set, and callers read the public fields directly.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SavingsTargetBinding implements ViewBinding {
  /**
   * Kept as a plain View, unlike the concrete types of the other fields; bind stores the given
   * root without a cast, so its type is not checked.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView card;

  /**
   * The edit texts and input layouts are found separately by their own ids; bind does not check
   * that an edit text sits inside the matching input layout.
   */
  @NonNull
  public final TextInputEditText edtRequiredAmount;

  @NonNull
  public final TextInputEditText edtSavedAmount;

  @NonNull
  public final TextInputEditText edtTargetName;

  @NonNull
  public final TextInputLayout inputLayoutRequiredAmount;

  @NonNull
  public final TextInputLayout inputLayoutSavedAmount;

  @NonNull
  public final TextInputLayout inputLayoutTargetName;

  @NonNull
  public final ImageView ivNyanCat;

  @NonNull
  public final ImageView ivNyanCatTrail;

  @NonNull
  public final ConstraintLayout layoutNyanCat;

  @NonNull
  public final LinearLayout linLayout;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvTitle;

  private SavingsTargetBinding(@NonNull View rootView, @NonNull MaterialCardView card,
      @NonNull TextInputEditText edtRequiredAmount, @NonNull TextInputEditText edtSavedAmount,
      @NonNull TextInputEditText edtTargetName, @NonNull TextInputLayout inputLayoutRequiredAmount,
      @NonNull TextInputLayout inputLayoutSavedAmount,
      @NonNull TextInputLayout inputLayoutTargetName, @NonNull ImageView ivNyanCat,
      @NonNull ImageView ivNyanCatTrail, @NonNull ConstraintLayout layoutNyanCat,
      @NonNull LinearLayout linLayout, @NonNull TextView tv, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.card = card;
    this.edtRequiredAmount = edtRequiredAmount;
    this.edtSavedAmount = edtSavedAmount;
    this.edtTargetName = edtTargetName;
    this.inputLayoutRequiredAmount = inputLayoutRequiredAmount;
    this.inputLayoutSavedAmount = inputLayoutSavedAmount;
    this.inputLayoutTargetName = inputLayoutTargetName;
    this.ivNyanCat = ivNyanCat;
    this.ivNyanCatTrail = ivNyanCatTrail;
    this.layoutNyanCat = layoutNyanCat;
    this.linLayout = linLayout;
    this.tv = tv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SavingsTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavingsTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind searches; a
    // given parent still provides layout params for it.
    View root = inflater.inflate(R.layout.view_savings_target, parent, false);
    // addView is called on parent directly, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavingsTargetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Thirteen lookups run in field order. If card and the three edit texts are found but
    // input_layout_required_amount is absent, the block is left with id set to that id. The
    // remaining eight lookups never run, and the message names that view.
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.edt_required_amount;
      TextInputEditText edtRequiredAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtRequiredAmount == null) {
        break missingId;
      }

      id = R.id.edt_saved_amount;
      TextInputEditText edtSavedAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtSavedAmount == null) {
        break missingId;
      }

      id = R.id.edt_target_name;
      TextInputEditText edtTargetName = ViewBindings.findChildViewById(rootView, id);
      if (edtTargetName == null) {
        break missingId;
      }

      id = R.id.input_layout_required_amount;
      TextInputLayout inputLayoutRequiredAmount = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutRequiredAmount == null) {
        break missingId;
      }

      id = R.id.input_layout_saved_amount;
      TextInputLayout inputLayoutSavedAmount = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutSavedAmount == null) {
        break missingId;
      }

      id = R.id.input_layout_target_name;
      TextInputLayout inputLayoutTargetName = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutTargetName == null) {
        break missingId;
      }

      // Each result is typed by its local variable, so a view with this id but of another class
      // would fail at the assignment with ClassCastException rather than yield null.
      id = R.id.iv_nyan_cat;
      ImageView ivNyanCat = ViewBindings.findChildViewById(rootView, id);
      if (ivNyanCat == null) {
        break missingId;
      }

      id = R.id.iv_nyan_cat_trail;
      ImageView ivNyanCatTrail = ViewBindings.findChildViewById(rootView, id);
      if (ivNyanCatTrail == null) {
        break missingId;
      }

      id = R.id.layout_nyan_cat;
      ConstraintLayout layoutNyanCat = ViewBindings.findChildViewById(rootView, id);
      if (layoutNyanCat == null) {
        break missingId;
      }

      id = R.id.lin_layout;
      LinearLayout linLayout = ViewBindings.findChildViewById(rootView, id);
      if (linLayout == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when none of the thirteen lookups returned null; rootView is passed through
      // without a cast.
      return new SavingsTargetBinding(rootView, card, edtRequiredAmount, edtSavedAmount,
          edtTargetName, inputLayoutRequiredAmount, inputLayoutSavedAmount, inputLayoutTargetName,
          ivNyanCat, ivNyanCatTrail, layoutNyanCat, linLayout, tv, tvTitle);
    }
    // getResourceName gives the package:type/entry form of the last assigned id, so the message
    // names the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

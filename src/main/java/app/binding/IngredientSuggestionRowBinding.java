/*
 * Binds a suggestion row that shows an amount, a unit and a name, plus an apply image button.
 * inflate creates the row from its layout and bind collects the views. rootLayout and the private
 * root are the same ConstraintLayout, obtained by cast rather than by lookup. Callers read the
 * public fields once inflate or bind returns, and no field changes afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class IngredientSuggestionRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton applyButton;

  /**
   * Refers to the same view as getRoot(), so changes made through either are visible through both.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView unitText;

  /**
   * Parameter names follow the view ids while the fields carry shorter names; for example,
   * rowIngredientSuggestionTvAmount is stored as amountText and rowIngredientSuggestionIbApply as
   * applyButton.
   */
  private IngredientSuggestionRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton rowIngredientSuggestionIbApply,
      @NonNull ConstraintLayout rowIngredientSuggestionRootLayout,
      @NonNull TextView rowIngredientSuggestionTvAmount, @NonNull TextView rowIngredientSuggestionTvName,
      @NonNull TextView rowIngredientSuggestionTvUnit) {
    this.rootView = rootView;
    this.applyButton = rowIngredientSuggestionIbApply;
    this.rootLayout = rowIngredientSuggestionRootLayout;
    this.amountText = rowIngredientSuggestionTvAmount;
    this.nameText = rowIngredientSuggestionTvName;
    this.unitText = rowIngredientSuggestionTvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IngredientSuggestionRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a row with no parent, so no parent layout params are applied and the row is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IngredientSuggestionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_ingredient_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IngredientSuggestionRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.row_ingredient_suggestion_ib_apply;
      ImageButton rowIngredientSuggestionIbApply = ViewBindings.findChildViewById(rootView, id);
      if (rowIngredientSuggestionIbApply == null) {
        break missingId;
      }

      // The cast comes after the first lookup, so a row missing the apply button reports that id
      // even if the root is not a ConstraintLayout.
      ConstraintLayout rowIngredientSuggestionRootLayout = (ConstraintLayout) rootView;

      id = R.id.row_ingredient_suggestion_tv_amount;
      TextView rowIngredientSuggestionTvAmount = ViewBindings.findChildViewById(rootView, id);
      if (rowIngredientSuggestionTvAmount == null) {
        break missingId;
      }

      id = R.id.row_ingredient_suggestion_tv_name;
      TextView rowIngredientSuggestionTvName = ViewBindings.findChildViewById(rootView, id);
      if (rowIngredientSuggestionTvName == null) {
        break missingId;
      }

      id = R.id.row_ingredient_suggestion_tv_unit;
      TextView rowIngredientSuggestionTvUnit = ViewBindings.findChildViewById(rootView, id);
      if (rowIngredientSuggestionTvUnit == null) {
        break missingId;
      }

      return new IngredientSuggestionRowBinding((ConstraintLayout) rootView,
          rowIngredientSuggestionIbApply, rowIngredientSuggestionRootLayout,
          rowIngredientSuggestionTvAmount, rowIngredientSuggestionTvName, rowIngredientSuggestionTvUnit);
    }
    // id here is the amount, name, unit or apply id, whichever lookup first returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

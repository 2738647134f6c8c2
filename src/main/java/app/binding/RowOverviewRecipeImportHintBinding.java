/*
 * Binds a row with a title text and a second text view under a ConstraintLayout root. Both views
 * are required: bind checks the title first, then the second view, and throws a
 * NullPointerException naming the first absent ID. The inflate overloads only inflate and
 * optionally attach before calling bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class RowOverviewRecipeImportHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView chefkochView;

  /**
   * Called only from bind, with both views already found.
   */
  private RowOverviewRecipeImportHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rowOverviewRecipeImportHintTvTitle, @NonNull TextView tvChefkoch) {
    this.rootView = rootView;
    this.titleView = rowOverviewRecipeImportHintTvTitle;
    this.chefkochView = tvChefkoch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOverviewRecipeImportHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowOverviewRecipeImportHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView below, so attachToParent true with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.row_overview_recipe_import_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOverviewRecipeImportHintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.row_overview_recipe_import_hint_tv_title;
      TextView rowOverviewRecipeImportHintTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowOverviewRecipeImportHintTvTitle == null) {
        break missingId;
      }

      id = R.id.tv_chefkoch;
      TextView tvChefkoch = ViewBindings.findChildViewById(rootView, id);
      if (tvChefkoch == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new RowOverviewRecipeImportHintBinding((ConstraintLayout) rootView, rowOverviewRecipeImportHintTvTitle, tvChefkoch);
    }
    // id still holds the failed lookup's ID, because each step sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

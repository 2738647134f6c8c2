/*
 * Binds a toolbar layout with a ConstraintLayout root to its toolbar and its title and subtitle
 * texts, and exposes the root a second time as toolbarRecipeRoot. inflate builds the tree and
 * calls bind, which finds the three children by id and throws at the first absent one.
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
import com.google.android.material.appbar.MaterialToolbar;

public final class ViewToolbarRecipeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar toolbarRecipe;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout toolbarRecipeRoot;

  private ViewToolbarRecipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialToolbar toolbarRecipe, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout toolbarRecipeRoot) {
    this.rootView = rootView;
    this.toolbarRecipe = toolbarRecipe;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.toolbarRecipeRoot = toolbarRecipeRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it after the root
   * is inflated unattached.
   */
  @NonNull
  public static ViewToolbarRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_toolbar_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarRecipeBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the absent child; if only
    // the title is missing, id ends as R.id.tv_title.
    missingId: {
      id = R.id.toolbar_recipe;
      MaterialToolbar toolbarRecipe = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRecipe == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // toolbarRecipeRoot is the root itself, cast rather than searched for, so it cannot be
      // missing and is the same object getRoot returns.
      ConstraintLayout toolbarRecipeRoot = (ConstraintLayout) rootView;

      return new ViewToolbarRecipeBinding((ConstraintLayout) rootView, toolbarRecipe, tvSubTitle,
          tvTitle, toolbarRecipeRoot);
    }
    // The thrown message carries the resource name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

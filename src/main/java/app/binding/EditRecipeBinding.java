/*
 * Gives typed access to a recipe-editing form inside a coordinator layout. The form holds a bottom
 * app bar, a checkbox, four text inputs with their four input layouts, an inner constraint layout
 * and a scroll view. inflate builds the layout and hands it to bind. bind fetches the twelve
 * children in a fixed order and throws on the first one missing, naming its id. Because
 * construction happens only after every lookup succeeds, all fields of a returned object are
 * non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding for a layout.
 */
public final class EditRecipeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextInputEditText cookTimeInput;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputEditText noOfServingsInput;

  @NonNull
  public final TextInputEditText prepTimeInput;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextInputLayout cookTimeLayout;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final TextInputLayout noOfServingsLayout;

  @NonNull
  public final TextInputLayout prepTimeLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Parameter names follow the layout ids while the fields use shorter names, and the pairing is
   * by position only. The four TextInputEditText and four TextInputLayout parameters share types,
   * so swapping arguments in bind would compile yet bind the wrong views.
   */
  private EditRecipeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull CheckBox checkbox,
      @NonNull TextInputEditText edtCookTime, @NonNull TextInputEditText edtName,
      @NonNull TextInputEditText edtNoServings, @NonNull TextInputEditText edtPrepTime,
      @NonNull ConstraintLayout frgCreateRecipeConstraintLayout,
      @NonNull TextInputLayout frgCreateRecipeTextInputLayoutCookTime,
      @NonNull TextInputLayout frgCreateRecipeTextInputLayoutName,
      @NonNull TextInputLayout frgCreateRecipeTextInputLayoutNoOfServings,
      @NonNull TextInputLayout frgCreateRecipeTextInputLayoutPrepTime,
      @NonNull NestedScrollView scrollView) {
    this.root = rootView;
    this.bottomAppBar = bottomAppBar;
    this.checkBox = checkbox;
    this.cookTimeInput = edtCookTime;
    this.nameInput = edtName;
    this.noOfServingsInput = edtNoServings;
    this.prepTimeInput = edtPrepTime;
    this.constraintLayout = frgCreateRecipeConstraintLayout;
    this.cookTimeLayout = frgCreateRecipeTextInputLayoutCookTime;
    this.nameLayout = frgCreateRecipeTextInputLayoutName;
    this.noOfServingsLayout = frgCreateRecipeTextInputLayoutNoOfServings;
    this.prepTimeLayout = frgCreateRecipeTextInputLayoutPrepTime;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps root as the inflated CoordinatorLayout instead of the parent. Manual
    // addView then attaches it when requested.
    View root = inflater.inflate(R.layout.frg_edit_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditRecipeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run top to bottom and the first miss wins. For example, if both edt_name and
      // scroll_view are absent, the message names edt_name because scroll_view is never reached.
      id = R.id.bottomAppBar;
      BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      // This id comes from the AppCompat library's R class rather than the app's, so the checkbox
      // in the layout must carry that library-defined id to be found.
      id = androidx.appcompat.R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.edt_cook_time;
      TextInputEditText edtCookTime = ViewBindings.findChildViewById(rootView, id);
      if (edtCookTime == null) {
        break missingId;
      }

      id = R.id.edt_name;
      TextInputEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.edt_no_servings;
      TextInputEditText edtNoServings = ViewBindings.findChildViewById(rootView, id);
      if (edtNoServings == null) {
        break missingId;
      }

      id = R.id.edt_prep_time;
      TextInputEditText edtPrepTime = ViewBindings.findChildViewById(rootView, id);
      if (edtPrepTime == null) {
        break missingId;
      }

      // Each id is searched among the root's descendants, so views nested inside the scroll view
      // or constraint layout are still found.
      id = R.id.frg_create_recipe_constraintLayout;
      ConstraintLayout frgCreateRecipeConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateRecipeConstraintLayout == null) {
        break missingId;
      }

      id = R.id.frg_create_recipe_textInputLayout_cook_time;
      TextInputLayout frgCreateRecipeTextInputLayoutCookTime = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateRecipeTextInputLayoutCookTime == null) {
        break missingId;
      }

      id = R.id.frg_create_recipe_textInputLayout_name;
      TextInputLayout frgCreateRecipeTextInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateRecipeTextInputLayoutName == null) {
        break missingId;
      }

      id = R.id.frg_create_recipe_textInputLayout_no_of_servings;
      TextInputLayout frgCreateRecipeTextInputLayoutNoOfServings = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateRecipeTextInputLayoutNoOfServings == null) {
        break missingId;
      }

      id = R.id.frg_create_recipe_textInputLayout_prep_time;
      TextInputLayout frgCreateRecipeTextInputLayoutPrepTime = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateRecipeTextInputLayoutPrepTime == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups return non-null. The root cast throws
      // ClassCastException unless the layout's top element is a CoordinatorLayout.
      return new EditRecipeBinding((CoordinatorLayout) rootView, bottomAppBar, checkbox, edtCookTime,
          edtName, edtNoServings, edtPrepTime, frgCreateRecipeConstraintLayout,
          frgCreateRecipeTextInputLayoutCookTime, frgCreateRecipeTextInputLayoutName,
          frgCreateRecipeTextInputLayoutNoOfServings, frgCreateRecipeTextInputLayoutPrepTime,
          scrollView);
    }
    // id still holds the failed lookup's id. A missing scroll view, for example, produces a
    // message ending in ":id/scroll_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

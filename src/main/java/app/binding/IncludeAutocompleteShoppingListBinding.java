/*
 * Wraps an inflated layout and exposes its eight required child views as final fields, with a
 * ConstraintLayout as the root. Callers get an instance in one of two ways: inflate builds the
 * layout from resources and passes it to bind, or bind is called on a view tree that already
 * exists. bind looks up each child by id in a fixed order. It either returns a fully filled
 * instance or throws on the first id it cannot find, so a returned binding never holds a null
 * view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class IncludeAutocompleteShoppingListBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot(); bind casts the view it receives to ConstraintLayout,
   * so a root of another type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton microphoneButton;

  @NonNull
  public final ImageButton scanButton;

  @NonNull
  public final ImageView shoppingListOkIcon;

  @NonNull
  public final ImageView shoppingListPlusIcon;

  @NonNull
  public final TextView shoppingModeText;

  @NonNull
  public final ViewSwitcher shoppingListViewSwitcher;

  @NonNull
  public final ViewSwitcher viewSwitcher2;

  @NonNull
  public final AppCompatAutoCompleteTextView editText;

  /**
   * Private, so the only caller is bind, which has already checked every argument for null.
   */
  private IncludeAutocompleteShoppingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton microphoneButton, @NonNull ImageButton scanButton,
      @NonNull ImageView shoppingListOkIcon, @NonNull ImageView shoppingListPlusIcon,
      @NonNull TextView shoppingModeText, @NonNull ViewSwitcher shoppingListViewSwitcher,
      @NonNull ViewSwitcher viewSwitcher2, @NonNull AppCompatAutoCompleteTextView editText) {
    this.rootView = rootView;
    this.microphoneButton = microphoneButton;
    this.scanButton = scanButton;
    this.shoppingListOkIcon = shoppingListOkIcon;
    this.shoppingListPlusIcon = shoppingListPlusIcon;
    this.shoppingModeText = shoppingModeText;
    this.shoppingListViewSwitcher = shoppingListViewSwitcher;
    this.viewSwitcher2 = viewSwitcher2;
    this.editText = editText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams, and the
   * view is left unattached for the caller to place.
   */
  @NonNull
  public static IncludeAutocompleteShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to LayoutInflater.inflate so the call returns the inflated root itself rather
   * than the parent, which bind needs; a non-null parent still supplies LayoutParams. When
   * attachToParent is true the view is added afterwards, and parent must then be non-null or
   * addView throws NullPointerException.
   */
  @NonNull
  public static IncludeAutocompleteShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_autocomplete_textview_with_viewswitcher_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If several views are absent, only the first in lookup order is reported, because the first
   * null jumps out of the labelled block. A view found with an unexpected type fails with
   * ClassCastException at its assignment instead.
   */
  @NonNull
  public static IncludeAutocompleteShoppingListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.include_autocomplete_textview_with_viewswitcher_ib_microphone;
      ImageButton microphoneButton = ViewBindings.findChildViewById(rootView, id);
      if (microphoneButton == null) {
        break missingId;
      }

      id = R.id.include_autocomplete_textview_with_viewswitcher_imageButton_scan;
      ImageButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.include_autocomplete_textview_with_viewswitcher_shopping_list_iv_ok;
      ImageView shoppingListOkIcon = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListOkIcon == null) {
        break missingId;
      }

      id = R.id.include_autocomplete_textview_with_viewswitcher_shopping_list_iv_plus;
      ImageView shoppingListPlusIcon = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListPlusIcon == null) {
        break missingId;
      }

      id = R.id.include_autocomplete_textview_with_viewswitcher_shopping_list_tv_shopping_mode;
      TextView shoppingModeText = ViewBindings.findChildViewById(rootView, id);
      if (shoppingModeText == null) {
        break missingId;
      }

      id = R.id.include_autocomplete_textview_with_viewswitcher_shopping_list_view_switcher;
      ViewSwitcher shoppingListViewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListViewSwitcher == null) {
        break missingId;
      }

      id = R.id.include_autocomplete_textview_with_viewswitcher_view_switcher_2;
      ViewSwitcher viewSwitcher2 = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher2 == null) {
        break missingId;
      }

      id = R.id.include_edit_text_without_viewswitcher_edt;
      AppCompatAutoCompleteTextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      return new IncludeAutocompleteShoppingListBinding((ConstraintLayout) rootView,
          microphoneButton, scanButton, shoppingListOkIcon, shoppingListPlusIcon, shoppingModeText,
          shoppingListViewSwitcher, viewSwitcher2, editText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; it
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

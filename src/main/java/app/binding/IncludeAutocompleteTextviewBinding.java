/*
 * Gives typed access to the scan image button, the ViewSwitcher and the EditText of the
 * include_autocomplete_textview_with_viewswitcher layout, whose root is a ConstraintLayout.
 * Callers inflate through either inflate overload or hand an existing root directly to bind. bind
 * checks the three IDs in order and throws naming the first absent one, so a holder is only built
 * when all three views are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class IncludeAutocompleteTextviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton includeAutocompleteTextviewWithViewswitcherImageButtonScan;

  /**
   * Only the switcher itself is bound; its children are not exposed as fields, so callers reach
   * them through the switcher.
   */
  @NonNull
  public final ViewSwitcher includeAutocompleteTextviewWithViewswitcherViewSwitcher2;

  /**
   * Looked up by R.id.include_edit_text_without_viewswitcher_edt under the same root; the
   * assignment in bind requires that view to be an EditText or a subclass of it.
   */
  @NonNull
  public final EditText includeEditTextWithoutViewswitcherEdt;

  private IncludeAutocompleteTextviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton includeAutocompleteTextviewWithViewswitcherImageButtonScan,
      @NonNull ViewSwitcher includeAutocompleteTextviewWithViewswitcherViewSwitcher2,
      @NonNull EditText includeEditTextWithoutViewswitcherEdt) {
    this.rootView = rootView;
    this.includeAutocompleteTextviewWithViewswitcherImageButtonScan = includeAutocompleteTextviewWithViewswitcherImageButtonScan;
    this.includeAutocompleteTextviewWithViewswitcherViewSwitcher2 = includeAutocompleteTextviewWithViewswitcherViewSwitcher2;
    this.includeEditTextWithoutViewswitcherEdt = includeEditTextWithoutViewswitcherEdt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAutocompleteTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAutocompleteTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but never attached by the inflater, so root is always this layout's
    // top view and bind can cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.include_autocomplete_textview_with_viewswitcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAutocompleteTextviewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // If the scan button is missing, the other two IDs are never checked, and the message names
    // only the scan button's ID.
    missingId: {
      id = R.id.include_autocomplete_textview_with_viewswitcher_imageButton_scan;
      ImageButton includeAutocompleteTextviewWithViewswitcherImageButtonScan = ViewBindings.findChildViewById(rootView, id);
      if (includeAutocompleteTextviewWithViewswitcherImageButtonScan == null) {
        break missingId;
      }

      id = R.id.include_autocomplete_textview_with_viewswitcher_view_switcher_2;
      ViewSwitcher includeAutocompleteTextviewWithViewswitcherViewSwitcher2 = ViewBindings.findChildViewById(rootView, id);
      if (includeAutocompleteTextviewWithViewswitcherViewSwitcher2 == null) {
        break missingId;
      }

      id = R.id.include_edit_text_without_viewswitcher_edt;
      EditText includeEditTextWithoutViewswitcherEdt = ViewBindings.findChildViewById(rootView, id);
      if (includeEditTextWithoutViewswitcherEdt == null) {
        break missingId;
      }

      return new IncludeAutocompleteTextviewBinding((ConstraintLayout) rootView,
          includeAutocompleteTextviewWithViewswitcherImageButtonScan,
          includeAutocompleteTextviewWithViewswitcherViewSwitcher2,
          includeEditTextWithoutViewswitcherEdt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a small reusable layout: an edit text and an image view serving as an ok button inside a
 * constraint layout root. The inflate overloads build the tree and delegate to bind. bind resolves
 * the edit text and then the button, and builds the binding only when both exist. Otherwise it
 * throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class IncludeEditTextManagementWithoutViewswitcherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView okButton;

  /**
   * The constructor is private, so instances come only from bind, which guarantees both views are
   * non-null. The long id-based parameter names map to editText and okButton.
   */
  private IncludeEditTextManagementWithoutViewswitcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText includeEditTextWithoutViewswitcherEdt,
      @NonNull ImageView includeEditTextWithoutViewswitcherIvOkButton) {
    this.rootView = rootView;
    this.editText = includeEditTextWithoutViewswitcherEdt;
    this.okButton = includeEditTextWithoutViewswitcherIvOkButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEditTextManagementWithoutViewswitcherBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEditTextManagementWithoutViewswitcherBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated detached. When attachToParent is true the root is added
    // afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.include_edit_text_management_without_viewswitcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEditTextManagementWithoutViewswitcherBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.include_edit_text_without_viewswitcher_edt;
      EditText includeEditTextWithoutViewswitcherEdt = ViewBindings.findChildViewById(rootView, id);
      if (includeEditTextWithoutViewswitcherEdt == null) {
        break missingId;
      }

      // If the edit text was missing, the code never gets here, so each call reports at most one
      // missing view.
      id = R.id.include_edit_text_without_viewswitcher_iv_ok_button;
      ImageView includeEditTextWithoutViewswitcherIvOkButton = ViewBindings.findChildViewById(rootView, id);
      if (includeEditTextWithoutViewswitcherIvOkButton == null) {
        break missingId;
      }

      // The cast requires the included layout's root to be a ConstraintLayout.
      return new IncludeEditTextManagementWithoutViewswitcherBinding((ConstraintLayout) rootView,
          includeEditTextWithoutViewswitcherEdt, includeEditTextWithoutViewswitcherIvOkButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

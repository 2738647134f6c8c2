/*
 * Wraps a layout that exposes no child views, only its ConstraintLayout root, so bind does no more
 * than check and cast the view it is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.TelvoNia.Einkaufen5.R;

public final class ViewCatalogsPreviewLoadingErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewCatalogsPreviewLoadingErrorBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCatalogsPreviewLoadingErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCatalogsPreviewLoadingErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the root itself; attachToParent true with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.view_catalogs_preview_loading_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCatalogsPreviewLoadingErrorBinding bind(@NonNull View rootView) {
    // With no child lookups there is no id to name, so a null root is reported by the parameter
    // name; a non-null root of another type fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewCatalogsPreviewLoadingErrorBinding((ConstraintLayout) rootView);
  }
}

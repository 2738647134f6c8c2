/*
 * Binds a layout rooted in a ConstraintLayout to its one required title TextView. Either inflate
 * overload creates the layout and passes its root to bind. bind looks for the title among the
 * root's descendants and builds the holder, or throws a NullPointerException naming that ID if the
 * title is absent.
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

public final class CatalogCategoryViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryTitle;

  private CatalogCategoryViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCatalogCategoryTitle) {
    this.rootView = rootView;
    this.categoryTitle = tvCatalogCategoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogCategoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogCategoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from the parent.
    // attachToRoot false makes inflate return the layout root itself rather than parent, which is
    // what bind needs, so attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_offerista_catalog_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogCategoryViewBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tv_catalog_category_title;
      TextView tvCatalogCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCatalogCategoryTitle == null) {
        break missingId;
      }

      return new CatalogCategoryViewBinding((ConstraintLayout) rootView, tvCatalogCategoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

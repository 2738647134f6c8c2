/*
 * Binds a view with a button text and a catalog title text under a ConstraintLayout root. Bind
 * requires both, checking the button first, and otherwise throws a NullPointerException naming the
 * missing ID. The inflate overloads inflate the layout, optionally attach it, then call bind.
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

public final class ViewOfferistaCatalogCategoryWithCtaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView catalogTitle;

  private ViewOfferistaCatalogCategoryWithCtaBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btn, @NonNull TextView tvCatalogTitle) {
    this.rootView = rootView;
    this.button = btn;
    this.catalogTitle = tvCatalogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOfferistaCatalogCategoryWithCtaBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOfferistaCatalogCategoryWithCtaBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_offerista_catalog_category_with_cta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOfferistaCatalogCategoryWithCtaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.tv_catalog_title;
      TextView tvCatalogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCatalogTitle == null) {
        break missingId;
      }

      // The root is cast only after both lookups; a root of another type throws ClassCastException
      // here.
      return new ViewOfferistaCatalogCategoryWithCtaBinding((ConstraintLayout) rootView, btn,
          tvCatalogTitle);
    }
    // Converts the ID saved before the failed lookup into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a list row with delete and search image buttons and a name text to its ConstraintLayout
 * root. Callers reach bind either directly or through inflate, and bind builds the binding only
 * when all children are found by id. The root is exposed twice, through getRoot and as
 * rowTaskRoot.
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

public final class RowOfferistaCatalogSearchOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final ConstraintLayout rowTaskRoot;

  @NonNull
  public final TextView name;

  private RowOfferistaCatalogSearchOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton deleteButton, @NonNull ImageButton searchButton,
      @NonNull ConstraintLayout rowTaskRoot, @NonNull TextView name) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.searchButton = searchButton;
    this.rowTaskRoot = rowTaskRoot;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowOfferistaCatalogSearchOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, which receives the root via addView after
   * inflation.
   */
  @NonNull
  public static RowOfferistaCatalogSearchOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_offerista_catalog_search_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowOfferistaCatalogSearchOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment precedes its lookup, so a break leaves id naming the absent child, and
    // the thrown message reports only that first one.
    missingId: {
      id = R.id.ib_delete;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.ib_search;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // rowTaskRoot is the root cast rather than a looked-up child, so it needs no null check and
      // is the same object getRoot returns; id still holds R.id.ib_search here but is not read on
      // this path.
      ConstraintLayout rowTaskRoot = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new RowOfferistaCatalogSearchOrderBinding((ConstraintLayout) rootView, deleteButton,
          searchButton, rowTaskRoot, name);
    }
    // getResourceName turns the int id into a readable name, such as one ending in ":id/tv_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one catalog row so callers reach its card, image, inner layout and text views through
 * typed final fields instead of repeated lookups. The inflate overloads build the view tree from
 * the row layout and pass it to bind. bind looks up each required child by id in a fixed order and
 * creates the instance only when every lookup succeeds. The first lookup that returns null ends
 * the search and is reported as a NullPointerException naming the resource of that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class CatalogRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout linearLayout;

  /**
   * Same object as rootView, exposed under its own field name; the private root and this field
   * always refer to one view.
   */
  @NonNull
  public final ConstraintLayout rowCatalogRootLayout;

  @NonNull
  public final TextView textView;

  private CatalogRowBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull ImageView imageView, @NonNull ConstraintLayout linearLayout,
      @NonNull ConstraintLayout rowCatalogRootLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.rowCatalogRootLayout = rowCatalogRootLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but fixing attachToParent to false lets the parent supply layout params while
    // attaching stays under this method's control.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.row_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id comes from the R class imported at the top, unlike the other lookups, which use
      // com.TelvoNia.Einkaufen5.R.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.linear_layout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // No lookup is needed here because the root itself is the row's root layout; a root that is
      // not a ConstraintLayout fails with ClassCastException rather than the missing-id error.
      ConstraintLayout rowCatalogRootLayout = (ConstraintLayout) rootView;

      id = com.TelvoNia.Einkaufen5.R.id.tv;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new CatalogRowBinding((ConstraintLayout) rootView, cardView, imageView, linearLayout,
          rowCatalogRootLayout, textView);
    }
    // id still holds the last id tried, so the message names the first view not found; for
    // example, if card_view is found but iv is not, id is iv here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

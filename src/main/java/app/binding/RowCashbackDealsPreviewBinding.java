/*
 * Wraps an inflated row layout whose LinearLayout root holds a MaterialCardView, an ImageView and
 * a TextView, and exposes them as final fields. inflate creates the layout and delegates to bind,
 * which resolves the three children by id and throws if any is missing, so a returned binding
 * holds no null views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class RowCashbackDealsPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView showAllDealsIcon;

  @NonNull
  public final TextView textView;

  private RowCashbackDealsPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView showAllDealsIcon,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.showAllDealsIcon = showAllDealsIcon;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCashbackDealsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCashbackDealsPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the app's R class by its full name, because the unqualified R
    // here is imported from another package. Inflating with attach false returns the row itself;
    // with attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.row_cashback_deals_preview_show_all_deals,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCashbackDealsPreviewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    missingId: {
      // card_view is read from the imported R class, while the layout and the other two ids come
      // from the app's R class.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.row_cashback_deals_preview_show_all_deals_iv;
      ImageView showAllDealsIcon = ViewBindings.findChildViewById(rootView, id);
      if (showAllDealsIcon == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root is another type, and it
      // runs only after all three children were found.
      return new RowCashbackDealsPreviewBinding((LinearLayout) rootView, cardView, showAllDealsIcon,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

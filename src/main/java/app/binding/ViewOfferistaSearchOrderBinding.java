/*
 * Binds a layout made of a Button, a MaterialCardView and a TextView, kept in the fields btn,
 * cardView and tv, and keeps the root as an uncast View. bind checks btn, card_view and tv in that
 * order. It throws, naming the first absent id, before any binding is created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

public final class ViewOfferistaSearchOrderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView tv;

  private ViewOfferistaSearchOrderBinding(@NonNull View rootView, @NonNull Button btn,
      @NonNull MaterialCardView cardView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.btn = btn;
    this.cardView = cardView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOfferistaSearchOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOfferistaSearchOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root. addView attaches it on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_offerista_search_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOfferistaSearchOrderBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      // card_view is taken from another package's R class rather than the app's. Both the lookup
      // and the error message use whatever int that constant holds.
      id = com.zmaticoo.sdk.R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // There is no cast, so any root view type is accepted as long as all three children were
      // found.
      return new ViewOfferistaSearchOrderBinding(rootView, btn, cardView, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

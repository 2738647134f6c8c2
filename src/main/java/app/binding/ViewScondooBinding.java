/*
 * Gives typed access to a card layout consisting of a MaterialCardView and a title TextView under
 * an uncast View root. inflate creates the view tree and bind resolves both children. bind throws
 * a NullPointerException with the resource name of the first id it does not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class ViewScondooBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView viewCashbackDealsPreviewTittleTv;

  private ViewScondooBinding(@NonNull View rootView, @NonNull MaterialCardView cardView,
      @NonNull TextView viewCashbackDealsPreviewTittleTv) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.viewCashbackDealsPreviewTittleTv = viewCashbackDealsPreviewTittleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScondooBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScondooBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the app's fully qualified R class, because the plain R imported
    // here belongs to another package. Attaching happens through addView, so the parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.view_scondoo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScondooBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // This R is the imported one from the other package, so card_view uses that class's id. The
      // title id below is again qualified with the app's R.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.view_cashback_deals_preview_tittle_tv;
      TextView viewCashbackDealsPreviewTittleTv = ViewBindings.findChildViewById(rootView, id);
      if (viewCashbackDealsPreviewTittleTv == null) {
        break missingId;
      }

      return new ViewScondooBinding(rootView, cardView, viewCashbackDealsPreviewTittleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a loading-state layout to four typed child views and its root. The root is kept as a plain
 * View, so any root class is accepted without a cast. The inflate overloads inflate the layout,
 * optionally attach it, and hand the root to bind. bind resolves the four ids in order and throws
 * NullPointerException naming the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class TipOfTheWeekLoadingBinding implements ViewBinding {
  /**
   * Declared as View, so bind needs no cast for the root, and its class can change in the layout
   * without touching this class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final LinearLayout linLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final TextView tvTitle;

  private TipOfTheWeekLoadingBinding(@NonNull View rootView, @NonNull MaterialCardView cardView,
      @NonNull LinearLayout linLayout, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.linLayout = linLayout;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TipOfTheWeekLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipOfTheWeekLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root. A null
    // parent is allowed only while attachToParent is false, since the next lines call addView on
    // it.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.view_tip_of_the_week_loading,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipOfTheWeekLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw below with id still set to the view being searched.
    // The message therefore points at the first absent view in the order cardView, linLayout,
    // shimmerViewContainer, tvTitle.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.lin_layout;
      LinearLayout linLayout = ViewBindings.findChildViewById(rootView, id);
      if (linLayout == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only once all four views were found, so every field of the new binding is
      // non-null.
      return new TipOfTheWeekLoadingBinding(rootView, cardView, linLayout, shimmerViewContainer,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a DACH-region card view whose root may be any View type. Its required children are a
 * MaterialCardView, two arrow ImageViews and a title TextView. bind looks these up in order and
 * stores the root without casting, so getRoot returns a plain View. Resource references mix two R
 * classes: the imported R supplies only the card id, while the layout and the remaining ids use
 * the fully qualified app R.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zmaticoo.sdk.R;

public final class ViewDachRegionOnlyBinding implements ViewBinding {
  /**
   * No cast is applied to this root, so bind accepts a root of any View subclass.
   */
  @NonNull
  private final View root;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView ivArrow1Start;

  @NonNull
  public final ImageView ivArrow3End;

  @NonNull
  public final TextView viewCashbackDealsPreviewTittleTv;

  private ViewDachRegionOnlyBinding(@NonNull View root, @NonNull MaterialCardView cardView,
      @NonNull ImageView ivArrow1Start, @NonNull ImageView ivArrow3End,
      @NonNull TextView viewCashbackDealsPreviewTittleTv) {
    this.root = root;
    this.cardView = cardView;
    this.ivArrow1Start = ivArrow1Start;
    this.ivArrow3End = ivArrow3End;
    this.viewCashbackDealsPreviewTittleTv = viewCashbackDealsPreviewTittleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ViewDachRegionOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDachRegionOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. Attaching is done by addView below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(com.TelvoNia.Einkaufen5.R.layout.view_dach_region_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDachRegionOnlyBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its id.
    int id;
    missingId: {
      // Resolved through the imported R rather than the fully qualified one used for the other
      // ids; the card in the layout must carry this id value.
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The arrow views and the title are checked after the card. With the card present and an
      // arrow missing, the message names that arrow's id.
      id = com.TelvoNia.Einkaufen5.R.id.iv_arrow1_start;
      ImageView ivArrow1Start = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow1Start == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.iv_arrow3_end;
      ImageView ivArrow3End = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow3End == null) {
        break missingId;
      }

      id = com.TelvoNia.Einkaufen5.R.id.view_cashback_deals_preview_tittle_tv;
      TextView viewCashbackDealsPreviewTittleTv = ViewBindings.findChildViewById(rootView, id);
      if (viewCashbackDealsPreviewTittleTv == null) {
        break missingId;
      }

      // rootView is passed as is, so no ClassCastException can arise from the root here, unlike
      // the other bindings.
      return new ViewDachRegionOnlyBinding(rootView, cardView, ivArrow1Start, ivArrow3End,
          viewCashbackDealsPreviewTittleTv);
    }
    // getResourceName yields the package:id/name form of whichever id failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

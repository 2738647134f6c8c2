/*
 * Binds a catalog search header layout to typed fields: a search-order button, two material cards,
 * no-connection and no-results icons, two info LinearLayouts and two text views. inflate creates
 * the tree and calls bind. bind resolves all nine children by id in a fixed sequence and returns a
 * binding only when every one is present. Otherwise it throws a NullPointerException that names
 * the first missing id. The root is kept as a plain View.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

public final class ViewOfferistaCatalogSearchHeaderBinding implements ViewBinding {
  /**
   * Because this is typed as a plain View, bind stores the root without a cast and accepts a root
   * view of any type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button searchOrderButton;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final MaterialCardView inputFieldCard;

  @NonNull
  public final ImageView noConnectionIcon;

  @NonNull
  public final ImageView noResultsIcon;

  @NonNull
  public final LinearLayout inputFieldInfoLayout;

  @NonNull
  public final LinearLayout searchOrderInfoLayout;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView inputFieldInfo;

  private ViewOfferistaCatalogSearchHeaderBinding(@NonNull View rootView,
      @NonNull Button btnSearchOrder, @NonNull MaterialCardView cardView,
      @NonNull MaterialCardView cardViewInputField, @NonNull ImageView ivNoConnection,
      @NonNull ImageView ivNoResults, @NonNull LinearLayout layoutInfoInputField,
      @NonNull LinearLayout layoutInfoSearchOrder, @NonNull TextView tv,
      @NonNull TextView tvInputFieldInfo) {
    this.rootView = rootView;
    this.searchOrderButton = btnSearchOrder;
    this.cardView = cardView;
    this.inputFieldCard = cardViewInputField;
    this.noConnectionIcon = ivNoConnection;
    this.noResultsIcon = ivNoResults;
    this.inputFieldInfoLayout = layoutInfoInputField;
    this.searchOrderInfoLayout = layoutInfoSearchOrder;
    this.headerText = tv;
    this.inputFieldInfo = tvInputFieldInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOfferistaCatalogSearchHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOfferistaCatalogSearchHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; attachToParent decides the addView afterwards,
    // and true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_offerista_catalog_search_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOfferistaCatalogSearchHeaderBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // Order matters for the message: if both iv_no_results and tv are absent, the block exits at
    // iv_no_results, so only that id is reported.
    missingId: {
      id = R.id.btnSearchOrder;
      Button btnSearchOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchOrder == null) {
        break missingId;
      }

      // This id is read from another package's generated R class rather than the app's, so the
      // lookup succeeds only if the layout's card view carries that same numeric id.
      id = com.zmaticoo.sdk.R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.card_view_input_field;
      MaterialCardView cardViewInputField = ViewBindings.findChildViewById(rootView, id);
      if (cardViewInputField == null) {
        break missingId;
      }

      id = R.id.iv_no_connection;
      ImageView ivNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (ivNoConnection == null) {
        break missingId;
      }

      id = R.id.iv_no_results;
      ImageView ivNoResults = ViewBindings.findChildViewById(rootView, id);
      if (ivNoResults == null) {
        break missingId;
      }

      id = R.id.layout_info_input_field;
      LinearLayout layoutInfoInputField = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoInputField == null) {
        break missingId;
      }

      id = R.id.layout_info_search_order;
      LinearLayout layoutInfoSearchOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfoSearchOrder == null) {
        break missingId;
      }

      // Lookups match numeric ids, so the short id tv is what fills headerText regardless of the
      // field's name.
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_input_field_info;
      TextView tvInputFieldInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInputFieldInfo == null) {
        break missingId;
      }

      // rootView is passed unchanged as the root, followed by the nine children in constructor
      // order.
      return new ViewOfferistaCatalogSearchHeaderBinding(rootView, btnSearchOrder, cardView,
          cardViewInputField, ivNoConnection, ivNoResults, layoutInfoInputField,
          layoutInfoSearchOrder, tv, tvInputFieldInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

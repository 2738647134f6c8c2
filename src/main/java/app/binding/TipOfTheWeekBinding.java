/*
 * Gives typed access to the six required child views of the tip-of-the-week layout. Its root is
 * kept as a plain View and never cast, so bind accepts a root of any type. All construction goes
 * through bind, which looks the children up in a fixed order and throws, naming the first id it
 * cannot find. Both inflate overloads inflate detached, optionally attach, and then call bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class TipOfTheWeekBinding implements ViewBinding {
  /**
   * Typed as View, so getRoot returns View, and a caller that needs the container type has to cast
   * it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btn;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ConstraintLayout constraingLayout;

  @NonNull
  public final LinearLayout linLayout;

  @NonNull
  public final TextView tvTipDescription;

  @NonNull
  public final TextView tvTitle;

  private TipOfTheWeekBinding(@NonNull View rootView, @NonNull MaterialButton btn,
      @NonNull MaterialCardView cardView, @NonNull ConstraintLayout constraingLayout,
      @NonNull LinearLayout linLayout, @NonNull TextView tvTipDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btn = btn;
    this.cardView = cardView;
    this.constraingLayout = constraingLayout;
    this.linLayout = linLayout;
    this.tvTipDescription = tvTipDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TipOfTheWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipOfTheWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then an explicit addView runs when attachToParent is true, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_tip_of_the_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipOfTheWeekBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.btn;
      MaterialButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      // This id constant comes from another library's R class rather than the app's own, so the
      // card is found only if the layout's card view carries that id value.
      id = com.zmaticoo.sdk.R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.constraing_layout;
      ConstraintLayout constraingLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraingLayout == null) {
        break missingId;
      }

      id = R.id.lin_layout;
      LinearLayout linLayout = ViewBindings.findChildViewById(rootView, id);
      if (linLayout == null) {
        break missingId;
      }

      id = R.id.tv_tip_description;
      TextView tvTipDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTipDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed in without a cast, so no ClassCastException can arise here, whatever
      // the root's type.
      return new TipOfTheWeekBinding(rootView, btn, cardView, constraingLayout, linLayout,
          tvTipDescription, tvTitle);
    }
    // id holds the constant that failed. For example, if only tv_title is missing, the five
    // earlier lookups succeeded and the message names tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

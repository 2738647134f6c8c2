/*
 * Binds the layout inflated below, whose root is a ConstraintLayout, into an object exposing
 * twenty-nine child views as public final fields. The children include an EditText with two
 * ImageButtons, several LinearLayout rows, seven TextViews tvDay1 to tvDay7 inside a
 * HorizontalScrollView, a RecyclerView, a LottieAnimationView and a CoordinatorLayout with ID
 * snackbar. inflate creates the tree and bind resolves every child by ID in a fixed order,
 * constructing the binding only when none is missing. Nothing is looked up again later, so the
 * fields refer to the views of the tree given to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.airbnb.lottie.LottieAnimationView;

public final class FrgOfferistaCatalogSearchOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGpsPermission;

  @NonNull
  public final Button btnToLogin;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View circleLottie;

  @NonNull
  public final EditText edt;

  @NonNull
  public final ImageButton ibMic;

  @NonNull
  public final ImageButton ibOk;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final LinearLayout layoutAccount;

  @NonNull
  public final LinearLayout layoutGps;

  /**
   * layoutInfo1 to layoutInfo4 are four separate fields with no shared container type beyond
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutInfo1;

  @NonNull
  public final LinearLayout layoutInfo2;

  @NonNull
  public final LinearLayout layoutInfo3;

  @NonNull
  public final LinearLayout layoutInfo4;

  @NonNull
  public final ConstraintLayout layoutInput;

  @NonNull
  public final LottieAnimationView lottieMascot;

  /**
   * Bound to R.id.rv. The field name differs from the ID, so search the layout for rv when tracing
   * this view.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HorizontalScrollView scrollViewWeekdays;

  /**
   * Typed CoordinatorLayout here, while the item-management binding types its R.id.snackbar view
   * as FrameLayout. Code handling both bindings can only rely on their common ViewGroup type.
   */
  @NonNull
  public final CoordinatorLayout snackbar;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvCurrentLocation;

  /**
   * The seven day TextViews are individual fields rather than an array, so mapping a day number to
   * a view needs the caller's own switch or list.
   */
  @NonNull
  public final TextView tvDay1;

  @NonNull
  public final TextView tvDay2;

  @NonNull
  public final TextView tvDay3;

  @NonNull
  public final TextView tvDay4;

  @NonNull
  public final TextView tvDay5;

  @NonNull
  public final TextView tvDay6;

  @NonNull
  public final TextView tvDay7;

  @NonNull
  public final TextView tvGps;

  /**
   * Like circleLottie, this is a plain View, so any view type under its ID satisfies bind.
   */
  @NonNull
  public final View viewShadow;

  /**
   * Called only from bind, with thirty references in declaration order. Many parameters share a
   * type (ten TextViews, six LinearLayouts, two plain Views, two ConstraintLayouts including the
   * root), so a reordering compiles yet binds the wrong views.
   */
  private FrgOfferistaCatalogSearchOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnGpsPermission, @NonNull Button btnToLogin, @NonNull View circleLottie,
      @NonNull EditText edt, @NonNull ImageButton ibMic, @NonNull ImageButton ibOk,
      @NonNull ImageView ivLocation, @NonNull LinearLayout layoutAccount,
      @NonNull LinearLayout layoutGps, @NonNull LinearLayout layoutInfo1,
      @NonNull LinearLayout layoutInfo2, @NonNull LinearLayout layoutInfo3,
      @NonNull LinearLayout layoutInfo4, @NonNull ConstraintLayout layoutInput,
      @NonNull LottieAnimationView lottieMascot, @NonNull RecyclerView recyclerView,
      @NonNull HorizontalScrollView scrollViewWeekdays, @NonNull CoordinatorLayout snackbar,
      @NonNull TextView tvAccount, @NonNull TextView tvCurrentLocation, @NonNull TextView tvDay1,
      @NonNull TextView tvDay2, @NonNull TextView tvDay3, @NonNull TextView tvDay4,
      @NonNull TextView tvDay5, @NonNull TextView tvDay6, @NonNull TextView tvDay7,
      @NonNull TextView tvGps, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.btnGpsPermission = btnGpsPermission;
    this.btnToLogin = btnToLogin;
    this.circleLottie = circleLottie;
    this.edt = edt;
    this.ibMic = ibMic;
    this.ibOk = ibOk;
    this.ivLocation = ivLocation;
    this.layoutAccount = layoutAccount;
    this.layoutGps = layoutGps;
    this.layoutInfo1 = layoutInfo1;
    this.layoutInfo2 = layoutInfo2;
    this.layoutInfo3 = layoutInfo3;
    this.layoutInfo4 = layoutInfo4;
    this.layoutInput = layoutInput;
    this.lottieMascot = lottieMascot;
    this.recyclerView = recyclerView;
    this.scrollViewWeekdays = scrollViewWeekdays;
    this.snackbar = snackbar;
    this.tvAccount = tvAccount;
    this.tvCurrentLocation = tvCurrentLocation;
    this.tvDay1 = tvDay1;
    this.tvDay2 = tvDay2;
    this.tvDay3 = tvDay3;
    this.tvDay4 = tvDay4;
    this.tvDay5 = tvDay5;
    this.tvDay6 = tvDay6;
    this.tvDay7 = tvDay7;
    this.tvGps = tvGps;
    this.viewShadow = viewShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgOfferistaCatalogSearchOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller adds the returned root to a container itself, and its
    // layout params come from that step.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgOfferistaCatalogSearchOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. The explicit addView below requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.frg_offerista_catalog_search_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgOfferistaCatalogSearchOrderBinding bind(@NonNull View rootView) {
    // Every required child must exist; the first missing ID is reported.
    int id;
    // The ID is set before each lookup, so a break leaves id naming the first absent view. For
    // example, if tv_day_4 is missing, the twenty-three earlier lookups pass, break exits with id
    // set to R.id.tv_day_4, and the remaining IDs are never checked.
    missingId: {
      id = R.id.btnGpsPermission;
      Button btnGpsPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsPermission == null) {
        break missingId;
      }

      id = R.id.btnToLogin;
      Button btnToLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnToLogin == null) {
        break missingId;
      }

      // Declared as View, so this check fails only when the ID is missing, never because of the
      // view's type.
      id = R.id.circle_lottie;
      View circleLottie = ViewBindings.findChildViewById(rootView, id);
      if (circleLottie == null) {
        break missingId;
      }

      id = R.id.edt;
      EditText edt = ViewBindings.findChildViewById(rootView, id);
      if (edt == null) {
        break missingId;
      }

      id = R.id.ib_mic;
      ImageButton ibMic = ViewBindings.findChildViewById(rootView, id);
      if (ibMic == null) {
        break missingId;
      }

      id = R.id.ib_ok;
      ImageButton ibOk = ViewBindings.findChildViewById(rootView, id);
      if (ibOk == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.layout_account;
      LinearLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccount == null) {
        break missingId;
      }

      id = R.id.layout_gps;
      LinearLayout layoutGps = ViewBindings.findChildViewById(rootView, id);
      if (layoutGps == null) {
        break missingId;
      }

      id = R.id.layout_info_1;
      LinearLayout layoutInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo1 == null) {
        break missingId;
      }

      id = R.id.layout_info_2;
      LinearLayout layoutInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo2 == null) {
        break missingId;
      }

      id = R.id.layout_info_3;
      LinearLayout layoutInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo3 == null) {
        break missingId;
      }

      id = R.id.layout_info_4;
      LinearLayout layoutInfo4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo4 == null) {
        break missingId;
      }

      id = R.id.layout_input;
      ConstraintLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      // Unlike circle_lottie, this lookup is typed LottieAnimationView. A different view type
      // under this ID throws ClassCastException at the assignment instead of reaching the
      // missing-ID path.
      id = R.id.lottie_mascot;
      LottieAnimationView lottieMascot = ViewBindings.findChildViewById(rootView, id);
      if (lottieMascot == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view_weekdays;
      HorizontalScrollView scrollViewWeekdays = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewWeekdays == null) {
        break missingId;
      }

      // The same check applies whatever the layout uses: a view under R.id.snackbar that is not a
      // CoordinatorLayout fails the assignment with ClassCastException.
      id = R.id.snackbar;
      CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_current_location;
      TextView tvCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLocation == null) {
        break missingId;
      }

      // The day views are checked in order 1 to 7, so when several are missing, the
      // lowest-numbered one is the one reported.
      id = R.id.tv_day_1;
      TextView tvDay1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay1 == null) {
        break missingId;
      }

      id = R.id.tv_day_2;
      TextView tvDay2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay2 == null) {
        break missingId;
      }

      id = R.id.tv_day_3;
      TextView tvDay3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay3 == null) {
        break missingId;
      }

      id = R.id.tv_day_4;
      TextView tvDay4 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay4 == null) {
        break missingId;
      }

      id = R.id.tv_day_5;
      TextView tvDay5 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay5 == null) {
        break missingId;
      }

      id = R.id.tv_day_6;
      TextView tvDay6 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay6 == null) {
        break missingId;
      }

      id = R.id.tv_day_7;
      TextView tvDay7 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay7 == null) {
        break missingId;
      }

      id = R.id.tv_gps;
      TextView tvGps = ViewBindings.findChildViewById(rootView, id);
      if (tvGps == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      // Reached only after all twenty-nine lookups succeed. The root cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new FrgOfferistaCatalogSearchOrderBinding((ConstraintLayout) rootView, btnGpsPermission,
          btnToLogin, circleLottie, edt, ibMic, ibOk, ivLocation, layoutAccount, layoutGps,
          layoutInfo1, layoutInfo2, layoutInfo3, layoutInfo4, layoutInput, lottieMascot,
          recyclerView, scrollViewWeekdays, snackbar, tvAccount, tvCurrentLocation, tvDay1, tvDay2,
          tvDay3, tvDay4, tvDay5, tvDay6, tvDay7, tvGps, viewShadow);
    }
    // Converts the numeric ID of the failed lookup into its resource name so the
    // NullPointerException message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

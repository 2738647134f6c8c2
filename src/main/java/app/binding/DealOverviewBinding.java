package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.airbnb.lottie.LottieAnimationView;
import nl.dionsegijn.konfetti.xml.KonfettiView;

/**
 * View binding of frg_deal_overview.xml, the deals page: its list under pull-to-refresh, the snackbar anchor and the mascot animations.
 */
public final class DealOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView circleLottie;

  @NonNull
  public final ConstraintLayout layoutMascot;

  @NonNull
  public final KonfettiView konfettiView;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CoordinatorLayout snackbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private DealOverviewBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView circleLottie, @NonNull ConstraintLayout layoutMascot, @NonNull KonfettiView konfettiView, @NonNull LottieAnimationView lottie, @NonNull RecyclerView recyclerView, @NonNull CoordinatorLayout snackbar, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.circleLottie = circleLottie;
    this.layoutMascot = layoutMascot;
    this.konfettiView = konfettiView;
    this.lottie = lottie;
    this.recyclerView = recyclerView;
    this.snackbar = snackbar;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DealOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_deal_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealOverviewBinding bind(@NonNull View rootView) {
    // The first view that the layout lacks is named in the exception.
    int id;
    missingId: {
      id = R.id.circle_lottie;
      LottieAnimationView circleLottie = ViewBindings.findChildViewById(rootView, id);
      if (circleLottie == null) {
        break missingId;
      }

      id = R.id.layout_mascot;
      ConstraintLayout layoutMascot = ViewBindings.findChildViewById(rootView, id);
      if (layoutMascot == null) {
        break missingId;
      }

      id = R.id.konfettiView;
      KonfettiView konfettiView = ViewBindings.findChildViewById(rootView, id);
      if (konfettiView == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.snackbar;
      CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new DealOverviewBinding((ConstraintLayout) rootView, circleLottie, layoutMascot, konfettiView, lottie, recyclerView, snackbar, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

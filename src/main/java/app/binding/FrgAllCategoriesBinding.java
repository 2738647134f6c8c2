/*
 * Binds the all-categories screen's layout to typed fields for its toolbar, sort button, spinner,
 * list, refresh container, view stub and shadow views. Inflation always goes through bind, which
 * looks up eleven children in fixed order and stops at the first absent one, throwing with that
 * id's resource name. The root must be a RelativeLayout. All fields are final and set once, so a
 * binding reflects the tree as it was when bind ran.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class FrgAllCategoriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSort;

  @NonNull
  public final ConstraintLayout frgAllCategoriesRootConstraintLayout;

  @NonNull
  public final TextView frgAllCategoriesTv;

  /**
   * Refers to the stub as found at bind time; once the stub is inflated the framework removes it
   * from its parent, and this field keeps pointing at the removed stub.
   */
  @NonNull
  public final ViewStub frgAllCategoriesViewStubInputLayout;

  @NonNull
  public final RecyclerView rv;

  /**
   * Typed as a CoordinatorLayout, so the view with id snackbar must be that class for the generic
   * lookup's cast to succeed.
   */
  @NonNull
  public final CoordinatorLayout snackbar;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Declared as a plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View viewShadowBottom;

  @NonNull
  public final View viewShadowTop;

  private FrgAllCategoriesBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSort,
      @NonNull ConstraintLayout frgAllCategoriesRootConstraintLayout,
      @NonNull TextView frgAllCategoriesTv,
      @NonNull ViewStub frgAllCategoriesViewStubInputLayout, @NonNull RecyclerView rv,
      @NonNull CoordinatorLayout snackbar, @NonNull Spinner spinner,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull MaterialToolbar toolbar,
      @NonNull View viewShadowBottom, @NonNull View viewShadowTop) {
    this.rootView = rootView;
    this.btnSort = btnSort;
    this.frgAllCategoriesRootConstraintLayout = frgAllCategoriesRootConstraintLayout;
    this.frgAllCategoriesTv = frgAllCategoriesTv;
    this.frgAllCategoriesViewStubInputLayout = frgAllCategoriesViewStubInputLayout;
    this.rv = rv;
    this.snackbar = snackbar;
    this.spinner = spinner;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.viewShadowBottom = viewShadowBottom;
    this.viewShadowTop = viewShadowTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgAllCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgAllCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; the view is attached by addView
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.frg_all_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup writes its id before searching, so on a break the label exits with id naming the
   * missing view; for example, if the spinner is absent, the error names spinner and the remaining
   * three ids are never searched.
   */
  @NonNull
  public static FrgAllCategoriesBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnSort;
      Button btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.frg_all_categories_root_constraint_layout;
      ConstraintLayout frgAllCategoriesRootConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgAllCategoriesRootConstraintLayout == null) {
        break missingId;
      }

      id = R.id.frg_all_categories_tv;
      TextView frgAllCategoriesTv = ViewBindings.findChildViewById(rootView, id);
      if (frgAllCategoriesTv == null) {
        break missingId;
      }

      id = R.id.frg_all_categories_viewStub_input_layout;
      ViewStub frgAllCategoriesViewStubInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgAllCategoriesViewStubInputLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.snackbar;
      CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_shadow_bottom;
      View viewShadowBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowBottom == null) {
        break missingId;
      }

      id = R.id.view_shadow_top;
      View viewShadowTop = ViewBindings.findChildViewById(rootView, id);
      if (viewShadowTop == null) {
        break missingId;
      }

      // The root cast comes only after all lookups succeed, so a missing child is reported before
      // a wrongly typed root causes ClassCastException.
      return new FrgAllCategoriesBinding((RelativeLayout) rootView, btnSort,
          frgAllCategoriesRootConstraintLayout, frgAllCategoriesTv,
          frgAllCategoriesViewStubInputLayout, rv, snackbar, spinner, swipeRefreshLayout, toolbar,
          viewShadowBottom, viewShadowTop);
    }
    // Resources.getResourceName throws NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

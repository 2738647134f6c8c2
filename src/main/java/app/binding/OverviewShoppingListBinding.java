/*
 * Binds the shopping-list overview layout `R.layout.frg_overview_shopping_list` to typed
 * references. These are ten `ViewStub`s, a `LinearLayout`, a `RecyclerView` and a
 * `SwipeRefreshLayout` below a `ConstraintLayout` root. `inflate` builds the layout and passes its
 * root to `bind`. `bind` first casts the root, then finds each child by id in a fixed order, and
 * either returns a binding whose fields are all non-null or throws, naming the first missing id.
 * Callers keep the binding and reach the stubs and the list through its fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class OverviewShoppingListBinding implements ViewBinding {
  /**
   * Root returned by `getRoot`; it is the same object as `rootLayout`.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Not found by id: `bind` fills it by casting the root view, so it always equals `root`.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The stub fields keep referring to the `ViewStub` objects themselves. After a stub is inflated
   * it leaves the hierarchy, so its field no longer points at the displayed content.
   */
  @NonNull
  public final ViewStub specificOfferStubGroup1;

  @NonNull
  public final ViewStub specificOfferStubGroup2;

  @NonNull
  public final ViewStub specificOfferStubGroup3;

  @NonNull
  public final ViewStub specificOfferStubGroup4;

  /**
   * Four more stubs, numbered 1 to 4 like the `specificOfferStubGroup` fields but looked up under
   * separate `no_gps` ids.
   */
  @NonNull
  public final ViewStub noGpsStubGroup1;

  @NonNull
  public final ViewStub noGpsStubGroup2;

  @NonNull
  public final ViewStub noGpsStubGroup3;

  @NonNull
  public final ViewStub noGpsStubGroup4;

  @NonNull
  public final ViewStub threeMonthSubscriptionOfferStub;

  @NonNull
  public final ViewStub tipStub;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView shoppingListsRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Stores fifteen non-null references, with the root passed twice, as `rootView` and as
   * `frgOverviewShoppingListRootLayout`. The ten `ViewStub` parameters share one type, so their
   * order in the call decides which id ends up in which field.
   */
  private OverviewShoppingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout frgOverviewShoppingListRootLayout,
      @NonNull ViewStub frgOverviewShoppingListSpecificOfferViewStubGroup1,
      @NonNull ViewStub frgOverviewShoppingListSpecificOfferViewStubGroup2,
      @NonNull ViewStub frgOverviewShoppingListSpecificOfferViewStubGroup3,
      @NonNull ViewStub frgOverviewShoppingListSpecificOfferViewStubGroup4,
      @NonNull ViewStub frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup1,
      @NonNull ViewStub frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup2,
      @NonNull ViewStub frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup3,
      @NonNull ViewStub frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup4,
      @NonNull ViewStub frgOverviewShoppingListThreeMonthSubscriptionOfferViewStub,
      @NonNull ViewStub frgOverviewShoppingListTipViewStub, @NonNull LinearLayout linLayout,
      @NonNull RecyclerView rvShoppingLists, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.root = rootView;
    this.rootLayout = frgOverviewShoppingListRootLayout;
    this.specificOfferStubGroup1 = frgOverviewShoppingListSpecificOfferViewStubGroup1;
    this.specificOfferStubGroup2 = frgOverviewShoppingListSpecificOfferViewStubGroup2;
    this.specificOfferStubGroup3 = frgOverviewShoppingListSpecificOfferViewStubGroup3;
    this.specificOfferStubGroup4 = frgOverviewShoppingListSpecificOfferViewStubGroup4;
    this.noGpsStubGroup1 = frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup1;
    this.noGpsStubGroup2 = frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup2;
    this.noGpsStubGroup3 = frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup3;
    this.noGpsStubGroup4 = frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup4;
    this.threeMonthSubscriptionOfferStub = frgOverviewShoppingListThreeMonthSubscriptionOfferViewStub;
    this.tipStub = frgOverviewShoppingListTipViewStub;
    this.linearLayout = linLayout;
    this.shoppingListsRecycler = rvShoppingLists;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OverviewShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `false` makes the inflater return this layout's own root rather than `parent`. `bind` casts
    // that root to `ConstraintLayout`, and the cast would be wrong if it received the parent
    // instead.
    View view = inflater.inflate(R.layout.frg_overview_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static OverviewShoppingListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Any failed lookup breaks to the error code below. Only the final `return` leaves the block
    // normally.
    missingId: {
      // The cast comes before every lookup here, so a root of the wrong type fails at once with
      // `ClassCastException`, before any id is checked.
      ConstraintLayout frgOverviewShoppingListRootLayout = (ConstraintLayout) rootView;

      // The ids are checked in the order the code lists them: four offer stubs, four `no_gps`
      // stubs, the subscription stub, the tip stub, then `lin_layout`, `rv_shopping_lists` and
      // `swipe_refresh_layout`. If group 3 and `rv_shopping_lists` are both missing, only group 3
      // is reported.
      id = R.id.frg_overview_shopping_list_specific_offer_view_stub_group_1;
      ViewStub frgOverviewShoppingListSpecificOfferViewStubGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (frgOverviewShoppingListSpecificOfferViewStubGroup1 == null) {
        break missingId;
      }

      id = R.id.frg_overview_shopping_list_specific_offer_view_stub_group_2;
      ViewStub frgOverviewShoppingListSpecificOfferViewStubGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (frgOverviewShoppingListSpecificOfferViewStubGroup2 == null) {
        break missingId;
      }

      id = R.id.frg_overview_shopping_list_specific_offer_view_stub_group_3;
      ViewStub frgOverviewShoppingListSpecificOfferViewStubGroup3 = ViewBindings.findChildViewById(rootView, id);
      if (frgOverviewShoppingListSpecificOfferViewStubGroup3 == null) {
        break missingId;
      }

      id = R.id.frg_overview_shopping_list_specific_offer_view_stub_group_4;
      ViewStub frgOverviewShoppingListSpecificOfferViewStubGroup4 = ViewBindings.findChildViewById(rootView, id);
      if (frgOverviewShoppingListSpecificOfferViewStubGroup4 == null) {
        break missingId;
      }

      id = R.id.frg_overview_shopping_list_specific_offer_view_stub_no_gps_group_1;
      ViewStub frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup1 == null) {
        break missingId;
      }

      id = R.id.frg_overview_shopping_list_specific_offer_view_stub_no_gps_group_2;
      ViewStub frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup2 == null) {
        break missingId;
      }

      id = R.id.frg_overview_shopping_list_specific_offer_view_stub_no_gps_group_3;
      ViewStub frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup3 = ViewBindings.findChildViewById(rootView, id);
      if (frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup3 == null) {
        break missingId;
      }

      id = R.id.frg_overview_shopping_list_specific_offer_view_stub_no_gps_group_4;
      ViewStub frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup4 = ViewBindings.findChildViewById(rootView, id);
      if (frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup4 == null) {
        break missingId;
      }

      id = R.id.frg_overview_shopping_list_three_month_subscription_offer_view_stub;
      ViewStub frgOverviewShoppingListThreeMonthSubscriptionOfferViewStub = ViewBindings.findChildViewById(rootView, id);
      if (frgOverviewShoppingListThreeMonthSubscriptionOfferViewStub == null) {
        break missingId;
      }

      id = R.id.frg_overview_shopping_list_tip_view_stub;
      ViewStub frgOverviewShoppingListTipViewStub = ViewBindings.findChildViewById(rootView, id);
      if (frgOverviewShoppingListTipViewStub == null) {
        break missingId;
      }

      id = R.id.lin_layout;
      LinearLayout linLayout = ViewBindings.findChildViewById(rootView, id);
      if (linLayout == null) {
        break missingId;
      }

      id = R.id.rv_shopping_lists;
      RecyclerView rvShoppingLists = ViewBindings.findChildViewById(rootView, id);
      if (rvShoppingLists == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Every reference passed here was checked non-null just above. The first two arguments are
      // the same cast root.
      return new OverviewShoppingListBinding((ConstraintLayout) rootView, frgOverviewShoppingListRootLayout,
          frgOverviewShoppingListSpecificOfferViewStubGroup1, frgOverviewShoppingListSpecificOfferViewStubGroup2,
          frgOverviewShoppingListSpecificOfferViewStubGroup3, frgOverviewShoppingListSpecificOfferViewStubGroup4,
          frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup1, frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup2,
          frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup3, frgOverviewShoppingListSpecificOfferViewStubNoGpsGroup4,
          frgOverviewShoppingListThreeMonthSubscriptionOfferViewStub, frgOverviewShoppingListTipViewStub,
          linLayout, rvShoppingLists, swipeRefreshLayout);
    }
    // Reached only by a `break`, so `id` names the lookup that failed. `getResourceName` turns it
    // into the readable `package:id/entry` form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the shopping list parent layout: a root ConstraintLayout,
 * two view stubs, a cost row of icons and three ticker views, a list with pull-to-refresh, a seek
 * bar and a shadow view. Callers either inflate the layout through one of the two inflate
 * overloads or hand an existing root to bind, and both paths end in bind. Bind looks up each
 * required view by ID and only then constructs the binding. It fails fast with a
 * NullPointerException naming the first ID it cannot find, so a caller never receives a binding
 * with a missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.robinhood.ticker.TickerView;

public final class FrgShoppingListParentBinding implements ViewBinding {
  /**
   * The inflated or supplied root, returned by getRoot; bind casts the same view into rootLayout,
   * so both fields refer to one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bind leaves this stub uninflated; since a ViewStub removes itself from the hierarchy when
   * inflated, this reference is the handle for inflating it later.
   */
  @NonNull
  public final ViewStub fabBarcodeViewStub;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ViewStub tipViewStub;

  @NonNull
  public final ImageView cartIcon;

  @NonNull
  public final ImageView cartTotalIcon;

  @NonNull
  public final ImageView listCheckboxIcon;

  @NonNull
  public final ImageView listCheckboxTotalIcon;

  @NonNull
  public final ImageView plusIcon;

  @NonNull
  public final ConstraintLayout shoppingCostLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TickerView tickerCart;

  @NonNull
  public final TickerView tickerList;

  @NonNull
  public final TickerView tickerTotal;

  @NonNull
  public final View shadowView;

  /**
   * Only bind calls this, after checking each argument for null, so every public field meets its
   * NonNull annotation.
   */
  private FrgShoppingListParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub frgShoppingListFabBarcodeViewStub,
      @NonNull ConstraintLayout frgShoppingListRootConstraintLayout,
      @NonNull ViewStub frgShoppingListTip, @NonNull ImageView includeShoppingCostIvCart,
      @NonNull ImageView includeShoppingCostIvCartTotal,
      @NonNull ImageView includeShoppingCostIvFormatListCheckbox,
      @NonNull ImageView includeShoppingCostIvFormatListCheckboxTotal,
      @NonNull ImageView includeShoppingCostIvPlus,
      @NonNull ConstraintLayout layoutShoppingCost, @NonNull RecyclerView rv,
      @NonNull SeekBar seekBar, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TickerView tickerViewCart, @NonNull TickerView tickerViewList,
      @NonNull TickerView tickerViewTotal, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.fabBarcodeViewStub = frgShoppingListFabBarcodeViewStub;
    this.rootLayout = frgShoppingListRootConstraintLayout;
    this.tipViewStub = frgShoppingListTip;
    this.cartIcon = includeShoppingCostIvCart;
    this.cartTotalIcon = includeShoppingCostIvCartTotal;
    this.listCheckboxIcon = includeShoppingCostIvFormatListCheckbox;
    this.listCheckboxTotalIcon = includeShoppingCostIvFormatListCheckboxTotal;
    this.plusIcon = includeShoppingCostIvPlus;
    this.shoppingCostLayout = layoutShoppingCost;
    this.recyclerView = rv;
    this.seekBar = seekBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tickerCart = tickerViewCart;
    this.tickerList = tickerViewList;
    this.tickerTotal = tickerViewTotal;
    this.shadowView = viewShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container.
   */
  @NonNull
  public static FrgShoppingListParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgShoppingListParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root receives layout params from the
    // parent while attaching stays under the flag below.
    View root = inflater.inflate(R.layout.frg_shopping_list_parent, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgShoppingListParentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID that failed,
    // for the error message below.
    int id;
    // Each lookup stores its ID first and breaks out on null, so only the earliest failure is
    // reported: a layout missing both the tip stub and the seek bar names only the tip stub.
    missingId: {
      id = R.id.frg_shopping_list_fab_barcode_view_stub;
      ViewStub frgShoppingListFabBarcodeViewStub = ViewBindings.findChildViewById(rootView, id);
      if (frgShoppingListFabBarcodeViewStub == null) {
        break missingId;
      }

      // The root doubles as rootLayout; this cast throws ClassCastException if the root is not a
      // ConstraintLayout, before any later lookup runs.
      ConstraintLayout frgShoppingListRootConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.frg_shopping_list_tip;
      ViewStub frgShoppingListTip = ViewBindings.findChildViewById(rootView, id);
      if (frgShoppingListTip == null) {
        break missingId;
      }

      id = R.id.include_shopping_cost_iv_cart;
      ImageView includeShoppingCostIvCart = ViewBindings.findChildViewById(rootView, id);
      if (includeShoppingCostIvCart == null) {
        break missingId;
      }

      id = R.id.include_shopping_cost_iv_cart_total;
      ImageView includeShoppingCostIvCartTotal = ViewBindings.findChildViewById(rootView, id);
      if (includeShoppingCostIvCartTotal == null) {
        break missingId;
      }

      id = R.id.include_shopping_cost_iv_format_list_checkbox;
      ImageView includeShoppingCostIvFormatListCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (includeShoppingCostIvFormatListCheckbox == null) {
        break missingId;
      }

      id = R.id.include_shopping_cost_iv_format_list_checkbox_total;
      ImageView includeShoppingCostIvFormatListCheckboxTotal = ViewBindings.findChildViewById(rootView, id);
      if (includeShoppingCostIvFormatListCheckboxTotal == null) {
        break missingId;
      }

      id = R.id.include_shopping_cost_iv_plus;
      ImageView includeShoppingCostIvPlus = ViewBindings.findChildViewById(rootView, id);
      if (includeShoppingCostIvPlus == null) {
        break missingId;
      }

      id = R.id.layout_shopping_cost;
      ConstraintLayout layoutShoppingCost = ViewBindings.findChildViewById(rootView, id);
      if (layoutShoppingCost == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.ticker_view_cart;
      TickerView tickerViewCart = ViewBindings.findChildViewById(rootView, id);
      if (tickerViewCart == null) {
        break missingId;
      }

      id = R.id.ticker_view_list;
      TickerView tickerViewList = ViewBindings.findChildViewById(rootView, id);
      if (tickerViewList == null) {
        break missingId;
      }

      id = R.id.ticker_view_total;
      TickerView tickerViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (tickerViewTotal == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the root is cast again here for the
      // private rootView field.
      return new FrgShoppingListParentBinding((ConstraintLayout) rootView,
          frgShoppingListFabBarcodeViewStub, frgShoppingListRootConstraintLayout, frgShoppingListTip,
          includeShoppingCostIvCart, includeShoppingCostIvCartTotal,
          includeShoppingCostIvFormatListCheckbox, includeShoppingCostIvFormatListCheckboxTotal,
          includeShoppingCostIvPlus, layoutShoppingCost, rv, seekBar, swipeRefreshLayout,
          tickerViewCart, tickerViewList, tickerViewTotal, viewShadow);
    }
    // getResourceName turns the saved integer ID into its full resource name, for example one
    // ending in id/seek_bar, so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

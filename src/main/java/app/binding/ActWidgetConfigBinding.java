/*
 * Binds the widget configuration layout, a CoordinatorLayout holding a constraint layout, a text
 * view, two spinners and a toolbar, to typed fields. Callers get an instance from inflate, which
 * builds the view tree and hands it to bind, or they call bind directly on a tree that is already
 * inflated. bind resolves every required child by id and either returns a fully populated binding
 * or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActWidgetConfigBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView configText;

  @NonNull
  public final Spinner shoppingListSpinner;

  @NonNull
  public final Spinner themeSpinner;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActWidgetConfigBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout actWidgetConfigRootConstraintLayout, @NonNull TextView actWidgetConfigTv,
      @NonNull Spinner spinnerShoppingList, @NonNull Spinner spinnerTheme,
      @NonNull MaterialToolbar toolbar) {
    this.root = rootView;
    this.rootLayout = actWidgetConfigRootConstraintLayout;
    this.configText = actWidgetConfigTv;
    this.shoppingListSpinner = spinnerShoppingList;
    this.themeSpinner = spinnerTheme;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActWidgetConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActWidgetConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that fit it, while false makes the call
    // return the layout root rather than the parent, which is the view bind needs; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.act_widget_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActWidgetConfigBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id for the error message.
    int id;
    // Ids are checked in field order and the first missing one ends the search; if every view but
    // the toolbar is found, id still holds R.id.toolbar and the message reads Missing required
    // view with ID: followed by its package:id/toolbar resource name.
    missingId: {
      id = R.id.act_widget_config_root_constraint_layout;
      ConstraintLayout actWidgetConfigRootConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (actWidgetConfigRootConstraintLayout == null) {
        break missingId;
      }

      id = R.id.act_widget_config_tv;
      TextView actWidgetConfigTv = ViewBindings.findChildViewById(rootView, id);
      if (actWidgetConfigTv == null) {
        break missingId;
      }

      id = R.id.spinner_shopping_list;
      Spinner spinnerShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (spinnerShoppingList == null) {
        break missingId;
      }

      id = R.id.spinner_theme;
      Spinner spinnerTheme = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTheme == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a root that is not a
      // CoordinatorLayout raises ClassCastException instead of the missing-view message.
      return new ActWidgetConfigBinding((CoordinatorLayout) rootView,
          actWidgetConfigRootConstraintLayout, actWidgetConfigTv, spinnerShoppingList, spinnerTheme,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

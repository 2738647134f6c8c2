/*
 * Provides typed access to a panel with cancel and ok buttons, a title and an inner constraint
 * layout, all rooted in a LinearLayout. inflate builds it from its layout resource, bind looks up
 * the four children by id, and the private constructor stores them. If a child is absent, no
 * binding is created and a NullPointerException naming that id's resource is thrown.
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

public final class ShoppingListDisableThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final TextView titleText;

  /**
   * Filled from id view_overview_shopping_list_weekly_reminder_constraint_layout, so search for
   * that id when tracing where this container is declared.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  private ShoppingListDisableThemeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnOk, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout viewOverviewShoppingListWeeklyReminderConstraintLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.titleText = tvTitle;
    this.constraintLayout = viewOverviewShoppingListWeeklyReminderConstraintLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListDisableThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingListDisableThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; when attachToParent is true, it is added to parent just
    // afterwards.
    View root = inflater.inflate(R.layout.view_overview_shopping_list_disable_christmas_theme_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListDisableThemeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go cancel, ok, title, then container; the first null ends the block and leaves its
    // id for the error message.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_overview_shopping_list_weekly_reminder_constraint_layout;
      ConstraintLayout viewOverviewShoppingListWeeklyReminderConstraintLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (viewOverviewShoppingListWeeklyReminderConstraintLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, matching the type getRoot() declares; otherwise this cast
      // throws ClassCastException.
      return new ShoppingListDisableThemeBinding((LinearLayout) rootView, btnCancel, btnOk,
          tvTitle, viewOverviewShoppingListWeeklyReminderConstraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout rooted in a LinearLayout to a refresh button, a ListView and two text views.
 * Either inflate overload creates the layout and passes it to bind, which searches the root's
 * descendants for the four IDs in order. The holder is built only when all four are present;
 * otherwise a NullPointerException names the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class WidgetDarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnRefresh;

  @NonNull
  public final ListView itemsListView;

  @NonNull
  public final TextView listName;

  /**
   * A separate text view rather than part of the list. Nothing here connects it to the ListView,
   * so any empty-view wiring happens in the caller.
   */
  @NonNull
  public final TextView widgetEmptyView;

  private WidgetDarkBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnRefresh,
      @NonNull ListView itemsListView, @NonNull TextView listName,
      @NonNull TextView widgetEmptyView) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.itemsListView = itemsListView;
    this.listName = listName;
    this.widgetEmptyView = widgetEmptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDarkBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    // The lookup order is fixed. With both btn_refresh and list_name missing, the first check
    // breaks and only btn_refresh is reported.
    missingId: {
      id = R.id.btn_refresh;
      ImageButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.items_list_view;
      ListView itemsListView = ViewBindings.findChildViewById(rootView, id);
      if (itemsListView == null) {
        break missingId;
      }

      id = R.id.list_name;
      TextView listName = ViewBindings.findChildViewById(rootView, id);
      if (listName == null) {
        break missingId;
      }

      id = R.id.widget_empty_view;
      TextView widgetEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (widgetEmptyView == null) {
        break missingId;
      }

      return new WidgetDarkBinding((LinearLayout) rootView, btnRefresh, itemsListView, listName,
          widgetEmptyView);
    }
    // Resolving the name needs the root's Resources; the message then carries the full
    // package:type/entry name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

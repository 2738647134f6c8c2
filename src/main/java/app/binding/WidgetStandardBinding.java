/*
 * Binds the widget_standard layout, a LinearLayout root holding a refresh button, a list, a title
 * and an empty-state text, to final typed fields. inflate builds the tree and passes its root to
 * bind, which looks up the four children in order and throws naming the first one absent. The
 * binding holds only these references once built.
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

public final class WidgetStandardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.btn_refresh, so the view under that id must be an ImageButton for the cast in
   * bind to succeed.
   */
  @NonNull
  public final ImageButton refreshButton;

  @NonNull
  public final ListView itemsListView;

  @NonNull
  public final TextView listName;

  /**
   * Bound from R.id.widget_empty_view and, like listName, held as a TextView.
   */
  @NonNull
  public final TextView emptyView;

  private WidgetStandardBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnRefresh,
      @NonNull ListView itemsListView, @NonNull TextView listName,
      @NonNull TextView widgetEmptyView) {
    this.rootView = rootView;
    this.refreshButton = btnRefresh;
    this.itemsListView = itemsListView;
    this.listName = listName;
    this.emptyView = widgetEmptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStandardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only shapes the layout params; it is added afterwards only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_standard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStandardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in the order refresh button, list, name, empty view; if, say, only the empty
    // view is missing, three lookups succeed and the error names R.id.widget_empty_view.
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

      // Reached only with all four children found; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new WidgetStandardBinding((LinearLayout) rootView, btnRefresh, itemsListView, listName,
          widgetEmptyView);
    }
    // id still holds the lookup that failed, so the exception message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

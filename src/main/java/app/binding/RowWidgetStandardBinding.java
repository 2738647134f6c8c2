/*
 * Binds a widget row layout made of a single TextView, which is both the root and the item-name
 * view, so bind performs no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.TelvoNia.Einkaufen5.R;

public final class RowWidgetStandardBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvItemName;

  private RowWidgetStandardBinding(@NonNull TextView rootView, @NonNull TextView widgetTvItemName) {
    this.rootView = rootView;
    this.tvItemName = widgetTvItemName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowWidgetStandardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowWidgetStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_widget_standard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowWidgetStandardBinding bind(@NonNull View rootView) {
    // The explicit null check throws a NullPointerException carrying the message rootView, before
    // the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the item-name text view; a root of any other type throws
    // ClassCastException.
    TextView tvItemName = (TextView) rootView;

    // getRoot and tvItemName return the same view.
    return new RowWidgetStandardBinding((TextView) rootView, tvItemName);
  }
}

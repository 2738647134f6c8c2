/*
 * Binds the dark widget row, whose layout is a single TextView that serves both as the root and as
 * the item-name view.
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

public final class DarkWidgetRowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvItemName;

  private DarkWidgetRowBinding(@NonNull TextView rootView, @NonNull TextView widgetTvItemName) {
    this.rootView = rootView;
    this.tvItemName = widgetTvItemName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DarkWidgetRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DarkWidgetRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_widget_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DarkWidgetRowBinding bind(@NonNull View rootView) {
    // No child lookup runs in this binding. This check is therefore what rejects a null root, with
    // an exception carrying the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the item-name view, so both fields refer to the same TextView. A root
    // that is not a TextView fails this cast with a ClassCastException.
    TextView widgetTvItemName = (TextView) rootView;

    return new DarkWidgetRowBinding((TextView) rootView, widgetTvItemName);
  }
}

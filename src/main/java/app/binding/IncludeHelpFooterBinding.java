/*
 * Binds the include_help_footer layout to a binding that holds its ConstraintLayout root, one
 * ImageView and one TextView. Instances come only from bind, whether it is called directly or
 * through inflate, and bind throws with the name of the first absent id, so both fields are
 * non-null once the binding is built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class IncludeHelpFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView includeHelpFooterIv;

  @NonNull
  public final TextView tv;

  private IncludeHelpFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView includeHelpFooterIv, @NonNull TextView tv) {
    this.rootView = rootView;
    this.includeHelpFooterIv = includeHelpFooterIv;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHelpFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHelpFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_help_footer, parent, false);
    // parent is dereferenced here, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHelpFooterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // include_help_footer_iv is checked before tv, so when both are absent only
    // include_help_footer_iv appears in the message.
    missingId: {
      id = R.id.include_help_footer_iv;
      ImageView includeHelpFooterIv = ViewBindings.findChildViewById(rootView, id);
      if (includeHelpFooterIv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout. Any other type fails this cast with
      // ClassCastException after both lookups have succeeded.
      return new IncludeHelpFooterBinding((ConstraintLayout) rootView, includeHelpFooterIv, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

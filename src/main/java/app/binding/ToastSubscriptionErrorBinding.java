/*
 * Wraps the toast_subscription_error layout, a LinearLayout root containing one TextView, so the
 * text can be set through a typed field. Whether the view is built by inflate or handed to bind,
 * the root must contain toast_subscription_error_tv. Otherwise bind throws a NullPointerException
 * with that resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class ToastSubscriptionErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView toastSubscriptionErrorTv;

  private ToastSubscriptionErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView toastSubscriptionErrorTv) {
    this.rootView = rootView;
    this.toastSubscriptionErrorTv = toastSubscriptionErrorTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastSubscriptionErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastSubscriptionErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done with addView instead of by the inflater, so the returned view is the
    // layout root. With attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.toast_subscription_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastSubscriptionErrorBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.toast_subscription_error_tv;
      TextView toastSubscriptionErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (toastSubscriptionErrorTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the text view is found, so a wrong root type
      // shows up as a ClassCastException here.
      return new ToastSubscriptionErrorBinding((LinearLayout) rootView,
          toastSubscriptionErrorTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

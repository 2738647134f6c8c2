/*
 * Gives typed access to a layout whose root is itself a WebView. Callers either inflate the layout
 * through inflate, which always ends in bind, or pass an already inflated root straight to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.TelvoNia.Einkaufen5.R;

public final class ActWebviewBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webView;

  /**
   * bind passes the same object twice, so rootView and webView always refer to one WebView.
   */
  private ActWebviewBinding(@NonNull WebView rootView, @NonNull WebView activityWebview) {
    this.rootView = rootView;
    this.webView = activityWebview;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; the view is added by hand only
    // on request, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.act_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActWebviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched, because the WebView is the root itself; a root of any
    // other type throws ClassCastException.
    WebView activityWebview = (WebView) rootView;

    return new ActWebviewBinding((WebView) rootView, activityWebview);
  }
}

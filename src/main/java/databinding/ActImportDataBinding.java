package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

/**
 * View binding of act_import_data.xml, the screen that imports a file opened with the app: title, last item, progress and restart button.
 */
public final class ActImportDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonRestart;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final TextView textImportTitle;

  @NonNull
  public final TextView textLastItem;

  private ActImportDataBinding(@NonNull LinearLayout rootView, @NonNull Button buttonRestart, @NonNull ProgressBar progressIndicator, @NonNull TextView textImportTitle, @NonNull TextView textLastItem) {
    this.rootView = rootView;
    this.buttonRestart = buttonRestart;
    this.progressIndicator = progressIndicator;
    this.textImportTitle = textImportTitle;
    this.textLastItem = textLastItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActImportDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActImportDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_import_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActImportDataBinding bind(@NonNull View rootView) {
    // The first view that the layout lacks is named in the exception.
    int id;
    missingId: {
      id = R.id.button_restart;
      Button buttonRestart = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestart == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.text_import_title;
      TextView textImportTitle = ViewBindings.findChildViewById(rootView, id);
      if (textImportTitle == null) {
        break missingId;
      }

      id = R.id.text_last_item;
      TextView textLastItem = ViewBindings.findChildViewById(rootView, id);
      if (textLastItem == null) {
        break missingId;
      }

      return new ActImportDataBinding((LinearLayout) rootView, buttonRestart, progressIndicator, textImportTitle, textLastItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

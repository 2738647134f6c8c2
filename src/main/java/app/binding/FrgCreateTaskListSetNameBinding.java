package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds the name page of the to-do list wizard: one text field for the name.
 */
public final class FrgCreateTaskListSetNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edt;

  private FrgCreateTaskListSetNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edt) {
    this.rootView = rootView;
    this.edt = edt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgCreateTaskListSetNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frg_create_task_list_set_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgCreateTaskListSetNameBinding bind(@NonNull View rootView) {
    TextInputEditText edt = ViewBindings.findChildViewById(rootView, R.id.edt);
    if (edt == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.edt)));
    }
    return new FrgCreateTaskListSetNameBinding((LinearLayout) rootView, edt);
  }
}

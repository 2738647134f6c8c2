package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.TelvoNia.Einkaufen5.R;

/**
 * View binding of fragment_new_year_sale_2022.xml, the New Year sale (FrgNewYearSale2022): the pitch and its answers.
 */
public final class FragmentNewYearSale2022Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView salePitch;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnOk;

  private FragmentNewYearSale2022Binding(@NonNull LinearLayout rootView,
      @NonNull TextView salePitch,
      @NonNull Button btnYes,
      @NonNull Button btnNo,
      @NonNull Button btnOk) {
    this.rootView = rootView;
    this.salePitch = salePitch;
    this.btnYes = btnYes;
    this.btnNo = btnNo;
    this.btnOk = btnOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewYearSale2022Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewYearSale2022Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_year_sale_2022, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewYearSale2022Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sale_pitch;
      TextView salePitch = ViewBindings.findChildViewById(rootView, id);
      if (salePitch == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.btn_no;
      Button btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      return new FragmentNewYearSale2022Binding((LinearLayout) rootView, salePitch, btnYes, btnNo, btnOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

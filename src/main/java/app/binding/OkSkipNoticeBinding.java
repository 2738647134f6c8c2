package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.TelvoNia.Einkaufen5.R;

/**
 * Holds the view of dialog_ok_skip_notice, the notice shown by OkSkipNoticeDialog.
 */
public final class OkSkipNoticeBinding implements ViewBinding {
    @NonNull
    private final TextView root;

    private OkSkipNoticeBinding(@NonNull TextView rootView) {
        root = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

    @NonNull
    public static OkSkipNoticeBinding bind(@NonNull View rootView) {
        return new OkSkipNoticeBinding((TextView) rootView);
    }

    @NonNull
    public static OkSkipNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OkSkipNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_ok_skip_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

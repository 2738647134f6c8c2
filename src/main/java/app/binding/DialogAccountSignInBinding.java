/*
 * Wraps the sign-in dialog layout and gives typed references to its required-notice text and its
 * email and password inputs. Both inflate methods build the layout and then hand the root to bind,
 * and bind can also be called directly on a root that is already inflated. Along every path, bind
 * either finds all three children or throws, so a returned object never holds null.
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
import com.google.android.material.textfield.TextInputEditText;

public final class DialogAccountSignInBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dialogAccountSignInRequiredNotice;

    @NonNull
    public final TextInputEditText edtEmail;

    @NonNull
    public final TextInputEditText edtPassword;

    private DialogAccountSignInBinding(@NonNull LinearLayout rootView,
            @NonNull TextView dialogAccountSignInRequiredNotice,
            @NonNull TextInputEditText edtEmail, @NonNull TextInputEditText edtPassword) {
        this.rootView = rootView;
        this.dialogAccountSignInRequiredNotice = dialogAccountSignInRequiredNotice;
        this.edtEmail = edtEmail;
        this.edtPassword = edtPassword;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAccountSignInBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAccountSignInBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout's own root rather
        // than the parent, and a non-null parent only supplies layout params for it.
        View root = inflater.inflate(R.layout.dialog_account_sign_in, parent, false);
        // Attaching is done by hand afterwards, and passing true with a null parent throws a
        // NullPointerException on this call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAccountSignInBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // id is updated before every lookup so that after a break it names the missing view.
            // For example, with edt_email absent, the message names edt_email and edt_password is
            // never searched.
            id = R.id.dialog_account_sign_in_required_notice;
            TextView dialogAccountSignInRequiredNotice = ViewBindings.findChildViewById(rootView, id);
            if (dialogAccountSignInRequiredNotice == null) {
                break missingId;
            }

            id = R.id.edt_email;
            TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
            if (edtEmail == null) {
                break missingId;
            }

            id = R.id.edt_password;
            TextInputEditText edtPassword = ViewBindings.findChildViewById(rootView, id);
            if (edtPassword == null) {
                break missingId;
            }

            return new DialogAccountSignInBinding((LinearLayout) rootView,
                    dialogAccountSignInRequiredNotice, edtEmail, edtPassword);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

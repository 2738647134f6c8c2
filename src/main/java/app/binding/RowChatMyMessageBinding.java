/*
 * Binds the row_chat_my_message layout, whose root is a RelativeLayout, and exposes its two
 * TextView children as final fields. Both inflate overloads inflate the row and pass it to bind.
 * bind resolves each child by ID and otherwise throws NullPointerException naming the first one
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class RowChatMyMessageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Read from tv_chat_message, so the field name differs from the ID.
     */
    @NonNull
    public final TextView chatMessage;

    /**
     * Read from tv_time, so a search for the ID will not find this field name.
     */
    @NonNull
    public final TextView time;

    private RowChatMyMessageBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView tvChatMessage, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.chatMessage = tvChatMessage;
        this.time = tvTime;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowChatMyMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowChatMyMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. The row is added separately when attachToParent
        // is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.row_chat_my_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowChatMyMessageBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.tv_chat_message;
            // findChildViewById casts its generic result unchecked. A view with this ID but
            // another class therefore fails with ClassCastException at this assignment, not with
            // the missing-ID error.
            TextView tvChatMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvChatMessage == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            return new RowChatMyMessageBinding((RelativeLayout) rootView, tvChatMessage, tvTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

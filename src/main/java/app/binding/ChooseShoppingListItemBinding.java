/*
 * Wraps the inflated list-picking dialog layout so callers reach its single RecyclerView through a
 * typed field instead of a lookup. Either inflate method builds the view tree and hands it to
 * bind. bind finds the RecyclerView and wraps it with the root in an immutable holder, or throws
 * an exception naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class ChooseShoppingListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    private ChooseShoppingListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rv) {
        root = rootView;
        recyclerView = rv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ChooseShoppingListItemBinding bind(@NonNull View rootView) {
        // Breaking out of the block reports the id of the missing view.
        int id;
        // If no view beneath the root carries the rv id, the break skips the return, and the id
        // still held is turned into its resource name for the error.
        missingId: {
            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout; any other type fails here with a
            // ClassCastException rather than the missing-view error.
            return new ChooseShoppingListItemBinding((ConstraintLayout) rootView, rv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ChooseShoppingListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChooseShoppingListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_choose_shopping_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

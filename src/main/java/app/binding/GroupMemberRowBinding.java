/*
 * Binds the group member row: a ConstraintLayout root holding a guideline, a circular profile
 * image and two text views for email and name. inflate builds the tree and passes it to bind. bind
 * resolves the four children by id in a fixed order, stopping at the first absent one and
 * reporting its resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding class for the row {@code row_group_member_list.xml}.
 *
 */
public final class GroupMemberRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Kept even though a guideline draws nothing, because bind requires it: a layout without this
     * guideline id cannot be bound.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * Typed CircleImageView, so the view with id iv_profile must be that class or a subclass, or
     * the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final CircleImageView ivProfile;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvName;

    private GroupMemberRowBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
                                  @NonNull CircleImageView ivProfile, @NonNull TextView tvEmail,
                                  @NonNull TextView tvName) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.ivProfile = ivProfile;
        this.tvEmail = tvEmail;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GroupMemberRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupMemberRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        View root = inflater.inflate(R.layout.row_group_member_list, parent, false);
        // Adding the view here, instead of letting the inflater attach it, keeps root pointing at
        // the row rather than the parent when it is passed to bind.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GroupMemberRowBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The guideline is checked first, so if both it and tv_name are missing the message
            // names the guideline.
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.iv_profile;
            CircleImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
            if (ivProfile == null) {
                break missingId;
            }

            id = R.id.tv_email;
            TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // Reached only with all four children found; a root that is not a ConstraintLayout
            // throws ClassCastException at this cast.
            return new GroupMemberRowBinding((ConstraintLayout) rootView, guideline, ivProfile, tvEmail,
                    tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

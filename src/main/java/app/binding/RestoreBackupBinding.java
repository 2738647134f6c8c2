/*
 * Gives typed access to the restore-backup screen's views: a toolbar, four buttons, three images,
 * a progress bar and four text views under a CoordinatorLayout root. inflate builds the tree from
 * the layout and passes its root to bind. bind resolves the thirteen children in the order of its
 * lookups and throws a NullPointerException naming the first id that is absent. Only when all are
 * present does it cast the root and call the private constructor, and instances hold no state
 * beyond these references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class RestoreBackupBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnSelectFile;

    @NonNull
    public final Button btnShowRestartDialog;

    @NonNull
    public final Button btnStartRestoringBackup;

    @NonNull
    public final ImageView ivArrow1;

    @NonNull
    public final ImageView ivArrow2;

    @NonNull
    public final ImageView ivCheckmark;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView tvSelectedFile;

    @NonNull
    public final TextView tvText1;

    @NonNull
    public final TextView tvText2;

    @NonNull
    public final TextView tvWarning;

    /**
     * Private so that every instance comes from bind, which checks that no field is null.
     */
    private RestoreBackupBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnCancel,
            @NonNull Button btnSelectFile, @NonNull Button btnShowRestartDialog,
            @NonNull Button btnStartRestoringBackup, @NonNull ImageView ivArrow1,
            @NonNull ImageView ivArrow2, @NonNull ImageView ivCheckmark,
            @NonNull ProgressBar progressBar, @NonNull MaterialToolbar toolbar,
            @NonNull TextView tvSelectedFile, @NonNull TextView tvText1, @NonNull TextView tvText2,
            @NonNull TextView tvWarning) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSelectFile = btnSelectFile;
        this.btnShowRestartDialog = btnShowRestartDialog;
        this.btnStartRestoringBackup = btnStartRestoringBackup;
        this.ivArrow1 = ivArrow1;
        this.ivArrow2 = ivArrow2;
        this.ivCheckmark = ivCheckmark;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.tvSelectedFile = tvSelectedFile;
        this.tvText1 = tvText1;
        this.tvText2 = tvText2;
        this.tvWarning = tvWarning;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RestoreBackupBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached view; the caller must add getRoot to a container or set it as
        // content itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RestoreBackupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so that inflate returns the layout root, which bind needs. When
        // attachToParent is true, the parent must be non-null or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.act_restore_backup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree carries these ids, so a view inflated elsewhere can be
     * passed in instead of calling inflate.
     */
    @NonNull
    public static RestoreBackupBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // The labeled block turns each failed lookup into a jump to the error path after it, with
        // id still holding that lookup's resource id.
        missingId: {
            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_select_file;
            Button btnSelectFile = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectFile == null) {
                break missingId;
            }

            id = R.id.btn_show_restart_dialog;
            Button btnShowRestartDialog = ViewBindings.findChildViewById(rootView, id);
            if (btnShowRestartDialog == null) {
                break missingId;
            }

            id = R.id.btn_start_restoring_backup;
            Button btnStartRestoringBackup = ViewBindings.findChildViewById(rootView, id);
            if (btnStartRestoringBackup == null) {
                break missingId;
            }

            id = R.id.iv_arrow_1;
            ImageView ivArrow1 = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow1 == null) {
                break missingId;
            }

            id = R.id.iv_arrow_2;
            ImageView ivArrow2 = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow2 == null) {
                break missingId;
            }

            id = R.id.iv_checkmark;
            ImageView ivCheckmark = ViewBindings.findChildViewById(rootView, id);
            if (ivCheckmark == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The toolbar id also appears in another binding's layout, but this lookup searches
            // only descendants of this rootView, so a view from another screen cannot be picked
            // up.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_selected_file;
            TextView tvSelectedFile = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedFile == null) {
                break missingId;
            }

            id = R.id.tv_text_1;
            TextView tvText1 = ViewBindings.findChildViewById(rootView, id);
            if (tvText1 == null) {
                break missingId;
            }

            id = R.id.tv_text_2;
            TextView tvText2 = ViewBindings.findChildViewById(rootView, id);
            if (tvText2 == null) {
                break missingId;
            }

            // Last of the thirteen checks. If, say, only tv_warning is missing, the first twelve
            // succeed and the message names tv_warning's entry.
            id = R.id.tv_warning;
            TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
            if (tvWarning == null) {
                break missingId;
            }

            // Four TextViews and three ImageViews of the same types are passed by position, so
            // swapping two of them still compiles but binds the wrong views. Keep this order
            // matching the constructor's parameters.
            return new RestoreBackupBinding((CoordinatorLayout) rootView, btnCancel, btnSelectFile,
                    btnShowRestartDialog, btnStartRestoringBackup, ivArrow1, ivArrow2, ivCheckmark,
                    progressBar, toolbar, tvSelectedFile, tvText1, tvText2, tvWarning);
        }
        // getResourceName gives the id in package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

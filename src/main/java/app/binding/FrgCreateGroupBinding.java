/*
 * Binds the frg_create_group layout, a CoordinatorLayout root with 23 required children, to final
 * typed fields. inflate builds the view tree and passes its root to bind, which looks up every
 * child by id in a fixed order, stops at the first one missing and throws with that view's
 * resource name. Only when all 23 are found does bind call the private constructor, which stores
 * each view in the field of the same position. The binding keeps no state beyond these references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.util.view.custom.ViewToolbarDoneDiscard;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FrgCreateGroupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Bound from R.id.edt_name; the TextInputLayout wrapping it is held separately in
   * nameInputLayout.
   */
  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView chatIcon;

  @NonNull
  public final ImageView datasetIcon;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final TextView chatDescription;

  @NonNull
  public final TextView chatTitle;

  /**
   * Bound from R.id.frg_create_group_tv_dataset, the only one of the dataset text views whose id
   * has no _title or _description suffix.
   */
  @NonNull
  public final TextView datasetTitle;

  @NonNull
  public final TextView datasetDescription;

  @NonNull
  public final TextView groupDescription;

  @NonNull
  public final TextView groupTitle;

  /**
   * Bound from R.id.frg_create_task_list_collapsingToolbarLayout; the lookup matches the id value
   * alone, so the task_list prefix has no effect on which view is found.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * The six arrow fields come from iv_arrow1 to iv_arrow3, each with an _end and a _start id, and
   * all share the ImageView type.
   */
  @NonNull
  public final ImageView arrow1End;

  @NonNull
  public final ImageView arrow1Start;

  @NonNull
  public final ImageView arrow2End;

  @NonNull
  public final ImageView arrow2Start;

  @NonNull
  public final ImageView arrow3End;

  @NonNull
  public final ImageView arrow3Start;

  /**
   * Held as a FrameLayout here, while the catalog search binding reads the same R.id.snackbar as a
   * CoordinatorLayout; each layout must use the type its own binding expects.
   */
  @NonNull
  public final FrameLayout snackbar;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final ViewToolbarDoneDiscard toolbar;

  /**
   * Typed as plain View, so any view carrying R.id.view_shadow satisfies the lookup.
   */
  @NonNull
  public final View shadowView;

  /**
   * Parameters follow the order in which bind finds the views. Many share a type (six arrow
   * ImageViews, six TextViews), so two swapped arguments would still compile and would quietly
   * bind the wrong view to a field.
   */
  private FrgCreateGroupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText edtName, @NonNull ConstraintLayout frgCreateGroupConstraintLayout,
      @NonNull ImageView frgCreateGroupIvChat, @NonNull ImageView frgCreateGroupIvDataset,
      @NonNull ImageView frgCreateGroupIvGroup,
      @NonNull TextInputLayout frgCreateGroupTextInputLayoutName,
      @NonNull TextView frgCreateGroupTvChatDescription,
      @NonNull TextView frgCreateGroupTvChatTitle, @NonNull TextView frgCreateGroupTvDataset,
      @NonNull TextView frgCreateGroupTvDatasetDescription,
      @NonNull TextView frgCreateGroupTvGroupDescription,
      @NonNull TextView frgCreateGroupTvGroupTitle,
      @NonNull CollapsingToolbarLayout frgCreateTaskListCollapsingToolbarLayout,
      @NonNull ImageView ivArrow1End, @NonNull ImageView ivArrow1Start,
      @NonNull ImageView ivArrow2End, @NonNull ImageView ivArrow2Start,
      @NonNull ImageView ivArrow3End, @NonNull ImageView ivArrow3Start,
      @NonNull FrameLayout snackbar, @NonNull Spinner spinner,
      @NonNull ViewToolbarDoneDiscard toolbar, @NonNull View viewShadow) {
    this.rootView = rootView;
    this.nameInput = edtName;
    this.constraintLayout = frgCreateGroupConstraintLayout;
    this.chatIcon = frgCreateGroupIvChat;
    this.datasetIcon = frgCreateGroupIvDataset;
    this.groupIcon = frgCreateGroupIvGroup;
    this.nameInputLayout = frgCreateGroupTextInputLayoutName;
    this.chatDescription = frgCreateGroupTvChatDescription;
    this.chatTitle = frgCreateGroupTvChatTitle;
    this.datasetTitle = frgCreateGroupTvDataset;
    this.datasetDescription = frgCreateGroupTvDatasetDescription;
    this.groupDescription = frgCreateGroupTvGroupDescription;
    this.groupTitle = frgCreateGroupTvGroupTitle;
    this.collapsingToolbar = frgCreateTaskListCollapsingToolbarLayout;
    this.arrow1End = ivArrow1End;
    this.arrow1Start = ivArrow1Start;
    this.arrow2End = ivArrow2End;
    this.arrow2Start = ivArrow2Start;
    this.arrow3End = ivArrow3End;
    this.arrow3Start = ivArrow3Start;
    this.snackbar = snackbar;
    this.spinner = spinner;
    this.toolbar = toolbar;
    this.shadowView = viewShadow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true; passing
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.frg_create_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgCreateGroupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The 23 lookups run in a fixed order, and the first miss decides the error. For example, if
    // only the spinner is absent, the first 20 lookups succeed, id holds R.id.spinner at the
    // break, and the exception names that view.
    missingId: {
      id = R.id.edt_name;
      // findChildViewById searches the children under rootView, and the result is cast to the
      // declared type by assignment; a view of another type throws ClassCastException instead of
      // the missing-view error.
      TextInputEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.frg_create_group_constraintLayout;
      ConstraintLayout frgCreateGroupConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateGroupConstraintLayout == null) {
        break missingId;
      }

      id = R.id.frg_create_group_iv_chat;
      ImageView frgCreateGroupIvChat = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateGroupIvChat == null) {
        break missingId;
      }

      id = R.id.frg_create_group_iv_dataset;
      ImageView frgCreateGroupIvDataset = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateGroupIvDataset == null) {
        break missingId;
      }

      id = R.id.frg_create_group_iv_group;
      ImageView frgCreateGroupIvGroup = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateGroupIvGroup == null) {
        break missingId;
      }

      id = R.id.frg_create_group_textInputLayout_name;
      TextInputLayout frgCreateGroupTextInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateGroupTextInputLayoutName == null) {
        break missingId;
      }

      id = R.id.frg_create_group_tv_chat_description;
      TextView frgCreateGroupTvChatDescription = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateGroupTvChatDescription == null) {
        break missingId;
      }

      id = R.id.frg_create_group_tv_chat_title;
      TextView frgCreateGroupTvChatTitle = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateGroupTvChatTitle == null) {
        break missingId;
      }

      id = R.id.frg_create_group_tv_dataset;
      TextView frgCreateGroupTvDataset = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateGroupTvDataset == null) {
        break missingId;
      }

      id = R.id.frg_create_group_tv_dataset_description;
      TextView frgCreateGroupTvDatasetDescription = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateGroupTvDatasetDescription == null) {
        break missingId;
      }

      id = R.id.frg_create_group_tv_group_description;
      TextView frgCreateGroupTvGroupDescription = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateGroupTvGroupDescription == null) {
        break missingId;
      }

      id = R.id.frg_create_group_tv_group_title;
      TextView frgCreateGroupTvGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateGroupTvGroupTitle == null) {
        break missingId;
      }

      // The collapsing toolbar's id carries a different prefix from the other frg_create_group
      // ids, yet it is still looked up under this same root.
      id = R.id.frg_create_task_list_collapsingToolbarLayout;
      CollapsingToolbarLayout frgCreateTaskListCollapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (frgCreateTaskListCollapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.iv_arrow1_end;
      ImageView ivArrow1End = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow1End == null) {
        break missingId;
      }

      id = R.id.iv_arrow1_start;
      ImageView ivArrow1Start = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow1Start == null) {
        break missingId;
      }

      id = R.id.iv_arrow2_end;
      ImageView ivArrow2End = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow2End == null) {
        break missingId;
      }

      id = R.id.iv_arrow2_start;
      ImageView ivArrow2Start = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow2Start == null) {
        break missingId;
      }

      id = R.id.iv_arrow3_end;
      ImageView ivArrow3End = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow3End == null) {
        break missingId;
      }

      id = R.id.iv_arrow3_start;
      ImageView ivArrow3Start = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow3Start == null) {
        break missingId;
      }

      id = R.id.snackbar;
      FrameLayout snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // ViewToolbarDoneDiscard is the only custom view type in this layout; the view found under
      // R.id.toolbar must be that class or the assignment fails with ClassCastException.
      ViewToolbarDoneDiscard toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_shadow;
      View viewShadow = ViewBindings.findChildViewById(rootView, id);
      if (viewShadow == null) {
        break missingId;
      }

      // Reached only after all 23 children are found; the root cast then requires a
      // CoordinatorLayout root.
      return new FrgCreateGroupBinding((CoordinatorLayout) rootView, edtName,
          frgCreateGroupConstraintLayout, frgCreateGroupIvChat, frgCreateGroupIvDataset,
          frgCreateGroupIvGroup, frgCreateGroupTextInputLayoutName, frgCreateGroupTvChatDescription,
          frgCreateGroupTvChatTitle, frgCreateGroupTvDataset, frgCreateGroupTvDatasetDescription,
          frgCreateGroupTvGroupDescription, frgCreateGroupTvGroupTitle,
          frgCreateTaskListCollapsingToolbarLayout, ivArrow1End, ivArrow1Start, ivArrow2End,
          ivArrow2Start, ivArrow3End, ivArrow3Start, snackbar, spinner, toolbar, viewShadow);
    }
    // Runs only after a break, when id still holds the lookup that failed, and names that view in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the sort-order settings layout to typed view references: `inflate` builds the layout from
 * `R.layout.frg_create_task_list_set_sort_order` and hands its root to `bind`, which finds each
 * required child by id and returns a binding that holds them all. `bind` also works on a view that
 * was inflated elsewhere, as long as its root is a `ScrollView` and every id is present.
 * Construction is all-or-nothing: the first missing child stops the lookups and throws, so a
 * returned binding never holds a null field. The binding keeps no other state, and its fields are
 * fixed once built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds one reference per required view of the layout, so callers reach each widget through a
 * field instead of repeated id lookups.
 */
public final class CreateTaskListSetSortOrderBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by `getRoot`; `bind` puts the same object in the
   * public `scrollView` field too.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCardView cardViewAzSortOrder;

  @NonNull
  public final MaterialCardView cardViewManualSortOrder;

  @NonNull
  public final ConstraintLayout constraintLayoutAzSortOrder;

  @NonNull
  public final ConstraintLayout constraintLayoutManualSortOrder;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayoutAzSortOrder;

  @NonNull
  public final LinearLayout linearLayoutManualSortOrder;

  @NonNull
  public final RadioButton radioButtonAppendNewTaskManual;

  @NonNull
  public final RadioButton radioButtonCrossedOffStayPutAz;

  @NonNull
  public final RadioButton radioButtonCrossedOffStayPutManual;

  @NonNull
  public final RadioButton radioButtonCrossedOffToBottomAz;

  @NonNull
  public final RadioButton radioButtonCrossedOffToBottomManual;

  @NonNull
  public final RadioButton radioButtonPrependNewTaskManual;

  @NonNull
  public final RadioGroup radioGroupAzSortOrder1;

  @NonNull
  public final RadioGroup radioGroupManualSortOrder1;

  @NonNull
  public final RadioGroup radioGroupManualSortOrder2;

  /**
   * Same object as `rootView`, taken by casting the root in `bind` rather than by an id search.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView azOrderTitle;

  @NonNull
  public final TextView azSortOrder1Text;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView manualSortOrder1Text;

  @NonNull
  public final TextView manualSortOrder2Text;

  @NonNull
  public final TextView manualSortOrderTitle;

  /**
   * Only stores its arguments, and runs only from `bind` after every argument has been found
   * non-null. Several arguments share a type (six `RadioButton`s, six `TextView`s), so swapping
   * two of them in the call would compile but wire the wrong widget to a field. Some parameter
   * names differ from the field they fill, such as `constraingLayoutAzSortOrder` into
   * `constraintLayoutAzSortOrder` and `tvDescription` into `description`.
   */
  private CreateTaskListSetSortOrderBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCardView cardViewAzSortOrder, @NonNull MaterialCardView cardViewManualSortOrder,
      @NonNull ConstraintLayout constraingLayoutAzSortOrder,
      @NonNull ConstraintLayout constraingLayoutManualSortOrder, @NonNull ImageView iv,
      @NonNull LinearLayout linLayoutAzSortOrder, @NonNull LinearLayout linLayoutManualSortOrder,
      @NonNull RadioButton radioButtonAppendNewTaskManual,
      @NonNull RadioButton radioButtonCrossedOffStayPutAz,
      @NonNull RadioButton radioButtonCrossedOffStayPutManual,
      @NonNull RadioButton radioButtonCrossedOffToBottomAz,
      @NonNull RadioButton radioButtonCrossedOffToBottomManual,
      @NonNull RadioButton radioButtonPrependNewTaskManual,
      @NonNull RadioGroup radioGroupAzSortOrder1, @NonNull RadioGroup radioGroupManualSortOrder1,
      @NonNull RadioGroup radioGroupManualSortOrder2, @NonNull ScrollView scrollView,
      @NonNull TextView tvAZOrderTitle, @NonNull TextView tvAzSortOrder1,
      @NonNull TextView tvDescription, @NonNull TextView tvManualSortOrder1,
      @NonNull TextView tvManualSortOrder2, @NonNull TextView tvManualSortOrderTitle) {
    this.rootView = rootView;
    this.cardViewAzSortOrder = cardViewAzSortOrder;
    this.cardViewManualSortOrder = cardViewManualSortOrder;
    this.constraintLayoutAzSortOrder = constraingLayoutAzSortOrder;
    this.constraintLayoutManualSortOrder = constraingLayoutManualSortOrder;
    this.imageView = iv;
    this.linearLayoutAzSortOrder = linLayoutAzSortOrder;
    this.linearLayoutManualSortOrder = linLayoutManualSortOrder;
    this.radioButtonAppendNewTaskManual = radioButtonAppendNewTaskManual;
    this.radioButtonCrossedOffStayPutAz = radioButtonCrossedOffStayPutAz;
    this.radioButtonCrossedOffStayPutManual = radioButtonCrossedOffStayPutManual;
    this.radioButtonCrossedOffToBottomAz = radioButtonCrossedOffToBottomAz;
    this.radioButtonCrossedOffToBottomManual = radioButtonCrossedOffToBottomManual;
    this.radioButtonPrependNewTaskManual = radioButtonPrependNewTaskManual;
    this.radioGroupAzSortOrder1 = radioGroupAzSortOrder1;
    this.radioGroupManualSortOrder1 = radioGroupManualSortOrder1;
    this.radioGroupManualSortOrder2 = radioGroupManualSortOrder2;
    this.scrollView = scrollView;
    this.azOrderTitle = tvAZOrderTitle;
    this.azSortOrder1Text = tvAzSortOrder1;
    this.description = tvDescription;
    this.manualSortOrder1Text = tvManualSortOrder1;
    this.manualSortOrder2Text = tvManualSortOrder2;
    this.manualSortOrderTitle = tvManualSortOrderTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateTaskListSetSortOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere; the caller must add `getRoot()` to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateTaskListSetSortOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `false` is passed on purpose: with `true` the inflater would return `parent` instead of the
    // new layout root, and `bind` would then search and cast the wrong view. The parent is still
    // passed so that the root's layout params are built for that container.
    View view = inflater.inflate(R.layout.frg_create_task_list_set_sort_order, parent, false);
    // Attaching is done by hand after inflation, so the binding is built from the layout's own
    // root either way.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CreateTaskListSetSortOrderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Every failed lookup breaks out of this block to the shared error code after it; the only way
    // to leave the block normally is the `return` of a complete binding.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if both
      // `card_view_az_sort_order` and `iv` are absent, only the card view is reported, because
      // `id` still holds its value when the break happens.
      id = R.id.card_view_az_sort_order;
      MaterialCardView cardViewAzSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAzSortOrder == null) {
        break missingId;
      }

      id = R.id.card_view_manual_sort_order;
      MaterialCardView cardViewManualSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (cardViewManualSortOrder == null) {
        break missingId;
      }

      id = R.id.constraing_layout_az_sort_order;
      ConstraintLayout constraingLayoutAzSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (constraingLayoutAzSortOrder == null) {
        break missingId;
      }

      id = R.id.constraing_layout_manual_sort_order;
      ConstraintLayout constraingLayoutManualSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (constraingLayoutManualSortOrder == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.lin_layout_az_sort_order;
      LinearLayout linLayoutAzSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (linLayoutAzSortOrder == null) {
        break missingId;
      }

      id = R.id.lin_layout_manual_sort_order;
      LinearLayout linLayoutManualSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (linLayoutManualSortOrder == null) {
        break missingId;
      }

      id = R.id.radio_button_append_new_task_manual;
      RadioButton radioButtonAppendNewTaskManual = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonAppendNewTaskManual == null) {
        break missingId;
      }

      id = R.id.radio_button_crossed_off_stay_put_az;
      RadioButton radioButtonCrossedOffStayPutAz = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCrossedOffStayPutAz == null) {
        break missingId;
      }

      id = R.id.radio_button_crossed_off_stay_put_manual;
      RadioButton radioButtonCrossedOffStayPutManual = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCrossedOffStayPutManual == null) {
        break missingId;
      }

      id = R.id.radio_button_crossed_off_to_bottom_az;
      RadioButton radioButtonCrossedOffToBottomAz = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCrossedOffToBottomAz == null) {
        break missingId;
      }

      id = R.id.radio_button_crossed_off_to_bottom_manual;
      RadioButton radioButtonCrossedOffToBottomManual = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCrossedOffToBottomManual == null) {
        break missingId;
      }

      id = R.id.radio_button_prepend_new_task_manual;
      RadioButton radioButtonPrependNewTaskManual = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPrependNewTaskManual == null) {
        break missingId;
      }

      id = R.id.radio_group_az_sort_order_1;
      RadioGroup radioGroupAzSortOrder1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupAzSortOrder1 == null) {
        break missingId;
      }

      id = R.id.radio_group_manual_sort_order_1;
      RadioGroup radioGroupManualSortOrder1 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupManualSortOrder1 == null) {
        break missingId;
      }

      id = R.id.radio_group_manual_sort_order_2;
      RadioGroup radioGroupManualSortOrder2 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupManualSortOrder2 == null) {
        break missingId;
      }

      // The root is cast, not searched for by id. A root that is not a `ScrollView` throws
      // `ClassCastException` here, but only after the sixteen lookups above have all succeeded.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.tv_a_z_order_title;
      TextView tvAZOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAZOrderTitle == null) {
        break missingId;
      }

      id = R.id.tv_az_sort_order_1;
      TextView tvAzSortOrder1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAzSortOrder1 == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_manual_sort_order_1;
      TextView tvManualSortOrder1 = ViewBindings.findChildViewById(rootView, id);
      if (tvManualSortOrder1 == null) {
        break missingId;
      }

      id = R.id.tv_manual_sort_order_2;
      TextView tvManualSortOrder2 = ViewBindings.findChildViewById(rootView, id);
      if (tvManualSortOrder2 == null) {
        break missingId;
      }

      id = R.id.tv_manual_sort_order_title;
      TextView tvManualSortOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvManualSortOrderTitle == null) {
        break missingId;
      }

      // The root is passed twice, as `rootView` and as `scrollView`, so both fields refer to the
      // same view.
      return new CreateTaskListSetSortOrderBinding((ScrollView) rootView, cardViewAzSortOrder,
          cardViewManualSortOrder, constraingLayoutAzSortOrder, constraingLayoutManualSortOrder,
          iv, linLayoutAzSortOrder, linLayoutManualSortOrder, radioButtonAppendNewTaskManual,
          radioButtonCrossedOffStayPutAz, radioButtonCrossedOffStayPutManual,
          radioButtonCrossedOffToBottomAz, radioButtonCrossedOffToBottomManual,
          radioButtonPrependNewTaskManual, radioGroupAzSortOrder1, radioGroupManualSortOrder1,
          radioGroupManualSortOrder2, scrollView, tvAZOrderTitle, tvAzSortOrder1, tvDescription,
          tvManualSortOrder1, tvManualSortOrder2, tvManualSortOrderTitle);
    }
    // Reached only through a `break`, with `id` set to the lookup that failed. `getResourceName`
    // gives the full `package:id/entry` name, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as `NullPointerException`, not as a checked exception, so callers
    // do not have to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

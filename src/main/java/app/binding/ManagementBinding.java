/*
 * Binds the children of the frg_management layout, whose root is a CoordinatorLayout, to final
 * public fields. inflate creates the view tree from that layout and hands its root to bind. bind
 * looks up twelve required children in a fixed order: five cards, four title texts, a highlight
 * image, a spinner and a text view. It then builds the binding or throws if any child is missing.
 * Because every field is final and checked before construction, code holding an instance can use
 * any child without a null check.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

/**
 * One instance wraps one inflated frg_management tree. Its fields never change after construction.
 */
public final class ManagementBinding implements ViewBinding {


  /**
   * The CoordinatorLayout root. It comes from the cast in bind, not from a lookup by id.
   */
  @NonNull private final CoordinatorLayout rootView;
  /**
   * This card and the four that follow are located by their own ids. Their order in bind decides
   * which missing id is reported first.
   */
  @NonNull public final MaterialCardView cardViewAllCategories;
  @NonNull public final MaterialCardView cardViewAllItems;
  @NonNull public final MaterialCardView cardViewAllShops;
  @NonNull public final MaterialCardView cardViewAllUnits;
  @NonNull public final MaterialCardView cardViewGroups;
  @NonNull public final TextView frgManagementCardViewTvTitleAllCategories;
  @NonNull public final TextView frgManagementCardViewTvTitleAllItems;
  @NonNull public final TextView frgManagementCardViewTvTitleAllShops;
  @NonNull public final TextView frgManagementCardViewTvTitleAllUnits;
  /**
   * Declared as ImageView, so a view with the highlight_box id that is not an ImageView fails with
   * ClassCastException during the lookup.
   */
  @NonNull public final ImageView highlightBox;
  @NonNull public final Spinner spinnerGroupChooser;
  @NonNull public final TextView tvGroupChooser;

  /**
   * The constructor is private, so the only way to obtain an instance is bind, directly or through
   * inflate.
   */
  private ManagementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView cardViewAllCategories,
      @NonNull MaterialCardView cardViewAllItems, @NonNull MaterialCardView cardViewAllShops,
      @NonNull MaterialCardView cardViewAllUnits, @NonNull MaterialCardView cardViewGroups,
      @NonNull TextView frgManagementCardViewTvTitleAllCategories,
      @NonNull TextView frgManagementCardViewTvTitleAllItems,
      @NonNull TextView frgManagementCardViewTvTitleAllShops,
      @NonNull TextView frgManagementCardViewTvTitleAllUnits, @NonNull ImageView highlightBox,
      @NonNull Spinner spinnerGroupChooser, @NonNull TextView tvGroupChooser) {
    this.rootView = rootView;
    this.cardViewAllCategories = cardViewAllCategories;
    this.cardViewAllItems = cardViewAllItems;
    this.cardViewAllShops = cardViewAllShops;
    this.cardViewAllUnits = cardViewAllUnits;
    this.cardViewGroups = cardViewGroups;
    this.frgManagementCardViewTvTitleAllCategories = frgManagementCardViewTvTitleAllCategories;
    this.frgManagementCardViewTvTitleAllItems = frgManagementCardViewTvTitleAllItems;
    this.frgManagementCardViewTvTitleAllShops = frgManagementCardViewTvTitleAllShops;
    this.frgManagementCardViewTvTitleAllUnits = frgManagementCardViewTvTitleAllUnits;
    this.highlightBox = highlightBox;
    this.spinnerGroupChooser = spinnerGroupChooser;
    this.tvGroupChooser = tvGroupChooser;
  }

  /**
   * Returns the same CoordinatorLayout that was cast in bind, typed narrowly so callers need no
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without layout params from a container. The caller must add the root to
   * a parent later if it is to be shown.
   */
  @NonNull
  public static ManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params because attachToRoot is false. This lets bind
    // receive the inflated root instead of the parent.
    View root = inflater.inflate(R.layout.frg_management, parent, false);
    // Requires a non-null parent when true; a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagementBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error names the first missing view.
    int id;
    // Each null lookup jumps past the return to the throw below, so at most one missing id is ever
    // reported. For example, if spinner_group_chooser is absent, the first ten lookups succeed,
    // tv_group_chooser is never searched, and the message names spinner_group_chooser.
    missingId: {
      id = R.id.card_view_all_categories;
      MaterialCardView cardViewAllCategories = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAllCategories == null) {
        break missingId;
      }

      id = R.id.card_view_all_items;
      MaterialCardView cardViewAllItems = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAllItems == null) {
        break missingId;
      }

      id = R.id.card_view_all_shops;
      MaterialCardView cardViewAllShops = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAllShops == null) {
        break missingId;
      }

      id = R.id.card_view_all_units;
      MaterialCardView cardViewAllUnits = ViewBindings.findChildViewById(rootView, id);
      if (cardViewAllUnits == null) {
        break missingId;
      }

      id = R.id.card_view_groups;
      MaterialCardView cardViewGroups = ViewBindings.findChildViewById(rootView, id);
      if (cardViewGroups == null) {
        break missingId;
      }

      // The resource ids for the four title texts mix camelCase and snake_case. A lookup only
      // matches if the layout uses the identical id.
      id = R.id.frg_management_cardView_tv_title_all_categories;
      TextView frgManagementCardViewTvTitleAllCategories = ViewBindings.findChildViewById(rootView, id);
      if (frgManagementCardViewTvTitleAllCategories == null) {
        break missingId;
      }

      id = R.id.frg_management_cardView_tv_title_all_items;
      TextView frgManagementCardViewTvTitleAllItems = ViewBindings.findChildViewById(rootView, id);
      if (frgManagementCardViewTvTitleAllItems == null) {
        break missingId;
      }

      id = R.id.frg_management_cardView_tv_title_all_shops;
      TextView frgManagementCardViewTvTitleAllShops = ViewBindings.findChildViewById(rootView, id);
      if (frgManagementCardViewTvTitleAllShops == null) {
        break missingId;
      }

      id = R.id.frg_management_cardView_tv_title_all_units;
      TextView frgManagementCardViewTvTitleAllUnits = ViewBindings.findChildViewById(rootView, id);
      if (frgManagementCardViewTvTitleAllUnits == null) {
        break missingId;
      }

      id = R.id.highlight_box;
      ImageView highlightBox = ViewBindings.findChildViewById(rootView, id);
      if (highlightBox == null) {
        break missingId;
      }

      id = R.id.spinner_group_chooser;
      Spinner spinnerGroupChooser = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGroupChooser == null) {
        break missingId;
      }

      id = R.id.tv_group_chooser;
      TextView tvGroupChooser = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupChooser == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout. Any other root type throws ClassCastException here
      // after all twelve children were found.
      return new ManagementBinding((CoordinatorLayout) rootView, cardViewAllCategories,
          cardViewAllItems, cardViewAllShops, cardViewAllUnits, cardViewGroups,
          frgManagementCardViewTvTitleAllCategories, frgManagementCardViewTvTitleAllItems,
          frgManagementCardViewTvTitleAllShops, frgManagementCardViewTvTitleAllUnits, highlightBox,
          spinnerGroupChooser, tvGroupChooser);
    }
    // getResourceName resolves the id of the first failed lookup. That id is still held in the
    // variable because each assignment precedes its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // The resulting message reads "Missing required view with ID: " followed by the full resource
    // name, for example one ending in id/tv_group_chooser.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds frg_settings_design, a CoordinatorLayout root holding an app bar and toolbar, a text-size
 * card with a BubbleSeekBar, four theme choices each made of an ImageView and a RadioButton, and
 * three ViewStubs. inflate builds the tree and passes it to bind, which runs nineteen id lookups
 * in a fixed order and calls the constructor only when all of them succeed. The first missing id
 * ends binding with a NullPointerException that names it. Every field is public, final and
 * non-null, so callers use the views directly without lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.xw.repo.BubbleSeekBar;

public final class SettingsDesignFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Found under bubble_seek_bar; the declared type must match the view in the layout, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BubbleSeekBar bubbleSeekBar;

  @NonNull
  public final MaterialCardView cardViewTextSize;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Although the name says frame layout, this field is a ViewStub, so the layout must declare a
   * ViewStub at this id. It holds the stub itself, not whatever the stub is later inflated into.
   */
  @NonNull
  public final ViewStub frameLayoutForCardViewFontLtr;

  /**
   * The right-to-left counterpart of the stub above; the class keeps both stubs, and nothing here
   * chooses between them.
   */
  @NonNull
  public final ViewStub frameLayoutForCardViewFontRtl;

  /**
   * Unlike the two font entries, the text-size and theme containers are real FrameLayouts, not
   * stubs.
   */
  @NonNull
  public final FrameLayout frameLayoutForCardViewTextSize;

  @NonNull
  public final FrameLayout frameLayoutForCardViewTheme;

  /**
   * Each of the four themes (Dark1, Default, Notepad, SteelBlue) has an ImageView here and a
   * RadioButton below; this class does not link any image to its button or group the buttons into
   * one choice.
   */
  @NonNull
  public final ImageView ivThemeDark1;

  @NonNull
  public final ImageView ivThemeDefault;

  @NonNull
  public final ImageView ivThemeNotepad;

  @NonNull
  public final ImageView ivThemeSteelBlue;

  @NonNull
  public final TextView tvTitleTextSize;

  /**
   * The radio buttons use ids without the frg_settings_design prefix that the image views carry,
   * for example radio_button_theme_dark_1 versus frg_settings_design_iv_theme_dark_1.
   */
  @NonNull
  public final RadioButton radioButtonThemeDark1;

  @NonNull
  public final RadioButton radioButtonThemeDefault;

  @NonNull
  public final RadioButton radioButtonThemeNotepad;

  @NonNull
  public final RadioButton radioButtonThemeSteelBlue;

  /**
   * A ViewStub under the id row_shopping_list_item; like the font stubs, this reference stays the
   * stub.
   */
  @NonNull
  public final ViewStub rowShoppingListItem;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * There are twenty parameters: the root first, then the rest in alphabetical id order, matching
   * the lookups in bind. Swapping two of the same type, such as two ImageViews, would still
   * compile and would silently mix up the fields.
   */
  private SettingsDesignFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull BubbleSeekBar bubbleSeekBar,
      @NonNull MaterialCardView frgSettingsDesignCardViewTextSize,
      @NonNull ConstraintLayout frgSettingsDesignConstraintLayout,
      @NonNull ViewStub frgSettingsDesignFrameLayoutForCardViewFontLtr,
      @NonNull ViewStub frgSettingsDesignFrameLayoutForCardViewFontRtl,
      @NonNull FrameLayout frgSettingsDesignFrameLayoutForCardViewTextSize,
      @NonNull FrameLayout frgSettingsDesignFrameLayoutForCardViewTheme,
      @NonNull ImageView frgSettingsDesignIvThemeDark1,
      @NonNull ImageView frgSettingsDesignIvThemeDefault,
      @NonNull ImageView frgSettingsDesignIvThemeNotepad,
      @NonNull ImageView frgSettingsDesignIvThemeSteelBlue,
      @NonNull TextView frgSettingsDesignTvTitleTextSize,
      @NonNull RadioButton radioButtonThemeDark1, @NonNull RadioButton radioButtonThemeDefault,
      @NonNull RadioButton radioButtonThemeNotepad, @NonNull RadioButton radioButtonThemeSteelBlue,
      @NonNull ViewStub rowShoppingListItem, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appbar;
    this.bubbleSeekBar = bubbleSeekBar;
    this.cardViewTextSize = frgSettingsDesignCardViewTextSize;
    this.constraintLayout = frgSettingsDesignConstraintLayout;
    this.frameLayoutForCardViewFontLtr = frgSettingsDesignFrameLayoutForCardViewFontLtr;
    this.frameLayoutForCardViewFontRtl = frgSettingsDesignFrameLayoutForCardViewFontRtl;
    this.frameLayoutForCardViewTextSize = frgSettingsDesignFrameLayoutForCardViewTextSize;
    this.frameLayoutForCardViewTheme = frgSettingsDesignFrameLayoutForCardViewTheme;
    this.ivThemeDark1 = frgSettingsDesignIvThemeDark1;
    this.ivThemeDefault = frgSettingsDesignIvThemeDefault;
    this.ivThemeNotepad = frgSettingsDesignIvThemeNotepad;
    this.ivThemeSteelBlue = frgSettingsDesignIvThemeSteelBlue;
    this.tvTitleTextSize = frgSettingsDesignTvTitleTextSize;
    this.radioButtonThemeDark1 = radioButtonThemeDark1;
    this.radioButtonThemeDefault = radioButtonThemeDefault;
    this.radioButtonThemeNotepad = radioButtonThemeNotepad;
    this.radioButtonThemeSteelBlue = radioButtonThemeSteelBlue;
    this.rowShoppingListItem = rowShoppingListItem;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDesignFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams; use the
    // three-argument form when the root must size itself inside a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDesignFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params that suit that parent without
    // attaching it; attaching, if requested, is the addView call below, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.frg_settings_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDesignFragmentBinding bind(@NonNull View rootView) {
    // id holds the resource id of the lookup that failed; the labeled block ends either by
    // returning a binding or by breaking out with id set.
    int id;
    missingId: {
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appBar == null) {
        id = R.id.appbar;
        break missingId;
      }
      BubbleSeekBar bubbleSeekBar = ViewBindings.findChildViewById(rootView, R.id.bubble_seek_bar);
      if (bubbleSeekBar == null) {
        id = R.id.bubble_seek_bar;
        break missingId;
      }
      MaterialCardView cardViewTextSize = ViewBindings.findChildViewById(rootView, R.id.frg_settings_design_card_view_text_size);
      if (cardViewTextSize == null) {
        id = R.id.frg_settings_design_card_view_text_size;
        break missingId;
      }
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, R.id.frg_settings_design_constraint_layout);
      if (constraintLayout == null) {
        id = R.id.frg_settings_design_constraint_layout;
        break missingId;
      }
      // Both font stubs are required; a layout lacking either one fails binding here with that
      // stub's id.
      ViewStub frameLayoutForCardViewFontLtr = ViewBindings.findChildViewById(rootView, R.id.frg_settings_design_frame_layout_for_card_view_font_ltr);
      if (frameLayoutForCardViewFontLtr == null) {
        id = R.id.frg_settings_design_frame_layout_for_card_view_font_ltr;
        break missingId;
      }
      ViewStub frameLayoutForCardViewFontRtl = ViewBindings.findChildViewById(rootView, R.id.frg_settings_design_frame_layout_for_card_view_font_rtl);
      if (frameLayoutForCardViewFontRtl == null) {
        id = R.id.frg_settings_design_frame_layout_for_card_view_font_rtl;
        break missingId;
      }
      FrameLayout frameLayoutForCardViewTextSize = ViewBindings.findChildViewById(rootView, R.id.frg_settings_design_frame_layout_for_card_view_text_size);
      if (frameLayoutForCardViewTextSize == null) {
        id = R.id.frg_settings_design_frame_layout_for_card_view_text_size;
        break missingId;
      }
      FrameLayout frameLayoutForCardViewTheme = ViewBindings.findChildViewById(rootView, R.id.frg_settings_design_frame_layout_for_card_view_theme);
      if (frameLayoutForCardViewTheme == null) {
        id = R.id.frg_settings_design_frame_layout_for_card_view_theme;
        break missingId;
      }
      ImageView ivThemeDark1 = ViewBindings.findChildViewById(rootView, R.id.frg_settings_design_iv_theme_dark_1);
      if (ivThemeDark1 == null) {
        id = R.id.frg_settings_design_iv_theme_dark_1;
        break missingId;
      }
      ImageView ivThemeDefault = ViewBindings.findChildViewById(rootView, R.id.frg_settings_design_iv_theme_default);
      if (ivThemeDefault == null) {
        id = R.id.frg_settings_design_iv_theme_default;
        break missingId;
      }
      ImageView ivThemeNotepad = ViewBindings.findChildViewById(rootView, R.id.frg_settings_design_iv_theme_notepad);
      if (ivThemeNotepad == null) {
        id = R.id.frg_settings_design_iv_theme_notepad;
        break missingId;
      }
      ImageView ivThemeSteelBlue = ViewBindings.findChildViewById(rootView, R.id.frg_settings_design_iv_theme_steel_blue);
      if (ivThemeSteelBlue == null) {
        id = R.id.frg_settings_design_iv_theme_steel_blue;
        break missingId;
      }
      TextView tvTitleTextSize = ViewBindings.findChildViewById(rootView, R.id.frg_settings_design_tv_title_text_size);
      if (tvTitleTextSize == null) {
        id = R.id.frg_settings_design_tv_title_text_size;
        break missingId;
      }
      // If, for example, both radio_button_theme_default and toolbar were absent, the exception
      // would name only radio_button_theme_default, since the checks run top to bottom and the
      // first break skips the rest.
      RadioButton radioButtonThemeDark1 = ViewBindings.findChildViewById(rootView, R.id.radio_button_theme_dark_1);
      if (radioButtonThemeDark1 == null) {
        id = R.id.radio_button_theme_dark_1;
        break missingId;
      }
      RadioButton radioButtonThemeDefault = ViewBindings.findChildViewById(rootView, R.id.radio_button_theme_default);
      if (radioButtonThemeDefault == null) {
        id = R.id.radio_button_theme_default;
        break missingId;
      }
      RadioButton radioButtonThemeNotepad = ViewBindings.findChildViewById(rootView, R.id.radio_button_theme_notepad);
      if (radioButtonThemeNotepad == null) {
        id = R.id.radio_button_theme_notepad;
        break missingId;
      }
      RadioButton radioButtonThemeSteelBlue = ViewBindings.findChildViewById(rootView, R.id.radio_button_theme_steel_blue);
      if (radioButtonThemeSteelBlue == null) {
        id = R.id.radio_button_theme_steel_blue;
        break missingId;
      }
      ViewStub rowShoppingListItem = ViewBindings.findChildViewById(rootView, R.id.row_shopping_list_item);
      if (rowShoppingListItem == null) {
        id = R.id.row_shopping_list_item;
        break missingId;
      }
      // toolbar shares its id name with the toolbar in frg_all_units; each lookup searches only
      // under its own rootView, so the two layouts do not clash.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      // The CoordinatorLayout cast runs last, after all nineteen lookups have succeeded; a root of
      // another type then throws ClassCastException.
      return new SettingsDesignFragmentBinding((CoordinatorLayout) rootView, appBar, bubbleSeekBar,
          cardViewTextSize, constraintLayout, frameLayoutForCardViewFontLtr,
          frameLayoutForCardViewFontRtl, frameLayoutForCardViewTextSize, frameLayoutForCardViewTheme,
          ivThemeDark1, ivThemeDefault, ivThemeNotepad, ivThemeSteelBlue, tvTitleTextSize,
          radioButtonThemeDark1, radioButtonThemeDefault, radioButtonThemeNotepad,
          radioButtonThemeSteelBlue, rowShoppingListItem, toolbar);
    }
    // getResourceName yields the full package:id/name string for the failing id, which is appended
    // to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the font settings layout and gives typed access to its title, its radio group and six font
 * choices, five numbered and one default. inflate builds the tree from the layout resource and
 * hands it to bind. bind looks up each required child and fails with the resource name of the
 * first one it cannot find. The root view itself also fills the card frame field, so those two
 * fields refer to the same FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class FontsSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cardViewFontFrame;

  @NonNull
  public final RadioButton fontDefaultRadioButton;

  @NonNull
  public final RadioGroup fontRadioGroup;

  @NonNull
  public final RadioButton fontRadioButton1;

  @NonNull
  public final RadioButton fontRadioButton2;

  @NonNull
  public final RadioButton fontRadioButton3;

  @NonNull
  public final RadioButton fontRadioButton4;

  @NonNull
  public final RadioButton fontRadioButton5;

  @NonNull
  public final TextView fontTitleText;

  private FontsSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cardViewFontFrame, @NonNull RadioButton fontDefaultRadioButton,
      @NonNull RadioGroup fontRadioGroup, @NonNull RadioButton fontRadioButton1,
      @NonNull RadioButton fontRadioButton2, @NonNull RadioButton fontRadioButton3,
      @NonNull RadioButton fontRadioButton4, @NonNull RadioButton fontRadioButton5,
      @NonNull TextView fontTitleText) {
    this.rootView = rootView;
    this.cardViewFontFrame = cardViewFontFrame;
    this.fontDefaultRadioButton = fontDefaultRadioButton;
    this.fontRadioGroup = fontRadioGroup;
    this.fontRadioButton1 = fontRadioButton1;
    this.fontRadioButton2 = fontRadioButton2;
    this.fontRadioButton3 = fontRadioButton3;
    this.fontRadioButton4 = fontRadioButton4;
    this.fontRadioButton5 = fontRadioButton5;
    this.fontTitleText = fontTitleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FontsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout parameters; the view is not
    // attached here. When attachToParent is true, parent is dereferenced below, so a null parent
    // with true throws NullPointerException.
    View root = inflater.inflate(R.layout.view_settings_design_fonts_rtl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontsSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // No lookup happens here because the root is reused, so a root that is not a FrameLayout
      // throws ClassCastException here, before any child is checked.
      FrameLayout cardViewFontFrame = (FrameLayout) rootView;

      // Lookups run in this order, not in field order. When several views are missing, the
      // exception names the first one that fails here; for example, with buttons 2 and 4 both
      // absent it reports the id of button 2.
      id = R.id.view_settings_design_radio_button_font_1;
      RadioButton fontRadioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (fontRadioButton1 == null) {
        break missingId;
      }

      id = R.id.view_settings_design_radio_button_font_2;
      RadioButton fontRadioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (fontRadioButton2 == null) {
        break missingId;
      }

      id = R.id.view_settings_design_radio_button_font_3;
      RadioButton fontRadioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (fontRadioButton3 == null) {
        break missingId;
      }

      id = R.id.view_settings_design_radio_button_font_4;
      RadioButton fontRadioButton4 = ViewBindings.findChildViewById(rootView, id);
      if (fontRadioButton4 == null) {
        break missingId;
      }

      id = R.id.view_settings_design_radio_button_font_5;
      RadioButton fontRadioButton5 = ViewBindings.findChildViewById(rootView, id);
      if (fontRadioButton5 == null) {
        break missingId;
      }

      id = R.id.view_settings_design_radio_button_font_default;
      RadioButton fontDefaultRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fontDefaultRadioButton == null) {
        break missingId;
      }

      id = R.id.view_settings_design_radio_group_font;
      RadioGroup fontRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (fontRadioGroup == null) {
        break missingId;
      }

      id = R.id.view_settings_design_tv_title_font;
      TextView fontTitleText = ViewBindings.findChildViewById(rootView, id);
      if (fontTitleText == null) {
        break missingId;
      }

      return new FontsSettingsBinding((FrameLayout) rootView, cardViewFontFrame,
          fontDefaultRadioButton, fontRadioGroup, fontRadioButton1, fontRadioButton2,
          fontRadioButton3, fontRadioButton4, fontRadioButton5, fontTitleText);
    }
    // This is reached only through a break, so id holds the resource that was not found, and
    // getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

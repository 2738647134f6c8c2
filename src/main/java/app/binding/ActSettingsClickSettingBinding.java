/*
 * Holds typed references to the views of the act_settings_click_setting layout, so callers can
 * reach them without their own lookups. Either inflate overload builds the view tree and hands it
 * to bind. bind can also be called directly on a tree inflated elsewhere; it finds every required
 * child by id in a fixed order and passes them all to the private constructor. The result never
 * changes: every field is final and set once, and getRoot returns the ScrollView at the top of the
 * tree. If a required child is absent, no binding is built and a NullPointerException names the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

/**
 * The views fall into three parallel sets with suffixes 0, 1 and 2 (asterisk, card, layout,
 * picture, radio button and description rows), plus four introductory texts that carry no set
 * index. Code that handles one set by index must pick the fields with the matching suffix.
 */
public final class ActSettingsClickSettingBinding implements ViewBinding {
  /**
   * The ScrollView passed to bind, kept private and exposed only through getRoot; every public
   * field below is a view found under it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Asterisk texts, one per indexed set. Like every public field here, each is non-null for the
   * life of the binding, because bind refuses to build one without it.
   */
  @NonNull
  public final TextView asterisk0;

  @NonNull
  public final TextView asterisk1;

  @NonNull
  public final TextView asterisk2;

  /**
   * Card views for sets 0, 1 and 2; the same index also selects the layout, picture, radio button
   * and description rows of that set.
   */
  @NonNull
  public final MaterialCardView cardView0;

  @NonNull
  public final MaterialCardView cardView1;

  @NonNull
  public final MaterialCardView cardView2;

  /**
   * Set 0 pairs each text line with an image of the same number, giving three text-image rows
   * numbered 1 to 3.
   */
  @NonNull
  public final TextView description0Line1;

  @NonNull
  public final TextView description0Line2;

  @NonNull
  public final TextView description0Line3;

  @NonNull
  public final ImageView description0Number1;

  @NonNull
  public final ImageView description0Number2;

  @NonNull
  public final ImageView description0Number3;

  /**
   * Set 1 has only rows 1 and 3, so there are no description1Line2 or description1Number2 fields
   * and bind does not require such ids. Code that walks rows 1 to 3 for every set must skip row 2
   * here.
   */
  @NonNull
  public final TextView description1Line1;

  @NonNull
  public final TextView description1Line3;

  @NonNull
  public final ImageView description1Number1;

  @NonNull
  public final ImageView description1Number3;

  @NonNull
  public final TextView description2Line1;

  @NonNull
  public final TextView description2Line2;

  @NonNull
  public final TextView description2Line3;

  @NonNull
  public final ImageView description2Number1;

  @NonNull
  public final ImageView description2Number2;

  @NonNull
  public final ImageView description2Number3;

  /**
   * Introductory texts 1 to 4; texts 2, 3 and 4 each have a separate bullet TextView, while text 1
   * has none.
   */
  @NonNull
  public final TextView introductoryDescription1;

  @NonNull
  public final TextView introductoryDescription2;

  @NonNull
  public final TextView introductoryDescription2Bullet;

  @NonNull
  public final TextView introductoryDescription3;

  @NonNull
  public final TextView introductoryDescription3Bullet;

  @NonNull
  public final TextView introductoryDescription4;

  @NonNull
  public final TextView introductoryDescription4Bullet;

  /**
   * Linear layouts for sets 0 to 2, each matched by index to a card and a picture.
   */
  @NonNull
  public final LinearLayout layout0;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final ImageView picture0;

  @NonNull
  public final ImageView picture1;

  @NonNull
  public final ImageView picture2;

  /**
   * Radio buttons for sets 0 to 2. The binding only holds them; it adds no listeners or
   * checked-state logic of its own, so any choice between the three is up to the layout or the
   * caller.
   */
  @NonNull
  public final RadioButton radioButton0;

  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  /**
   * Only bind calls this constructor, after confirming every argument is non-null, so the fields
   * can be read without null checks.
   */
  private ActSettingsClickSettingBinding(@NonNull ScrollView rootView,
      @NonNull TextView asterisk0, @NonNull TextView asterisk1, @NonNull TextView asterisk2,
      @NonNull MaterialCardView cardView0, @NonNull MaterialCardView cardView1,
      @NonNull MaterialCardView cardView2, @NonNull TextView description0Line1,
      @NonNull TextView description0Line2, @NonNull TextView description0Line3,
      @NonNull ImageView description0Number1, @NonNull ImageView description0Number2,
      @NonNull ImageView description0Number3, @NonNull TextView description1Line1,
      @NonNull TextView description1Line3, @NonNull ImageView description1Number1,
      @NonNull ImageView description1Number3, @NonNull TextView description2Line1,
      @NonNull TextView description2Line2, @NonNull TextView description2Line3,
      @NonNull ImageView description2Number1, @NonNull ImageView description2Number2,
      @NonNull ImageView description2Number3, @NonNull TextView introductoryDescription1,
      @NonNull TextView introductoryDescription2, @NonNull TextView introductoryDescription2Bullet,
      @NonNull TextView introductoryDescription3, @NonNull TextView introductoryDescription3Bullet,
      @NonNull TextView introductoryDescription4, @NonNull TextView introductoryDescription4Bullet,
      @NonNull LinearLayout layout0, @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
      @NonNull ImageView picture0, @NonNull ImageView picture1, @NonNull ImageView picture2,
      @NonNull RadioButton radioButton0, @NonNull RadioButton radioButton1,
      @NonNull RadioButton radioButton2) {
    // The assignments store references only; the views themselves stay in the tree under rootView
    // and are not detached or copied.
    this.rootView = rootView;
    this.asterisk0 = asterisk0;
    this.asterisk1 = asterisk1;
    this.asterisk2 = asterisk2;
    this.cardView0 = cardView0;
    this.cardView1 = cardView1;
    this.cardView2 = cardView2;
    this.description0Line1 = description0Line1;
    this.description0Line2 = description0Line2;
    this.description0Line3 = description0Line3;
    this.description0Number1 = description0Number1;
    this.description0Number2 = description0Number2;
    this.description0Number3 = description0Number3;
    this.description1Line1 = description1Line1;
    this.description1Line3 = description1Line3;
    this.description1Number1 = description1Number1;
    this.description1Number3 = description1Number3;
    this.description2Line1 = description2Line1;
    this.description2Line2 = description2Line2;
    this.description2Line3 = description2Line3;
    this.description2Number1 = description2Number1;
    this.description2Number2 = description2Number2;
    this.description2Number3 = description2Number3;
    this.introductoryDescription1 = introductoryDescription1;
    this.introductoryDescription2 = introductoryDescription2;
    this.introductoryDescription2Bullet = introductoryDescription2Bullet;
    this.introductoryDescription3 = introductoryDescription3;
    this.introductoryDescription3Bullet = introductoryDescription3Bullet;
    this.introductoryDescription4 = introductoryDescription4;
    this.introductoryDescription4Bullet = introductoryDescription4Bullet;
    this.layout0 = layout0;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.picture0 = picture0;
    this.picture1 = picture1;
    this.picture2 = picture2;
    this.radioButton0 = radioButton0;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
  }

  /**
   * Returns the same ScrollView on every call. The return type narrows ViewBinding's View, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere; the caller must add getRoot to a window or view itself.
   */
  @NonNull
  public static ActSettingsClickSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater and attaches by hand afterwards, so parent, when given, only
   * supplies layout parameters for the root. attachToParent true requires a non-null parent, since
   * addView is called on it directly.
   */
  @NonNull
  public static ActSettingsClickSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_settings_click_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a child is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ScrollView holding all 38 required child ids. The root is
   * cast without a check, so a different root type throws ClassCastException only after every
   * lookup has succeeded.
   */
  @NonNull
  public static ActSettingsClickSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing breaks out with its id.
    int id;
    // id is overwritten before each lookup, so on break it holds the id whose lookup failed. For
    // example, if picture_1 is absent, picture_0 has already passed, id equals R.id.picture_1, and
    // the message names that resource.
    missingId: {
      id = R.id.asterisk_0;
      TextView asterisk0 = ViewBindings.findChildViewById(rootView, id);
      if (asterisk0 == null) {
        break missingId;
      }

      id = R.id.asterisk_1;
      TextView asterisk1 = ViewBindings.findChildViewById(rootView, id);
      if (asterisk1 == null) {
        break missingId;
      }

      id = R.id.asterisk_2;
      TextView asterisk2 = ViewBindings.findChildViewById(rootView, id);
      if (asterisk2 == null) {
        break missingId;
      }

      id = R.id.card_view_0;
      MaterialCardView cardView0 = ViewBindings.findChildViewById(rootView, id);
      if (cardView0 == null) {
        break missingId;
      }

      id = R.id.card_view_1;
      MaterialCardView cardView1 = ViewBindings.findChildViewById(rootView, id);
      if (cardView1 == null) {
        break missingId;
      }

      id = R.id.card_view_2;
      MaterialCardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.description_0_line_1;
      TextView description0Line1 = ViewBindings.findChildViewById(rootView, id);
      if (description0Line1 == null) {
        break missingId;
      }

      id = R.id.description_0_line_2;
      TextView description0Line2 = ViewBindings.findChildViewById(rootView, id);
      if (description0Line2 == null) {
        break missingId;
      }

      id = R.id.description_0_line_3;
      TextView description0Line3 = ViewBindings.findChildViewById(rootView, id);
      if (description0Line3 == null) {
        break missingId;
      }

      id = R.id.description_0_number_1;
      ImageView description0Number1 = ViewBindings.findChildViewById(rootView, id);
      if (description0Number1 == null) {
        break missingId;
      }

      id = R.id.description_0_number_2;
      ImageView description0Number2 = ViewBindings.findChildViewById(rootView, id);
      if (description0Number2 == null) {
        break missingId;
      }

      id = R.id.description_0_number_3;
      ImageView description0Number3 = ViewBindings.findChildViewById(rootView, id);
      if (description0Number3 == null) {
        break missingId;
      }

      // Set 1 is checked for rows 1 and 3 only; a layout that also has a description_1_line_2 view
      // still binds, and that view simply gets no field.
      id = R.id.description_1_line_1;
      TextView description1Line1 = ViewBindings.findChildViewById(rootView, id);
      if (description1Line1 == null) {
        break missingId;
      }

      id = R.id.description_1_line_3;
      TextView description1Line3 = ViewBindings.findChildViewById(rootView, id);
      if (description1Line3 == null) {
        break missingId;
      }

      id = R.id.description_1_number_1;
      ImageView description1Number1 = ViewBindings.findChildViewById(rootView, id);
      if (description1Number1 == null) {
        break missingId;
      }

      id = R.id.description_1_number_3;
      ImageView description1Number3 = ViewBindings.findChildViewById(rootView, id);
      if (description1Number3 == null) {
        break missingId;
      }

      id = R.id.description_2_line_1;
      TextView description2Line1 = ViewBindings.findChildViewById(rootView, id);
      if (description2Line1 == null) {
        break missingId;
      }

      id = R.id.description_2_line_2;
      TextView description2Line2 = ViewBindings.findChildViewById(rootView, id);
      if (description2Line2 == null) {
        break missingId;
      }

      id = R.id.description_2_line_3;
      TextView description2Line3 = ViewBindings.findChildViewById(rootView, id);
      if (description2Line3 == null) {
        break missingId;
      }

      id = R.id.description_2_number_1;
      ImageView description2Number1 = ViewBindings.findChildViewById(rootView, id);
      if (description2Number1 == null) {
        break missingId;
      }

      id = R.id.description_2_number_2;
      ImageView description2Number2 = ViewBindings.findChildViewById(rootView, id);
      if (description2Number2 == null) {
        break missingId;
      }

      id = R.id.description_2_number_3;
      ImageView description2Number3 = ViewBindings.findChildViewById(rootView, id);
      if (description2Number3 == null) {
        break missingId;
      }

      // The introductory texts and their bullets are looked up one after another, alternating text
      // and bullet from 2 on. Removing any of the seven from the layout makes bind throw.
      id = R.id.introductory_description_1;
      TextView introductoryDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (introductoryDescription1 == null) {
        break missingId;
      }

      id = R.id.introductory_description_2;
      TextView introductoryDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (introductoryDescription2 == null) {
        break missingId;
      }

      id = R.id.introductory_description_2_bullet;
      TextView introductoryDescription2Bullet = ViewBindings.findChildViewById(rootView, id);
      if (introductoryDescription2Bullet == null) {
        break missingId;
      }

      id = R.id.introductory_description_3;
      TextView introductoryDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (introductoryDescription3 == null) {
        break missingId;
      }

      id = R.id.introductory_description_3_bullet;
      TextView introductoryDescription3Bullet = ViewBindings.findChildViewById(rootView, id);
      if (introductoryDescription3Bullet == null) {
        break missingId;
      }

      id = R.id.introductory_description_4;
      TextView introductoryDescription4 = ViewBindings.findChildViewById(rootView, id);
      if (introductoryDescription4 == null) {
        break missingId;
      }

      id = R.id.introductory_description_4_bullet;
      TextView introductoryDescription4Bullet = ViewBindings.findChildViewById(rootView, id);
      if (introductoryDescription4Bullet == null) {
        break missingId;
      }

      // The layouts, pictures and radio buttons are checked set by set in index order, so with
      // several missing, the lowest-indexed one of the first kind checked is reported.
      id = R.id.layout_0;
      LinearLayout layout0 = ViewBindings.findChildViewById(rootView, id);
      if (layout0 == null) {
        break missingId;
      }

      id = R.id.layout_1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout_2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.picture_0;
      ImageView picture0 = ViewBindings.findChildViewById(rootView, id);
      if (picture0 == null) {
        break missingId;
      }

      id = R.id.picture_1;
      ImageView picture1 = ViewBindings.findChildViewById(rootView, id);
      if (picture1 == null) {
        break missingId;
      }

      id = R.id.picture_2;
      ImageView picture2 = ViewBindings.findChildViewById(rootView, id);
      if (picture2 == null) {
        break missingId;
      }

      id = R.id.radio_button_0;
      RadioButton radioButton0 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton0 == null) {
        break missingId;
      }

      id = R.id.radio_button_1;
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radio_button_2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      // Reached only when all 38 lookups succeed. Arguments must follow the constructor's
      // parameter order exactly: many neighbours share a type, so a swap would compile but bind
      // the wrong view.
      return new ActSettingsClickSettingBinding((ScrollView) rootView, asterisk0, asterisk1,
          asterisk2, cardView0, cardView1, cardView2, description0Line1, description0Line2,
          description0Line3, description0Number1, description0Number2, description0Number3,
          description1Line1, description1Line3, description1Number1, description1Number3,
          description2Line1, description2Line2, description2Line3, description2Number1,
          description2Number2, description2Number3, introductoryDescription1,
          introductoryDescription2, introductoryDescription2Bullet, introductoryDescription3,
          introductoryDescription3Bullet, introductoryDescription4, introductoryDescription4Bullet,
          layout0, layout1, layout2, picture0, picture1, picture2, radioButton0, radioButton1,
          radioButton2);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the exception
    // text names the view rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers of inflate and bind never see a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the frg_amazon_alexa layout to typed fields, so callers can reach them
 * without their own lookups. Callers either call inflate, which builds the layout and hands its
 * root to bind, or call bind on a view they already hold. bind checks 27 ids in a fixed order and
 * builds the object only when every one is found. Otherwise it throws a NullPointerException that
 * names the first id it could not find. Once built, the fields never change, and getRoot returns
 * the CoordinatorLayout at the top of the tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Instances come only from bind, because the constructor is private and bind is its only caller,
 * so an object of this class always has all of its views.
 */
public final class AmazonAlexaBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to CoordinatorLayout; it is never looked up by id and is
   * reached through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is set once from a lookup that bind has already checked for null, so it
   * stays non-null for the life of the object.
   */
  @NonNull
  public final AppBarLayout appbar;

  /**
   * All five play buttons are required lookups: if the layout lacks any one of them, bind throws.
   */
  @NonNull
  public final Button btnPlay1;

  @NonNull
  public final Button btnPlay2;

  @NonNull
  public final Button btnPlay3;

  @NonNull
  public final Button btnPlay4;

  @NonNull
  public final Button btnPlay5;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDescription1;

  @NonNull
  public final TextView tvDescription1Say;

  @NonNull
  public final TextView tvDescription2a;

  @NonNull
  public final TextView tvDescription2aSay;

  @NonNull
  public final TextView tvDescription2b;

  @NonNull
  public final TextView tvDescription2bSay;

  @NonNull
  public final TextView tvDescription2c;

  @NonNull
  public final TextView tvDescription2cSay;

  @NonNull
  public final TextView tvDescription3;

  @NonNull
  public final TextView tvDescription4;

  @NonNull
  public final TextView tvDescription5;

  @NonNull
  public final TextView tvDescription6;

  @NonNull
  public final TextView tvDescription7;

  @NonNull
  public final TextView tvDescription8;

  @NonNull
  public final TextView tvDescription9;

  @NonNull
  public final TextView tvDescriptionHowToAddSkill;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  @NonNull
  public final TextView tvTitle3;

  @NonNull
  public final TextView tvTitleHowToAddSkill;

  /**
   * Stores views that bind has already found and checked; it does no lookups or checks of its own,
   * so it would not catch a null passed in.
   */
  private AmazonAlexaBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull Button btnPlay1, @NonNull Button btnPlay2, @NonNull Button btnPlay3,
      @NonNull Button btnPlay4, @NonNull Button btnPlay5, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvDescription1, @NonNull TextView tvDescription1Say,
      @NonNull TextView tvDescription2a, @NonNull TextView tvDescription2aSay,
      @NonNull TextView tvDescription2b, @NonNull TextView tvDescription2bSay,
      @NonNull TextView tvDescription2c, @NonNull TextView tvDescription2cSay,
      @NonNull TextView tvDescription3, @NonNull TextView tvDescription4,
      @NonNull TextView tvDescription5, @NonNull TextView tvDescription6,
      @NonNull TextView tvDescription7, @NonNull TextView tvDescription8,
      @NonNull TextView tvDescription9, @NonNull TextView tvDescriptionHowToAddSkill,
      @NonNull TextView tvTitle1, @NonNull TextView tvTitle2, @NonNull TextView tvTitle3,
      @NonNull TextView tvTitleHowToAddSkill) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnPlay1 = btnPlay1;
    this.btnPlay2 = btnPlay2;
    this.btnPlay3 = btnPlay3;
    this.btnPlay4 = btnPlay4;
    this.btnPlay5 = btnPlay5;
    this.toolbar = toolbar;
    this.tvDescription1 = tvDescription1;
    this.tvDescription1Say = tvDescription1Say;
    this.tvDescription2a = tvDescription2a;
    this.tvDescription2aSay = tvDescription2aSay;
    this.tvDescription2b = tvDescription2b;
    this.tvDescription2bSay = tvDescription2bSay;
    this.tvDescription2c = tvDescription2c;
    this.tvDescription2cSay = tvDescription2cSay;
    this.tvDescription3 = tvDescription3;
    this.tvDescription4 = tvDescription4;
    this.tvDescription5 = tvDescription5;
    this.tvDescription6 = tvDescription6;
    this.tvDescription7 = tvDescription7;
    this.tvDescription8 = tvDescription8;
    this.tvDescription9 = tvDescription9;
    this.tvDescriptionHowToAddSkill = tvDescriptionHowToAddSkill;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.tvTitle3 = tvTitle3;
    this.tvTitleHowToAddSkill = tvTitleHowToAddSkill;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same root on every call, since the field is final and set once.
    return rootView;
  }

  @NonNull
  public static AmazonAlexaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the layout_ attributes on the XML root are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmazonAlexaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches by hand below, so the parent only
    // supplies the root's layout parameters and inflate returns the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.frg_amazon_alexa, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if an id is missing the exception comes after the view has
    // already joined the parent.
    return bind(root);
  }

  /**
   * Works on any view that holds this layout, whether from inflate or already in a hierarchy; it
   * only reads the tree and never changes it.
   */
  @NonNull
  public static AmazonAlexaBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    // Lookups run in this order and stop at the first miss: if appbar, btn_play_1 and btn_play_2
    // are found but btn_play_3 is not, id holds R.id.btn_play_3 when control leaves the block, and
    // no later id is checked.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the children of rootView and their descendants but not rootView
      // itself, and it returns null when rootView is not a ViewGroup; the result is cast to the
      // declared type, so a view of another class with this id throws ClassCastException.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_play_1;
      Button btnPlay1 = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay1 == null) {
        break missingId;
      }

      id = R.id.btn_play_2;
      Button btnPlay2 = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay2 == null) {
        break missingId;
      }

      id = R.id.btn_play_3;
      Button btnPlay3 = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay3 == null) {
        break missingId;
      }

      id = R.id.btn_play_4;
      Button btnPlay4 = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay4 == null) {
        break missingId;
      }

      id = R.id.btn_play_5;
      Button btnPlay5 = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay5 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_description_1;
      TextView tvDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_description_1_say;
      TextView tvDescription1Say = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription1Say == null) {
        break missingId;
      }

      id = R.id.tv_description_2a;
      TextView tvDescription2a = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription2a == null) {
        break missingId;
      }

      id = R.id.tv_description_2a_say;
      TextView tvDescription2aSay = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription2aSay == null) {
        break missingId;
      }

      id = R.id.tv_description_2b;
      TextView tvDescription2b = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription2b == null) {
        break missingId;
      }

      id = R.id.tv_description_2b_say;
      TextView tvDescription2bSay = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription2bSay == null) {
        break missingId;
      }

      id = R.id.tv_description_2c;
      TextView tvDescription2c = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription2c == null) {
        break missingId;
      }

      id = R.id.tv_description_2c_say;
      TextView tvDescription2cSay = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription2cSay == null) {
        break missingId;
      }

      id = R.id.tv_description_3;
      TextView tvDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription3 == null) {
        break missingId;
      }

      id = R.id.tv_description_4;
      TextView tvDescription4 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription4 == null) {
        break missingId;
      }

      id = R.id.tv_description_5;
      TextView tvDescription5 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription5 == null) {
        break missingId;
      }

      id = R.id.tv_description_6;
      TextView tvDescription6 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription6 == null) {
        break missingId;
      }

      id = R.id.tv_description_7;
      TextView tvDescription7 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription7 == null) {
        break missingId;
      }

      id = R.id.tv_description_8;
      TextView tvDescription8 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription8 == null) {
        break missingId;
      }

      id = R.id.tv_description_9;
      TextView tvDescription9 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription9 == null) {
        break missingId;
      }

      id = R.id.tv_description_how_to_add_skill;
      TextView tvDescriptionHowToAddSkill = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionHowToAddSkill == null) {
        break missingId;
      }

      id = R.id.tv_title_1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title_2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_title_3;
      TextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      id = R.id.tv_title_how_to_add_skill;
      TextView tvTitleHowToAddSkill = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHowToAddSkill == null) {
        break missingId;
      }

      // Runs only after all 27 lookups pass; a root of any class other than CoordinatorLayout
      // still throws ClassCastException here.
      return new AmazonAlexaBinding((CoordinatorLayout) rootView, appbar, btnPlay1, btnPlay2,
          btnPlay3, btnPlay4, btnPlay5, toolbar, tvDescription1, tvDescription1Say, tvDescription2a,
          tvDescription2aSay, tvDescription2b, tvDescription2bSay, tvDescription2c,
          tvDescription2cSay, tvDescription3, tvDescription4, tvDescription5, tvDescription6,
          tvDescription7, tvDescription8, tvDescription9, tvDescriptionHowToAddSkill, tvTitle1,
          tvTitle2, tvTitle3, tvTitleHowToAddSkill);
    }
    // getResourceName turns the int id into package:type/entry text, so in the example above the
    // name ends in id/btn_play_3 rather than being a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the onboarding_cardview_30 layout rooted at a LinearLayout. It exposes 24 typed children:
 * two buttons, nine MaterialCardViews (seven numbered day cards plus morning and evening), a
 * Guideline, two divider Views and ten TextViews. Callers either inflate, which creates the
 * hierarchy and hands its root to bind, or call bind on a root they already have. bind resolves
 * the children one by one in field order and fails on the first absent id. Because the constructor
 * is private and only bind calls it, every field of a returned instance is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

/**
 * A view binding class for the XML layout onboarding_cardview_30.xml.
 */
public final class OnboardingCardview30Binding implements ViewBinding {
  /**
   * Holds the same object that was passed to bind, cast to LinearLayout; getRoot returns it so the
   * caller can show or attach the whole hierarchy.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnYes;

  /**
   * The seven day cards and the seven tvDay text views are separate fields. Nothing in the binding
   * links a card to a text view, so any pairing between them is left to the code that uses the
   * binding.
   */
  @NonNull
  public final MaterialCardView cardViewDay1;

  @NonNull
  public final MaterialCardView cardViewDay2;

  @NonNull
  public final MaterialCardView cardViewDay3;

  @NonNull
  public final MaterialCardView cardViewDay4;

  @NonNull
  public final MaterialCardView cardViewDay5;

  @NonNull
  public final MaterialCardView cardViewDay6;

  @NonNull
  public final MaterialCardView cardViewDay7;

  @NonNull
  public final MaterialCardView cardViewEvening;

  @NonNull
  public final MaterialCardView cardViewMorning;

  /**
   * Looked up by id like the other children and kept only as a typed reference; the binding sets
   * no position on it.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * The two dividers are typed as plain View, so callers get only generic View methods on them,
   * such as visibility or background.
   */
  @NonNull
  public final View onboardingCardview30DividerBottom;

  @NonNull
  public final View onboardingCardview30DividerTop;

  @NonNull
  public final TextView onboardingCardview30Tv;

  @NonNull
  public final TextView tvAfternoon;

  @NonNull
  public final TextView tvDay1;

  @NonNull
  public final TextView tvDay2;

  @NonNull
  public final TextView tvDay3;

  @NonNull
  public final TextView tvDay4;

  @NonNull
  public final TextView tvDay5;

  @NonNull
  public final TextView tvDay6;

  @NonNull
  public final TextView tvDay7;

  @NonNull
  public final TextView tvMorning;

  private OnboardingCardview30Binding(@NonNull LinearLayout rootView, @NonNull Button btnNo,
      @NonNull Button btnYes, @NonNull MaterialCardView cardViewDay1,
      @NonNull MaterialCardView cardViewDay2, @NonNull MaterialCardView cardViewDay3,
      @NonNull MaterialCardView cardViewDay4, @NonNull MaterialCardView cardViewDay5,
      @NonNull MaterialCardView cardViewDay6, @NonNull MaterialCardView cardViewDay7,
      @NonNull MaterialCardView cardViewEvening, @NonNull MaterialCardView cardViewMorning,
      @NonNull Guideline guideline, @NonNull View onboardingCardview30DividerBottom,
      @NonNull View onboardingCardview30DividerTop, @NonNull TextView onboardingCardview30Tv,
      @NonNull TextView tvAfternoon, @NonNull TextView tvDay1, @NonNull TextView tvDay2,
      @NonNull TextView tvDay3, @NonNull TextView tvDay4, @NonNull TextView tvDay5,
      @NonNull TextView tvDay6, @NonNull TextView tvDay7, @NonNull TextView tvMorning) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.cardViewDay1 = cardViewDay1;
    this.cardViewDay2 = cardViewDay2;
    this.cardViewDay3 = cardViewDay3;
    this.cardViewDay4 = cardViewDay4;
    this.cardViewDay5 = cardViewDay5;
    this.cardViewDay6 = cardViewDay6;
    this.cardViewDay7 = cardViewDay7;
    this.cardViewEvening = cardViewEvening;
    this.cardViewMorning = cardViewMorning;
    this.guideline = guideline;
    this.onboardingCardview30DividerBottom = onboardingCardview30DividerBottom;
    this.onboardingCardview30DividerTop = onboardingCardview30DividerTop;
    this.onboardingCardview30Tv = onboardingCardview30Tv;
    this.tvAfternoon = tvAfternoon;
    this.tvDay1 = tvDay1;
    this.tvDay2 = tvDay2;
    this.tvDay3 = tvDay3;
    this.tvDay4 = tvDay4;
    this.tvDay5 = tvDay5;
    this.tvDay6 = tvDay6;
    this.tvDay7 = tvDay7;
    this.tvMorning = tvMorning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The return type is narrowed to LinearLayout, so callers can use LinearLayout methods without
    // casting.
    return rootView;
  }

  @NonNull
  public static OnboardingCardview30Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes produce no layout params. The caller's
    // container then applies its own defaults when the view is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingCardview30Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's own root; attaching, when requested,
    // happens afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.onboarding_cardview_30, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCardview30Binding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    // id is reassigned before every lookup, so at any break it holds the id that just came back
    // null. Example: if card_view_day_3 and tv_day_1 are both absent, the walk stops at
    // card_view_day_3 and the message names only that id. The tv_day_1 gap surfaces on a later
    // run, once the card exists.
    missingId: {
      id = R.id.btn_no;
      Button btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      Button btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      // The seven day cards are checked in ascending order. A gap in the middle stops the walk
      // there, so card_view_day_4 through day_7 are not looked up at all.
      id = R.id.card_view_day_1;
      MaterialCardView cardViewDay1 = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDay1 == null) {
        break missingId;
      }

      id = R.id.card_view_day_2;
      MaterialCardView cardViewDay2 = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDay2 == null) {
        break missingId;
      }

      id = R.id.card_view_day_3;
      MaterialCardView cardViewDay3 = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDay3 == null) {
        break missingId;
      }

      id = R.id.card_view_day_4;
      MaterialCardView cardViewDay4 = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDay4 == null) {
        break missingId;
      }

      id = R.id.card_view_day_5;
      MaterialCardView cardViewDay5 = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDay5 == null) {
        break missingId;
      }

      id = R.id.card_view_day_6;
      MaterialCardView cardViewDay6 = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDay6 == null) {
        break missingId;
      }

      id = R.id.card_view_day_7;
      MaterialCardView cardViewDay7 = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDay7 == null) {
        break missingId;
      }

      id = R.id.card_view_evening;
      MaterialCardView cardViewEvening = ViewBindings.findChildViewById(rootView, id);
      if (cardViewEvening == null) {
        break missingId;
      }

      id = R.id.card_view_morning;
      MaterialCardView cardViewMorning = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMorning == null) {
        break missingId;
      }

      // Lookups continue past the cards in field order: guideline, then the two dividers, then the
      // ten text views. Each is required exactly like the buttons and cards.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_30_divider_bottom;
      View onboardingCardview30DividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview30DividerBottom == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_30_divider_top;
      View onboardingCardview30DividerTop = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview30DividerTop == null) {
        break missingId;
      }

      id = R.id.onboarding_cardview_30_tv;
      TextView onboardingCardview30Tv = ViewBindings.findChildViewById(rootView, id);
      if (onboardingCardview30Tv == null) {
        break missingId;
      }

      id = R.id.tv_afternoon;
      TextView tvAfternoon = ViewBindings.findChildViewById(rootView, id);
      if (tvAfternoon == null) {
        break missingId;
      }

      // Like the cards, the day text views are checked from 1 to 7. A missing tv_day_1 is reported
      // before tv_day_2 through tv_day_7 are searched.
      id = R.id.tv_day_1;
      TextView tvDay1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay1 == null) {
        break missingId;
      }

      id = R.id.tv_day_2;
      TextView tvDay2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay2 == null) {
        break missingId;
      }

      id = R.id.tv_day_3;
      TextView tvDay3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay3 == null) {
        break missingId;
      }

      id = R.id.tv_day_4;
      TextView tvDay4 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay4 == null) {
        break missingId;
      }

      id = R.id.tv_day_5;
      TextView tvDay5 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay5 == null) {
        break missingId;
      }

      id = R.id.tv_day_6;
      TextView tvDay6 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay6 == null) {
        break missingId;
      }

      id = R.id.tv_day_7;
      TextView tvDay7 = ViewBindings.findChildViewById(rootView, id);
      if (tvDay7 == null) {
        break missingId;
      }

      id = R.id.tv_morning;
      TextView tvMorning = ViewBindings.findChildViewById(rootView, id);
      if (tvMorning == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned a view. The cast requires the top-level element
      // to be a LinearLayout and throws ClassCastException otherwise.
      return new OnboardingCardview30Binding((LinearLayout) rootView, btnNo, btnYes, cardViewDay1,
          cardViewDay2, cardViewDay3, cardViewDay4, cardViewDay5, cardViewDay6, cardViewDay7,
          cardViewEvening, cardViewMorning, guideline, onboardingCardview30DividerBottom,
          onboardingCardview30DividerTop, onboardingCardview30Tv, tvAfternoon, tvDay1, tvDay2,
          tvDay3, tvDay4, tvDay5, tvDay6, tvDay7, tvMorning);
    }
    // Turns the failing numeric id into its resource name. A missing tv_morning then yields a
    // message ending in id/tv_morning, after the app package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding of include_10.xml, the weekday, option and save/skip part of the third onboarding
 * page (Onboarding3Binding.include10).
 */
public final class Include10Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final MaterialCardView cardDay1;

  @NonNull
  public final MaterialCardView cardDay2;

  @NonNull
  public final MaterialCardView cardDay3;

  @NonNull
  public final MaterialCardView cardDay4;

  @NonNull
  public final MaterialCardView cardDay5;

  @NonNull
  public final MaterialCardView cardDay6;

  @NonNull
  public final MaterialCardView cardDay7;

  @NonNull
  public final MaterialCardView cardOption1;

  @NonNull
  public final MaterialCardView cardOption2;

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
  public final TextView tvOption1;

  @NonNull
  public final TextView tvOption2;

  private Include10Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSave,
      @NonNull Button btnSkip,
      @NonNull MaterialCardView cardDay1,
      @NonNull MaterialCardView cardDay2,
      @NonNull MaterialCardView cardDay3,
      @NonNull MaterialCardView cardDay4,
      @NonNull MaterialCardView cardDay5,
      @NonNull MaterialCardView cardDay6,
      @NonNull MaterialCardView cardDay7,
      @NonNull MaterialCardView cardOption1,
      @NonNull MaterialCardView cardOption2,
      @NonNull TextView tvDay1,
      @NonNull TextView tvDay2,
      @NonNull TextView tvDay3,
      @NonNull TextView tvDay4,
      @NonNull TextView tvDay5,
      @NonNull TextView tvDay6,
      @NonNull TextView tvDay7,
      @NonNull TextView tvOption1,
      @NonNull TextView tvOption2) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnSkip = btnSkip;
    this.cardDay1 = cardDay1;
    this.cardDay2 = cardDay2;
    this.cardDay3 = cardDay3;
    this.cardDay4 = cardDay4;
    this.cardDay5 = cardDay5;
    this.cardDay6 = cardDay6;
    this.cardDay7 = cardDay7;
    this.cardOption1 = cardOption1;
    this.cardOption2 = cardOption2;
    this.tvDay1 = tvDay1;
    this.tvDay2 = tvDay2;
    this.tvDay3 = tvDay3;
    this.tvDay4 = tvDay4;
    this.tvDay5 = tvDay5;
    this.tvDay6 = tvDay6;
    this.tvDay7 = tvDay7;
    this.tvOption1 = tvOption1;
    this.tvOption2 = tvOption2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Include10Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Include10Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_10, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Include10Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.card_day_1;
      MaterialCardView cardDay1 = ViewBindings.findChildViewById(rootView, id);
      if (cardDay1 == null) {
        break missingId;
      }

      id = R.id.card_day_2;
      MaterialCardView cardDay2 = ViewBindings.findChildViewById(rootView, id);
      if (cardDay2 == null) {
        break missingId;
      }

      id = R.id.card_day_3;
      MaterialCardView cardDay3 = ViewBindings.findChildViewById(rootView, id);
      if (cardDay3 == null) {
        break missingId;
      }

      id = R.id.card_day_4;
      MaterialCardView cardDay4 = ViewBindings.findChildViewById(rootView, id);
      if (cardDay4 == null) {
        break missingId;
      }

      id = R.id.card_day_5;
      MaterialCardView cardDay5 = ViewBindings.findChildViewById(rootView, id);
      if (cardDay5 == null) {
        break missingId;
      }

      id = R.id.card_day_6;
      MaterialCardView cardDay6 = ViewBindings.findChildViewById(rootView, id);
      if (cardDay6 == null) {
        break missingId;
      }

      id = R.id.card_day_7;
      MaterialCardView cardDay7 = ViewBindings.findChildViewById(rootView, id);
      if (cardDay7 == null) {
        break missingId;
      }

      id = R.id.card_option_1;
      MaterialCardView cardOption1 = ViewBindings.findChildViewById(rootView, id);
      if (cardOption1 == null) {
        break missingId;
      }

      id = R.id.card_option_2;
      MaterialCardView cardOption2 = ViewBindings.findChildViewById(rootView, id);
      if (cardOption2 == null) {
        break missingId;
      }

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

      id = R.id.tv_option_1;
      TextView tvOption1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption1 == null) {
        break missingId;
      }

      id = R.id.tv_option_2;
      TextView tvOption2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption2 == null) {
        break missingId;
      }

      return new Include10Binding((ConstraintLayout) rootView, btnSave, btnSkip, cardDay1, cardDay2, cardDay3, cardDay4, cardDay5, cardDay6, cardDay7, cardOption1, cardOption2, tvDay1, tvDay2, tvDay3, tvDay4, tvDay5, tvDay6, tvDay7, tvOption1, tvOption2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

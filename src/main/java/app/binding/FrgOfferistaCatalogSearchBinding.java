/*
 * Binds the frg_offerista_catalog_search layout, a ConstraintLayout root with eight required
 * children, to final typed fields. inflate builds the view tree and hands its root to bind, which
 * looks up each child by id in a fixed order and throws on the first one that is absent.
 * Construction happens only after all eight are found, and the binding then holds nothing beyond
 * the view references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FrgOfferistaCatalogSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.btn_mic and held as a MaterialButton, so a plain Button under that id fails
   * the cast in bind.
   */
  @NonNull
  public final MaterialButton micButton;

  @NonNull
  public final MaterialCardView cardView;

  /**
   * Bound from R.id.circle_lottie but typed as plain View, so any view type under that id is
   * accepted.
   */
  @NonNull
  public final View circleView;

  /**
   * Bound from R.id.lottie_mascot; this and circleView are separate views found under separate
   * ids.
   */
  @NonNull
  public final LottieAnimationView mascotAnimation;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from R.id.snackbar, which this layout must provide as a CoordinatorLayout for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final CoordinatorLayout snackbarLayout;

  @NonNull
  public final TextInputEditText inputEditText;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Argument order must match the call in bind; the fields are renamed from the parameter names,
   * e.g. rv becomes recyclerView and lottieMascot becomes mascotAnimation.
   */
  private FrgOfferistaCatalogSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnMic, @NonNull MaterialCardView cardView,
      @NonNull View circleLottie, @NonNull LottieAnimationView lottieMascot,
      @NonNull RecyclerView rv, @NonNull CoordinatorLayout snackbar,
      @NonNull TextInputEditText textInputEditText, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.micButton = btnMic;
    this.cardView = cardView;
    this.circleView = circleLottie;
    this.mascotAnimation = lottieMascot;
    this.recyclerView = rv;
    this.snackbarLayout = snackbar;
    this.inputEditText = textInputEditText;
    this.inputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgOfferistaCatalogSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgOfferistaCatalogSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params unless attachToParent is true; in that case a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.frg_offerista_catalog_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgOfferistaCatalogSearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null lookup breaks to the throw below with id still set to the failed lookup; for example,
    // a missing RecyclerView stops the search at R.id.rv, after the first four lookups have
    // succeeded.
    missingId: {
      id = R.id.btn_mic;
      MaterialButton btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      // This id is read from a different R class than the others; the lookup matches whatever
      // integer that field holds against the views under this root.
      id = com.zmaticoo.sdk.R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.circle_lottie;
      View circleLottie = ViewBindings.findChildViewById(rootView, id);
      if (circleLottie == null) {
        break missingId;
      }

      id = R.id.lottie_mascot;
      LottieAnimationView lottieMascot = ViewBindings.findChildViewById(rootView, id);
      if (lottieMascot == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.snackbar;
      CoordinatorLayout snackbar = ViewBindings.findChildViewById(rootView, id);
      if (snackbar == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text;
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // All eight views were found; a root that is not a ConstraintLayout still throws
      // ClassCastException here.
      return new FrgOfferistaCatalogSearchBinding((ConstraintLayout) rootView, btnMic, cardView,
          circleLottie, lottieMascot, rv, snackbar, textInputEditText, textInputLayout);
    }
    // getResourceName converts the failed id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

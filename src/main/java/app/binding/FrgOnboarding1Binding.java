/*
 * Binds the first onboarding screen, a ConstraintLayout holding a divider view and ten included
 * sub-layouts: tos and include_0 to include_8. bind finds each included root as a plain View and
 * wraps it by calling the matching binding class's own bind. The public fields therefore give
 * nested access to each included layout's views through its binding. Lookups run in a fixed order
 * and stop at the first absent id, while inflate only creates the tree and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;

public final class FrgOnboarding1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Holds the binding for the included tos layout, not the raw view, so its child views are
   * reached through this object.
   */
  @NonNull
  public final OnboardingTosBinding tos;

  @NonNull
  public final OnboardingCardviewBinding include0;

  @NonNull
  public final OnboardingCardBinding include1;

  @NonNull
  public final OnboardingCardview12Binding include2;

  @NonNull
  public final OnboardingCardview13Binding include3;

  @NonNull
  public final OnboardingCardview4Binding include4;

  @NonNull
  public final OnboardingCardview15Binding include5;

  @NonNull
  public final OnboardingCardview16Binding include6;

  @NonNull
  public final OnboardingCardview17Binding include7;

  @NonNull
  public final OnboardingCardview18Binding include8;

  /**
   * Parameter names differ from the field names: frgOnboarding1Divider becomes divider and
   * frgOnboarding1Tos becomes tos. The argument order matches the call in bind.
   */
  private FrgOnboarding1Binding(@NonNull ConstraintLayout rootView,
      @NonNull View frgOnboarding1Divider, @NonNull OnboardingTosBinding frgOnboarding1Tos,
      @NonNull OnboardingCardviewBinding include0,
      @NonNull OnboardingCardBinding include1, @NonNull OnboardingCardview12Binding include2,
      @NonNull OnboardingCardview13Binding include3, @NonNull OnboardingCardview4Binding include4,
      @NonNull OnboardingCardview15Binding include5, @NonNull OnboardingCardview16Binding include6,
      @NonNull OnboardingCardview17Binding include7,
      @NonNull OnboardingCardview18Binding include8) {
    this.rootView = rootView;
    this.divider = frgOnboarding1Divider;
    this.tos = frgOnboarding1Tos;
    this.include0 = include0;
    this.include1 = include1;
    this.include2 = include2;
    this.include3 = include3;
    this.include4 = include4;
    this.include5 = include5;
    this.include6 = include6;
    this.include7 = include7;
    this.include8 = include8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrgOnboarding1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrgOnboarding1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the ConstraintLayout root itself. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.frg_onboarding_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrgOnboarding1Binding bind(@NonNull View rootView) {
    // id holds the view being looked up; it is reported if that view is missing.
    int id;
    // On a break, id holds the last id tried, which is the one found missing. For example, a
    // layout lacking include_3 passes include_0 to include_2, and the message names include_3.
    missingId: {
      id = R.id.frg_onboarding_1_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.frg_onboarding_1_tos;
      View tos = ViewBindings.findChildViewById(rootView, id);
      if (tos == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before include_0 is even looked
      // up.
      OnboardingTosBinding binding_tos = OnboardingTosBinding.bind(tos);

      id = R.id.include_0;
      View include0 = ViewBindings.findChildViewById(rootView, id);
      if (include0 == null) {
        break missingId;
      }
      // Each include is paired with its own binding class, and this pairing, not the id number,
      // decides which type the field has.
      OnboardingCardviewBinding binding_include0 = OnboardingCardviewBinding.bind(include0);

      id = R.id.include_1;
      View include1 = ViewBindings.findChildViewById(rootView, id);
      if (include1 == null) {
        break missingId;
      }
      OnboardingCardBinding binding_include1 = OnboardingCardBinding.bind(include1);

      id = R.id.include_2;
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      OnboardingCardview12Binding binding_include2 = OnboardingCardview12Binding.bind(include2);

      id = R.id.include_3;
      View include3 = ViewBindings.findChildViewById(rootView, id);
      if (include3 == null) {
        break missingId;
      }
      OnboardingCardview13Binding binding_include3 = OnboardingCardview13Binding.bind(include3);

      id = R.id.include_4;
      View include4 = ViewBindings.findChildViewById(rootView, id);
      if (include4 == null) {
        break missingId;
      }
      OnboardingCardview4Binding binding_include4 = OnboardingCardview4Binding.bind(include4);

      id = R.id.include_5;
      View include5 = ViewBindings.findChildViewById(rootView, id);
      if (include5 == null) {
        break missingId;
      }
      OnboardingCardview15Binding binding_include5 = OnboardingCardview15Binding.bind(include5);

      id = R.id.include_6;
      View include6 = ViewBindings.findChildViewById(rootView, id);
      if (include6 == null) {
        break missingId;
      }
      OnboardingCardview16Binding binding_include6 = OnboardingCardview16Binding.bind(include6);

      id = R.id.include_7;
      View include7 = ViewBindings.findChildViewById(rootView, id);
      if (include7 == null) {
        break missingId;
      }
      OnboardingCardview17Binding binding_include7 = OnboardingCardview17Binding.bind(include7);

      id = R.id.include_8;
      View include8 = ViewBindings.findChildViewById(rootView, id);
      if (include8 == null) {
        break missingId;
      }
      OnboardingCardview18Binding binding_include8 = OnboardingCardview18Binding.bind(include8);

      // Reached only when all eleven lookups succeed. The root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FrgOnboarding1Binding((ConstraintLayout) rootView, divider, binding_tos,
          binding_include0, binding_include1, binding_include2, binding_include3, binding_include4,
          binding_include5, binding_include6, binding_include7, binding_include8);
    }
    // Turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated onboarding screen so callers reach its title, its three radio buttons, its
 * card and its OK button through typed fields instead of repeated id lookups. Callers either call
 * an inflate overload, which builds the view tree and then calls bind, or call bind on a view that
 * already exists. bind looks up every id once and fails fast when a required view is absent. It
 * then passes the results to the private constructor, which only stores them. The three guidelines
 * and the description text may be null, so code that uses them must check first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds every view of layout frg_onboarding_4.xml.
 */
public final class OnboardingBinding implements ViewBinding {
    public final @NonNull Button okButton;
    /**
     * The guidelines and descriptionView are looked up without a null check, so they hold null
     * whenever the inflated view lacks those ids.
     */
    public final @Nullable Guideline guideline3;
    public final @Nullable Guideline bottomCardViewGuideline;
    public final @Nullable Guideline insideCardViewGuideline;
    public final @NonNull MaterialCardView onboardingCardView;
    public final @NonNull RadioButton landscapeRadioButton;
    public final @NonNull RadioButton portraitRadioButton;
    public final @NonNull RadioButton reversePortraitRadioButton;
    public final @NonNull RadioGroup radioGroup;
    public final @Nullable TextView descriptionView;
    public final @NonNull TextView titleView;
    /**
     * This is the same object as the view passed to bind, cast to ConstraintLayout, and it is what
     * getRoot returns.
     */
    private final @NonNull ConstraintLayout root;

    private OnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
            @Nullable Guideline guideline3, @Nullable Guideline guidelineBottomCardView,
            @Nullable Guideline guidelineInsideCardView,
            @NonNull MaterialCardView onboardingCardviewCard,
            @NonNull RadioButton radioButtonLandscape, @NonNull RadioButton radioButtonPortrait,
            @NonNull RadioButton radioButtonReversePortrait, @NonNull RadioGroup radioGroup,
            @Nullable TextView tvDescription, @NonNull TextView tvTitle) {
        this.root = rootView;
        this.okButton = btnOk;
        this.guideline3 = guideline3;
        this.bottomCardViewGuideline = guidelineBottomCardView;
        this.insideCardViewGuideline = guidelineInsideCardView;
        this.onboardingCardView = onboardingCardviewCard;
        this.landscapeRadioButton = radioButtonLandscape;
        this.portraitRadioButton = radioButtonPortrait;
        this.reversePortraitRadioButton = radioButtonReversePortrait;
        this.radioGroup = radioGroup;
        this.descriptionView = tvDescription;
        this.titleView = tvTitle;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return root;
    }

    public static @NonNull OnboardingBinding bind(@NonNull View rootView) {
        // id always holds the id of the latest lookup, so a break out of the labelled block leaves
        // the missing view's id behind; for example, a layout without the title reaches the throw
        // with id set to R.id.tv_title.
        int id;
        missingId: {
        id = R.id.btn_ok;
        // findChildViewById searches the views below rootView, not rootView itself; required
        // lookups run in this fixed order and the first failure wins, so a layout missing both the
        // OK button and the title reports only the OK button.
        Button okButton = ViewBindings.findChildViewById(rootView, id);
        if (okButton == null) {
          break missingId;
        }

        id = R.id.guideline3;
        Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);

        id = R.id.guideline_bottom_card_view;
        Guideline bottomCardViewGuideline = ViewBindings.findChildViewById(rootView, id);

        id = R.id.guideline_inside_card_view;
        Guideline insideCardViewGuideline = ViewBindings.findChildViewById(rootView, id);

        id = R.id.onboarding_cardview_card;
        MaterialCardView onboardingCardviewCard = ViewBindings.findChildViewById(rootView, id);
        if (onboardingCardviewCard == null) {
          break missingId;
        }

        id = R.id.radio_button_landscape;
        RadioButton radioButtonLandscape = ViewBindings.findChildViewById(rootView, id);
        if (radioButtonLandscape == null) {
          break missingId;
        }

        id = R.id.radio_button_portrait;
        RadioButton radioButtonPortrait = ViewBindings.findChildViewById(rootView, id);
        if (radioButtonPortrait == null) {
          break missingId;
        }

        id = R.id.radio_button_reverse_portrait;
        RadioButton radioButtonReversePortrait = ViewBindings.findChildViewById(rootView, id);
        if (radioButtonReversePortrait == null) {
          break missingId;
        }

        id = R.id.radio_group;
        RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
        if (radioGroup == null) {
          break missingId;
        }

        id = R.id.tv_description;
        TextView tvDescription = ViewBindings.findChildViewById(rootView, id);

        id = R.id.tv_title;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle == null) {
          break missingId;
        }

        // Reached only when every required view was found; if the root is not a ConstraintLayout,
        // this cast throws ClassCastException rather than the missing-view error.
        return new OnboardingBinding((ConstraintLayout) rootView, okButton, guideline3,
            bottomCardViewGuideline, insideCardViewGuideline, onboardingCardviewCard,
            radioButtonLandscape, radioButtonPortrait, radioButtonReversePortrait, radioGroup,
            tvDescription, tvTitle);
        }
        // Reached only through a break, and turns the numeric id into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static @NonNull OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from any container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    public static @NonNull OnboardingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from the parent while
        // leaving attaching to the check below; when attachToParent is true, parent must not be
        // null or addView throws.
        View root = inflater.inflate(R.layout.frg_onboarding_4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

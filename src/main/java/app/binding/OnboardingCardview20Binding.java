/*
 * Binds an onboarding card layout rooted in a LinearLayout, giving callers typed references to its
 * card, title, two buttons and a guideline. inflate builds the view tree and passes the root to
 * bind. bind resolves the five children in a fixed order and returns a binding only when all of
 * them were found; otherwise it throws, naming the first absent ID.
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

public final class OnboardingCardview20Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A Guideline is a ConstraintLayout helper, yet it is bound like any other view, so removing
     * it from the layout makes bind throw.
     */
    @NonNull
    public final Guideline guideline5;

    @NonNull
    public final Button onboardingCardview20BtnNo;

    @NonNull
    public final Button onboardingCardview20BtnYes;

    @NonNull
    public final TextView onboardingCardview20TvTitle;

    @NonNull
    public final MaterialCardView onboardingCardviewCard;

    private OnboardingCardview20Binding(@NonNull LinearLayout rootView,
            @NonNull Guideline guideline5, @NonNull Button onboardingCardview20BtnNo,
            @NonNull Button onboardingCardview20BtnYes,
            @NonNull TextView onboardingCardview20TvTitle,
            @NonNull MaterialCardView onboardingCardviewCard) {
        this.rootView = rootView;
        this.guideline5 = guideline5;
        this.onboardingCardview20BtnNo = onboardingCardview20BtnNo;
        this.onboardingCardview20BtnYes = onboardingCardview20BtnYes;
        this.onboardingCardview20TvTitle = onboardingCardview20TvTitle;
        this.onboardingCardviewCard = onboardingCardviewCard;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingCardview20Binding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with no parent, so the caller must add getRoot() to a container for it
        // to show.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingCardview20Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so it returns the layout root that bind needs. Attaching,
        // when requested, is done by addView below and requires a non-null parent.
        View root = inflater.inflate(R.layout.onboarding_cardview_20, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingCardview20Binding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // guideline5 is checked first, so if it and the title are both missing, only
            // guideline5 appears in the exception message.
            id = R.id.guideline5;
            Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
            if (guideline5 == null) {
                break missingId;
            }

            id = R.id.onboarding_cardview_20_btn_no;
            Button onboardingCardview20BtnNo = ViewBindings.findChildViewById(rootView, id);
            if (onboardingCardview20BtnNo == null) {
                break missingId;
            }

            id = R.id.onboarding_cardview_20_btn_yes;
            Button onboardingCardview20BtnYes = ViewBindings.findChildViewById(rootView, id);
            if (onboardingCardview20BtnYes == null) {
                break missingId;
            }

            id = R.id.onboarding_cardview_20_tv_title;
            TextView onboardingCardview20TvTitle = ViewBindings.findChildViewById(rootView, id);
            if (onboardingCardview20TvTitle == null) {
                break missingId;
            }

            id = R.id.onboarding_cardview_card;
            MaterialCardView onboardingCardviewCard = ViewBindings.findChildViewById(rootView, id);
            if (onboardingCardviewCard == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout, even though
            // every child was already found by then.
            return new OnboardingCardview20Binding((LinearLayout) rootView, guideline5,
                    onboardingCardview20BtnNo, onboardingCardview20BtnYes,
                    onboardingCardview20TvTitle, onboardingCardviewCard);
        }
        // id holds the last attempted ID, which is the missing one because each break follows the
        // lookup that just set it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

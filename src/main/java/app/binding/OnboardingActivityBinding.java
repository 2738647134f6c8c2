/*
 * Binds the onboarding screen layout, a LinearLayout whose single required child is a ViewPager2,
 * to a typed field. Every path runs the same steps: inflate, attach if asked, then bind resolves
 * the pager by id or throws naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.TelvoNia.Einkaufen5.R;

public final class OnboardingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 actOnboardingViewPager;

  private OnboardingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 actOnboardingViewPager) {
    this.rootView = rootView;
    this.actOnboardingViewPager = actOnboardingViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.act_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingActivityBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.act_onboarding_view_pager;
      ViewPager2 actOnboardingViewPager = ViewBindings.findChildViewById(rootView, id);
      if (actOnboardingViewPager == null) {
        break missingId;
      }

      // With a single lookup, the error path below can only ever name the pager id.
      return new OnboardingActivityBinding((LinearLayout) rootView, actOnboardingViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

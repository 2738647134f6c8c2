package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.TelvoNia.Einkaufen5.R;

/**
 * View binding of fragment_save_2025.xml, the saving tips screen (FrgSave2025); its root is the scroll view.
 */
public final class FragmentSave2025Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View anchorView;

  @NonNull
  public final Button btnFeedback;

  @NonNull
  public final Button btnJumpFirst;

  @NonNull
  public final Button btnJumpFourth;

  @NonNull
  public final Button btnJumpPastAnchor;

  @NonNull
  public final Button btnJumpSecond;

  @NonNull
  public final Button btnJumpThird;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout sectionFirst;

  @NonNull
  public final LinearLayout sectionSecond;

  @NonNull
  public final LinearLayout sectionThird;

  @NonNull
  public final LinearLayout sectionFourth;

  @NonNull
  public final LinearLayout sectionFifth;

  @NonNull
  public final LinearLayout sectionSixth;

  @NonNull
  public final LinearLayout sectionSeventh;

  @NonNull
  public final TextView tvLinkSectionThird;

  @NonNull
  public final TextView tvLinkSectionFourth;

  @NonNull
  public final TextView tvLinkSectionFifth;

  @NonNull
  public final TextView tvLinkSectionSixth;

  @NonNull
  public final TextView tvLinkSectionSeventh;

  @NonNull
  public final TextView tvPulseFirst;

  @NonNull
  public final TextView tvPulseSecond;

  @NonNull
  public final TextView tvTitleSave2025Part1;

  @NonNull
  public final TextView tvTitleSave2025Part2;

  private FragmentSave2025Binding(@NonNull ScrollView rootView,
      @NonNull View anchorView,
      @NonNull Button btnFeedback,
      @NonNull Button btnJumpFirst,
      @NonNull Button btnJumpFourth,
      @NonNull Button btnJumpPastAnchor,
      @NonNull Button btnJumpSecond,
      @NonNull Button btnJumpThird,
      @NonNull ScrollView scrollView,
      @NonNull LinearLayout sectionFirst,
      @NonNull LinearLayout sectionSecond,
      @NonNull LinearLayout sectionThird,
      @NonNull LinearLayout sectionFourth,
      @NonNull LinearLayout sectionFifth,
      @NonNull LinearLayout sectionSixth,
      @NonNull LinearLayout sectionSeventh,
      @NonNull TextView tvLinkSectionThird,
      @NonNull TextView tvLinkSectionFourth,
      @NonNull TextView tvLinkSectionFifth,
      @NonNull TextView tvLinkSectionSixth,
      @NonNull TextView tvLinkSectionSeventh,
      @NonNull TextView tvPulseFirst,
      @NonNull TextView tvPulseSecond,
      @NonNull TextView tvTitleSave2025Part1,
      @NonNull TextView tvTitleSave2025Part2) {
    this.rootView = rootView;
    this.anchorView = anchorView;
    this.btnFeedback = btnFeedback;
    this.btnJumpFirst = btnJumpFirst;
    this.btnJumpFourth = btnJumpFourth;
    this.btnJumpPastAnchor = btnJumpPastAnchor;
    this.btnJumpSecond = btnJumpSecond;
    this.btnJumpThird = btnJumpThird;
    this.scrollView = scrollView;
    this.sectionFirst = sectionFirst;
    this.sectionSecond = sectionSecond;
    this.sectionThird = sectionThird;
    this.sectionFourth = sectionFourth;
    this.sectionFifth = sectionFifth;
    this.sectionSixth = sectionSixth;
    this.sectionSeventh = sectionSeventh;
    this.tvLinkSectionThird = tvLinkSectionThird;
    this.tvLinkSectionFourth = tvLinkSectionFourth;
    this.tvLinkSectionFifth = tvLinkSectionFifth;
    this.tvLinkSectionSixth = tvLinkSectionSixth;
    this.tvLinkSectionSeventh = tvLinkSectionSeventh;
    this.tvPulseFirst = tvPulseFirst;
    this.tvPulseSecond = tvPulseSecond;
    this.tvTitleSave2025Part1 = tvTitleSave2025Part1;
    this.tvTitleSave2025Part2 = tvTitleSave2025Part2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSave2025Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSave2025Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_save_2025, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSave2025Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.anchor_view;
      View anchorView = ViewBindings.findChildViewById(rootView, id);
      if (anchorView == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      Button btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btn_jump_first;
      Button btnJumpFirst = ViewBindings.findChildViewById(rootView, id);
      if (btnJumpFirst == null) {
        break missingId;
      }

      id = R.id.btn_jump_fourth;
      Button btnJumpFourth = ViewBindings.findChildViewById(rootView, id);
      if (btnJumpFourth == null) {
        break missingId;
      }

      id = R.id.btn_jump_past_anchor;
      Button btnJumpPastAnchor = ViewBindings.findChildViewById(rootView, id);
      if (btnJumpPastAnchor == null) {
        break missingId;
      }

      id = R.id.btn_jump_second;
      Button btnJumpSecond = ViewBindings.findChildViewById(rootView, id);
      if (btnJumpSecond == null) {
        break missingId;
      }

      id = R.id.btn_jump_third;
      Button btnJumpThird = ViewBindings.findChildViewById(rootView, id);
      if (btnJumpThird == null) {
        break missingId;
      }

      id = R.id.section_first;
      LinearLayout sectionFirst = ViewBindings.findChildViewById(rootView, id);
      if (sectionFirst == null) {
        break missingId;
      }

      id = R.id.section_second;
      LinearLayout sectionSecond = ViewBindings.findChildViewById(rootView, id);
      if (sectionSecond == null) {
        break missingId;
      }

      id = R.id.section_third;
      LinearLayout sectionThird = ViewBindings.findChildViewById(rootView, id);
      if (sectionThird == null) {
        break missingId;
      }

      id = R.id.section_fourth;
      LinearLayout sectionFourth = ViewBindings.findChildViewById(rootView, id);
      if (sectionFourth == null) {
        break missingId;
      }

      id = R.id.section_fifth;
      LinearLayout sectionFifth = ViewBindings.findChildViewById(rootView, id);
      if (sectionFifth == null) {
        break missingId;
      }

      id = R.id.section_sixth;
      LinearLayout sectionSixth = ViewBindings.findChildViewById(rootView, id);
      if (sectionSixth == null) {
        break missingId;
      }

      id = R.id.section_seventh;
      LinearLayout sectionSeventh = ViewBindings.findChildViewById(rootView, id);
      if (sectionSeventh == null) {
        break missingId;
      }

      id = R.id.tv_link_section_third;
      TextView tvLinkSectionThird = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkSectionThird == null) {
        break missingId;
      }

      id = R.id.tv_link_section_fourth;
      TextView tvLinkSectionFourth = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkSectionFourth == null) {
        break missingId;
      }

      id = R.id.tv_link_section_fifth;
      TextView tvLinkSectionFifth = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkSectionFifth == null) {
        break missingId;
      }

      id = R.id.tv_link_section_sixth;
      TextView tvLinkSectionSixth = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkSectionSixth == null) {
        break missingId;
      }

      id = R.id.tv_link_section_seventh;
      TextView tvLinkSectionSeventh = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkSectionSeventh == null) {
        break missingId;
      }

      id = R.id.tv_pulse_first;
      TextView tvPulseFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvPulseFirst == null) {
        break missingId;
      }

      id = R.id.tv_pulse_second;
      TextView tvPulseSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvPulseSecond == null) {
        break missingId;
      }

      id = R.id.tv_title_save_2025_part1;
      TextView tvTitleSave2025Part1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSave2025Part1 == null) {
        break missingId;
      }

      id = R.id.tv_title_save_2025_part2;
      TextView tvTitleSave2025Part2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSave2025Part2 == null) {
        break missingId;
      }

      return new FragmentSave2025Binding((ScrollView) rootView,
          anchorView,
          btnFeedback,
          btnJumpFirst,
          btnJumpFourth,
          btnJumpPastAnchor,
          btnJumpSecond,
          btnJumpThird,
          (ScrollView) rootView,
          sectionFirst,
          sectionSecond,
          sectionThird,
          sectionFourth,
          sectionFifth,
          sectionSixth,
          sectionSeventh,
          tvLinkSectionThird,
          tvLinkSectionFourth,
          tvLinkSectionFifth,
          tvLinkSectionSixth,
          tvLinkSectionSeventh,
          tvPulseFirst,
          tvPulseSecond,
          tvTitleSave2025Part1,
          tvTitleSave2025Part2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

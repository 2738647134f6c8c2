/*
 * Wraps one inflated translators layout and holds a typed, final reference to each of its fifty
 * required child views: a button, a thank-you text, and, for each of twelve languages, two cards,
 * an image and a translator text. Instances come only from inflate or bind, because the
 * constructor is private. inflate builds the view tree from the layout resource, optionally adds
 * it to a parent, and hands the root to bind. bind finds every child by id below that root and
 * passes them all to the constructor, or throws if any is absent. After that the references never
 * change, and getRoot hands back the LinearLayout root for placing on screen.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Implements ViewBinding so callers can treat it like any other binding and reach the tree's root
 * through getRoot; it is final and has no setters, so each instance stays tied to the one view
 * tree it was bound against.
 */
public final class FrgTranslatorsBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout there; it is kept private and exposed only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by bind under the id btn_promo_code, which has no frg_translators prefix, unlike most
   * ids in this layout.
   */
  @NonNull
  public final MaterialButton btnPromoCode;

  /**
   * This field and the eleven like it through cardViewVietnamese are the per-language cards; bind
   * looks each one up before the flag cards, even though the fields are declared in a different
   * order.
   */
  @NonNull
  public final MaterialCardView cardViewArabic;

  @NonNull
  public final MaterialCardView cardViewDutch;

  /**
   * First of twelve flag cards, one per language; like every field here it is non-null once
   * construction succeeds, because bind throws before construction if any lookup fails.
   */
  @NonNull
  public final MaterialCardView cardViewFlagArabic;

  @NonNull
  public final MaterialCardView cardViewFlagDutch;

  @NonNull
  public final MaterialCardView cardViewFlagFrench;

  @NonNull
  public final MaterialCardView cardViewFlagFrenchCanadian;

  @NonNull
  public final MaterialCardView cardViewFlagHebrew;

  @NonNull
  public final MaterialCardView cardViewFlagItalian;

  @NonNull
  public final MaterialCardView cardViewFlagMexican;

  @NonNull
  public final MaterialCardView cardViewFlagPersian;

  @NonNull
  public final MaterialCardView cardViewFlagPolish;

  @NonNull
  public final MaterialCardView cardViewFlagRussian;

  @NonNull
  public final MaterialCardView cardViewFlagUkrainian;

  @NonNull
  public final MaterialCardView cardViewFlagVietnamese;

  @NonNull
  public final MaterialCardView cardViewFrench;

  @NonNull
  public final MaterialCardView cardViewFrenchCanadian;

  @NonNull
  public final MaterialCardView cardViewHebrew;

  @NonNull
  public final MaterialCardView cardViewItalian;

  @NonNull
  public final MaterialCardView cardViewMexican;

  @NonNull
  public final MaterialCardView cardViewPersian;

  @NonNull
  public final MaterialCardView cardViewPolish;

  @NonNull
  public final MaterialCardView cardViewRussian;

  @NonNull
  public final MaterialCardView cardViewUkrainian;

  @NonNull
  public final MaterialCardView cardViewVietnamese;

  /**
   * Image views, one per language, found by the frg_translators_iv_ ids.
   */
  @NonNull
  public final ImageView ivArabic;

  @NonNull
  public final ImageView ivDutch;

  @NonNull
  public final ImageView ivFrench;

  @NonNull
  public final ImageView ivFrenchCanadian;

  @NonNull
  public final ImageView ivHebrew;

  @NonNull
  public final ImageView ivItalian;

  @NonNull
  public final ImageView ivMexican;

  @NonNull
  public final ImageView ivPersian;

  @NonNull
  public final ImageView ivPolish;

  @NonNull
  public final ImageView ivRussian;

  @NonNull
  public final ImageView ivUkrainian;

  @NonNull
  public final ImageView ivVietnamese;

  /**
   * Text views, one per language, found by the frg_translators_tv_ ids ending in translator_1; the
   * French Canadian one puts the suffix in a different place, in both the field and the id.
   */
  @NonNull
  public final TextView tvArabicTranslator1;

  @NonNull
  public final TextView tvDutchTranslator1;

  @NonNull
  public final TextView tvFrenchTranslator1;

  @NonNull
  public final TextView tvFrenchTranslator1Canadian;

  @NonNull
  public final TextView tvHebrewTranslator1;

  @NonNull
  public final TextView tvItalianTranslator1;

  @NonNull
  public final TextView tvMexicanTranslator1;

  @NonNull
  public final TextView tvPersianTranslator1;

  @NonNull
  public final TextView tvPolishTranslator1;

  @NonNull
  public final TextView tvRussianTranslator1;

  @NonNull
  public final TextView tvUkrainianTranslator1;

  @NonNull
  public final TextView tvVietnameseTranslator1;

  /**
   * Found under tv_thank_you_note, which, like the button's id, has no frg_translators prefix.
   */
  @NonNull
  public final TextView tvThankYouNote;

  /**
   * Private so bind is the only caller. Arguments are positional and many share a type, so two
   * swapped MaterialCardView or TextView arguments at the call in bind would still compile but
   * wire fields to the wrong views; keep the parameter list and that call in the same order.
   */
  private FrgTranslatorsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnPromoCode,
      @NonNull MaterialCardView cardViewArabic, @NonNull MaterialCardView cardViewDutch,
      @NonNull MaterialCardView cardViewFlagArabic, @NonNull MaterialCardView cardViewFlagDutch,
      @NonNull MaterialCardView cardViewFlagFrench,
      @NonNull MaterialCardView cardViewFlagFrenchCanadian,
      @NonNull MaterialCardView cardViewFlagHebrew, @NonNull MaterialCardView cardViewFlagItalian,
      @NonNull MaterialCardView cardViewFlagMexican, @NonNull MaterialCardView cardViewFlagPersian,
      @NonNull MaterialCardView cardViewFlagPolish, @NonNull MaterialCardView cardViewFlagRussian,
      @NonNull MaterialCardView cardViewFlagUkrainian,
      @NonNull MaterialCardView cardViewFlagVietnamese, @NonNull MaterialCardView cardViewFrench,
      @NonNull MaterialCardView cardViewFrenchCanadian, @NonNull MaterialCardView cardViewHebrew,
      @NonNull MaterialCardView cardViewItalian, @NonNull MaterialCardView cardViewMexican,
      @NonNull MaterialCardView cardViewPersian, @NonNull MaterialCardView cardViewPolish,
      @NonNull MaterialCardView cardViewRussian, @NonNull MaterialCardView cardViewUkrainian,
      @NonNull MaterialCardView cardViewVietnamese, @NonNull ImageView ivArabic,
      @NonNull ImageView ivDutch, @NonNull ImageView ivFrench,
      @NonNull ImageView ivFrenchCanadian, @NonNull ImageView ivHebrew,
      @NonNull ImageView ivItalian, @NonNull ImageView ivMexican,
      @NonNull ImageView ivPersian, @NonNull ImageView ivPolish,
      @NonNull ImageView ivRussian, @NonNull ImageView ivUkrainian,
      @NonNull ImageView ivVietnamese, @NonNull TextView tvArabicTranslator1,
      @NonNull TextView tvDutchTranslator1, @NonNull TextView tvFrenchTranslator1,
      @NonNull TextView tvFrenchTranslator1Canadian, @NonNull TextView tvHebrewTranslator1,
      @NonNull TextView tvItalianTranslator1, @NonNull TextView tvMexicanTranslator1,
      @NonNull TextView tvPersianTranslator1, @NonNull TextView tvPolishTranslator1,
      @NonNull TextView tvRussianTranslator1, @NonNull TextView tvUkrainianTranslator1,
      @NonNull TextView tvVietnameseTranslator1, @NonNull TextView tvThankYouNote) {
    // Plain field assignments with no checks; non-null values rest entirely on bind having
    // rejected every missing view first.
    this.rootView = rootView;
    this.btnPromoCode = btnPromoCode;
    this.cardViewArabic = cardViewArabic;
    this.cardViewDutch = cardViewDutch;
    this.cardViewFlagArabic = cardViewFlagArabic;
    this.cardViewFlagDutch = cardViewFlagDutch;
    this.cardViewFlagFrench = cardViewFlagFrench;
    this.cardViewFlagFrenchCanadian = cardViewFlagFrenchCanadian;
    this.cardViewFlagHebrew = cardViewFlagHebrew;
    this.cardViewFlagItalian = cardViewFlagItalian;
    this.cardViewFlagMexican = cardViewFlagMexican;
    this.cardViewFlagPersian = cardViewFlagPersian;
    this.cardViewFlagPolish = cardViewFlagPolish;
    this.cardViewFlagRussian = cardViewFlagRussian;
    this.cardViewFlagUkrainian = cardViewFlagUkrainian;
    this.cardViewFlagVietnamese = cardViewFlagVietnamese;
    this.cardViewFrench = cardViewFrench;
    this.cardViewFrenchCanadian = cardViewFrenchCanadian;
    this.cardViewHebrew = cardViewHebrew;
    this.cardViewItalian = cardViewItalian;
    this.cardViewMexican = cardViewMexican;
    this.cardViewPersian = cardViewPersian;
    this.cardViewPolish = cardViewPolish;
    this.cardViewRussian = cardViewRussian;
    this.cardViewUkrainian = cardViewUkrainian;
    this.cardViewVietnamese = cardViewVietnamese;
    this.ivArabic = ivArabic;
    this.ivDutch = ivDutch;
    this.ivFrench = ivFrench;
    this.ivFrenchCanadian = ivFrenchCanadian;
    this.ivHebrew = ivHebrew;
    this.ivItalian = ivItalian;
    this.ivMexican = ivMexican;
    this.ivPersian = ivPersian;
    this.ivPolish = ivPolish;
    this.ivRussian = ivRussian;
    this.ivUkrainian = ivUkrainian;
    this.ivVietnamese = ivVietnamese;
    this.tvArabicTranslator1 = tvArabicTranslator1;
    this.tvDutchTranslator1 = tvDutchTranslator1;
    this.tvFrenchTranslator1 = tvFrenchTranslator1;
    this.tvFrenchTranslator1Canadian = tvFrenchTranslator1Canadian;
    this.tvHebrewTranslator1 = tvHebrewTranslator1;
    this.tvItalianTranslator1 = tvItalianTranslator1;
    this.tvMexicanTranslator1 = tvMexicanTranslator1;
    this.tvPersianTranslator1 = tvPersianTranslator1;
    this.tvPolishTranslator1 = tvPolishTranslator1;
    this.tvRussianTranslator1 = tvRussianTranslator1;
    this.tvUkrainianTranslator1 = tvUkrainianTranslator1;
    this.tvVietnameseTranslator1 = tvVietnameseTranslator1;
    this.tvThankYouNote = tvThankYouNote;
  }

  /**
   * Returns the LinearLayout subtype rather than View, so callers get the layout type without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and no attaching. With no parent the
   * inflater has no container to build layout parameters from, so the root's own layout attributes
   * are not applied until the view is added somewhere.
   */
  @NonNull
  public static FrgTranslatorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; passing true with a null parent fails
   * with a NullPointerException at addView.
   */
  @NonNull
  public static FrgTranslatorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root
    // rather than the parent. The parent is still passed in, so the root gets layout parameters
    // built for that parent.
    View root = inflater.inflate(R.layout.frg_translators, parent, false);
    // Attaching is done by hand after inflating, which keeps root pointing at the layout's root
    // view whether or not it was added.
    if (attachToParent) {
      // addView appends the root as the parent's last child, using the layout parameters created
      // during inflation.
      parent.addView(root);
    }
    // bind runs on the inflated root in both the attached and detached cases.
    return bind(root);
  }

  /**
   * rootView must be the root of the frg_translators layout. Each id is looked up inside its
   * subtree, and the root itself is cast to LinearLayout at the end, so any other root type throws
   * ClassCastException there.
   */
  @NonNull
  public static FrgTranslatorsBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first one missing aborts with its resource name.
    int id;
    // Labeled block: each failed lookup breaks out of it straight to the error code after the
    // return, with id still holding the id that failed. Example: if only frg_translators_iv_dutch
    // is missing, the button, all twenty-four cards and ivArabic are found, twenty-six lookups in
    // all, and the twenty-seventh breaks with id set to iv_dutch's value.
    missingId: {
      // id is set before every lookup, not after, so when a check breaks it holds exactly the id
      // of the view that could not be found.
      id = R.id.btn_promo_code;
      // findChildViewById is generic, so the target type comes from the variable. A view that has
      // the id but is of another class fails with ClassCastException here rather than yielding
      // null.
      MaterialButton btnPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (btnPromoCode == null) {
        break missingId;
      }

      // Start of the twelve content cards, looked up in alphabetical order by language, with
      // French Canadian placed right after French.
      id = R.id.frg_translators_card_view_arabic;
      MaterialCardView cardViewArabic = ViewBindings.findChildViewById(rootView, id);
      if (cardViewArabic == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_dutch;
      MaterialCardView cardViewDutch = ViewBindings.findChildViewById(rootView, id);
      if (cardViewDutch == null) {
        break missingId;
      }

      // Flag cards follow the content cards in the lookup order, so a missing flag card is
      // reported only when every content card was found.
      id = R.id.frg_translators_card_view_flag_arabic;
      MaterialCardView cardViewFlagArabic = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFlagArabic == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_flag_dutch;
      MaterialCardView cardViewFlagDutch = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFlagDutch == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_flag_french;
      MaterialCardView cardViewFlagFrench = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFlagFrench == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_flag_french_canadian;
      MaterialCardView cardViewFlagFrenchCanadian = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFlagFrenchCanadian == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_flag_hebrew;
      MaterialCardView cardViewFlagHebrew = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFlagHebrew == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_flag_italian;
      MaterialCardView cardViewFlagItalian = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFlagItalian == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_flag_mexican;
      MaterialCardView cardViewFlagMexican = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFlagMexican == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_flag_persian;
      MaterialCardView cardViewFlagPersian = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFlagPersian == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_flag_polish;
      MaterialCardView cardViewFlagPolish = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFlagPolish == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_flag_russian;
      MaterialCardView cardViewFlagRussian = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFlagRussian == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_flag_ukrainian;
      MaterialCardView cardViewFlagUkrainian = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFlagUkrainian == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_flag_vietnamese;
      MaterialCardView cardViewFlagVietnamese = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFlagVietnamese == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_french;
      MaterialCardView cardViewFrench = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFrench == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_french_canadian;
      MaterialCardView cardViewFrenchCanadian = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFrenchCanadian == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_hebrew;
      MaterialCardView cardViewHebrew = ViewBindings.findChildViewById(rootView, id);
      if (cardViewHebrew == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_italian;
      MaterialCardView cardViewItalian = ViewBindings.findChildViewById(rootView, id);
      if (cardViewItalian == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_mexican;
      MaterialCardView cardViewMexican = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMexican == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_persian;
      MaterialCardView cardViewPersian = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPersian == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_polish;
      MaterialCardView cardViewPolish = ViewBindings.findChildViewById(rootView, id);
      if (cardViewPolish == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_russian;
      MaterialCardView cardViewRussian = ViewBindings.findChildViewById(rootView, id);
      if (cardViewRussian == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_ukrainian;
      MaterialCardView cardViewUkrainian = ViewBindings.findChildViewById(rootView, id);
      if (cardViewUkrainian == null) {
        break missingId;
      }

      id = R.id.frg_translators_card_view_vietnamese;
      MaterialCardView cardViewVietnamese = ViewBindings.findChildViewById(rootView, id);
      if (cardViewVietnamese == null) {
        break missingId;
      }

      // Image views, in the same language order as the cards.
      id = R.id.frg_translators_iv_arabic;
      ImageView ivArabic = ViewBindings.findChildViewById(rootView, id);
      if (ivArabic == null) {
        break missingId;
      }

      id = R.id.frg_translators_iv_dutch;
      ImageView ivDutch = ViewBindings.findChildViewById(rootView, id);
      if (ivDutch == null) {
        break missingId;
      }

      id = R.id.frg_translators_iv_french;
      ImageView ivFrench = ViewBindings.findChildViewById(rootView, id);
      if (ivFrench == null) {
        break missingId;
      }

      id = R.id.frg_translators_iv_french_canadian;
      ImageView ivFrenchCanadian = ViewBindings.findChildViewById(rootView, id);
      if (ivFrenchCanadian == null) {
        break missingId;
      }

      id = R.id.frg_translators_iv_hebrew;
      ImageView ivHebrew = ViewBindings.findChildViewById(rootView, id);
      if (ivHebrew == null) {
        break missingId;
      }

      id = R.id.frg_translators_iv_italian;
      ImageView ivItalian = ViewBindings.findChildViewById(rootView, id);
      if (ivItalian == null) {
        break missingId;
      }

      id = R.id.frg_translators_iv_mexican;
      ImageView ivMexican = ViewBindings.findChildViewById(rootView, id);
      if (ivMexican == null) {
        break missingId;
      }

      id = R.id.frg_translators_iv_persian;
      ImageView ivPersian = ViewBindings.findChildViewById(rootView, id);
      if (ivPersian == null) {
        break missingId;
      }

      id = R.id.frg_translators_iv_polish;
      ImageView ivPolish = ViewBindings.findChildViewById(rootView, id);
      if (ivPolish == null) {
        break missingId;
      }

      id = R.id.frg_translators_iv_russian;
      ImageView ivRussian = ViewBindings.findChildViewById(rootView, id);
      if (ivRussian == null) {
        break missingId;
      }

      id = R.id.frg_translators_iv_ukrainian;
      ImageView ivUkrainian = ViewBindings.findChildViewById(rootView, id);
      if (ivUkrainian == null) {
        break missingId;
      }

      id = R.id.frg_translators_iv_vietnamese;
      ImageView ivVietnamese = ViewBindings.findChildViewById(rootView, id);
      if (ivVietnamese == null) {
        break missingId;
      }

      // Translator text views; a failure here means every button, card and image lookup before it
      // succeeded.
      id = R.id.frg_translators_tv_arabic_translator_1;
      TextView tvArabicTranslator1 = ViewBindings.findChildViewById(rootView, id);
      if (tvArabicTranslator1 == null) {
        break missingId;
      }

      id = R.id.frg_translators_tv_dutch_translator_1;
      TextView tvDutchTranslator1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDutchTranslator1 == null) {
        break missingId;
      }

      id = R.id.frg_translators_tv_french_translator_1;
      TextView tvFrenchTranslator1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFrenchTranslator1 == null) {
        break missingId;
      }

      id = R.id.frg_translators_tv_french_translator_1_canadian;
      TextView tvFrenchTranslator1Canadian = ViewBindings.findChildViewById(rootView, id);
      if (tvFrenchTranslator1Canadian == null) {
        break missingId;
      }

      id = R.id.frg_translators_tv_hebrew_translator_1;
      TextView tvHebrewTranslator1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHebrewTranslator1 == null) {
        break missingId;
      }

      id = R.id.frg_translators_tv_italian_translator_1;
      TextView tvItalianTranslator1 = ViewBindings.findChildViewById(rootView, id);
      if (tvItalianTranslator1 == null) {
        break missingId;
      }

      id = R.id.frg_translators_tv_mexican_translator_1;
      TextView tvMexicanTranslator1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMexicanTranslator1 == null) {
        break missingId;
      }

      id = R.id.frg_translators_tv_persian_translator_1;
      TextView tvPersianTranslator1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPersianTranslator1 == null) {
        break missingId;
      }

      id = R.id.frg_translators_tv_polish_translator_1;
      TextView tvPolishTranslator1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPolishTranslator1 == null) {
        break missingId;
      }

      id = R.id.frg_translators_tv_russian_translator_1;
      TextView tvRussianTranslator1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRussianTranslator1 == null) {
        break missingId;
      }

      id = R.id.frg_translators_tv_ukrainian_translator_1;
      TextView tvUkrainianTranslator1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUkrainianTranslator1 == null) {
        break missingId;
      }

      id = R.id.frg_translators_tv_vietnamese_translator_1;
      TextView tvVietnameseTranslator1 = ViewBindings.findChildViewById(rootView, id);
      if (tvVietnameseTranslator1 == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all fifty children were found.
      id = R.id.tv_thank_you_note;
      TextView tvThankYouNote = ViewBindings.findChildViewById(rootView, id);
      if (tvThankYouNote == null) {
        break missingId;
      }

      // Only reached with every local non-null. The root is cast here, after the children are
      // found, so an unfound child is reported before a wrong root type.
      return new FrgTranslatorsBinding((LinearLayout) rootView, btnPromoCode, cardViewArabic,
          cardViewDutch, cardViewFlagArabic, cardViewFlagDutch, cardViewFlagFrench,
          cardViewFlagFrenchCanadian, cardViewFlagHebrew, cardViewFlagItalian, cardViewFlagMexican,
          cardViewFlagPersian, cardViewFlagPolish, cardViewFlagRussian, cardViewFlagUkrainian,
          cardViewFlagVietnamese, cardViewFrench, cardViewFrenchCanadian, cardViewHebrew,
          cardViewItalian, cardViewMexican, cardViewPersian, cardViewPolish, cardViewRussian,
          cardViewUkrainian, cardViewVietnamese, ivArabic, ivDutch, ivFrench, ivFrenchCanadian,
          ivHebrew, ivItalian, ivMexican, ivPersian, ivPolish, ivRussian, ivUkrainian,
          ivVietnamese, tvArabicTranslator1, tvDutchTranslator1, tvFrenchTranslator1,
          tvFrenchTranslator1Canadian, tvHebrewTranslator1, tvItalianTranslator1,
          tvMexicanTranslator1, tvPersianTranslator1, tvPolishTranslator1, tvRussianTranslator1,
          tvUkrainianTranslator1, tvVietnameseTranslator1, tvThankYouNote);
    }
    // Reached only through a break. getResourceName turns the failing id into its full name, in
    // the form package:id/entry, so the message names the layout id instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name; no partially built binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

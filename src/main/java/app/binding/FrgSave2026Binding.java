/*
 * Wraps one inflated layout tree and hands out typed references to its views, so callers read
 * fields instead of searching by ID again and again. A binding is obtained in one of two ways:
 * either inflate creates the tree from R.layout.frg_save_2026 and passes its root to bind, or bind
 * is called directly on a view tree that already exists. bind looks up every required child by ID
 * in a fixed order and stops at the first one it cannot find, throwing an exception that names
 * that ID. Only when all lookups succeed does it cast the root to ConstraintLayout and pass every
 * view into the private constructor. The resulting object holds no other state and never changes
 * after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.view.misc.expandableTextView.ExpandableTextView;
import com.google.android.material.card.MaterialCardView;

/**
 * Immutable holder of view references for one layout instance. The constructor is private, so bind
 * is the only way to create one, and every public field has been null-checked before the object
 * exists. Keep one binding per inflated tree: binding the same root twice yields two objects that
 * point at the same views.
 */
public final class FrgSave2026Binding implements ViewBinding {
  /**
   * The top of the tree passed to bind, already cast to ConstraintLayout. It is private and
   * exposed only through getRoot, which is how callers obtain the view to show or attach.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The first view bind looks for. If the layout lacks it, no other lookup runs, and the exception
   * names btn_contact_support even when further IDs are also absent.
   */
  @NonNull
  public final Button btnContactSupport;

  /**
   * btnScrollToToc1 through btnScrollToToc5 are looked up one after another in numeric order. This
   * class only stores the buttons; it attaches no listener and sets no text, so any behaviour
   * comes from the code that holds the binding.
   */
  @NonNull
  public final Button btnScrollToToc1;

  @NonNull
  public final Button btnScrollToToc2;

  @NonNull
  public final Button btnScrollToToc3;

  @NonNull
  public final Button btnScrollToToc4;

  @NonNull
  public final Button btnScrollToToc5;

  /**
   * The five card fields are typed MaterialCardView. The library's generic lookup returns whatever
   * view carries the ID, and the assignment in bind casts it. If the layout puts a different view
   * class under card_view_1, bind fails with ClassCastException rather than with the missing-ID
   * exception.
   */
  @NonNull
  public final MaterialCardView cardView1;

  @NonNull
  public final MaterialCardView cardView2;

  @NonNull
  public final MaterialCardView cardView3;

  @NonNull
  public final MaterialCardView cardView4;

  @NonNull
  public final MaterialCardView cardView5;

  /**
   * The divider fields are declared as plain View, so any element with a matching ID satisfies the
   * lookup and no narrowing cast can fail for them. The same holds for the viewSection fields and
   * viewBottom.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  /**
   * The ImageView fields begin here. Each needs an ImageView or a subclass under its ID, because
   * the typed local in bind narrows the lookup result.
   */
  @NonNull
  public final ImageView ivBottomBarStar;

  @NonNull
  public final ImageView ivCatalogZoom;

  @NonNull
  public final ImageView ivDealOverviewWithCatalog;

  @NonNull
  public final ImageView ivDialogSaveToItem;

  @NonNull
  public final ImageView ivDialogSaveToList;

  @NonNull
  public final ImageView ivEditShoppingListItem1;

  @NonNull
  public final ImageView ivEditShoppingListItem2;

  @NonNull
  public final ImageView ivEditShoppingListItem3;

  @NonNull
  public final ImageView ivEditShoppingListItem4;

  @NonNull
  public final ImageView ivFactory;

  @NonNull
  public final ImageView ivFavoriteStores1;

  @NonNull
  public final ImageView ivFavoriteStores2;

  @NonNull
  public final ImageView ivMascotPiggyBank;

  @NonNull
  public final ImageView ivSearchCatalogScreenshot;

  @NonNull
  public final ImageView ivSearchCatalogScreenshot2;

  @NonNull
  public final ImageView ivSearchCatalogScreenshot3;

  @NonNull
  public final ImageView ivSearchOrder1;

  @NonNull
  public final ImageView ivSearchOrder2;

  @NonNull
  public final ImageView ivShoppingListPicture;

  /**
   * A descendant of the root rather than the root itself, because the root is the ConstraintLayout
   * in rootView. Code that scrolls to one of the other views in this binding has to call this
   * field, not getRoot.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final TextView tvContent3;

  @NonNull
  public final TextView tvContent4;

  @NonNull
  public final TextView tvContent5;

  /**
   * Typed as the app's ExpandableTextView, not as TextView. The layout element with ID tv_factory
   * must therefore be that class or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ExpandableTextView tvFactory;

  @NonNull
  public final TextView tvFavoriteStoresDescription1;

  @NonNull
  public final TextView tvFavoriteStoresDescription2;

  /**
   * Typed as ExpandableTextView, like tvFactory. No other field in this class uses that type.
   */
  @NonNull
  public final ExpandableTextView tvForeword;

  @NonNull
  public final TextView tvLinkToTip1;

  @NonNull
  public final TextView tvLinkToTip2;

  @NonNull
  public final TextView tvLinkToTip3;

  @NonNull
  public final TextView tvLinkToTip4;

  @NonNull
  public final TextView tvLinkToTip5;

  @NonNull
  public final TextView tvSaveSaleDescription1;

  @NonNull
  public final TextView tvSaveSaleDescription2;

  @NonNull
  public final TextView tvSaveSaleDescription3;

  @NonNull
  public final TextView tvSaveSaleDescription4;

  @NonNull
  public final TextView tvSaveSaleDescription5;

  @NonNull
  public final TextView tvSaveSaleDescription6;

  @NonNull
  public final TextView tvSaveSaleDescription7;

  @NonNull
  public final TextView tvSearchDescription1;

  @NonNull
  public final TextView tvSearchDescription2;

  @NonNull
  public final TextView tvSearchDescription3;

  @NonNull
  public final TextView tvSearchOrderDescription1;

  @NonNull
  public final TextView tvSearchOrderDescription2;

  @NonNull
  public final TextView tvSearchOrderDescription3;

  /**
   * The tvTitleEditShoppingListItem group has a title, five numbered description views and a
   * separate ...No view, and each one is looked up and checked individually in bind.
   */
  @NonNull
  public final TextView tvTitleEditShoppingListItem;

  @NonNull
  public final TextView tvTitleEditShoppingListItemDescription1;

  @NonNull
  public final TextView tvTitleEditShoppingListItemDescription2;

  @NonNull
  public final TextView tvTitleEditShoppingListItemDescription3;

  @NonNull
  public final TextView tvTitleEditShoppingListItemDescription4;

  @NonNull
  public final TextView tvTitleEditShoppingListItemDescription5;

  @NonNull
  public final TextView tvTitleEditShoppingListItemNo;

  @NonNull
  public final TextView tvTitleFavoriteStores;

  @NonNull
  public final TextView tvTitleFavoriteStoresNo;

  @NonNull
  public final TextView tvTitleSameProductSameStorePart1;

  @NonNull
  public final TextView tvTitleSameProductSameStorePart2;

  @NonNull
  public final TextView tvTitleSameProductSameStorePart3;

  @NonNull
  public final TextView tvTitleSave2026Part1;

  @NonNull
  public final TextView tvTitleSave2026Part2;

  @NonNull
  public final TextView tvTitleScreenshotOffers;

  @NonNull
  public final TextView tvTitleScreenshotOffersNo;

  @NonNull
  public final TextView tvTitleSearch;

  @NonNull
  public final TextView tvTitleSearchNo;

  @NonNull
  public final TextView tvTitleSearchOrder;

  @NonNull
  public final TextView tvTitleSearchOrderNo;

  @NonNull
  public final TextView tvTitleTips;

  /**
   * tvPulseDot1 and tvPulseDot2 are ordinary TextView references. This class gives them no
   * animation or state; it only guarantees that both exist when bind returns.
   */
  @NonNull
  public final TextView tvPulseDot1;

  @NonNull
  public final TextView tvPulseDot2;

  /**
   * viewSection1 through viewSection7 are untyped View references and are looked up in numeric
   * order after the pulse dots. Because they are plain View, a change to the element type in the
   * layout does not affect this class.
   */
  @NonNull
  public final View viewSection1;

  @NonNull
  public final View viewSection2;

  @NonNull
  public final View viewSection3;

  @NonNull
  public final View viewSection4;

  @NonNull
  public final View viewSection5;

  @NonNull
  public final View viewSection6;

  @NonNull
  public final View viewSection7;

  /**
   * tvLinkSection3 through tvLinkSection7 are looked up right after viewSection7, so a layout
   * missing one of these reports it only if all seven section views were found.
   */
  @NonNull
  public final TextView tvLinkSection3;

  @NonNull
  public final TextView tvLinkSection4;

  @NonNull
  public final TextView tvLinkSection5;

  @NonNull
  public final TextView tvLinkSection6;

  @NonNull
  public final TextView tvLinkSection7;

  /**
   * Found after the tvLinkSection views and before viewBottom in the lookup order.
   */
  @NonNull
  public final Button btnScrollToEnd;

  @NonNull
  public final View viewBottom;

  /**
   * btnSection2Shortcut1 through btnSection2Shortcut4 come near the end of the lookup order. Only
   * btnFeedback is checked after them.
   */
  @NonNull
  public final Button btnSection2Shortcut1;

  @NonNull
  public final Button btnSection2Shortcut2;

  @NonNull
  public final Button btnSection2Shortcut3;

  @NonNull
  public final Button btnSection2Shortcut4;

  /**
   * The last field and also the last lookup in bind. A missing btn_feedback therefore shows up in
   * the exception only when every other required view is present.
   */
  @NonNull
  public final Button btnFeedback;

  /**
   * The parameter order must match the argument list in bind's return statement exactly. Many
   * neighbouring parameters share a type, such as the long TextView runs, so swapping two of them
   * still compiles but wires a field to the wrong view with no error at runtime. Keep the
   * declaration, this list and the call in bind in the same order when adding or removing a view.
   */
  private FrgSave2026Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContactSupport, @NonNull Button btnScrollToToc1,
      @NonNull Button btnScrollToToc2, @NonNull Button btnScrollToToc3,
      @NonNull Button btnScrollToToc4, @NonNull Button btnScrollToToc5,
      @NonNull MaterialCardView cardView1, @NonNull MaterialCardView cardView2,
      @NonNull MaterialCardView cardView3, @NonNull MaterialCardView cardView4,
      @NonNull MaterialCardView cardView5, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider5, @NonNull View divider6,
      @NonNull View divider7, @NonNull ImageView ivBottomBarStar, @NonNull ImageView ivCatalogZoom,
      @NonNull ImageView ivDealOverviewWithCatalog, @NonNull ImageView ivDialogSaveToItem,
      @NonNull ImageView ivDialogSaveToList, @NonNull ImageView ivEditShoppingListItem1,
      @NonNull ImageView ivEditShoppingListItem2, @NonNull ImageView ivEditShoppingListItem3,
      @NonNull ImageView ivEditShoppingListItem4, @NonNull ImageView ivFactory,
      @NonNull ImageView ivFavoriteStores1, @NonNull ImageView ivFavoriteStores2,
      @NonNull ImageView ivMascotPiggyBank, @NonNull ImageView ivSearchCatalogScreenshot,
      @NonNull ImageView ivSearchCatalogScreenshot2, @NonNull ImageView ivSearchCatalogScreenshot3,
      @NonNull ImageView ivSearchOrder1, @NonNull ImageView ivSearchOrder2,
      @NonNull ImageView ivShoppingListPicture, @NonNull ScrollView scrollView,
      @NonNull TextView tvContent1, @NonNull TextView tvContent2, @NonNull TextView tvContent3,
      @NonNull TextView tvContent4, @NonNull TextView tvContent5,
      @NonNull ExpandableTextView tvFactory, @NonNull TextView tvFavoriteStoresDescription1,
      @NonNull TextView tvFavoriteStoresDescription2, @NonNull ExpandableTextView tvForeword,
      @NonNull TextView tvLinkToTip1, @NonNull TextView tvLinkToTip2,
      @NonNull TextView tvLinkToTip3, @NonNull TextView tvLinkToTip4,
      @NonNull TextView tvLinkToTip5, @NonNull TextView tvSaveSaleDescription1,
      @NonNull TextView tvSaveSaleDescription2, @NonNull TextView tvSaveSaleDescription3,
      @NonNull TextView tvSaveSaleDescription4, @NonNull TextView tvSaveSaleDescription5,
      @NonNull TextView tvSaveSaleDescription6, @NonNull TextView tvSaveSaleDescription7,
      @NonNull TextView tvSearchDescription1, @NonNull TextView tvSearchDescription2,
      @NonNull TextView tvSearchDescription3, @NonNull TextView tvSearchOrderDescription1,
      @NonNull TextView tvSearchOrderDescription2, @NonNull TextView tvSearchOrderDescription3,
      @NonNull TextView tvTitleEditShoppingListItem,
      @NonNull TextView tvTitleEditShoppingListItemDescription1,
      @NonNull TextView tvTitleEditShoppingListItemDescription2,
      @NonNull TextView tvTitleEditShoppingListItemDescription3,
      @NonNull TextView tvTitleEditShoppingListItemDescription4,
      @NonNull TextView tvTitleEditShoppingListItemDescription5,
      @NonNull TextView tvTitleEditShoppingListItemNo, @NonNull TextView tvTitleFavoriteStores,
      @NonNull TextView tvTitleFavoriteStoresNo,
      @NonNull TextView tvTitleSameProductSameStorePart1,
      @NonNull TextView tvTitleSameProductSameStorePart2,
      @NonNull TextView tvTitleSameProductSameStorePart3, @NonNull TextView tvTitleSave2026Part1,
      @NonNull TextView tvTitleSave2026Part2, @NonNull TextView tvTitleScreenshotOffers,
      @NonNull TextView tvTitleScreenshotOffersNo, @NonNull TextView tvTitleSearch,
      @NonNull TextView tvTitleSearchNo, @NonNull TextView tvTitleSearchOrder,
      @NonNull TextView tvTitleSearchOrderNo, @NonNull TextView tvTitleTips,
      @NonNull TextView tvPulseDot1,
      @NonNull TextView tvPulseDot2,
      @NonNull View viewSection1,
      @NonNull View viewSection2,
      @NonNull View viewSection3,
      @NonNull View viewSection4,
      @NonNull View viewSection5,
      @NonNull View viewSection6,
      @NonNull View viewSection7,
      @NonNull TextView tvLinkSection3,
      @NonNull TextView tvLinkSection4,
      @NonNull TextView tvLinkSection5,
      @NonNull TextView tvLinkSection6,
      @NonNull TextView tvLinkSection7,
      @NonNull Button btnScrollToEnd,
      @NonNull View viewBottom,
      @NonNull Button btnSection2Shortcut1,
      @NonNull Button btnSection2Shortcut2,
      @NonNull Button btnSection2Shortcut3,
      @NonNull Button btnSection2Shortcut4,
      @NonNull Button btnFeedback) {
    // Each final field is assigned exactly once, here, from the matching parameter. No defensive
    // checks are needed because bind passes only references it has already tested for null.
    this.rootView = rootView;
    this.btnContactSupport = btnContactSupport;
    this.btnScrollToToc1 = btnScrollToToc1;
    this.btnScrollToToc2 = btnScrollToToc2;
    this.btnScrollToToc3 = btnScrollToToc3;
    this.btnScrollToToc4 = btnScrollToToc4;
    this.btnScrollToToc5 = btnScrollToToc5;
    this.cardView1 = cardView1;
    this.cardView2 = cardView2;
    this.cardView3 = cardView3;
    this.cardView4 = cardView4;
    this.cardView5 = cardView5;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.ivBottomBarStar = ivBottomBarStar;
    this.ivCatalogZoom = ivCatalogZoom;
    this.ivDealOverviewWithCatalog = ivDealOverviewWithCatalog;
    this.ivDialogSaveToItem = ivDialogSaveToItem;
    this.ivDialogSaveToList = ivDialogSaveToList;
    this.ivEditShoppingListItem1 = ivEditShoppingListItem1;
    this.ivEditShoppingListItem2 = ivEditShoppingListItem2;
    this.ivEditShoppingListItem3 = ivEditShoppingListItem3;
    this.ivEditShoppingListItem4 = ivEditShoppingListItem4;
    this.ivFactory = ivFactory;
    this.ivFavoriteStores1 = ivFavoriteStores1;
    this.ivFavoriteStores2 = ivFavoriteStores2;
    this.ivMascotPiggyBank = ivMascotPiggyBank;
    this.ivSearchCatalogScreenshot = ivSearchCatalogScreenshot;
    this.ivSearchCatalogScreenshot2 = ivSearchCatalogScreenshot2;
    this.ivSearchCatalogScreenshot3 = ivSearchCatalogScreenshot3;
    this.ivSearchOrder1 = ivSearchOrder1;
    this.ivSearchOrder2 = ivSearchOrder2;
    this.ivShoppingListPicture = ivShoppingListPicture;
    this.scrollView = scrollView;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.tvContent3 = tvContent3;
    this.tvContent4 = tvContent4;
    this.tvContent5 = tvContent5;
    this.tvFactory = tvFactory;
    this.tvFavoriteStoresDescription1 = tvFavoriteStoresDescription1;
    this.tvFavoriteStoresDescription2 = tvFavoriteStoresDescription2;
    this.tvForeword = tvForeword;
    this.tvLinkToTip1 = tvLinkToTip1;
    this.tvLinkToTip2 = tvLinkToTip2;
    this.tvLinkToTip3 = tvLinkToTip3;
    this.tvLinkToTip4 = tvLinkToTip4;
    this.tvLinkToTip5 = tvLinkToTip5;
    this.tvSaveSaleDescription1 = tvSaveSaleDescription1;
    this.tvSaveSaleDescription2 = tvSaveSaleDescription2;
    this.tvSaveSaleDescription3 = tvSaveSaleDescription3;
    this.tvSaveSaleDescription4 = tvSaveSaleDescription4;
    this.tvSaveSaleDescription5 = tvSaveSaleDescription5;
    this.tvSaveSaleDescription6 = tvSaveSaleDescription6;
    this.tvSaveSaleDescription7 = tvSaveSaleDescription7;
    this.tvSearchDescription1 = tvSearchDescription1;
    this.tvSearchDescription2 = tvSearchDescription2;
    this.tvSearchDescription3 = tvSearchDescription3;
    this.tvSearchOrderDescription1 = tvSearchOrderDescription1;
    this.tvSearchOrderDescription2 = tvSearchOrderDescription2;
    this.tvSearchOrderDescription3 = tvSearchOrderDescription3;
    this.tvTitleEditShoppingListItem = tvTitleEditShoppingListItem;
    this.tvTitleEditShoppingListItemDescription1 = tvTitleEditShoppingListItemDescription1;
    this.tvTitleEditShoppingListItemDescription2 = tvTitleEditShoppingListItemDescription2;
    this.tvTitleEditShoppingListItemDescription3 = tvTitleEditShoppingListItemDescription3;
    this.tvTitleEditShoppingListItemDescription4 = tvTitleEditShoppingListItemDescription4;
    this.tvTitleEditShoppingListItemDescription5 = tvTitleEditShoppingListItemDescription5;
    this.tvTitleEditShoppingListItemNo = tvTitleEditShoppingListItemNo;
    this.tvTitleFavoriteStores = tvTitleFavoriteStores;
    this.tvTitleFavoriteStoresNo = tvTitleFavoriteStoresNo;
    this.tvTitleSameProductSameStorePart1 = tvTitleSameProductSameStorePart1;
    this.tvTitleSameProductSameStorePart2 = tvTitleSameProductSameStorePart2;
    this.tvTitleSameProductSameStorePart3 = tvTitleSameProductSameStorePart3;
    this.tvTitleSave2026Part1 = tvTitleSave2026Part1;
    this.tvTitleSave2026Part2 = tvTitleSave2026Part2;
    this.tvTitleScreenshotOffers = tvTitleScreenshotOffers;
    this.tvTitleScreenshotOffersNo = tvTitleScreenshotOffersNo;
    this.tvTitleSearch = tvTitleSearch;
    this.tvTitleSearchNo = tvTitleSearchNo;
    this.tvTitleSearchOrder = tvTitleSearchOrder;
    this.tvTitleSearchOrderNo = tvTitleSearchOrderNo;
    this.tvTitleTips = tvTitleTips;
    // The assignments from here on follow the same order as the later-added fields and parameters.
    // Keep that alignment so a missing or duplicated assignment is easy to spot; the compiler
    // rejects an unassigned final field but not a cross-wired one.
    this.tvPulseDot1 = tvPulseDot1;
    this.tvPulseDot2 = tvPulseDot2;
    this.viewSection1 = viewSection1;
    this.viewSection2 = viewSection2;
    this.viewSection3 = viewSection3;
    this.viewSection4 = viewSection4;
    this.viewSection5 = viewSection5;
    this.viewSection6 = viewSection6;
    this.viewSection7 = viewSection7;
    this.tvLinkSection3 = tvLinkSection3;
    this.tvLinkSection4 = tvLinkSection4;
    this.tvLinkSection5 = tvLinkSection5;
    this.tvLinkSection6 = tvLinkSection6;
    this.tvLinkSection7 = tvLinkSection7;
    this.btnScrollToEnd = btnScrollToEnd;
    this.viewBottom = viewBottom;
    this.btnSection2Shortcut1 = btnSection2Shortcut1;
    this.btnSection2Shortcut2 = btnSection2Shortcut2;
    this.btnSection2Shortcut3 = btnSection2Shortcut3;
    this.btnSection2Shortcut4 = btnSection2Shortcut4;
    this.btnFeedback = btnFeedback;
  }

  /**
   * Satisfies the ViewBinding contract by returning the root cast in bind. The return type is
   * narrowed to ConstraintLayout, so callers can use layout-specific methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent, LayoutInflater cannot build
   * layout params for the root, so the root element's layout_ attributes are not applied until a
   * container adds the view with its own params.
   */
  @NonNull
  public static FrgSave2026Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches it. Precondition: when attachToParent is true,
   * parent must be non-null, otherwise the addView call throws NullPointerException. When parent
   * is given and attachToParent is false, the parent is used only to build the root's layout
   * params, and the caller stays responsible for adding the view.
   */
  @NonNull
  public static FrgSave2026Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching so the inflater returns the layout root itself and never
    // the parent. Passing attachToParent through here instead would make inflate return the
    // parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.frg_save_2026, parent, false);
    // Attaches by hand only after inflation has finished and the inflater has already applied the
    // parent-derived layout params to the root.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing, the exception propagates while
    // the inflated root is already a child of parent.
    return bind(root);
  }

  /**
   * Checks the existing tree under rootView against every required ID and throws at the first
   * absence, so a returned binding always has every field set. Besides the NullPointerException
   * for a missing view, a ClassCastException can come from a child of an unexpected type or from a
   * root that is not a ConstraintLayout.
   */
  @NonNull
  public static FrgSave2026Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, the ID that failed is still
    // available to the error message below. Each step overwrites it just before its lookup, so it
    // always holds the ID of the last lookup attempted.
    int id;
    // Every lookup sits inside this labeled block, and a failed check runs break missingId, which
    // skips straight past the block. The block ends with a return, so the code after it is reached
    // only through a break. The label and the later String local share a name, which Java allows
    // because labels and variables live in separate namespaces.
    missingId: {
      // The ID is stored in id before the lookup so that a null result can be reported by this
      // exact resource.
      id = R.id.btn_contact_support;
      // ViewBindings.findChildViewById searches the descendants of rootView but not rootView
      // itself. It returns null when no descendant has the ID, and the next line relies on that
      // null.
      Button btnContactSupport = ViewBindings.findChildViewById(rootView, id);
      // A null result ends the whole binding attempt here. Example: if both btn_scroll_to_toc_3
      // and divider_2 are missing, the search stops at btn_scroll_to_toc_3 because it is checked
      // first, divider_2 is never looked up, and the message names only btn_scroll_to_toc_3.
      if (btnContactSupport == null) {
        break missingId;
      }

      id = R.id.btn_scroll_to_toc_1;
      Button btnScrollToToc1 = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollToToc1 == null) {
        break missingId;
      }

      id = R.id.btn_scroll_to_toc_2;
      Button btnScrollToToc2 = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollToToc2 == null) {
        break missingId;
      }

      id = R.id.btn_scroll_to_toc_3;
      Button btnScrollToToc3 = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollToToc3 == null) {
        break missingId;
      }

      id = R.id.btn_scroll_to_toc_4;
      Button btnScrollToToc4 = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollToToc4 == null) {
        break missingId;
      }

      id = R.id.btn_scroll_to_toc_5;
      Button btnScrollToToc5 = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollToToc5 == null) {
        break missingId;
      }

      id = R.id.card_view_1;
      // The generic return value is cast to MaterialCardView when it is stored in this local. A
      // view of another class under card_view_1 fails here with ClassCastException, before the
      // null check and outside the missing-ID path.
      MaterialCardView cardView1 = ViewBindings.findChildViewById(rootView, id);
      if (cardView1 == null) {
        break missingId;
      }

      id = R.id.card_view_2;
      MaterialCardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.card_view_3;
      MaterialCardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.card_view_4;
      MaterialCardView cardView4 = ViewBindings.findChildViewById(rootView, id);
      if (cardView4 == null) {
        break missingId;
      }

      id = R.id.card_view_5;
      MaterialCardView cardView5 = ViewBindings.findChildViewById(rootView, id);
      if (cardView5 == null) {
        break missingId;
      }

      id = R.id.divider_1;
      // The target type is View, so this assignment cannot fail a narrowing cast; only absence of
      // the ID stops the binding.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider_4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider_5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider_6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.divider_7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.iv_bottom_bar_star;
      // From here through ivShoppingListPicture, each result must be an ImageView or a subclass. A
      // wrong element type fails at the assignment, and a missing ID fails at the null check.
      ImageView ivBottomBarStar = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomBarStar == null) {
        break missingId;
      }

      id = R.id.iv_catalog_zoom;
      ImageView ivCatalogZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivCatalogZoom == null) {
        break missingId;
      }

      id = R.id.iv_deal_overview_with_catalog;
      ImageView ivDealOverviewWithCatalog = ViewBindings.findChildViewById(rootView, id);
      if (ivDealOverviewWithCatalog == null) {
        break missingId;
      }

      id = R.id.iv_dialog_save_to_item;
      ImageView ivDialogSaveToItem = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogSaveToItem == null) {
        break missingId;
      }

      id = R.id.iv_dialog_save_to_list;
      ImageView ivDialogSaveToList = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogSaveToList == null) {
        break missingId;
      }

      id = R.id.iv_edit_shopping_list_item_1;
      ImageView ivEditShoppingListItem1 = ViewBindings.findChildViewById(rootView, id);
      if (ivEditShoppingListItem1 == null) {
        break missingId;
      }

      id = R.id.iv_edit_shopping_list_item_2;
      ImageView ivEditShoppingListItem2 = ViewBindings.findChildViewById(rootView, id);
      if (ivEditShoppingListItem2 == null) {
        break missingId;
      }

      id = R.id.iv_edit_shopping_list_item_3;
      ImageView ivEditShoppingListItem3 = ViewBindings.findChildViewById(rootView, id);
      if (ivEditShoppingListItem3 == null) {
        break missingId;
      }

      id = R.id.iv_edit_shopping_list_item_4;
      ImageView ivEditShoppingListItem4 = ViewBindings.findChildViewById(rootView, id);
      if (ivEditShoppingListItem4 == null) {
        break missingId;
      }

      id = R.id.iv_factory;
      ImageView ivFactory = ViewBindings.findChildViewById(rootView, id);
      if (ivFactory == null) {
        break missingId;
      }

      id = R.id.iv_favorite_stores_1;
      ImageView ivFavoriteStores1 = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteStores1 == null) {
        break missingId;
      }

      id = R.id.iv_favorite_stores_2;
      ImageView ivFavoriteStores2 = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteStores2 == null) {
        break missingId;
      }

      id = R.id.iv_mascot_piggy_bank;
      ImageView ivMascotPiggyBank = ViewBindings.findChildViewById(rootView, id);
      if (ivMascotPiggyBank == null) {
        break missingId;
      }

      id = R.id.iv_search_catalog_screenshot;
      ImageView ivSearchCatalogScreenshot = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchCatalogScreenshot == null) {
        break missingId;
      }

      id = R.id.iv_search_catalog_screenshot_2;
      ImageView ivSearchCatalogScreenshot2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchCatalogScreenshot2 == null) {
        break missingId;
      }

      id = R.id.iv_search_catalog_screenshot_3;
      ImageView ivSearchCatalogScreenshot3 = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchCatalogScreenshot3 == null) {
        break missingId;
      }

      id = R.id.iv_search_order_1;
      ImageView ivSearchOrder1 = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchOrder1 == null) {
        break missingId;
      }

      id = R.id.iv_search_order_2;
      ImageView ivSearchOrder2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchOrder2 == null) {
        break missingId;
      }

      id = R.id.iv_shopping_list_picture;
      ImageView ivShoppingListPicture = ViewBindings.findChildViewById(rootView, id);
      if (ivShoppingListPicture == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // The ScrollView is looked up like any other child, so the search succeeds wherever it is
      // nested below the root. It is not treated as the root, which keeps the later cast on
      // rootView independent of it.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_content_1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tv_content_2;
      TextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = R.id.tv_content_3;
      TextView tvContent3 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent3 == null) {
        break missingId;
      }

      id = R.id.tv_content_4;
      TextView tvContent4 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent4 == null) {
        break missingId;
      }

      id = R.id.tv_content_5;
      TextView tvContent5 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent5 == null) {
        break missingId;
      }

      id = R.id.tv_factory;
      // The narrowing cast here targets the app's ExpandableTextView. A plain TextView carrying
      // tv_factory would be found but then rejected with ClassCastException.
      ExpandableTextView tvFactory = ViewBindings.findChildViewById(rootView, id);
      if (tvFactory == null) {
        break missingId;
      }

      id = R.id.tv_favorite_stores_description_1;
      TextView tvFavoriteStoresDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteStoresDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_favorite_stores_description_2;
      TextView tvFavoriteStoresDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteStoresDescription2 == null) {
        break missingId;
      }

      id = R.id.tv_foreword;
      // Same ExpandableTextView requirement as tv_factory, checked at this assignment.
      ExpandableTextView tvForeword = ViewBindings.findChildViewById(rootView, id);
      if (tvForeword == null) {
        break missingId;
      }

      id = R.id.tv_link_to_tip_1;
      TextView tvLinkToTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkToTip1 == null) {
        break missingId;
      }

      id = R.id.tv_link_to_tip_2;
      TextView tvLinkToTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkToTip2 == null) {
        break missingId;
      }

      id = R.id.tv_link_to_tip_3;
      TextView tvLinkToTip3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkToTip3 == null) {
        break missingId;
      }

      id = R.id.tv_link_to_tip_4;
      TextView tvLinkToTip4 = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkToTip4 == null) {
        break missingId;
      }

      id = R.id.tv_link_to_tip_5;
      TextView tvLinkToTip5 = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkToTip5 == null) {
        break missingId;
      }

      id = R.id.tv_save_sale_description_1;
      TextView tvSaveSaleDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveSaleDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_save_sale_description_2;
      TextView tvSaveSaleDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveSaleDescription2 == null) {
        break missingId;
      }

      id = R.id.tv_save_sale_description_3;
      TextView tvSaveSaleDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveSaleDescription3 == null) {
        break missingId;
      }

      id = R.id.tv_save_sale_description_4;
      TextView tvSaveSaleDescription4 = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveSaleDescription4 == null) {
        break missingId;
      }

      id = R.id.tv_save_sale_description_5;
      TextView tvSaveSaleDescription5 = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveSaleDescription5 == null) {
        break missingId;
      }

      id = R.id.tv_save_sale_description_6;
      TextView tvSaveSaleDescription6 = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveSaleDescription6 == null) {
        break missingId;
      }

      id = R.id.tv_save_sale_description_7;
      TextView tvSaveSaleDescription7 = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveSaleDescription7 == null) {
        break missingId;
      }

      id = R.id.tv_search_description_1;
      TextView tvSearchDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_search_description_2;
      TextView tvSearchDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchDescription2 == null) {
        break missingId;
      }

      id = R.id.tv_search_description_3;
      TextView tvSearchDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchDescription3 == null) {
        break missingId;
      }

      id = R.id.tv_search_order_description_1;
      TextView tvSearchOrderDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchOrderDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_search_order_description_2;
      TextView tvSearchOrderDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchOrderDescription2 == null) {
        break missingId;
      }

      id = R.id.tv_search_order_description_3;
      TextView tvSearchOrderDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchOrderDescription3 == null) {
        break missingId;
      }

      id = R.id.tv_title_edit_shopping_list_item;
      TextView tvTitleEditShoppingListItem = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEditShoppingListItem == null) {
        break missingId;
      }

      id = R.id.tv_title_edit_shopping_list_item_description_1;
      // These long-named lookups behave like the rest: store the ID, search the descendants, stop
      // on null. Reordering them changes only which missing ID gets reported first, not the
      // success case.
      TextView tvTitleEditShoppingListItemDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEditShoppingListItemDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_title_edit_shopping_list_item_description_2;
      TextView tvTitleEditShoppingListItemDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEditShoppingListItemDescription2 == null) {
        break missingId;
      }

      id = R.id.tv_title_edit_shopping_list_item_description_3;
      TextView tvTitleEditShoppingListItemDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEditShoppingListItemDescription3 == null) {
        break missingId;
      }

      id = R.id.tv_title_edit_shopping_list_item_description_4;
      TextView tvTitleEditShoppingListItemDescription4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEditShoppingListItemDescription4 == null) {
        break missingId;
      }

      id = R.id.tv_title_edit_shopping_list_item_description_5;
      TextView tvTitleEditShoppingListItemDescription5 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEditShoppingListItemDescription5 == null) {
        break missingId;
      }

      id = R.id.tv_title_edit_shopping_list_item_no;
      TextView tvTitleEditShoppingListItemNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEditShoppingListItemNo == null) {
        break missingId;
      }

      id = R.id.tv_title_favorite_stores;
      TextView tvTitleFavoriteStores = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFavoriteStores == null) {
        break missingId;
      }

      id = R.id.tv_title_favorite_stores_no;
      TextView tvTitleFavoriteStoresNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFavoriteStoresNo == null) {
        break missingId;
      }

      id = R.id.tv_title_same_product_same_store_part_1;
      TextView tvTitleSameProductSameStorePart1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSameProductSameStorePart1 == null) {
        break missingId;
      }

      id = R.id.tv_title_same_product_same_store_part_2;
      TextView tvTitleSameProductSameStorePart2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSameProductSameStorePart2 == null) {
        break missingId;
      }

      id = R.id.tv_title_same_product_same_store_part_3;
      TextView tvTitleSameProductSameStorePart3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSameProductSameStorePart3 == null) {
        break missingId;
      }

      id = R.id.tv_title_save_2026_part_1;
      TextView tvTitleSave2026Part1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSave2026Part1 == null) {
        break missingId;
      }

      id = R.id.tv_title_save_2026_part_2;
      TextView tvTitleSave2026Part2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSave2026Part2 == null) {
        break missingId;
      }

      id = R.id.tv_title_screenshot_offers;
      TextView tvTitleScreenshotOffers = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleScreenshotOffers == null) {
        break missingId;
      }

      id = R.id.tv_title_screenshot_offers_no;
      TextView tvTitleScreenshotOffersNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleScreenshotOffersNo == null) {
        break missingId;
      }

      id = R.id.tv_title_search;
      TextView tvTitleSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSearch == null) {
        break missingId;
      }

      id = R.id.tv_title_search_no;
      TextView tvTitleSearchNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSearchNo == null) {
        break missingId;
      }

      id = R.id.tv_title_search_order;
      TextView tvTitleSearchOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSearchOrder == null) {
        break missingId;
      }

      id = R.id.tv_title_search_order_no;
      TextView tvTitleSearchOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSearchOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_title_tips;
      TextView tvTitleTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTips == null) {
        break missingId;
      }

      id = R.id.tv_pulse_dot_1;
      // tv_pulse_dot_1 is checked only after every title view above it has been found, so the
      // order of these blocks decides which ID the exception reports.
      TextView tvPulseDot1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPulseDot1 == null) {
        break missingId;
      }

      id = R.id.tv_pulse_dot_2;
      TextView tvPulseDot2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPulseDot2 == null) {
        break missingId;
      }

      id = R.id.view_section_1;
      // The section views accept any View type, so these lookups fail only when the ID is absent
      // from the tree.
      View viewSection1 = ViewBindings.findChildViewById(rootView, id);
      if (viewSection1 == null) {
        break missingId;
      }

      id = R.id.view_section_2;
      View viewSection2 = ViewBindings.findChildViewById(rootView, id);
      if (viewSection2 == null) {
        break missingId;
      }

      id = R.id.view_section_3;
      View viewSection3 = ViewBindings.findChildViewById(rootView, id);
      if (viewSection3 == null) {
        break missingId;
      }

      id = R.id.view_section_4;
      View viewSection4 = ViewBindings.findChildViewById(rootView, id);
      if (viewSection4 == null) {
        break missingId;
      }

      id = R.id.view_section_5;
      View viewSection5 = ViewBindings.findChildViewById(rootView, id);
      if (viewSection5 == null) {
        break missingId;
      }

      id = R.id.view_section_6;
      View viewSection6 = ViewBindings.findChildViewById(rootView, id);
      if (viewSection6 == null) {
        break missingId;
      }

      id = R.id.view_section_7;
      View viewSection7 = ViewBindings.findChildViewById(rootView, id);
      if (viewSection7 == null) {
        break missingId;
      }

      id = R.id.tv_link_section_3;
      // The tvLinkSection lookups use the same pattern. Adding a new required view means adding a
      // block like this, a field, a constructor parameter and an assignment, and passing it in the
      // matching position in the return below.
      TextView tvLinkSection3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkSection3 == null) {
        break missingId;
      }

      id = R.id.tv_link_section_4;
      TextView tvLinkSection4 = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkSection4 == null) {
        break missingId;
      }

      id = R.id.tv_link_section_5;
      TextView tvLinkSection5 = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkSection5 == null) {
        break missingId;
      }

      id = R.id.tv_link_section_6;
      TextView tvLinkSection6 = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkSection6 == null) {
        break missingId;
      }

      id = R.id.tv_link_section_7;
      TextView tvLinkSection7 = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkSection7 == null) {
        break missingId;
      }

      id = R.id.btn_scroll_to_end;
      Button btnScrollToEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollToEnd == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      // viewBottom is a plain View and fails only on absence.
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.btn_section_2_shortcut_1;
      Button btnSection2Shortcut1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSection2Shortcut1 == null) {
        break missingId;
      }

      id = R.id.btn_section_2_shortcut_2;
      Button btnSection2Shortcut2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSection2Shortcut2 == null) {
        break missingId;
      }

      id = R.id.btn_section_2_shortcut_3;
      Button btnSection2Shortcut3 = ViewBindings.findChildViewById(rootView, id);
      if (btnSection2Shortcut3 == null) {
        break missingId;
      }

      id = R.id.btn_section_2_shortcut_4;
      Button btnSection2Shortcut4 = ViewBindings.findChildViewById(rootView, id);
      if (btnSection2Shortcut4 == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      // The final lookup. Passing its null check means every required view has been found and none
      // of the locals used below is null.
      Button btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      // Reached only when no break occurred. The cast of rootView to ConstraintLayout happens only
      // now, after every child was found, so a root of another type fails with ClassCastException
      // after the full search rather than before it. The argument order must mirror the
      // constructor's parameter list.
      return new FrgSave2026Binding((ConstraintLayout) rootView, btnContactSupport, btnScrollToToc1,
          btnScrollToToc2, btnScrollToToc3, btnScrollToToc4, btnScrollToToc5, cardView1, cardView2,
          cardView3, cardView4, cardView5, divider1, divider2, divider3, divider4, divider5,
          divider6, divider7, ivBottomBarStar, ivCatalogZoom, ivDealOverviewWithCatalog,
          ivDialogSaveToItem, ivDialogSaveToList, ivEditShoppingListItem1, ivEditShoppingListItem2,
          ivEditShoppingListItem3, ivEditShoppingListItem4, ivFactory, ivFavoriteStores1,
          ivFavoriteStores2, ivMascotPiggyBank, ivSearchCatalogScreenshot,
          ivSearchCatalogScreenshot2, ivSearchCatalogScreenshot3, ivSearchOrder1, ivSearchOrder2,
          ivShoppingListPicture, scrollView, tvContent1, tvContent2, tvContent3, tvContent4,
          tvContent5, tvFactory, tvFavoriteStoresDescription1, tvFavoriteStoresDescription2,
          tvForeword, tvLinkToTip1, tvLinkToTip2, tvLinkToTip3, tvLinkToTip4, tvLinkToTip5,
          tvSaveSaleDescription1, tvSaveSaleDescription2, tvSaveSaleDescription3,
          tvSaveSaleDescription4, tvSaveSaleDescription5, tvSaveSaleDescription6,
          tvSaveSaleDescription7, tvSearchDescription1, tvSearchDescription2, tvSearchDescription3,
          tvSearchOrderDescription1, tvSearchOrderDescription2, tvSearchOrderDescription3,
          tvTitleEditShoppingListItem, tvTitleEditShoppingListItemDescription1,
          tvTitleEditShoppingListItemDescription2, tvTitleEditShoppingListItemDescription3,
          tvTitleEditShoppingListItemDescription4, tvTitleEditShoppingListItemDescription5,
          tvTitleEditShoppingListItemNo, tvTitleFavoriteStores, tvTitleFavoriteStoresNo,
          tvTitleSameProductSameStorePart1, tvTitleSameProductSameStorePart2,
          tvTitleSameProductSameStorePart3, tvTitleSave2026Part1, tvTitleSave2026Part2,
          tvTitleScreenshotOffers, tvTitleScreenshotOffersNo, tvTitleSearch, tvTitleSearchNo,
          tvTitleSearchOrder, tvTitleSearchOrderNo, tvTitleTips,
          tvPulseDot1, tvPulseDot2, viewSection1, viewSection2, viewSection3, viewSection4, viewSection5, viewSection6, viewSection7, tvLinkSection3, tvLinkSection4, tvLinkSection5, tvLinkSection6, tvLinkSection7, btnScrollToEnd, viewBottom, btnSection2Shortcut1, btnSection2Shortcut2, btnSection2Shortcut3, btnSection2Shortcut4, btnFeedback);
    }
    // Reached only through a break, with id holding the ID that was missing. getResourceName turns
    // the integer into the resource's full name, in the form package:type/entry, so the message
    // names a layout entry such as id/btn_feedback instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException carrying that resource name. Because the
    // checks stop at the first gap, a layout missing several views needs one run per missing ID to
    // find them all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

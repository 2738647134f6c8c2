/*
 * Feeds the overview RecyclerView from one list of DsShoppingListsSlidingMenu objects that mixes
 * shopping lists with headers, banners, ads, reminders and survey cards. getItemViewType maps each
 * element's runtime class to a view type constant, onCreateViewHolder inflates the matching row
 * layout, and onBindViewHolder fills that row and attaches its click handlers. Almost every user
 * action is passed on to the hosting fragment, which the constructor casts to several callback
 * interfaces, so that fragment must implement all of them. Shopping list rows share the items list
 * with ShoppingListCheckHelper for multi-selection, and each row flips between two faces through a
 * ValueAnimator when it is selected or deselected.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.contracts.ShoppingListsMenuListener;
import com.TelvoNia.Einkaufen5.contracts.toolbar.PageTitles;
import com.TelvoNia.Einkaufen5.contracts.view.ResultHandler;
import com.TelvoNia.Einkaufen5.deals.overview.controller.DealHistoryController;
import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.RefreshListener;
import com.TelvoNia.Einkaufen5.deals.overview.controller.callback.SurveyClickListener;
import com.TelvoNia.Einkaufen5.deals.overview.model.PollfishShoppingListModel;
import com.TelvoNia.Einkaufen5.deals.overview.view.activity.DealsToUploadActivity;
import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooDealIndex;
import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.CustomTabsHelper;
import com.TelvoNia.Einkaufen5.main.activities.customTabs.WebviewFallbackLauncher;
import com.TelvoNia.Einkaufen5.main.activities.importDataForNewUsers.controller.ImportDataSelectionListener;
import com.TelvoNia.Einkaufen5.main.activities.main.model.AmazonProductAd;
import com.TelvoNia.Einkaufen5.main.activities.main.model.lists.ListDividerHeader;
import com.TelvoNia.Einkaufen5.main.activities.main.model.couch.ShoppingListsSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.AdZoneController;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.FourViewFlipListener;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter.helper.ShoppingListCheckHelper;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.callbacks.OverviewActions;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.callbacks.OverviewCallbacks;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener.OverviewSyncListener;
import com.TelvoNia.Einkaufen5.main.activities.overview.controller.listener.OverviewTabListener;
import com.TelvoNia.Einkaufen5.main.activities.overview.model.VeldaRixItem;
import com.TelvoNia.Einkaufen5.main.activities.overview.model.BeginnerHelpItem;
import com.TelvoNia.Einkaufen5.main.activities.overview.model.ImportDataOverviewItem;
import com.TelvoNia.Einkaufen5.main.activities.overview.model.SwitchToEmailItem;
import com.TelvoNia.Einkaufen5.main.activities.overview.view.OverviewFragment;
import com.TelvoNia.Einkaufen5.main.activities.overview.view.dialog.ImportDataDialog;
import com.TelvoNia.Einkaufen5.messages.RevealActivityHelper;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.AnalyticsTracker;
import com.TelvoNia.Einkaufen5.utils.ImageUtils;
import com.TelvoNia.Einkaufen5.utils.VersionUtils;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;
import com.TelvoNia.Einkaufen5.views.HoloCircularProgressBar;
import com.a.a.c_2;
import com.veldarix.android.sdk.core.view.AaZoneView;
import com.crashlytics.android.Crashlytics;
import com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu;
import com.garratro.app_server.promotion.DsScheduledAdOverviewShoppingListv2;
import com.garratro.app_server.rating.DsOverviewRating;
import com.garratro.app_server.userinfo.DsUserInfo;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows are not tied to fixed positions: the class of each element decides its row kind, and any
 * non-null element that matches none of the special classes is drawn as a shopping list row.
 */
public class ShoppingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The item view type of the shopping list.
     */
    private static final int VIEW_TYPE_SHOPPING_LIST = 1;
    /**
     * The item view type of a header.
     */
    private static final int VIEW_TYPE_HEADER = 2;

    /**
     * The item view type of the scheduled ad (sliding banner).
     */
    private static final int VIEW_TYPE_AD = 3;

    /**
     * The item view type of the user info (sliding banner).
     */
    private static final int VIEW_TYPE_USER_INFO = 4;

    /**
     * The item view type of the Beginner help banner.
     */
    private static final int VIEW_TYPE_BEGINNER_HELP = 5;

    /**
     * The item view type of the rating view.
     */
    private static final int VIEW_TYPE_RATE = 6;

    /**
     * The item view type of the import data for new users view.
     */
    private static final int VIEW_TYPE_IMPORT_DATA = 7;

    /**
     * The item view type of the Scondoo deal view.
     */
    private static final int VIEW_TYPE_SCONDOO_DEAL = 8;

    /**
     * The item view type of the Amazon ad view.
     */
    private static final int VIEW_TYPE_AMAZON_AD = 9;

    /**
     * The item view type of the email change view.
     */
    private static final int VIEW_TYPE_SWITCH_TO_EMAIL = 10;

    /**
     * The item view type of the VeldaRix banner view.
     */
    private static final int VIEW_TYPE_VELDARIX = 11;

    /**
     * The item view type for pollfish survey.
     */
    private static final int VIEW_TYPE_POLLFISH = 12;

    /**
     * Holds all {@link com.garratro.app_server.onlyUsedInApp.DsShoppingListsSlidingMenu} objects.
     */
    private ArrayList<DsShoppingListsSlidingMenu> items;
    /**
     * Android context.
     */
    private Context context;
    /**
     * The fragment which contains this adapter.
     */
    private Fragment fragment;
    /**
     * Returns actions which will be called when a user interacts with an item.
     */
    private ResultHandler resultHandler;
    /**
     * Returns strings which are needed to display certain messages after a user interacts with an
     * item.
     */
    private PageTitles pageTitles;
    /**
     * Callbacks when a user selects or does an action on a sliding menu item.
     */
    private ShoppingListsMenuListener menuListener;
    /**
     * The callback listener.
     */
    private OverviewActions actions;
    /**
     * The callback listener.
     */
    private OverviewCallbacks overviewCallbacks;
    /**
     * Opens a selected shopping list.
     */
    private OverviewTabListener tabListener;
    /**
     * The callback listener.
     */
    private OverviewSyncListener syncListener;

    /**
     * The callback listener.
     */
    private final ImportDataSelectionListener importListener;

    /**
     * Asked to reload the overview after the deal reminder's redeem button is pressed and after
     * its remove button deletes the deal history; taken from the fragment cast in the constructor.
     */
    private RefreshListener refreshListener;

    /**
     * Told when the survey card is tapped, after the click has been sent to analytics.
     */
    private SurveyClickListener surveyListener;

    /**
     * Generates the progress colors.
     */
    private com.a.a.a.a_2 colorGenerator = com.a.a.a.a_2.b;
    /**
     * Holds all drawables which should be displayed if a list is selected.
     */
    private c_2[] checkedDrawables;
    /**
     * Helps a user to select multiple shopping lists at once.
     */
    private ShoppingListCheckHelper checkHelper;
    /**
     * Display ads in the overview.
     */
    private AdZoneController adZoneController;


    /**
     * Initiates the variables.
     *
     * @param objects Holds all shopping lists and its settings (drawables, text, etc.)
     */
    public ShoppingListAdapter(ArrayList<DsShoppingListsSlidingMenu> objects,
                               Fragment fragment, Context context, OverviewFragment overviewFragment) {
        // Keeps the caller's list reference itself, so ShoppingListCheckHelper, markChecked and
        // the removal in ViewHolderSwitchToEmail all change the same list the caller holds;
        // whoever changes it elsewhere must notify this adapter.
        items = objects;
        this.fragment = fragment;
        this.context = context;
        // overviewFragment is assigned directly as tab, menu and sync listener, so its class must
        // implement those interfaces at compile time; the other listeners come from casting
        // fragment, which throws ClassCastException here if fragment lacks any of them.
        tabListener = overviewFragment;

        // Cast the fragment to the resulthandler interface.
        resultHandler = (ResultHandler) this.fragment;
        // Cast the fragment to the PageTitles interface.
        pageTitles = (PageTitles) this.fragment;
        menuListener = overviewFragment;
        // Cast the fragment to the callback listener interface.
        actions = (OverviewActions) this.fragment;
        // Cast the fragment to the callback listener interface.
        overviewCallbacks = (OverviewCallbacks) this.fragment;
        syncListener = overviewFragment;
        // Cast the fragment to the callback listener interface.
        importListener = (ImportDataSelectionListener) this.fragment;
        // Cast the fragment to the callback listener interface.
        refreshListener = (RefreshListener) this.fragment;

        // All casts finish before initCheckDrawables, which reads a color resource and so needs
        // context to be assigned already.
        surveyListener = (SurveyClickListener) this.fragment;

        // Init check drawables.
        initCheckDrawables();
    }

    /**
     * Init the drawables which will be displayed if a list is selected.
     */
    private void initCheckDrawables() {
        c_2.b_2 builder = c_2.a().f();

        // Only one drawable is kept; every shopping list row receives checkedDrawables[0] when it
        // is bound.
        checkedDrawables = new c_2[1];
        // Built from a single-space string and the action_mode_color resource; the same instance
        // is handed to every shopping list row, so all selected rows look alike.
        checkedDrawables[0] = builder.c(" ", context.getResources()
                .getColor(R.color.action_mode_color));
    }

    /**
     * Creates the view holder for the given view type.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return The created view holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type maps to exactly one layout and one holder class; inflate is called with
        // attachToRoot false because RecyclerView adds the row to the parent itself.
        if (viewType == VIEW_TYPE_SHOPPING_LIST) {
            // Shopping list view.
            return new ViewHolderShoppingList(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.row_overview_shopping_list, parent, false));
        } else if (viewType == VIEW_TYPE_HEADER) {
            // Shopping list header.
            return new ViewHolderHeader(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.row_overview_subheader, parent, false));
        } else if (viewType == VIEW_TYPE_AD) {
            // Shopping list ad.
            return new ViewHolderAd(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.row_overview_shopping_list_ad, parent, false));
        } else if (viewType == VIEW_TYPE_USER_INFO) {
            // Shopping list user info.
            return new ViewHolderUserInfo(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.row_overview_shopping_list_user_info, parent, false));
        } else if (viewType == VIEW_TYPE_BEGINNER_HELP) {
            // Beginner help banner.
            return new ViewHolderBeginnerHelp(LayoutInflater.from(parent.getContext()).inflate(R
                    .layout.row_overview_shopping_list_beginner_help, parent, false));
        } else if (viewType == VIEW_TYPE_RATE) {
            // Rating view.
            return new ViewHolderRate(LayoutInflater.from(parent.getContext()).inflate(R
                    .layout.row_overview_shopping_list_rate, parent, false));
        } else if (viewType == VIEW_TYPE_IMPORT_DATA) {
            // Import data for new users.
            return new ViewHolderImportDataForNewUsers(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_overview_shopping_list_import_data_for_new_users,
                            parent, false));
        } else if (viewType == VIEW_TYPE_SCONDOO_DEAL) {
            // Scondoo reminder view.
            return new ViewHolderScondooDealToUpload(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_overview_shopping_list_scondoo_deal_to_upload,
                            parent, false));
        } else if (viewType == VIEW_TYPE_AMAZON_AD) {
            return new ViewHolderAmazonProductAdOverview(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_amazon_overview_ad, parent, false));
        } else if (viewType == VIEW_TYPE_SWITCH_TO_EMAIL) {
            return new ViewHolderSwitchToEmail(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_overview_shoppinglist_switch_to_email, parent, false));
        } else if (viewType == VIEW_TYPE_VELDARIX) {
            // The ViewHolderVeldaRix constructor attaches the ad zone only if setAdZoneController
            // was called before this row is first created.
            return new ViewHolderVeldaRix(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_overview_shopping_list_veldarix, parent, false));
        } else if (viewType == VIEW_TYPE_POLLFISH) {
            return new ViewHolderPollfish(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_pollfish_survey_overviewshoppinglist, parent, false));
        } else {
            // Reached for -1, which getItemViewType returns for a null element, and for any
            // unknown type, so items must not contain null entries.
            throw new RuntimeException("RecyclerView.ViewHolder onCreateViewHolder");
        }
    }

    /**
     * Binds the view holder to the data.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's class rather than the view type, so the holder and the
        // element at position must agree; each branch casts items.get(position) to the class that
        // getItemViewType matched for it.
        if (holder instanceof ViewHolderShoppingList) {
            ViewHolderShoppingList holderShoppingList = (ViewHolderShoppingList) holder;
            // Both branches bind the same views and differ only in the popup: isSharedList 0 gets
            // the menu handling positions 0 to 4, any other value the shared menu handling
            // positions 0 to 2.
            if (items.get(position).isSharedList == 0) {
                holderShoppingList.tvName.setText(items.get(position).name);
                holderShoppingList.checkedView.setImageDrawable(checkedDrawables[0]);
                if (items.get(position).checkBoxIsOn == 1) {
                    holderShoppingList.setChecked(true);
                } else {
                    holderShoppingList.setChecked(false);
                }
                // calculateProgress returns bought over all items, for example 3 bought of 12
                // gives 0.25.
                holderShoppingList.mProgressBar.setProgress(calculateProgress(items.get(position)));
                // The list name is the only input passed to the colour choice; on failure
                // setProgressColor falls back to a fixed colour.
                setProgressColor(holderShoppingList.mProgressBar, items.get(position).name);
                // Progress and preview strings come from the fragment through PageTitles, indexed
                // by the same adapter position, so the fragment must index the same list this
                // adapter shows.
                holderShoppingList.tvProgress.setText(getProgressText(position));
                holderShoppingList.tvPreview.setText(getPreviewText(position));
                // Rebuilds the popup on every bind, replacing the one created in the constructor,
                // so the menu entries match whether this element is shared.
                holderShoppingList.setupPopupMenu();
                // Must run after the progress text is set, because the text size is chosen from
                // that text's length.
                adjustTextSize(holderShoppingList.tvProgress);
            } else {
                holderShoppingList.tvName.setText(items.get(position).name);
                holderShoppingList.checkedView.setImageDrawable(checkedDrawables[0]);
                if (items.get(position).checkBoxIsOn == 1) {
                    holderShoppingList.setChecked(true);
                } else {
                    holderShoppingList.setChecked(false);
                }
                holderShoppingList.mProgressBar.setProgress(calculateProgress(items.get(position)));
                setProgressColor(holderShoppingList.mProgressBar, items.get(position).name);
                holderShoppingList.tvProgress.setText(getProgressText(position));
                holderShoppingList.tvPreview.setText(getPreviewText(position));
                holderShoppingList.setupSharedPopupMenu();
                adjustTextSize(holderShoppingList.tvProgress);
            }
        } else if (holder instanceof ViewHolderHeader) {
            ViewHolderHeader holderHeader = (ViewHolderHeader) holder;
            // The cast holds because only ListDividerHeader elements get VIEW_TYPE_HEADER and so
            // reach this holder.
            holderHeader.tvHeader.setText(((ListDividerHeader) items.get(position)).headerText);
        } else if (holder instanceof ViewHolderAd) {
            // Holds the ad in the overview.
            try {
                // Nothing is bound when the element has no adPicture, so the views keep whatever
                // they showed before.
                if (items.get(position) instanceof DsScheduledAdOverviewShoppingListv2
                        && ((DsScheduledAdOverviewShoppingListv2) items.get(position)).adPicture != null) {
                    ViewHolderAd holderAd = (ViewHolderAd) holder;
                    DsScheduledAdOverviewShoppingListv2 ad = (DsScheduledAdOverviewShoppingListv2) items.get(position);

                    // ColorStateList uses the first state set that matches, so state_enabled
                    // decides for any enabled view; tintColors must hold at least four colour
                    // strings Color.parseColor accepts, in this order, or the catch below logs the
                    // error and the banner is left unset.
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_enabled}, // enabled
                            new int[]{-android.R.attr.state_enabled}, // disabled
                            new int[]{-android.R.attr.state_checked}, // unchecked
                            new int[]{android.R.attr.state_pressed}  // pressed

                    };

                    int[] colors = new int[]{
                            Color.parseColor(ad.tintColors[0]),
                            Color.parseColor(ad.tintColors[1]),
                            Color.parseColor(ad.tintColors[2]),
                            Color.parseColor(ad.tintColors[3])
                    };

                    ColorStateList colorStates = new ColorStateList(states, colors);

                    // Wrapping lets DrawableCompat apply the tint list on every platform level,
                    // and the wrapped drawable has to be set back on the view to take effect.
                    Drawable drawable = DrawableCompat.wrap(holderAd.imgCancel.getDrawable());
                    DrawableCompat.setTintList(drawable, colorStates);
                    holderAd.imgCancel.setImageDrawable(drawable);

                    // Define drawable
                    Drawable banner = new BitmapDrawable(context.getResources(),
                            ImageUtils.decodeBitmap(((DsScheduledAdOverviewShoppingListv2) items.get(position)).adPicture));
                    // Set banner drawable.
                    setBannerDrawable(holderAd.imageViewAd, banner);
                }
            } catch (Exception e) {
                // Any failure in colour parsing, bitmap decoding or the cast is reported to
                // Crashlytics instead of crashing the list.
                Crashlytics.getInstance().core.logException(e);
                e.printStackTrace();
            }
        } else if (holder instanceof ViewHolderUserInfo) {
            // Holds the user info in the overview.
            if (items.get(position) instanceof DsUserInfo
                    && ((DsUserInfo) items.get(position)).adPicture != null) {
                ViewHolderUserInfo holderUserInfo = (ViewHolderUserInfo) holder;
                holderUserInfo.imageView.setImageBitmap(ImageUtils.decodeBitmap(((DsUserInfo) items.get(position))
                        .adPicture));
                holderUserInfo.textView.setText(((DsUserInfo) items.get(position)).text);
            }
        } else if (holder instanceof ViewHolderBeginnerHelp) {
            // Holds the beginners help banner in the overview.
            if (items.get(position) instanceof BeginnerHelpItem) {
                // setBannerDrawable ignores a null banner, so an item without beginnerHelperBanner
                // leaves the image view as it was.
                setBannerDrawable(((ViewHolderBeginnerHelp) holder).imageViewBeginnerHelp
                        , ((BeginnerHelpItem) items.get(position))
                                .beginnerHelperBanner);
            }
        } else if (holder instanceof ViewHolderRate) {
            // The rating view needs no binding.
        } else if (holder instanceof ViewHolderImportDataForNewUsers) {
            // Holds the import data for new users in the overview.
            final ViewHolderImportDataForNewUsers holderImportData
                    = (ViewHolderImportDataForNewUsers) holder;

            // A wrong element type or a null text throws inside this try and is logged; a null
            // title still yields text, since string concatenation turns it into the word null.
            try {
                String part1 = ((ImportDataOverviewItem) items.get(position)).title;
                String part2 = ((ImportDataOverviewItem) items.get(position)).text;
                String totalString = part1 + "\n" + part2;

                Spannable sb = new SpannableString(totalString);

                float smallTextSize = 0.8f;

                // Only the text after the newline shrinks to 80 percent. Example: title "Import"
                // and text "Get lists" give "Import\nGet lists", length 16, so the span covers
                // indexes 16 - 9 = 7 up to 16.
                sb.setSpan(new RelativeSizeSpan(smallTextSize), totalString.length()
                                - part2.length(),
                        totalString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holderImportData.tvTitle.setText(sb);

                // Disable this view....
                holderImportData.imgCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's layout position at click time rather than the bound
                        // position, because rows above may have moved since this bind.
                        importListener.onCheckChanged(holder.getLayoutPosition());
                    }
                });

                // Open dialog
                holderImportData.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag names the dialog in the fragment manager.
                        ImportDataDialog.newInstance().show(fragment.getFragmentManager()
                                , "DialogImportDataForNewUsers");
                    }
                });
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                e.printStackTrace();
            }
        } else if (holder instanceof ViewHolderScondooDealToUpload) {
            // Holds Scondoo deal in the overview.
            ViewHolderScondooDealToUpload hSdtu
                    = (ViewHolderScondooDealToUpload) holder;

            if (items.get(position) instanceof ScondooDealIndex) {
                ScondooDealIndex scondooDealIndex =
                        (ScondooDealIndex) items.get(position);

                // index serves as the deal count both for picking the plural form and as the value
                // formatted into that string; for example 3 selects the resource's form for 3 and
                // inserts 3.
                final int amountDeals = scondooDealIndex.index;
                String text = context.getResources()
                        .getQuantityString(R.plurals.scondoo_deal_plural
                                , amountDeals);
                hSdtu.tvReminderText.setText(String.format(text, amountDeals));

                // Redeem clicked.
                hSdtu.bRedeem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The refresh request is sent before the upload activity starts.
                        refreshListener.onRefresh();
                        Intent intent = new Intent(fragment.getActivity()
                                , DealsToUploadActivity.class);
                        fragment.getActivity().startActivity(intent);

                        AnalyticsTracker tracker = AnalyticsTracker.getInstance(context);
                        tracker.sendEvent("Scondoo", "Reminder view", "redeem clicked");
                    }
                });

                // Remove reminder clicked.
                hSdtu.bRemoveReminder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the stored deal history first, then asks the fragment to
                        // refresh, so the refresh sees the emptied history.
                        DealHistoryController historyController = new DealHistoryController(context);
                        historyController.deleteDealHistory();
                        refreshListener.onRefresh();

                        AnalyticsTracker tracker = AnalyticsTracker.getInstance(context);
                        tracker.sendEvent("Scondoo", "Reminder view", "remove reminder clicked");
                    }
                });
            }
        } else if (holder instanceof ViewHolderAmazonProductAdOverview){
            final ViewHolderAmazonProductAdOverview holderAmazonOverview
                    = (ViewHolderAmazonProductAdOverview) holder;

            // This cast sits outside the try, so a mismatched element throws here rather than
            // being logged.
            final AmazonProductAd amazonProductAd = (AmazonProductAd)items.get(position);

            // Cover Url.
            try {
                // The same placeholder is shown while the image loads and if loading fails.
                final Drawable placeholder = ContextCompat.getDrawable(fragment.getActivity()
                        , R.drawable.lister_logo_cardview);
                Picasso.with(fragment.getActivity()).load(((AmazonProductAd) items
                        .get(position)).largeImageUrl)
                        .placeholder(placeholder)
                        .error(placeholder).into(holderAmazonOverview.ivProductImage);


                holderAmazonOverview.tvProductTitle.setText(((AmazonProductAd) items
                        .get(position)).title);

                // The title can only be fitted once the TextView has a width, so setAmazonTitle
                // runs inside a global layout callback, which ellipsizes to 1.7 times getWidth().
                holderAmazonOverview.tvProductTitle.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (holderAmazonOverview.tvProductTitle.getWidth() == 0) {
                            return;
                        }
                        holderAmazonOverview.tvProductTitle.setText(amazonProductAd.title);

                        setAmazonTitle(holderAmazonOverview.tvProductTitle, amazonProductAd);

                        // The result is kept only when it is longer than 10 characters (or than a
                        // shorter title) and starts with the title's first five characters (all of
                        // a shorter title); otherwise the text is
                        // reset, refitted and another layout pass dispatched, and the listener
                        // stays registered until the check passes.
                        String newText = holderAmazonOverview.tvProductTitle.getText().toString();
                        if (!(newText.length() > Math.min(10, amazonProductAd.title.length())
                                && newText.startsWith(amazonProductAd.title
                                .substring(0, Math.min(5, amazonProductAd.title.length()))))) {
                            holderAmazonOverview.tvProductTitle.setText(amazonProductAd.title);

                            setAmazonTitle(holderAmazonOverview.tvProductTitle, amazonProductAd);

                            holderAmazonOverview.tvProductTitle.getViewTreeObserver()
                                    .dispatchOnGlobalLayout();
                        } else {
                            if (VersionUtils.isAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
                                holderAmazonOverview.tvProductTitle.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            } else{
                                holderAmazonOverview.tvProductTitle.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                e.printStackTrace();
            }

            // Opens productUrlWithPartnerTag in a custom tab with a fixed toolbar colour and the
            // page title shown, passing a WebviewFallbackLauncher to CustomTabsHelper.
            holderAmazonOverview.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                        builder.setToolbarColor(Color.parseColor("#2A2924"));

                        builder.setShowTitle(true);

                        CustomTabsIntent customTabsIntent = builder.build();

                        CustomTabsHelper.open(fragment.getActivity(), customTabsIntent,
                                Uri.parse(amazonProductAd.productUrlWithPartnerTag),
                                new WebviewFallbackLauncher());

                        // The analytics event is sent only when the open call returned without
                        // throwing; any exception skips it and is logged.
                        AnalyticsTracker tracker = AnalyticsTracker.getInstance(context);
                        tracker.sendEvent("Amazon Product Ad", "OverviewFragmentShoppingList",
                                amazonProductAd.title);
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        e.printStackTrace();
                    }
                }
            });
        } else if (holder instanceof ViewHolderVeldaRix) {

        } else if (holder instanceof ViewHolderPollfish){
            final ViewHolderPollfish holderPollfish = (ViewHolderPollfish) holder;

            // Listener is set on each bind; it reports the click to analytics first and then
            // notifies surveyListener.
            holderPollfish.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Send analytics report.
                    AnalyticsTracker.getInstance(context).sendEvent(
                            "OverviewFragmentShoppingList", "clicks on ads",
                            "Pollfish");
                    // Notify the survey listener.
                    surveyListener.onClick2();
                }
            });

        }
    }

    /**
     * Returns the finished progress.
     *
     * @param item The item to return finished progress from.
     * @return Finished progress.
     */
    private float calculateProgress(DsShoppingListsSlidingMenu item) {
        // Guards on the bought count: 0 bought gives 0 whatever the total; otherwise bought
        // divided by total, for example 5 of 20 gives 0.25.
        float progress;

        // Calculate the progress.
        if (item.amountBoughtItems == 0) {
            // Do not divide by 0.
            progress = 0f;
        } else {
            // Go ahead and calculate it!
            progress = ((float) item.amountBoughtItems / (float) item.amountAllItems);
        }

        return progress;
    }

    /**
     * Sets the color for the progressbar in the upper right corner.
     *
     * @param circle   The progress bar of the item.
     * @param listName The name of the shoppinglist.
     */
    private void setProgressColor(HoloCircularProgressBar circle, String listName) {
        // If choosing a colour throws, the failure is logged and a fixed default colour is set, so
        // the bar always ends up with a colour.
        try {
            // Pick a color for the list name.
            circle.setProgressColor(colorGenerator.a(listName));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.getInstance().core.logException(e);
            // Set default color.
            circle.setProgressColor(Color.parseColor("#64B5F6"));
        }
    }

    /**
     * Returns <i>x</i> of <i>y</i> items were boughen for that shopping list.
     *
     * @param position The position of the item to return progress from.
     * @return <i>x</i> of <i>y</i> items were boughen for that shopping list.
     */
    private CharSequence getProgressText(int position) {
        // Delegates to the fragment; position is the adapter position in items.
        return pageTitles.getProgress(position);
    }

    /**
     * Returns a preview text of the shoppinglist.
     *
     * @param position The position of the item to return progress from.
     * @return Preview text of the shoppinglist.
     */
    private CharSequence getPreviewText(int position) {
        return pageTitles.getPreview(position);
    }

    /**
     * Adjust the test size in a way that long words may fit.
     *
     * @param textView The text view which should be adjusted.
     */
    private void adjustTextSize(TextView textView) {
        // Picks the size by length: 6 or more characters give 9sp, exactly 5 give 12sp, fewer give
        // 14sp; for example "12/100" has 6 characters and gets 9sp, "3/12" has 4 and gets 14sp.
        if (textView.getText().length() >= 6) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        } else if (textView.getText().length() == 5) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    /**
     * On Lollipop and later the banner is wrapped in a RippleDrawable with the overview ripple
     * colour and no mask, so taps show a ripple; earlier platforms get the plain drawable. A null
     * drawable leaves the ImageView untouched, and any exception is logged.
     */
    private void setBannerDrawable(@NonNull ImageView imageView
            , @Nullable Drawable drawable) {
        if (drawable != null) {
            try {
                if (VersionUtils.isLollipopOrHigher()) {
                    // Set drawable together with its ripple effect.
                    imageView.setImageDrawable(new RippleDrawable(
                            ColorStateList.valueOf(ContextCompat.getColor(context
                                    , R.color.overview_banner_ripple_color)), drawable
                            , null));
                } else {
                    // Set drawable.
                    imageView.setImageDrawable(drawable);
                }
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins title and prices into one string, ellipsized in the middle to fit 1.7 times the view
     * width, then colours the prices: with an offer or sale price the list price is struck through
     * in grey and the other price is red, with neither only the list price turns grey. An offer
     * price takes precedence over a sale price.
     */
    private void setAmazonTitle(TextView textView, AmazonProductAd amazonProductAd) {
        ForegroundColorSpan wordToSpan = new ForegroundColorSpan(
                context.getResources().getColor(R.color.grey_600));

        ForegroundColorSpan wordToSpanRed = new ForegroundColorSpan(
                context.getResources().getColor(R.color.red_400));

        // Set new text if no price is available.
        if (amazonProductAd.formattedListPrice == null) {
            // Writes "N/A" back into the ad object itself, so later binds see it as the list price
            // too.
            amazonProductAd.formattedListPrice = "N/A";
        }

        // Example: title "Pan", list price "20.00" and offer "15.00" give "Pan 20.00 15.00"; the
        // list price spans indexes 4 to 9 and the offer 10 to 15.
        if (amazonProductAd.formattedOfferPrice != null) {
            // Set data in text.
            String futureString = TextUtils.ellipsize(amazonProductAd.title
                    + " " + amazonProductAd.formattedListPrice + " "
                    + amazonProductAd.formattedOfferPrice, textView.getPaint(), textView
                    .getWidth() * 1.7f, TextUtils.TruncateAt.MIDDLE).toString();

            // Get coloured price.
            textView.setText(colorSpan(futureString,
                    strikeThrough(futureString, amazonProductAd.formattedListPrice,
                            wordToSpan), amazonProductAd.formattedOfferPrice, wordToSpanRed));
        } else if (amazonProductAd.formattedSalePrice != null) {
            // Set data in text.
            String futureString = TextUtils.ellipsize(amazonProductAd.title
                    + " " + amazonProductAd.formattedListPrice + " "
                    + amazonProductAd.formattedSalePrice, textView.getPaint(), textView
                    .getWidth() * 1.7f, TextUtils.TruncateAt.MIDDLE).toString();

            // Get coloured price.
            textView.setText(colorSpan(futureString,
                    strikeThrough(futureString, amazonProductAd.formattedListPrice,
                            wordToSpan), amazonProductAd.formattedSalePrice, wordToSpanRed));
        } else {
            String futureString = TextUtils.ellipsize(amazonProductAd.title
                    + " " + amazonProductAd.formattedListPrice
                    , textView.getPaint(), textView.getWidth() * 1.7f
                    , TextUtils.TruncateAt.MIDDLE).toString();

            // Get coloured price.
            textView.setText(colorSpan(futureString, new SpannableString(futureString)
                    , amazonProductAd.formattedListPrice, wordToSpan));
        }
    }

    private SpannableString strikeThrough(String totalString, String stringToSpan
            , ForegroundColorSpan wordToSpan) {
        // indexOf finds the first occurrence, so if the title contains the same text the span
        // lands in the title; if ellipsizing removed the price, -1 is returned and no span is
        // added.
        int startIndex = totalString.indexOf(stringToSpan);
        SpannableString spannableString = new SpannableString(totalString);
        if (startIndex != -1){
            int stopIndex = startIndex + stringToSpan.length();
            spannableString.setSpan(new StrikethroughSpan(), startIndex, stopIndex, 0);

            // Span to paint words with 'wordToSpan' if possible.
            spannableString.setSpan(wordToSpan, startIndex, stopIndex, 0);
        }

        return spannableString;
    }

    /**
     * Adds the colour span to the SpannableString it receives and returns that same object, so
     * after strikeThrough both spans end up on one string.
     */
    private SpannableString colorSpan(String totalString, SpannableString spannableString
            , String stringToSpan, ForegroundColorSpan wordToSpan) {
        int startIndex = totalString.indexOf(stringToSpan);
        if (startIndex != -1){
            int stopIndex = startIndex + stringToSpan.length();

            // Span to paint words with 'wordToSpan' if possible.
            spannableString.setSpan(wordToSpan, startIndex, stopIndex, 0);
        }

        return spannableString;
    }


    private boolean isOverflowing(TextView textView, String textToDisplay){

        float textWidth = textView.getPaint().measureText(textToDisplay);

        float maxTextWidth = textView.getMeasuredWidth();

        return textWidth >= maxTextWidth;
    }

    /**
     * Returns the view type (shopping list, header) of the item at <code>position</code> for the
     * purposes of view recycling.
     *
     * @param position The list position of the item.
     * @return The view type if the item at position.
     */
    @Override
    public int getItemViewType(int position) {
        // Special item classes are tested first; every other non-null element becomes
        // VIEW_TYPE_SHOPPING_LIST, so a new item class must be checked here before the final
        // branches or it will be drawn as a shopping list row.
        if (items.get(position)
                instanceof ListDividerHeader) {
            return VIEW_TYPE_HEADER;
        } else if (items.get(position)
                instanceof DsScheduledAdOverviewShoppingListv2) {
            return VIEW_TYPE_AD;
        } else if (items.get(position)
                instanceof DsUserInfo) {
            return VIEW_TYPE_USER_INFO;
        } else if (items.get(position)
                instanceof BeginnerHelpItem) {
            return VIEW_TYPE_BEGINNER_HELP;
        } else if (items.get(position)
                instanceof DsOverviewRating) {
            return VIEW_TYPE_RATE;
        } else if (items.get(position)
                instanceof ImportDataOverviewItem) {
            return VIEW_TYPE_IMPORT_DATA;
        } else if (items.get(position) instanceof ScondooDealIndex){
            return VIEW_TYPE_SCONDOO_DEAL;
        } else if (items.get(position) instanceof AmazonProductAd){
            return VIEW_TYPE_AMAZON_AD;
        } else if (items.get(position) instanceof SwitchToEmailItem){
            return VIEW_TYPE_SWITCH_TO_EMAIL;
        } else if (items.get(position) instanceof VeldaRixItem){
            return VIEW_TYPE_VELDARIX;
        } else if (items.get(position) instanceof PollfishShoppingListModel){
            return VIEW_TYPE_POLLFISH;
        } else if (items.get(position) != null) {
            return VIEW_TYPE_SHOPPING_LIST;
        } else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Call when a list is selected via long click.
     *
     * @param position Thue position of the item.
     */
    private void toggleShoppingList(int position, ViewHolderShoppingList holder) {
        // Check if the list is shared.
        if (items.get(position).isSharedList == 0) {
            // The list is not shared.
            if (checkHelper == null) {
                // Created on the first selection and reused afterwards; it works on the same items
                // list as this adapter.
                checkHelper = new ShoppingListCheckHelper(
                        items, fragment);
            }
            // prepare, then check or uncheck, then commit and refresh are called in this order for
            // every single toggle.
            checkHelper.prepare();
            // The element's checkBoxIsOn flag, not the row's flip state, decides whether this
            // toggle selects or deselects the list.
            if (items.get(position).checkBoxIsOn == 0) {
                // Add element.
                checkHelper.check(position);

                // Mark the list as selected.
                holder.setChecked(true);
            } else {
                // Remove element.
                checkHelper.uncheck(position);

                // Mark the list as being unselected.
                holder.setChecked(false);
            }
            checkHelper.commit();
            checkHelper.refresh();
        } else {
            // The list is shared: show an info message.
            Toast.makeText(context, context.getString(R.string.shared_list_info)
                    , Toast.LENGTH_LONG).show();

            // Shared lists cannot be selected: the toast explains it and the fragment clears the
            // current selection.
            resultHandler.clearSelection();
        }

        // Called in both branches, after any change to the selection.
        resultHandler.updateSelection();
    }

    /**
     * Start the shopping list.
     *
     * @param layoutPosition  The position of the item in the recyclerview.
     * @param adapterPosition The position of the item in the adapter.
     */
    private void openShoppingList(int layoutPosition, int adapterPosition) {
        try {
            // Both ids stay null without a session, and openList then receives null uids.
            String userUid = null;
            String listUid = null;
            if (AppPreferences.getInstance(context).hasSession()) {
                // For a shared list the user id is the channel of the list's document id; for an
                // own list it is the signed-in user's id from SingletonApp.
                if (items.get(layoutPosition).isSharedList == 1) {
                    userUid = CouchHelper.getChannelByDocId(((ShoppingListsSlidingMenuCouch) items
                            .get(layoutPosition)).listsId);
                    listUid = ((ShoppingListsSlidingMenuCouch) items.get(layoutPosition)).listsId;
                } else {
                    userUid = SingletonApp.getInstance().getUserId();
                    listUid = ((ShoppingListsSlidingMenuCouch) items.get(layoutPosition)).listsId;
                }
            }

            // Opens the list as ListType.SHOPPING_LISTS by ordinal, with layoutPosition as the
            // first argument and the same position used to read the name and shared flag.
            tabListener.openList(
                    layoutPosition,
                    items.get(layoutPosition).name,
                    ListType.SHOPPING_LISTS.ordinal(),
                    items.get(layoutPosition).isSharedList,
                    -1,
                    null,
                    listUid,
                    userUid);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Both positions are written to the crash log next to the exception.
            Crashlytics.getInstance().core.logException(e);
            Crashlytics.getInstance().core.log("Layout Position = " + layoutPosition);
            Crashlytics.getInstance().core.log("Adapter Position = " + adapterPosition);
        }
    }

    /**
     * Receives all ingredients needed for the selected shopping list.
     *
     * @param layoutPosition  Holds the position of the item in the recyclerview.
     * @param startLocation   The from where to start a reveal activity.
     * @param adapterPosition Holds the position of the item in the adapter.
     */
    private void startRecipeWithReveal(int layoutPosition, int[] startLocation, int adapterPosition) {
        try {

            // The fragment builds the intent from the element; null means it could not, and an
            // error toast is shown instead of starting anything.
            Intent intent = resultHandler.createListIntent(items.get(layoutPosition));

            if (intent != null) {
                // Intent could be fetched.
                resultHandler.startListIntent(intent, startLocation);
            } else {
                // Intent could be not fetched.
                Toast.makeText(context, context.getString(R.string.receive_recipe_text_error)
                        , Toast.LENGTH_LONG).show();
            }

            // onListIntentHandled and refreshView run whether or not an intent was started.
            resultHandler.onListIntentHandled();

            resultHandler.refreshView();
        } catch (ArrayIndexOutOfBoundsException e) {
            Crashlytics.getInstance().core.logException(e);
            Crashlytics.getInstance().core.log("Layout Position = " + layoutPosition);
            Crashlytics.getInstance().core.log("Adapter Position = " + adapterPosition);
        }
    }

    /**
     * Marks the selected item as checked.
     *
     * @param position Item position.
     */
    private void markChecked(int position) {
        // Sets only the data flag and notifies the fragment; this method does not touch the row's
        // views.
        items.get(position).checkBoxIsOn = 1;
        resultHandler.onItemChecked();
    }

    /**
     * Starts an activity to perform an action with the item.
     *
     * @param position Item position.
     */
    private void performListAction(int position) {
        // Perform an action on a shoppinglist.
        if (items.get(position) instanceof ShoppingListsSlidingMenuCouch) {
            // Lists of type ShoppingListsSlidingMenuCouch pass their document id and that id's
            // channel; all other elements pass null for both.
            ShoppingListsSlidingMenuCouch shoppingListsSlidingMenuCouch =
                    (ShoppingListsSlidingMenuCouch) items.get(position);

            menuListener.onItemAction(shoppingListsSlidingMenuCouch.name,
                    shoppingListsSlidingMenuCouch.listsId
                    , CouchHelper.getChannelByDocId(shoppingListsSlidingMenuCouch.listsId));
        } else {
            menuListener.onItemAction(items.get(position).name, null, null);
        }
    }

    /**
     * Refresh lists.
     */
    private void refreshLists() {
        menuListener.onRefresh();
    }

    /**
     * User is pressing an sliding menu item.
     *
     * @param position Item position.
     */
    private void selectMenu(int position) {
        // Hands the element itself, not its position, to the listener.
        menuListener.onMenuSelected(items.get(position));
    }

    /**
     * Should be called before any ViewHolderVeldaRix is created, since its constructor attaches
     * the zone only when this is set; the attach and detach callbacks also skip a null controller.
     */
    public void setAdZoneController(AdZoneController adZoneController) {
        this.adZoneController = adZoneController;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Only ViewHolderVeldaRix rows forward attach and detach, so the controller hears when
        // its row enters or leaves the window.
        if (holder instanceof ViewHolderVeldaRix &&
                adZoneController != null)
        {
            adZoneController.onViewAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder instanceof ViewHolderVeldaRix &&
                adZoneController != null)
        {
            adZoneController.onViewDetached();
        }
    }

    /**
     * Holds views of the subheader row.
     */
    class ViewHolderHeader extends RecyclerView.ViewHolder {
        /**
         * TextView holding the header text.
         */
        @BindView(R.id.row_overview_subheader_tv)
        TextView tvHeader;

        /**
         * Reference ButterKnife to the XML.
         *
         * @param view The root view.
         */
        ViewHolderHeader(View view) {
            super(view);
            // ButterKnife.bind fills tvHeader through
            // ShoppingListAdapter$ViewHolderHeader_ViewBinding, which throws if the layout lacks
            // the view.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds views of the shopping list row.
     */
    public class ViewHolderShoppingList extends RecyclerView.ViewHolder {

        /**
         * TextView holding the title.
         */
        @BindView(R.id.row_overview_shopping_list_title)
        TextView tvName;
        /**
         * ImageView holding a check.
         */
        @BindView(R.id.row_overview_shopping_list_checked_view)
        ImageView checkedView;

        /**
         * Contains the icon of a selected item.
         */
        @BindView(R.id.row_overview_shopping_list_checked_view_icon)
        ImageView checkedViewIcon;
        /**
         * ProgressBar to indicate how many items were boughten yet.
         */
        @BindView(R.id.row_overview_shopping_list_progressbar)
        HoloCircularProgressBar mProgressBar;
        /**
         * TextView holding the progress of <i>x</i> of <i>y</i> boughten items.
         */
        @BindView(R.id.row_overview_shopping_list_progress_text)
        TextView tvProgress;
        /**
         * Selectable background.
         */
        @BindView(R.id.row_overview_shopping_list_background)
        RelativeLayout background;

        /**
         * Anchor of the popup menu; tapping it clears the selection and shows the menu.
         */
        @BindView(R.id.row_overview_shopping_list_more)
        ImageView moreView;
        /**
         * Filled from PageTitles.getPreview on each bind.
         */
        @BindView(R.id.row_overview_shopping_list_preview)
        TextView tvPreview;
        /**
         * Tapping it toggles selection just like a long press on the background.
         */
        @BindView(R.id.row_overview_shopping_list_flipper)
        FrameLayout mViewFlipper;
        /**
         * The popup menu of the more view.
         */
        ListPopupWindow popupMenu;
        /**
         * The view itself.
         */
        View view;
        /**
         * The flip listener of the view flipper.
         */
        FourViewFlipListener flipListener;
        /**
         * Animates the flipping.
         */
        ValueAnimator flipAnimator;

        /**
         * Initialize objects.
         *
         * @param view The view itself.
         */
        ViewHolderShoppingList(View view) {
            super(view);
            this.view = view;
            // Binding must come first, because the flip listener and the popup menu are built from
            // the bound views.
            ButterKnife.bind(this, this.view);

            // Set the flipListener.
            flipListener = new FourViewFlipListener(mProgressBar,
                    tvProgress, checkedView, checkedViewIcon);

            // Set the flip animation.
            flipAnimator = ValueAnimator.ofFloat(0f, 1f);
            // The animator runs from 0 to 1 and passes every update to FourViewFlipListener; start
            // plays it forward and reverse plays it back.
            flipAnimator.addUpdateListener(flipListener);

            // Builds the full menu once here; onBindViewHolder rebuilds the right menu for each
            // element bound.
            setupPopupMenu();

            setupListeners();
        }

        private void setupPopupMenu() {
            // Initiate the popup menu.
            popupMenu = new ListPopupWindow(context);
            popupMenu.setAdapter(new ArrayAdapter<String>(context,
                    R.layout.row_popupmenu_dropdown, context.getResources()
                    .getStringArray(R.array.array_listpopup_items_shopping_list)));
            popupMenu.setAnchorView(moreView);
            popupMenu.setWidth((int) context.getResources().getDimension(
                    R.dimen.listpopup_width));
            popupMenu.setModal(true);
            // Define click action.
            popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the position at click time; NO_POSITION means the row is no longer in
                    // the adapter or not yet laid out, so the action is cancelled with an error
                    // toast and the menu closed.
                    int layoutPosition = getLayoutPosition();

                    if (layoutPosition == RecyclerView.NO_POSITION) {
                        Toast.makeText(context, context.getString(R.string.receive_recipe_text_error)
                                , Toast.LENGTH_SHORT).show();

                        popupMenu.dismiss();
                        return;
                    }

                    // Menu index picks the action: 0 startRecipeWithReveal, 1 markChecked, 2
                    // selectMenu, 3 performListAction, 4 refreshLists; any other index does
                    // nothing.
                    switch (position) {
                        case 0:
                            // layoutPosition is also passed as the adapter position, which only
                            // appears in crash logs.
                            startRecipeWithReveal(layoutPosition, RevealActivityHelper
                                    .getStartLocation(view), layoutPosition);
                            break;
                        case 1:
                            markChecked(layoutPosition);
                            break;
                        case 2:
                            selectMenu(layoutPosition);
                            break;
                        case 3:
                            performListAction(layoutPosition);
                            break;
                        case 4:
                            refreshLists();
                            break;
                    }

                    // The menu closes after every choice, including indexes that do nothing.
                    popupMenu.dismiss();
                }
            });
        }

        /**
         * Set onClick for the views.
         */
        private void setupListeners() {
            // Set onClick.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A plain tap opens the list; the layout position fills both position
                    // arguments.
                    openShoppingList(getLayoutPosition(), getLayoutPosition());
                }
            });
            // Set onLongClick.
            background.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Ignored while a flip is running, so a second toggle cannot start
                    // mid-animation; the long press is still consumed by returning true.
                    if (!isAnimating()) {
                        toggleShoppingList(getLayoutPosition(), ViewHolderShoppingList.this);
                    }
                    return true;
                }
            });
            // Set onClick.
            mViewFlipper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAnimating()) {
                        toggleShoppingList(getLayoutPosition(), ViewHolderShoppingList.this);
                    }
                }
            });
            // Set OnClick for the more button.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears any multi-selection before the menu appears.
                    resultHandler.clearSelection();
                    popupMenu.show();
                }
            });
        }

        /**
         * Returns weather the flipping animation is running or not.
         *
         * @return Returns weather the flipping animation is running or not.
         */
        private boolean isAnimating() {
            // Only a fraction strictly between 0 and 1 counts as running: a never-started or fully
            // reversed animator (0) and a finished forward run (1) do not, while 0.4 does.
            float fraction = flipAnimator.getAnimatedFraction();
            return fraction < 1.0f && fraction > 0f;
        }

        /**
         * Same setup as setupPopupMenu but with the shared-list strings and only three actions: 0
         * startRecipeWithReveal, 1 markChecked, 2 selectMenu.
         */
        private void setupSharedPopupMenu() {
            // Initiate the popup menu.
            popupMenu = new ListPopupWindow(context);
            popupMenu.setAdapter(new ArrayAdapter<String>(context,
                    R.layout.row_popupmenu_dropdown, context.getResources()
                    .getStringArray(R.array.array_listpopup_items_shopping_list_shared)));
            popupMenu.setAnchorView(moreView);
            popupMenu.setWidth((int) context.getResources().getDimension(
                    R.dimen.listpopup_width));
            popupMenu.setModal(true);
            // Define click action.
            popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            startRecipeWithReveal(getLayoutPosition(),
                                    RevealActivityHelper.getStartLocation(view)
                                    , getLayoutPosition());
                            break;
                        case 1:
                            markChecked(getLayoutPosition());
                            break;
                        case 2:
                            selectMenu(getLayoutPosition());
                            break;
                    }
                    popupMenu.dismiss();
                }
            });
        }

        /**
         * Sets the current view as checked.
         *
         * @param checked <b>true</b> if the item is checked, otherwise <b>false</b>.
         */
        private void setChecked(boolean checked) {
            // Works from the current flip state: a flipped row stays flipped and selected when
            // checked is true, and is otherwise flipped back and deselected; an unflipped row flips
            // and is selected only when checked is true, and otherwise is just deselected.
            if (isFlipped()) {
                if (!checked) {
                    toggleFlip();
                }
                background.setSelected(checked);
            } else {
                if (checked) {
                    toggleFlip();
                    background.setSelected(true);
                } else {
                    background.setSelected(false);
                }
            }

        }

        /**
         * Returns the state of the flipping animation.
         *
         * @return <b>true</b> if the view is flipped, otherwise <b>false</b>.
         */
        private boolean isFlipped() {
            // The flip state lives in FourViewFlipListener, not in this holder.
            return flipListener.isFlipped();
        }

        /**
         * Reverses the flipping animation if flipped, otherwise starts it.
         */
        private void toggleFlip() {
            if (isFlipped()) {
                // reverse plays the animator back toward 0 from its current point.
                flipAnimator.reverse();
            } else {
                flipAnimator.start();
            }
        }
    }

    /**
     * Initiates the ViewHolder.
     */
    class ViewHolderAd extends RecyclerView.ViewHolder {
        @BindView(R.id.row_overview_shopping_list_ad_image)
        ImageView imageViewAd;

        @BindView(R.id.row_overview_shopping_list_ad_img_cancel)
        ImageView imgCancel;

        /**
         * Init the variables.
         *
         * @param view The root view.
         */
        ViewHolderAd(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Click and dismiss both report to the sync listener with a label ending in today's
            // date as yyyy-MM-dd in the default time zone, then call the matching OverviewActions
            // method.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    syncListener.onBannerClicked("Advertisement " + new SimpleDateFormat("yyyy-MM-dd")
                            .format(new Date()));

                    actions.onAdClicked();
                }
            });
            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    syncListener.onBannerDismissed("Advertisement " + new SimpleDateFormat("yyyy-MM-dd")
                            .format(new Date()));

                    actions.onAdDismissed();
                }
            });
        }
    }

    /**
     * Initiates the ViewHolder.
     */
    class ViewHolderUserInfo extends RecyclerView.ViewHolder {
        @BindView(R.id.row_overview_shopping_list_user_info_image)
        ImageView imageView;

        @BindView(R.id.row_overview_shopping_list_user_info_textview)
        TextView textView;

        /**
         * Init the variables.
         *
         * @param view The root view.
         */
        ViewHolderUserInfo(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reported with a fixed label without a date, unlike the ad and beginner help
                    // banners.
                    syncListener.onBannerClicked("User info");
                    // Open the website of the user info.
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(((DsUserInfo) items.get(getLayoutPosition()))
                                    .urlToWebsite)));
                }
            });
        }
    }

    /**
     * Initiates the ViewHolder.
     */
    class ViewHolderBeginnerHelp extends RecyclerView.ViewHolder {
        @BindView(R.id.row_overview_shopping_list_beginner_help_img)
        ImageView imageViewBeginnerHelp;

        /**
         * Init the variables.
         *
         * @param view The root view.
         */
        ViewHolderBeginnerHelp(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label ends with today's date as yyyy-MM-dd, the same form the ad banner
                    // uses.
                    syncListener.onBannerClicked("Beginner help " + new SimpleDateFormat("yyyy-MM-dd")
                            .format(new Date()));

                    actions.onBeginnerHelpClicked();
                }
            });
        }
    }

    /**
     * Initiates the ViewHolder.
     */
    class ViewHolderRate extends RecyclerView.ViewHolder {
        @BindView(R.id.row_overview_shopping_list_rate_tv_rate)
        TextView tvRate;
        @BindView(R.id.row_overview_shopping_list_rate_tv_later)
        TextView tvLater;
        @BindView(R.id.row_overview_shopping_list_rate_tv_never)
        TextView tvNever;

        /**
         * Init the variables.
         *
         * @param view The root view.
         */
        ViewHolderRate(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Each of the three text views forwards to its own OverviewActions method; this row
            // has no bind step.
            tvRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actions.onRateClicked();
                }
            });
            tvLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actions.onRateLaterClicked();
                }
            });
            tvNever.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actions.onRateNeverClicked();
                }
            });
        }
    }

    /**
     * Initiates the ViewHolder.
     */
    class ViewHolderImportDataForNewUsers extends RecyclerView.ViewHolder {
        @BindView(R.id.row_overview_shopping_list_import_data_for_new_users_tv_title)
        TextView tvTitle;

        @BindView(R.id.row_overview_shopping_list_import_data_for_new_users_img_cancel)
        ImageView imgCancel;

        /**
         * Init the variables.
         *
         * @param view The root view.
         */
        ViewHolderImportDataForNewUsers(View view) {
            super(view);
            // Listeners for this row are set on every bind in onBindViewHolder, not here.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Button listeners are set on each bind, next to the text built from the ScondooDealIndex.
     */
    class ViewHolderScondooDealToUpload extends RecyclerView.ViewHolder {
        @BindView(R.id.row_overview_shopping_list_scondoo_deal_to_upload_tv)
        TextView tvReminderText;
        @BindView(R.id.row_overview_shopping_list_scondoo_deal_to_upload_btn_redeem)
        Button bRedeem;
        @BindView(R.id.row_overview_shopping_list_scondoo_deal_to_upload_btn_remove_reminder)
        Button bRemoveReminder;

        ViewHolderScondooDealToUpload(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ViewHolderVeldaRix extends RecyclerView.ViewHolder {

        @BindView(R.id.row_overview_shopping_list_veldarix_aaZoneView)
        AaZoneView aaZoneView;


        ViewHolderVeldaRix(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The zone is attached only once, when the holder is created; a holder created before
            // setAdZoneController stays unattached even when recycled later.
            if (aaZoneView != null && adZoneController != null){
                adZoneController.attachZone(aaZoneView, "YOUR_VELDARIX_ZONE_ID");
            }
        }
    }

    /**
     * Holds only views; the title fitting, image loading and click handler are set in
     * onBindViewHolder.
     */
    class ViewHolderAmazonProductAdOverview extends RecyclerView.ViewHolder{
        @BindView(R.id.row_amazon_overview_ad_root_layout)
        RelativeLayout rootLayout;

        @BindView(R.id.row_amazon_overview_ad_tv_product_title)
        TextView tvProductTitle;

        @BindView(R.id.row_amazon_overview_ad_iv_product)
        ImageView ivProductImage;

        ViewHolderAmazonProductAdOverview(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ViewHolderSwitchToEmail extends RecyclerView.ViewHolder{

        @BindView(R.id.view_overview_shoppinglist_switch_to_email_button_more_info)
        Button bMoreInfo;

        ViewHolderSwitchToEmail(View view){
            super(view);
            ButterKnife.bind(this, view);

            // Stores today's date as yyyy-MM-dd through AppPreferences, removes this row from
            // items and announces the removal, sends an analytics event, then opens the guide page
            // in a browser activity.
            bMoreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Get the date.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String date = dateFormat.format(new Date());

                    // Set the switchToEmailDate.
                    AppPreferences.getInstance(context).setSwitchToEmailDate(date);

                    // Remove this item.
                    items.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());

                    // Send report.
                    AnalyticsTracker.getInstance(context).sendEvent("switch-to-email"
                            , "more info", null);

                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://shoppinglist.example/html/info/switch-to-email-account-guide.html"));
                    fragment.getActivity().startActivity(i);
                }
            });
        }
    }

    /**
     * Click handling is attached on each bind, where it reports to analytics and notifies the
     * survey listener.
     */
    class ViewHolderPollfish extends RecyclerView.ViewHolder{
        @BindView(R.id.view_pollfish_survey_overviewshoppinglist_root_layout)
        CardView rootLayout;

        ViewHolderPollfish(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}

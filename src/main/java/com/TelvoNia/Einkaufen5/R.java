package com.TelvoNia.Einkaufen5;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int anim_admob_banner_fade_in = 0x7F01000C;
        public static final int anim_alpha_onboarding_alpha_out = 0x7F01000D;
        public static final int anim_milestone_celebration_exit = 0x7F01000E;
        public static final int anim_nav_alpha_fade_in = 0x7F01000F;
        public static final int anim_nav_alpha_fade_out = 0x7F010010;
        public static final int anim_nav_interpolator = 0x7F010011;
        public static final int anim_nav_slide_in_down = 0x7F010012;
        public static final int anim_nav_slide_in_left = 0x7F010013;
        public static final int anim_nav_slide_in_right = 0x7F010014;
        public static final int anim_nav_slide_in_up = 0x7F010015;
        public static final int anim_nav_slide_out_down = 0x7F010016;
        public static final int anim_nav_slide_out_left = 0x7F010017;
        public static final int anim_nav_slide_out_right = 0x7F010018;
        public static final int anim_nav_slide_out_up = 0x7F010019;
        public static final int anim_offerista_fade_in = 0x7F01001A;
        public static final int anim_offerista_fade_out = 0x7F01001B;
        public static final int anim_scale_onboarding_ok_btn = 0x7F01001C;
        public static final int offerista_pulsate = 0x7F01004E;
        public static final int scale_down_vs = 0x7F01004F;
        public static final int scale_up_vs = 0x7F010050;
        public static final int slide_up = 0x7F010051;
        public static final int translate_right_to_left = 0x7F010054;
    }

    public static final class array {
        private array() {}

        public static final int array_direction_examples = 0x7F030000;
        public static final int array_ingredient_examples = 0x7F030001;
        public static final int array_listpopup_items_recipes = 0x7F030002;
        public static final int array_listpopup_items_shopping_list = 0x7F030003;
        public static final int array_listpopup_items_shopping_list_first_group = 0x7F030004;
        public static final int array_listpopup_items_shopping_list_group = 0x7F030005;
        public static final int array_listpopup_items_task = 0x7F030006;
        public static final int array_listpopup_price_trend = 0x7F030007;
        public static final int array_notification_weekly_reminder_notification_descriptions = 0x7F030008;
        public static final int array_of_click_setting_values = 0x7F030009;
        public static final int array_of_screen_orientation_values = 0x7F03000A;
        public static final int array_of_screen_orientations = 0x7F03000B;
        public static final int array_offerista_catalog_item_hints = 0x7F03000C;
        public static final int array_offerista_catalog_voice_item_hints = 0x7F03000D;
        public static final int array_onboarding_options = 0x7F03000E;
        public static final int array_pref_sort_recipe_sort_order_titles = 0x7F03000F;
        public static final int array_pref_sort_recipe_sort_order_values = 0x7F030010;
        public static final int array_pref_sort_shopping_list_sort_order_titles = 0x7F030011;
        public static final int array_pref_sort_shopping_list_sort_order_values = 0x7F030012;
        public static final int array_shopping_list_item_examples = 0x7F030013;
        public static final int array_sort_order_task_lists = 0x7F030014;
        public static final int array_sort_order_task_lists_values = 0x7F030015;
        public static final int array_task_examples = 0x7F030016;
        public static final int array_text_sizes = 0x7F030017;
        public static final int array_widget_themes = 0x7F030018;
        public static final int com_google_android_gms_fonts_certs = 0x7F030019;
        public static final int com_google_android_gms_fonts_certs_dev = 0x7F03001A;
        public static final int com_google_android_gms_fonts_certs_prod = 0x7F03001B;
        public static final int day_of_week_list = 0x7F03001C;
        public static final int material_colors = 0x7F03001E;
        public static final int preloaded_fonts = 0x7F03001F;
        public static final int tips_of_the_week = 0x7F030020;
        public static final int tips_of_the_week_url = 0x7F030021;
    }

    public static final class attr {
        private attr() {}

        public static final int anchorPoint = 0x7F040047;
        public static final int anchorTextColor = 0x7F040048;
        public static final int angle = 0x7F040049;
        public static final int animDuration = 0x7F04004A;
        public static final int backgroundColor = 0x7F040067;
        public static final int background_view_location_permission = 0x7F040072;
        public static final int collapsedLines = 0x7F040153;
        public static final int colorPrimary = 0x7F040185;
        public static final int ellipsizeText = 0x7F04028C;
        public static final int ellipsizeTextColor = 0x7F04028D;
        public static final int expandType = 0x7F0402B0;
        public static final int expandableTextView = 0x7F0402B1;
        public static final int foregroundColor = 0x7F04032A;
        public static final int foreground_view_location_permission = 0x7F04032C;
        public static final int gapBetweenProgressBar = 0x7F040332;
        public static final int isExpanded = 0x7F040386;
        public static final int isUnderlined = 0x7F04038C;
        public static final int listBackground = 0x7F04040E;
        public static final int listerCardViewBackground = 0x7F04041E;
        public static final int listerCardViewLoadingBackground = 0x7F04041F;
        public static final int listerCardViewStrokeColor = 0x7F040420;
        public static final int listerColorAccentSettings = 0x7F040421;
        public static final int listerColorAccentSettings20PercentAlpha = 0x7F040422;
        public static final int listerColorAccentSettings50PercentAlpha = 0x7F040423;
        public static final int listerColorControlActivated = 0x7F040424;
        public static final int listerContainedButtonTextColor = 0x7F040425;
        public static final int listerDialogUserAccountExistsAlreadyCardViewBackground = 0x7F040426;
        public static final int listerEditTextBackground = 0x7F040427;
        public static final int listerFirstGroupHeader = 0x7F040428;
        public static final int listerFrgSave2026 = 0x7F040429;
        public static final int listerGroupHeader = 0x7F04042A;
        public static final int listerHighlightBackground = 0x7F04042B;
        public static final int listerHighlightBoxSecondColor = 0x7F04042C;
        public static final int listerIconTintColor = 0x7F04042D;
        public static final int listerIconTintTextButton = 0x7F04042E;
        public static final int listerImportantShoppingListItemBackground = 0x7F04042F;
        public static final int listerInShoppingTrolleyTextColor = 0x7F040430;
        public static final int listerMgmtTitleColor = 0x7F040431;
        public static final int listerRowOverviewShoppingListSecondaryTextColor = 0x7F040432;
        public static final int listerRowSortBackground = 0x7F040433;
        public static final int listerSettingsHeaderTextColor = 0x7F040434;
        public static final int listerShoppingListCostLayoutBackground = 0x7F040435;
        public static final int listerShoppingListCostLayoutOnBackground = 0x7F040436;
        public static final int listerShoppingListItemBackground = 0x7F040437;
        public static final int listerShoppingListItemBackgroundSuggestion = 0x7F040438;
        public static final int listerShoppingListProgressBackground = 0x7F040439;
        public static final int listerShoppingListProgressOnBackground = 0x7F04043A;
        public static final int listerSliderHaloColor = 0x7F04043B;
        public static final int listerSliderThumColor = 0x7F04043C;
        public static final int listerSliderTrackColorActive = 0x7F04043D;
        public static final int listerSliderTrackColorInactive = 0x7F04043E;
        public static final int listerSwipeRefreshLayoutBackground = 0x7F04043F;
        public static final int listerSwipeRefreshLayoutProgressBar = 0x7F040440;
        public static final int listerTextButtonRippleColor = 0x7F040441;
        public static final int listerTextButtonTextColor = 0x7F040442;
        public static final int listerTextColorHint = 0x7F040443;
        public static final int listerTextInputLayoutFilledBoxHintCursorColor = 0x7F040444;
        public static final int listerTextInputLayoutFilledBoxHintTextColor = 0x7F040445;
        public static final int listerTitleColor = 0x7F040446;
        public static final int lister_catalog_offers_button = 0x7F040447;
        public static final int minHeightInputLayout = 0x7F0404BE;
        public static final int pendingIndicatorColor = 0x7F040543;
        public static final int progressBarHeight = 0x7F040574;
        public static final int progressBarPrimaryColor = 0x7F040578;
        public static final int progressBarSecondaryColor = 0x7F040579;
        public static final int readLessText = 0x7F04058C;
        public static final int readMoreText = 0x7F04058D;
        public static final int shimmer_auto_start = 0x7F0405F2;
        public static final int shimmer_base_alpha = 0x7F0405F3;
        public static final int shimmer_base_color = 0x7F0405F4;
        public static final int shimmer_clip_to_children = 0x7F0405F5;
        public static final int shimmer_colored = 0x7F0405F6;
        public static final int shimmer_direction = 0x7F0405F7;
        public static final int shimmer_dropoff = 0x7F0405F8;
        public static final int shimmer_duration = 0x7F0405F9;
        public static final int shimmer_fixed_height = 0x7F0405FA;
        public static final int shimmer_fixed_width = 0x7F0405FB;
        public static final int shimmer_height_ratio = 0x7F0405FC;
        public static final int shimmer_highlight_alpha = 0x7F0405FD;
        public static final int shimmer_highlight_color = 0x7F0405FE;
        public static final int shimmer_intensity = 0x7F0405FF;
        public static final int shimmer_repeat_count = 0x7F040600;
        public static final int shimmer_repeat_delay = 0x7F040601;
        public static final int shimmer_repeat_mode = 0x7F040602;
        public static final int shimmer_shape = 0x7F040603;
        public static final int shimmer_start_delay = 0x7F040604;
        public static final int shimmer_tilt = 0x7F040605;
        public static final int shimmer_width_ratio = 0x7F040606;
        public static final int singleStoryDisplayTime = 0x7F040638;
        public static final int spaceBetweenImageAndIndicator = 0x7F04064F;
        public static final int storyImageRadius = 0x7F04067F;
        public static final int storyItemIndicatorWidth = 0x7F040680;
        public static final int stripeColor = 0x7F040681;
        public static final int stripeSpacing = 0x7F040682;
        public static final int stripeWidth = 0x7F040683;
        public static final int textColorAllCategoriesSortOrder = 0x7F04070E;
        public static final int textMode = 0x7F04071B;
        public static final int visitedIndicatorColor = 0x7F04079F;
    }

    public static final class bool {
        private bool() {}

        public static final int isTablet = 0x7F050008;
    }
}

package com.TelvoNia.Einkaufen5;

public final class R {
    public static final class string {

        public static final int settings_sort_to_do_list_items_title=2132018499;

        public static final int settings_sort_to_do_lists_summary=2132018500;

        public static final int settings_sort_to_do_lists_title=2132018501;

        public static final int settings_sync_cta=2132018502;

        public static final int settings_sync_description=2132018503;

        public static final int settings_system_display_timeout_summary=2132018504;

        public static final int settings_system_display_timeout_title=2132018505;

        public static final int settings_system_screen_lock_summary=2132018506;

        public static final int settings_system_screen_lock_title=2132018507;

        public static final int settings_system_title=2132018508;

        public static final int settings_tab_backup=2132018509;

        public static final int settings_title=2132018510;

        public static final int settings_title_advanced=2132018511;

        public static final int settings_title_general=2132018512;

        public static final int settings_user_account=2132018513;

        public static final int settings_visual_divider_summary=2132018514;

        public static final int settings_visual_divider_title=2132018515;

        public static final int settings_visual_menu_items_title=2132018516;

        public static final int settings_visual_one_row_layout_summary=2132018517;

        public static final int settings_visual_one_row_layout_title=2132018518;

        public static final int settings_visual_progress_category_summary=2132018519;

        public static final int settings_visual_progress_category_title=2132018520;

        public static final int settings_visual_progressbar_summary=2132018521;

        public static final int settings_visual_progressbar_title=2132018522;

        public static final int settings_voice_input_summary=2132018523;

        public static final int share_link_to_join_group_call_to_action=2132018524;

        public static final int share_link_to_join_group_copy_link=2132018525;

        public static final int share_link_to_join_group_copy_link_message=2132018526;

        public static final int share_link_to_join_group_description=2132018527;

        public static final int share_link_to_join_group_download=2132018528;

        public static final int share_link_to_join_group_follow=2132018529;

        public static final int share_link_to_join_group_share_link=2132018530;

        public static final int share_link_to_join_group_share_title=2132018531;

        public static final int share_link_to_join_group_title=2132018532;

        public static final int shopping_list=2132018533;

        public static final int shopping_list_colon=2132018534;

        public static final int shopping_list_is_been_imported=2132018535;

        public static final int shopping_list_item_example_1=2132018536;

        public static final int shopping_list_item_example_2=2132018537;

        public static final int shopping_list_item_example_3=2132018538;

        public static final int shopping_list_item_example_4=2132018539;

        public static final int shopping_list_item_example_5=2132018540;

        public static final int shopping_list_item_example_6=2132018541;

        public static final int shopping_list_item_example_7=2132018542;

        public static final int shopping_list_items=2132018543;

        public static final int shopping_list_items_bulk_edit_qty=2132018544;

        public static final int shopping_list_shopping_mode=2132018545;

        public static final int shopping_list_was_deleted=2132018546;

        public static final int shopping_lists=2132018547;

        public static final int show_all=2132018548;

        public static final int show_group_members=2132018549;

        public static final int sign_in=2132018552;

        public static final int sign_in_or_create_account=2132018553;

        public static final int sign_out_of_sync_for_import=2132018554;

        public static final int sign_up_for_group_feature=2132018555;

        public static final int sign_up_for_sync_feature=2132018556;

        public static final int signed_in_to_sync_with_email=2132018557;

        public static final int skip=2132018558;

        public static final int slogan=2132018561;

        public static final int smartwatch=2132018574;

        public static final int snackbar_undo=2132018576;

        public static final int snackbar_undo_text_category_multiple=2132018577;

        public static final int snackbar_undo_text_category_single=2132018578;

        public static final int snackbar_undo_text_direction_multiple=2132018579;

        public static final int snackbar_undo_text_direction_single=2132018580;

        public static final int snackbar_undo_text_fallback=2132018581;

        public static final int snackbar_undo_text_ingredient_multiple=2132018582;

        public static final int snackbar_undo_text_ingredient_single=2132018583;

        public static final int snackbar_undo_text_item_multiple=2132018584;

        public static final int snackbar_undo_text_item_single=2132018585;

        public static final int snackbar_undo_text_recipe_multiple=2132018586;

        public static final int snackbar_undo_text_recipe_single=2132018587;

        public static final int snackbar_undo_text_search_order_single=2132018588;

        public static final int snackbar_undo_text_shop_multiple=2132018589;

        public static final int snackbar_undo_text_shop_single=2132018590;

        public static final int snackbar_undo_text_shopping_list_item_multiple=2132018591;

        public static final int snackbar_undo_text_shopping_list_item_single=2132018592;

        public static final int snackbar_undo_text_shopping_list_multiple=2132018593;

        public static final int snackbar_undo_text_shopping_list_single=2132018594;

        public static final int snackbar_undo_text_task_list_multiple=2132018595;

        public static final int snackbar_undo_text_task_list_single=2132018596;

        public static final int snackbar_undo_text_task_multiple=2132018597;

        public static final int snackbar_undo_text_task_single=2132018598;

        public static final int snackbar_undo_text_unit_multiple=2132018599;

        public static final int snackbar_undo_text_unit_single=2132018600;

        public static final int something_went_wrong=2132018601;

        public static final int sort_categories_title=2132018602;

        public static final int sort_directions_title=2132018603;

        public static final int sort_ingredients_title=2132018604;

        public static final int sort_items_title=2132018605;

        public static final int sort_lists_title=2132018606;

        public static final int sort_order=2132018607;

        public static final int sort_order_at=2132018608;

        public static final int sort_order_az_task_list_hint=2132018609;

        public static final int sort_order_warning=2132018610;

        public static final int sort_recipes_title=2132018611;

        public static final int sort_to_do_list_items_title=2132018612;

        public static final int sort_to_do_lists_title=2132018613;

        public static final int special_offer=2132018614;

        public static final int start=2132018616;

        public static final int starting_over=2132018617;

        public static final int store=2132018622;

        public static final int stores=2132018623;

        public static final int submit_recipe=2132018624;

        public static final int subscription_discount_1=2132018625;

        public static final int subscription_discount_2=2132018626;

        public static final int subscription_first_year=2132018627;

        public static final int subscription_for_4_weeks=2132018628;

        public static final int subscription_free_of_charge=2132018629;

        public static final int subscription_go_to_purchases=2132018630;

        public static final int subscription_hide_banner_ads_1=2132018631;

        public static final int subscription_hide_banner_ads_10=2132018632;

        public static final int subscription_hide_banner_ads_11=2132018633;

        public static final int subscription_hide_banner_ads_12=2132018634;

        public static final int subscription_hide_banner_ads_13=2132018635;

        public static final int subscription_hide_banner_ads_14=2132018636;

        public static final int subscription_hide_banner_ads_15=2132018637;

        public static final int subscription_hide_banner_ads_16=2132018638;

        public static final int subscription_hide_banner_ads_2=2132018639;

        public static final int subscription_hide_banner_ads_3=2132018640;

        public static final int subscription_hide_banner_ads_4=2132018641;

        public static final int subscription_hide_banner_ads_5=2132018642;

        public static final int subscription_hide_banner_ads_6=2132018643;

        public static final int subscription_hide_banner_ads_7=2132018644;

        public static final int subscription_hide_banner_ads_8=2132018645;

        public static final int subscription_hide_banner_ads_9=2132018646;

        public static final int subscription_hide_banner_ads_are_hidden=2132018647;

        public static final int subscription_hide_banner_ads_done=2132018648;

        public static final int subscription_hide_banner_ads_enter_promo_code=2132018649;

        public static final int subscription_one_month=2132018650;

        public static final int subscription_per_week=2132018651;

        public static final int subscription_subsequent_years=2132018652;

        public static final int subscription_three_months=2132018653;

        public static final int subscription_three_months_offer_detail_text=2132018654;

        public static final int subscription_weeks=2132018655;

        public static final int support_email_address=2132018657;

        public static final int sync_conflict_delete_cloud=2132018659;

        public static final int sync_conflict_delete_cloud_info=2132018660;

        public static final int sync_conflict_delete_local=2132018661;

        public static final int sync_conflict_keep_cloud=2132018662;

        public static final int sync_conflict_keep_local=2132018663;

        public static final int sync_no_internet_connection=2132018664;

        public static final int sync_not_in_use=2132018665;

        public static final int synchronization=2132018666;

        public static final int syncing=2132018667;

        public static final int tap_lister_icon_to_start_over=2132018670;

        public static final int task=2132018671;

        public static final int task_example_1=2132018672;

        public static final int task_example_2=2132018673;

        public static final int task_example_3=2132018674;

        public static final int task_example_4=2132018675;

        public static final int task_example_5=2132018676;

        public static final int task_example_6=2132018677;

        public static final int task_example_7=2132018678;

        public static final int task_example_8=2132018679;

        public static final int task_example_9=2132018680;

        public static final int task_lists=2132018681;

        public static final int tasks=2132018682;

        public static final int text_size=2132018692;

        public static final int text_size_large=2132018693;

        public static final int text_size_normal=2132018694;

        public static final int text_size_small=2132018695;

        public static final int text_size_very_large=2132018696;

        public static final int thank_you_note_translators=2132018697;

        public static final int theme_dark_1=2132018698;

        public static final int theme_default=2132018699;

        public static final int theme_notepad=2132018700;

        public static final int theme_steel_blue=2132018701;

        public static final int this_ad_helps_to_keep_lister_free=2132018702;

        public static final int this_weeks_hits=2132018703;

        public static final int three_exclamation_points=2132018704;

        public static final int tidy_up=2132018705;

        public static final int time_period_format=2132018706;

        public static final int tip_cross_off_item=2132018708;

        public static final int tip_long_click_category_header=2132018709;

        public static final int tip_long_click_group_header=2132018710;

        public static final int tip_of_the_week=2132018711;

        public static final int tip_shopping_list_item_sort_order=2132018712;

        public static final int tips=2132018713;

        public static final int toolbar_all_items_contextual_add_to_lists=2132018714;

        public static final int toolbar_recipe_ingredients_change_servings=2132018715;

        public static final int toolbar_shopping_list_add_items=2132018716;

        public static final int toolbar_shopping_list_contextual_copy=2132018717;

        public static final int toolbar_shopping_list_contextual_edit=2132018718;

        public static final int toolbar_shopping_list_contextual_move=2132018719;

        public static final int toolbar_shopping_list_select_all=2132018720;

        public static final int toolbar_shopping_list_shopping_mode=2132018721;

        public static final int toolbar_shopping_list_sort_items=2132018722;

        public static final int toolbar_shopping_list_sort_items_categories=2132018723;

        public static final int toolbar_shopping_list_tidy_up_list=2132018724;

        public static final int toolbar_todo_clear=2132018725;

        public static final int top_usage_account_needed=2132018728;

        public static final int top_usage_card_description_1=2132018729;

        public static final int top_usage_card_description_2=2132018730;

        public static final int top_usage_card_description_3=2132018731;

        public static final int top_usage_card_title=2132018732;

        public static final int top_usage_encouragement_1=2132018733;

        public static final int top_usage_encouragement_2=2132018734;

        public static final int top_usage_top100=2132018735;

        public static final int top_usage_top50=2132018736;

        public static final int top_usage_top_100_duration_strikethru=2132018737;

        public static final int top_usage_top_100_opened_catalogs_strikethru=2132018738;

        public static final int top_usage_top_100_saved_sales_strikethru=2132018739;

        public static final int tos=2132018740;

        public static final int translations=2132018742;

        public static final int troubleshooting=2132018743;

        public static final int troubleshooting1=2132018744;

        public static final int troubleshooting2=2132018745;

        public static final int try_a_different_app_or_folder=2132018746;

        public static final int try_again_later_error=2132018747;

        public static final int turn_off_reminder=2132018748;

        public static final int turn_on_gps=2132018749;

        public static final int turn_on_gps_supermakets=2132018750;

        public static final int uncross_all=2132018751;

        public static final int unit=2132018752;

        public static final int units=2132018753;

        public static final int update=2132018755;

        public static final int update_app_description=2132018756;

        public static final int update_downloaded=2132018757;

        public static final int upload_receipt=2132018758;

        public static final int user_account=2132018759;

        public static final int user_account_exists_already=2132018760;

        public static final int user_forum=2132018761;

        public static final int user_joined_group=2132018762;

        public static final int user_left_group=2132018763;

        public static final int voice_input=2132018767;

        public static final int voice_input_overview_description=2132018768;

        public static final int watch_all_animations=2132018771;

        public static final int weather_celsius=2132018773;

        public static final int weather_current=2132018774;

        public static final int weather_fahrenheit=2132018775;

        public static final int weather_in_the_next_hour=2132018776;

        public static final int weather_umbrella=2132018777;

        public static final int weekly_reminder_turned_off=2132018778;

        public static final int whoops=2132018779;

        public static final int widget=2132018780;

        public static final int widget_config_list=2132018781;

        public static final int widget_no_data=2132018782;

        public static final int widget_theme_name_1=2132018783;

        public static final int widget_theme_name_2=2132018784;

        public static final int widget_theme_name_dark=2132018785;

        public static final int widget_theme_name_light=2132018786;

        public static final int with_camera=2132018787;

        public static final int with_categories=2132018788;

        public static final int write_chat_message=2132018789;

        public static final int wrong_input=2132018790;

        public static final int wrong_password=2132018791;

        public static final int you_changed_the_password=2132018797;

        public static final int you_deleted_your_account=2132018798;

        public static final int your_device_cannot_find_the_font=2132018799;

        private string() {
        }
    }

    public static final class style {
        public static final int AmPmTextAppearance = 2132082690;

        public static final int AppThemeSettings = 2132082701;

        public static final int AppThemeToolbar = 2132082702;

        public static final int CardViewCatalogSearchTablet=2132082996;

        public static final int CardViewPurchaseSubscriptions=2132082997;

        public static final int ChristmasTheme=2132082998;

        public static final int ChristmasThemeDialogStyle=2132082999;

        public static final int ChristmasThemeListPreferenceDialog=2132083000;

        public static final int ContextualActionModeTheme=2132083001;

        public static final int CustomAlertDialogTheme=2132083002;

        public static final int CustomSearchViewStyle=2132083003;

        public static final int CustomSlider=2132083004;

        public static final int CustomTabLayout=2132083005;

        public static final int DarkTheme=2132083006;

        public static final int DarkTheme_Alert_Button_Negative=2132083007;

        public static final int DarkTheme_Alert_Button_Neutral=2132083008;

        public static final int DarkTheme_Alert_Button_Positive=2132083009;

        public static final int DarkTheme_Snackbar=2132083010;

        public static final int DarkThemeCustomMaterialDialogStyle_BodyTextAppearance_MaterialComponents_Body2=2132083011;

        public static final int DarkThemeCustomMaterialDialogStyle_MaterialComponents_Title_Text=2132083012;

        public static final int DarkThemeDialogStyle=2132083013;

        public static final int DarkThemeListPreferenceDialog=2132083014;

        public static final int DefaultTheme=2132083021;

        public static final int DefaultThemeListPreferenceDialog=2132083022;

        public static final int DynamicThemeCustomMaterialDialogStyle=2132083033;

        public static final int DynamicThemeCustomMaterialDialogStyle_BodyTextAppearance_MaterialComponents_Body2=2132083034;

        public static final int DynamicThemeCustomMaterialDialogStyle_MaterialComponents_Title_Text=2132083035;

        public static final int Management_ItemViewTitle=2132083073;

        public static final int MaterialTheme=2132083094;

        public static final int NotepadTheme=2132083120;

        public static final int NotepadThemeDialogStyle=2132083121;

        public static final int NotepadThemeListPreferenceDialog=2132083122;

        public static final int OfferistaCatalogSearchTextInputEditText=2132083123;

        public static final int OfferistaCatalogSearchTextInputLayout=2132083124;

        public static final int ProgressBarOnboarding=2132083172;

        public static final int SeekBarBaseMaterial=2132083190;

        public static final int SteelBlueTheme=2132083284;

        public static final int SteelBlueThemeDialogStyle=2132083285;

        public static final int SteelBlueThemeListPreferenceDialog=2132083286;

        public static final int TabTextStyle=2132083287;

        public static final int ThemeButtonColorAccent=2132083553;

        public static final int ThemeLauncher=2132083554;

        public static final int ThemeOverlay_AppTheme_TextInputEditText_FilledBox=2132083565;

        public static final int ThemeOverlay_App_Button_TextButton=2132083555;

        public static final int TimeLabelTextAppearance=2132083677;

        public static final int TimePickerWidgetStyle=2132083678;

        public static final int TransparentToolbar=2132083680;

        public static final int Widget_App_Button_OutlinedButton=2132083681;

        public static final int Widget_App_TextInputLayout=2132083682;

        public static final int Widget_MaterialComponents_Button_TextButton_Snackbar_Custom=2132084000;

        public static final int Widget_MaterialComponents_Snackbar_Custom=2132084063;

        public static final int Widget_MaterialComponents_Snackbar_TextView_Custom=2132084066;

        public static final int roundedImageView=2132084151;

        public static final int titleColor=2132084157;

        private style() {
        }
    }

    public static final class styleable {
        public static final int DiagonalStripeDrawable_angle = 0;

        public static final int DiagonalStripeDrawable_backgroundColor = 1;

        public static final int DiagonalStripeDrawable_stripeColor = 2;

        public static final int DiagonalStripeDrawable_stripeSpacing = 3;

        public static final int DiagonalStripeDrawable_stripeWidth = 4;

        public static final int ExpandableTextView_anchorPoint = 0;

        public static final int ExpandableTextView_anchorTextColor = 1;

        public static final int ExpandableTextView_animDuration = 2;

        public static final int ExpandableTextView_collapsedLines = 3;

        public static final int ExpandableTextView_ellipsizeText = 4;

        public static final int ExpandableTextView_ellipsizeTextColor = 5;

        public static final int ExpandableTextView_expandType = 6;

        public static final int ExpandableTextView_foregroundColor = 7;

        public static final int ExpandableTextView_isExpanded = 8;

        public static final int ExpandableTextView_isUnderlined = 9;

        public static final int ExpandableTextView_readLessText = 10;

        public static final int ExpandableTextView_readMoreText = 11;

        public static final int ExpandableTextView_textMode = 12;

        public static final int ShimmerFrameLayout_shimmer_auto_start = 0;

        public static final int ShimmerFrameLayout_shimmer_base_alpha = 1;

        public static final int ShimmerFrameLayout_shimmer_base_color = 2;

        public static final int ShimmerFrameLayout_shimmer_clip_to_children = 3;

        public static final int ShimmerFrameLayout_shimmer_colored = 4;

        public static final int ShimmerFrameLayout_shimmer_direction = 5;

        public static final int ShimmerFrameLayout_shimmer_dropoff = 6;

        public static final int ShimmerFrameLayout_shimmer_duration = 7;

        public static final int ShimmerFrameLayout_shimmer_fixed_height = 8;

        public static final int ShimmerFrameLayout_shimmer_fixed_width = 9;

        public static final int ShimmerFrameLayout_shimmer_height_ratio = 10;

        public static final int ShimmerFrameLayout_shimmer_highlight_alpha = 11;

        public static final int ShimmerFrameLayout_shimmer_highlight_color = 12;

        public static final int ShimmerFrameLayout_shimmer_intensity = 13;

        public static final int ShimmerFrameLayout_shimmer_repeat_count = 14;

        public static final int ShimmerFrameLayout_shimmer_repeat_delay = 15;

        public static final int ShimmerFrameLayout_shimmer_repeat_mode = 16;

        public static final int ShimmerFrameLayout_shimmer_shape = 17;

        public static final int ShimmerFrameLayout_shimmer_start_delay = 18;

        public static final int ShimmerFrameLayout_shimmer_tilt = 19;

        public static final int ShimmerFrameLayout_shimmer_width_ratio = 20;

        public static final int StoryPlayerProgressView_gapBetweenProgressBar = 0;

        public static final int StoryPlayerProgressView_progressBarHeight = 1;

        public static final int StoryPlayerProgressView_progressBarPrimaryColor = 2;

        public static final int StoryPlayerProgressView_progressBarSecondaryColor = 3;

        public static final int StoryPlayerProgressView_singleStoryDisplayTime = 4;

        public static final int StoryView_pendingIndicatorColor = 0;

        public static final int StoryView_spaceBetweenImageAndIndicator = 1;

        public static final int StoryView_storyImageRadius = 2;

        public static final int StoryView_storyItemIndicatorWidth = 3;

        public static final int StoryView_visitedIndicatorColor = 4;

        public static final int[] DiagonalStripeDrawable = {
                2130968649,
                2130968679,
                2130970241,
                2130970242,
                2130970243
        };

        public static final int[] ExpandableTextView = {
                2130968647,
                2130968648,
                2130968650,
                2130968915,
                2130969228,
                2130969229,
                2130969264,
                2130969386,
                2130969478,
                2130969484,
                2130969996,
                2130969997,
                2130970395
        };

        public static final int[] ShimmerFrameLayout = {
                2130970098,
                2130970099,
                2130970100,
                2130970101,
                2130970102,
                2130970103,
                2130970104,
                2130970105,
                2130970106,
                2130970107,
                2130970108,
                2130970109,
                2130970110,
                2130970111,
                2130970112,
                2130970113,
                2130970114,
                2130970115,
                2130970116,
                2130970117,
                2130970118
        };

        public static final int[] StoryPlayerProgressView = {
                2130969394,
                2130969972,
                2130969976,
                2130969977,
                2130970168
        };

        public static final int[] StoryView = {
                2130969923,
                2130970191,
                2130970239,
                2130970240,
                2130970527
        };

        private styleable() {
        }
    }
    public static final class xml {
        public static final int accessoryservices=2132213760;

        public static final int app_tracker=2132213761;

        public static final int filepaths=2132213765;

        public static final int network_security_config=2132213772;

        public static final int pref_advanced_settings=2132213773;

        public static final int pref_general=2132213774;

        public static final int pref_sort_order=2132213775;

        public static final int pref_system_settings=2132213776;

        public static final int searchable_all_items=2132213778;

        public static final int widget_v6_provider=2132213779;

        private xml() {
        }
    }

}

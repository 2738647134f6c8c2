package com.TelvoNia.Einkaufen5;

public final class R {

    public static final class string {
        public static final int leave_all_groups_manually_first=0x7f1402a1;
        
        public static final int leave_at_position=0x7f1402a2;
        
        public static final int leaving_group=0x7f1402a3;
        
        public static final int lifeline_description=0x7f1402b0;
        
        public static final int lifeline_title=0x7f1402b1;
        
        public static final int lister_will_be_restarted=0x7f1402b2;
        
        public static final int lists=0x7f1402b3;
        
        public static final int location=0x7f1402b5;
        
        public static final int location_berlin=0x7f1402b6;
        
        public static final int location_madrid=0x7f1402b7;
        
        public static final int location_paris=0x7f1402b8;
        
        public static final int location_rome=0x7f1402b9;
        
        public static final int location_weimar=0x7f1402ba;
        
        public static final int login_error=0x7f1402bd;
        
        public static final int login_required_description=0x7f1402be;
        
        public static final int login_required_title=0x7f1402bf;
        
        public static final int management_menu=0x7f1402d7;
        
        public static final int manual_order=0x7f1402d8;
        
        public static final int manually_sort_lists=0x7f1402d9;
        
        public static final int merge_explanation=0x7f140320;
        
        public static final int merge_hint=0x7f140321;
        
        public static final int merge_title=0x7f140322;
        
        public static final int millimeter=0x7f140323;
        
        public static final int more=0x7f140348;
        
        public static final int more_brochures=0x7f140349;
        
        public static final int more_info=0x7f14034a;
        
        public static final int more_lines=0x7f14034b;
        
        public static final int more_to_come_soon=0x7f14034c;
        
        public static final int morning=0x7f14034d;
        
        public static final int most_offers_for_only=0x7f14034e;
        
        public static final int move_crossed_off_item_within_their_own_category_option3=0x7f14034f;
        
        public static final int move_crossed_off_items_to_bottom=0x7f140350;
        
        public static final int move_items=0x7f140351;
        
        public static final int move_to_bottom=0x7f140352;
        
        public static final int my_favorites=0x7f140396;
        
        public static final int my_savings_target_title=0x7f140397;
        
        public static final int my_shopping_lists_group_header=0x7f140398;
        
        public static final int name=0x7f140399;
        
        public static final int nearby_offers_question=0x7f1403a2;
        
        public static final int never_forget_anything=0x7f1403a3;
        
        public static final int never_miss_a_deal=0x7f1403a4;
        
        public static final int new_barcode=0x7f1403a5;
        
        public static final int new_feature=0x7f1403a6;
        
        public static final int new_group=0x7f1403a7;
        
        public static final int new_item=0x7f1403a8;
        
        public static final int new_items=0x7f1403a9;
        
        public static final int new_price=0x7f1403aa;
        
        public static final int new_shopping_list=0x7f1403ab;
        
        public static final int new_task_list=0x7f1403ac;
        
        public static final int new_tasks=0x7f1403ad;
        
        public static final int new_year_sale_50_percent_off=0x7f1403ae;
        
        public static final int next=0x7f1403af;
        
        public static final int next_catalog=0x7f1403b0;
        
        public static final int next_offer=0x7f1403b1;
        
        public static final int no=0x7f1403b2;
        
        public static final int no_browsing=0x7f1403b3;
        
        public static final int no_catalogs_area=0x7f1403b4;
        
        public static final int no_group_empty_data_set=0x7f1403b6;
        
        public static final int no_image_selected=0x7f1403b7;
        
        public static final int no_image_taken=0x7f1403b8;
        
        public static final int no_internet_connection=0x7f1403b9;
        
        public static final int no_item_selected=0x7f1403ba;
        
        public static final int no_lists_available=0x7f1403bc;
        
        public static final int no_other_shopping_list_available_for_copying=0x7f1403bd;
        
        public static final int no_other_shopping_list_available_for_moving=0x7f1403be;
        
        public static final int no_product_found=0x7f1403bf;
        
        public static final int no_shopping_list_available=0x7f1403c0;
        
        public static final int no_shopping_list_items_on_shopping_list=0x7f1403c1;
        
        public static final int no_shopping_list_selected=0x7f1403c2;
        
        public static final int no_user_name_entered=0x7f1403c3;
        
        public static final int not_pay_more_than_necessary_2026=0x7f1403c6;
        
        public static final int not_signed_in_reopen_lister=0x7f1403c9;
        
        public static final int note=0x7f1403ca;
        
        public static final int notif_automatic_backup_description=0x7f1403cb;
        
        public static final int notif_automatic_backup_title=0x7f1403cc;
        
        public static final int notif_text_chat=0x7f1403cd;
        
        public static final int notif_text_chat_is_joining=0x7f1403ce;
        
        public static final int notif_text_chat_is_leaving=0x7f1403cf;
        
        public static final int notif_text_chat_is_picture=0x7f1403d0;
        
        public static final int notification_automatic_backup_channel_description=0x7f1403d1;
        
        public static final int notification_automatic_backup_channel_name=0x7f1403d2;
        
        public static final int notification_automatic_backup_error_description=0x7f1403d3;
        
        public static final int notification_automatic_backup_error_title=0x7f1403d4;
        
        public static final int notification_channel_description_chats=0x7f1403d5;
        
        public static final int notification_channel_name_catalogs=0x7f1403d6;
        
        public static final int notification_channel_name_chats=0x7f1403d7;
        
        public static final int notification_channel_name_import_recipe=0x7f1403d8;
        
        public static final int notification_channel_name_search_orders=0x7f1403d9;
        
        public static final int notification_new_catalog_drop_group_notif_title=0x7f1403da;
        
        public static final int notification_new_catalog_drop_text_plural=0x7f1403db;
        
        public static final int notification_new_catalog_drop_text_singular=0x7f1403dc;
        
        public static final int notification_sync_service_channel_description=0x7f1403dd;
        
        public static final int notification_sync_service_channel_name=0x7f1403de;
        
        public static final int notification_sync_service_connecting=0x7f1403df;
        
        public static final int notification_sync_service_not_connected=0x7f1403e0;
        
        public static final int notification_sync_service_standby=0x7f1403e1;
        
        public static final int notification_sync_service_stopped=0x7f1403e2;
        
        public static final int notification_sync_service_syncing=0x7f1403e3;
        
        public static final int notification_weekly_reminder_channel_description=0x7f1403e4;
        
        public static final int notification_weekly_reminder_channel_name=0x7f1403e5;
        
        public static final int notification_weekly_reminder_description_1=0x7f1403e6;
        
        public static final int notification_weekly_reminder_description_2=0x7f1403e7;
        
        public static final int notification_weekly_reminder_description_3=0x7f1403e8;
        
        public static final int notification_weekly_reminder_description_4=0x7f1403e9;
        
        public static final int notification_weekly_reminder_description_5=0x7f1403ea;
        
        public static final int notification_weekly_reminder_title=0x7f1403eb;
        
        public static final int offer_1_cancel=0x7f1403ef;
        
        public static final int offer_1_cta=0x7f1403f0;
        
        public static final int offer_1_description_1=0x7f1403f1;
        
        public static final int offer_1_description_2=0x7f1403f2;
        
        public static final int offer_1_title=0x7f1403f3;
        
        public static final int offer_2_cta=0x7f1403f4;
        
        public static final int offer_2_description_2=0x7f1403f5;
        
        public static final int offer_plural=0x7f1403f6;
        
        public static final int offer_singular=0x7f1403f7;
        
        public static final int offerings_prices_may_have_changed=0x7f1403f8;
        
        public static final int offerista_catalog_item_hint_1=0x7f1403f9;
        
        public static final int offerista_catalog_item_hint_10=0x7f1403fa;
        
        public static final int offerista_catalog_item_hint_11=0x7f1403fb;
        
        public static final int offerista_catalog_item_hint_12=0x7f1403fc;
        
        public static final int offerista_catalog_item_hint_13=0x7f1403fd;
        
        public static final int offerista_catalog_item_hint_14=0x7f1403fe;
        
        public static final int offerista_catalog_item_hint_2=0x7f1403ff;
        
        public static final int offerista_catalog_item_hint_3=0x7f140400;
        
        public static final int offerista_catalog_item_hint_4=0x7f140401;
        
        public static final int offerista_catalog_item_hint_5=0x7f140402;
        
        public static final int offerista_catalog_item_hint_6=0x7f140403;
        
        public static final int offerista_catalog_item_hint_7=0x7f140404;
        
        public static final int offerista_catalog_item_hint_8=0x7f140405;
        
        public static final int offerista_catalog_item_hint_9=0x7f140406;
        
        public static final int offerista_catalog_voice_item_hint_1=0x7f140407;
        
        public static final int offerista_catalog_voice_item_hint_10=0x7f140408;
        
        public static final int offerista_catalog_voice_item_hint_11=0x7f140409;
        
        public static final int offerista_catalog_voice_item_hint_12=0x7f14040a;
        
        public static final int offerista_catalog_voice_item_hint_13=0x7f14040b;
        
        public static final int offerista_catalog_voice_item_hint_14=0x7f14040c;
        
        public static final int offerista_catalog_voice_item_hint_2=0x7f14040d;
        
        public static final int offerista_catalog_voice_item_hint_3=0x7f14040e;
        
        public static final int offerista_catalog_voice_item_hint_4=0x7f14040f;
        
        public static final int offerista_catalog_voice_item_hint_5=0x7f140410;
        
        public static final int offerista_catalog_voice_item_hint_6=0x7f140411;
        
        public static final int offerista_catalog_voice_item_hint_7=0x7f140412;
        
        public static final int offerista_catalog_voice_item_hint_8=0x7f140413;
        
        public static final int offerista_catalog_voice_item_hint_9=0x7f140414;
        
        public static final int offerista_category_title_automobile=0x7f140415;
        
        public static final int offerista_category_title_clothes=0x7f140416;
        
        public static final int offerista_category_title_drugstore=0x7f140417;
        
        public static final int offerista_category_title_food=0x7f140418;
        
        public static final int offerista_category_title_furniture=0x7f140419;
        
        public static final int offerista_category_title_living=0x7f14041a;
        
        public static final int offerista_search_info=0x7f14041b;
        
        public static final int offers_for=0x7f14041c;
        
        public static final int ok_and_next=0x7f140426;
        
        public static final int onboarding_1=0x7f140427;
        
        public static final int onboarding_2=0x7f140428;
        
        public static final int onboarding_20_title=0x7f140429;
        
        public static final int onboarding_21_1=0x7f14042a;
        
        public static final int onboarding_21_2=0x7f14042b;
        
        public static final int onboarding_30_reminder=0x7f14042c;
        
        public static final int onboarding_30_title=0x7f14042d;
        
        public static final int onboarding_3_description=0x7f14042e;
        
        public static final int onboarding_3_title=0x7f14042f;
        
        public static final int onboarding_4_description=0x7f140430;
        
        public static final int onboarding_5_description=0x7f140431;
        
        public static final int onboarding_6_description=0x7f140432;
        
        public static final int onboarding_7_description=0x7f140433;
        
        public static final int onboarding_8_description=0x7f140434;
        
        public static final int onboarding_screen_orientation_description=0x7f140435;
        
        public static final int onboarding_screen_orientation_title=0x7f140436;
        
        public static final int one_moment_please=0x7f140437;
        
        public static final int open_source_licenses=0x7f14043a;
        
        public static final int open_website=0x7f14043b;
        
        public static final int options=0x7f140440;
        
        public static final int or=0x7f140441;
        
        public static final int overview_recipe_chefkoch_banner_title=0x7f140443;
        
        public static final int overview_recipe_chefkoch_dialog_message_1=0x7f140444;
        
        public static final int overview_recipe_chefkoch_dialog_message_2=0x7f140445;
        
        public static final int overview_recipe_chefkoch_dialog_message_3=0x7f140446;
        
        public static final int overview_recipe_chefkoch_dialog_message_4=0x7f140447;
        
        public static final int overview_recipe_chefkoch_dialog_title=0x7f140448;
        
        public static final int overview_title=0x7f140449;
        
        public static final int password_minimum_length=0x7f14044a;
        
        public static final int password_was_not_updated=0x7f14044c;
        
        public static final int password_was_updated=0x7f14044d;
        
        public static final int pep_talk_1=0x7f140452;
        
        public static final int pep_talk_2=0x7f140453;
        
        public static final int pep_talk_3=0x7f140454;
        
        public static final int pep_talk_4=0x7f140455;
        
        public static final int pep_talk_5=0x7f140456;
        
        public static final int pep_talk_subtitle_1=0x7f140457;
        
        public static final int pep_talk_subtitle_2=0x7f140458;
        
        public static final int pep_talk_subtitle_3=0x7f140459;
        
        public static final int pep_talk_subtitle_4=0x7f14045a;
        
        public static final int permission_denied=0x7f14045b;
        
        public static final int permission_group_chat_notif=0x7f14045c;
        
        public static final int permission_info_nearby_offers=0x7f14045d;
        
        public static final int permission_refused_nearby_offers=0x7f14045e;
        
        public static final int permission_sync_notif=0x7f14045f;
        
        public static final int permission_take_picture=0x7f140460;
        
        public static final int permission_weekly_reminder_notif=0x7f140461;
        
        public static final int personalized_ads=0x7f140463;
        
        public static final int personalized_ads_description=0x7f140464;
        
        public static final int picture_number=0x7f140468;
        
        public static final int picture_question_mark=0x7f140469;
        
        public static final int picture_too_big=0x7f14046a;
        
        public static final int picture_too_big_message=0x7f14046b;
        
        public static final int pictures=0x7f14046c;
        
        public static final int placeholder_primary=0x7f14046d;
        
        public static final int placeholder_secondary=0x7f14046e;
        
        public static final int please_wait=0x7f14046f;
        
        public static final int popular_catalogs=0x7f140471;
        
        public static final int powered_by_weatherapi=0x7f140472;
        
        public static final int previous_catalog=0x7f140475;
        
        public static final int previous_offer=0x7f140476;
        
        public static final int price=0x7f140477;
        
        public static final int price_history=0x7f140478;
        
        public static final int price_trend_date=0x7f140479;
        
        public static final int price_trend_deal=0x7f14047a;
        
        public static final int price_trend_marker_text=0x7f14047b;
        
        public static final int price_trend_title=0x7f14047c;
        
        public static final int prices=0x7f14047d;
        
        public static final int print=0x7f14047e;
        
        public static final int privacy_settings=0x7f14047f;
        
        public static final int project_id=0x7f140480;
        
        public static final int purchase_already_acknowledged=0x7f140482;
        
        public static final int purchase_not_found=0x7f140483;
        
        public static final int purchase_pending=0x7f140484;
        
        public static final int purchase_restore_purchases=0x7f140485;
        
        public static final int purchase_restored=0x7f140486;
        
        public static final int quantity=0x7f140487;
        
        public static final int rate=0x7f14048a;
        
        public static final int recipe_cook_time=0x7f14048b;
        
        public static final int recipe_import_no_link=0x7f14048c;
        
        public static final int recipe_import_no_valid_url=0x7f14048d;
        
        public static final int recipe_import_unsupported_website=0x7f14048e;
        
        public static final int recipe_is_being_imported=0x7f14048f;
        
        public static final int recipe_new_recipe=0x7f140490;
        
        public static final int recipe_number_of_servings=0x7f140491;
        
        public static final int recipe_prep_time=0x7f140492;
        
        public static final int recipe_toolbar_subtitle=0x7f140493;
        
        public static final int recipes=0x7f140494;
        
        public static final int release_notes=0x7f140495;
        
        public static final int reminder_is_turned_off=0x7f140496;
        
        public static final int reminder_next_scheduled_reminder=0x7f140497;
        
        public static final int remove=0x7f140498;
        
        public static final int reschedule_reminder=0x7f140499;
        
        public static final int reset_and_start_over=0x7f14049a;
        
        public static final int reset_password_email_could_not_be_sent=0x7f14049b;
        
        public static final int reset_password_email_was_sent=0x7f14049c;
        
        public static final int restart=0x7f14049d;
        
        public static final int restart_sync=0x7f14049e;
        
        public static final int restore_backup=0x7f14049f;
        
        public static final int restore_default_advanced_settings=0x7f1404a0;
        
        public static final int restore_default_advanced_settings_warning=0x7f1404a1;
        
        public static final int restoring_backup_will_delete_current_data=0x7f1404a2;
        
        public static final int salutation_benjamin_glatzeder=0x7f1404ac;
        
        public static final int samsung_tizen_changes=0x7f1404ad;
        
        public static final int samsung_tizen_find_watch=0x7f1404ae;
        
        public static final int samsung_tizen_turn_off_battery_saver=0x7f1404af;
        
        public static final int samsung_tizen_watch=0x7f1404b0;
        
        public static final int samsung_tizen_watch_connection_description=0x7f1404b1;
        
        public static final int save=0x7f1404b2;
        
        public static final int save_2026_1_=0x7f1404b3;
        
        public static final int save_2026_2_=0x7f1404b4;
        
        public static final int save_2026_3_=0x7f1404b5;
        
        public static final int save_2026_4_=0x7f1404b6;
        
        public static final int save_2026_5_=0x7f1404b7;
        
        public static final int save_2026_automatic_search=0x7f1404b8;
        
        public static final int save_2026_automatic_search_description_1=0x7f1404b9;
        
        public static final int save_2026_automatic_search_description_2=0x7f1404ba;
        
        public static final int save_2026_automatic_search_description_3=0x7f1404bb;
        
        public static final int save_2026_bookmark_sales=0x7f1404bc;
        
        public static final int save_2026_bookmark_sales_description_1=0x7f1404bd;
        
        public static final int save_2026_bookmark_sales_description_2=0x7f1404be;
        
        public static final int save_2026_bookmark_sales_description_3=0x7f1404bf;
        
        public static final int save_2026_bookmark_sales_description_4=0x7f1404c0;
        
        public static final int save_2026_bookmark_sales_description_5=0x7f1404c1;
        
        public static final int save_2026_bookmark_sales_description_6=0x7f1404c2;
        
        public static final int save_2026_bookmark_sales_description_7=0x7f1404c3;
        
        public static final int save_2026_cta=0x7f1404c4;
        
        public static final int save_2026_factory=0x7f1404c5;
        
        public static final int save_2026_favorite_store=0x7f1404c6;
        
        public static final int save_2026_favorite_store_description_1=0x7f1404c7;
        
        public static final int save_2026_favorite_store_description_2=0x7f1404c8;
        
        public static final int save_2026_first_the_most_important=0x7f1404c9;
        
        public static final int save_2026_foreword=0x7f1404ca;
        
        public static final int save_2026_item_detail_view=0x7f1404cb;
        
        public static final int save_2026_item_detail_view_description_1=0x7f1404cc;
        
        public static final int save_2026_item_detail_view_description_2=0x7f1404cd;
        
        public static final int save_2026_item_detail_view_description_3=0x7f1404ce;
        
        public static final int save_2026_item_detail_view_description_4=0x7f1404cf;
        
        public static final int save_2026_item_detail_view_description_5=0x7f1404d0;
        
        public static final int save_2026_scroll_up=0x7f1404d1;
        
        public static final int save_2026_search_directly=0x7f1404d2;
        
        public static final int save_2026_search_directly_description_1=0x7f1404d3;
        
        public static final int save_2026_search_directly_description_2=0x7f1404d4;
        
        public static final int save_2026_search_directly_description_3=0x7f1404d5;
        
        public static final int save_2026_skip_beginner_tips=0x7f1404d6;
        
        public static final int save_2026_title=0x7f1404d7;
        
        public static final int save_2026_title_1=0x7f1404d8;
        
        public static final int save_2026_title_2=0x7f1404d9;
        
        public static final int save_deal=0x7f1404da;
        
        public static final int savings_target_amount_required=0x7f1404db;
        
        public static final int savings_target_amount_saved=0x7f1404dc;
        
        public static final int savings_target_dialog_message_1=0x7f1404dd;
        
        public static final int savings_target_dialog_message_2=0x7f1404de;
        
        public static final int savings_target_dialog_message_3=0x7f1404df;
        
        public static final int savings_target_dialog_title=0x7f1404e0;
        
        public static final int savings_target_not_saved=0x7f1404e1;
        
        public static final int savings_target_number_too_large=0x7f1404e2;
        
        public static final int savings_text_1=0x7f1404e3;
        
        public static final int scan_barcode=0x7f1404e4;
        
        public static final int screen_orientation_landscape=0x7f1404e5;
        
        public static final int screen_orientation_portrait=0x7f1404e6;
        
        public static final int screen_orientation_reversePortrait=0x7f1404e7;
        
        public static final int search_for_offers=0x7f1404eb;
        
        public static final int search_now=0x7f1404ed;
        
        public static final int search_order_explainer_1=0x7f1404ee;
        
        public static final int search_order_explainer_2=0x7f1404ef;
        
        public static final int search_order_explainer_3=0x7f1404f0;
        
        public static final int search_order_location_unavailable=0x7f1404f1;
        
        public static final int search_order_new_offer_for=0x7f1404f2;
        
        public static final int search_orders=0x7f1404f3;
        
        public static final int select=0x7f1404f7;
        
        public static final int select_a_category=0x7f1404f8;
        
        public static final int select_all=0x7f1404f9;
        
        public static final int select_backup_file=0x7f1404fa;
        
        public static final int select_group=0x7f1404fb;
        
        public static final int selected_file=0x7f1404fd;
        
        public static final int send_email=0x7f1404fe;
        
        public static final int send_email_description=0x7f1404ff;
        
        public static final int send_email_to_reset_password=0x7f140500;
        
        public static final int send_invite_link=0x7f140501;
        
        public static final int send_list=0x7f140502;
        
        public static final int send_list_btn_only_text=0x7f140503;
        
        public static final int send_list_btn_with_data=0x7f140504;
        
        public static final int send_list_description=0x7f140505;
        
        public static final int send_message=0x7f140506;
        
        public static final int send_message_description=0x7f140507;
        
        public static final int send_status_info=0x7f140508;
        
        public static final int sent_from_my_android=0x7f140509;
        
        public static final int server_maintenance_description=0x7f14050a;
        
        public static final int server_maintenance_heads_up=0x7f14050b;
        
        public static final int settings=0x7f14050c;
        
        public static final int settings_backup_big_file_description=0x7f14050d;
        
        public static final int settings_backup_setup_automatic=0x7f14050e;
        
        public static final int settings_barcode_scanner_summary=0x7f14050f;
        
        public static final int settings_checked_off_item_color_summary=0x7f140510;
        
        public static final int settings_checked_off_item_color_title=0x7f140511;
        
        public static final int settings_create_backup=0x7f140512;
        
        public static final int settings_design_title=0x7f140513;
        
        public static final int settings_general_price_quantity_multiplier_summary=0x7f140514;
        
        public static final int settings_general_price_quantity_multiplier_text=0x7f140515;
        
        public static final int settings_general_price_quantity_multiplier_title=0x7f140516;
        
        public static final int settings_general_smart_input_summary=0x7f140517;
        
        public static final int settings_general_smart_input_title=0x7f140518;
        
        public static final int settings_general_title=0x7f140519;
        
        public static final int settings_global_shopping_list_variant_summary=0x7f14051a;
        
        public static final int settings_global_shopping_list_variant_title=0x7f14051b;
        
        public static final int settings_no_user_profile_name=0x7f14051c;
        
        public static final int settings_pref_input_hint_hidden_description=0x7f14051d;
        
        public static final int settings_pref_input_hint_hidden_title=0x7f14051e;
        
        public static final int settings_pref_item_exists_hint_hidden_description=0x7f14051f;
        
        public static final int settings_pref_item_exists_hint_hidden_title=0x7f140520;
        
        public static final int settings_pref_make_categories_not_collapsable_in_shopping_list_view_description=0x7f140521;
        
        public static final int settings_pref_make_categories_not_collapsable_in_shopping_list_view_title=0x7f140522;
        
        public static final int settings_pref_minimize_height_of_category_headers_in_shopping_list_view_summary=0x7f140523;
        
        public static final int settings_pref_minimize_height_of_category_headers_in_shopping_list_view_title=0x7f140524;
        
        public static final int settings_pref_remember_last_viewed_all_items_view_description=0x7f140525;
        
        public static final int settings_pref_remember_last_viewed_all_items_view_title=0x7f140526;
        
        public static final int settings_pref_send_unbought_shopping_list_items_only_summary=0x7f140527;
        
        public static final int settings_pref_send_unbought_shopping_list_items_only_title=0x7f140528;
        
        public static final int settings_pref_sort_categories_by_shop_in_add_shopping_list_item_view_summary=0x7f140529;
        
        public static final int settings_pref_sort_categories_by_shop_in_add_shopping_list_item_view_title=0x7f14052a;
        
        public static final int settings_pref_sort_categories_by_shop_in_edit_shopping_list_item_view_summary=0x7f14052b;
        
        public static final int settings_pref_sort_categories_by_shop_in_edit_shopping_list_item_view_title=0x7f14052c;
        
        public static final int settings_restore_backup=0x7f14052d;
        
        public static final int settings_restore_backup_big_file_description=0x7f14052e;
        
        public static final int settings_restore_shopping_list=0x7f14052f;
        
        public static final int settings_screen_orientation_summary=0x7f140530;
        
        public static final int settings_screen_orientation_title=0x7f140531;
        
        public static final int settings_set_global_shopping_list_variant=0x7f140532;
        
        public static final int settings_shopping_mode_hide_close_button_description=0x7f140533;
        
        public static final int settings_shopping_mode_hide_close_button_title=0x7f140534;
        
        public static final int settings_shopping_mode_item_height_description=0x7f140535;
        
        public static final int settings_shopping_mode_item_height_title=0x7f140536;
        
        public static final int settings_sort_item_alphabetical=0x7f140537;
        
        public static final int settings_sort_item_manual=0x7f140538;
        
        public static final int settings_sort_items_description=0x7f140539;
        
        public static final int settings_sort_items_title=0x7f14053a;
        
        public static final int settings_sort_list_alphabetical=0x7f14053b;
        
        public static final int settings_sort_list_manual=0x7f14053c;
        
        public static final int settings_sort_list_progress=0x7f14053d;
        
        public static final int settings_sort_order_title=0x7f14053e;
        
        public static final int settings_sort_recipe_sort_order_summary=0x7f14053f;
        
        public static final int settings_sort_recipe_sort_order_title=0x7f140540;
        
        public static final int settings_sort_shopping_list_sort_order_summary=0x7f140541;
        
        public static final int settings_sort_shopping_list_sort_order_title=0x7f140542;
    }
}

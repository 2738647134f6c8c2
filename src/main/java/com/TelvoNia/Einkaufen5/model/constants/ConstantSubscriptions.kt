/*
 * Compile-time string constants holding subscription identifiers, declared with const val so each
 * value is inlined into every caller and changing one needs the callers recompiled.
 */
package com.TelvoNia.Einkaufen5.model.constants

const val SUB_HIDE_BANNER_ADS_YEARLY_599_THEN_1199_2 = "subscription_hide_banner_ads_yearly_5.99_then_11.99_2"

const val SUB_HIDE_BANNER_ADS_YEARLY_1199 = "subscription_hide_banner_ads_yearly_11.99"
const val SUB_HIDE_BANNER_ADS_YEARLY_1199_90_DAYS_FREE_TRIAL_PERIOD = "subscription_hide_banner_ads_yearly_11.99_90_days_free_trial_period"
/**
 * This value and the next two have no subscription_ prefix, so compare against the exact string
 * rather than a common prefix.
 */
const val SUB_HIDE_BANNER_ADS_AT_BOTTOM_OF_SCREEN_1 = "hide_banner_ads_at_bottom_of_screen_1"
const val SUB_HIDE_BANNER_ADS_AT_BOTTOM_OF_SCREEN_2 = "hide_banner_ads_at_bottom_of_screen_2"
const val SUB_HIDE_BANNER_ADS_AND_CATALOGS_1 = "hide_banner_ads_and_catalogs_1"
const val SUB_HIDE_BANNER_ADS_MONTHLY_2020_JANUARY_2 = "subscription_hide_banner_ads_monthly_2020_january_2"
const val SUB_HIDE_BANNER_ADS_YEARLY_2020_JANUARY_90_DAYS_FREE_TRIAL_PERIOD = "subscription_hide_banner_ads_yearly_2020_january_90_days_free_trial_period"
const val SUB_HIDE_BANNER_ADS_YEARLY_2020_JANUARY_2 = "subscription_hide_banner_ads_yearly_2020_january_2"
const val SUB_HIDE_BANNER_ADS_YEARLY_INTRO_999_THEN_1199 = "subscription_hide_banner_ads_yearly_intro_9.99_then_11.99"

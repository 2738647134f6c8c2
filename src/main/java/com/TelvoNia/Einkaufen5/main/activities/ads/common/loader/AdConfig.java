/*
 * The ad networks' settings that an AdLoader is made with. A plain stand-in: the app has no ad
 * network behind its loaders, so there is nothing to set.
 */
package com.TelvoNia.Einkaufen5.main.activities.ads.common.loader;

public class AdConfig {
}

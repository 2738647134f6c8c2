/* Stand-in for the Samsung Accessory SDK's authentication token (not served; the watch is a device). */
package com.samsung.android.sdk.accessory;

public class SAAuthenticationToken {
}

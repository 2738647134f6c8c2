/*
 * Wraps a decoded bitmap as one of the downloader's image results.
 */
package com.appodeal.ads.nativead.downloader

import android.graphics.Bitmap

class BitmapResult(val bitmap: Bitmap) : DownloadResult

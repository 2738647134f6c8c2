/*
 * Carries an image's location as a path string. Equality and hash code depend only on that path,
 * so two results with the same path compare equal.
 */
package com.appodeal.ads.nativead.downloader

class PathResult(val imagePath: String) : DownloadResult {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PathResult) return false
        if (imagePath != other.imagePath) return false
        return true
    }

    override fun hashCode(): Int {
        var result = imagePath.hashCode()
        return result
    }

    override fun toString(): String {
        return "Path(imagePath=$imagePath)"
    }
}

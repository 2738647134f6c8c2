package io.bidmachine.util

import java.io.File
import java.io.FileInputStream

object MimeTypes {


    // Content type
    const val VIDEO_TYPE = "video"

    const val AUDIO_TYPE = "audio"

    const val IMAGE_TYPE = "image"

    const val APPLICATION_TYPE = "application"


    // Video
    /** MIME type for Matroska video.  */
    const val VIDEO_MATROSKA = "video/x-matroska"

    /** MIME type for MP4 video.  */
    const val VIDEO_MP4 = "video/mp4"

    /** MIME type for WebM video.  */
    const val VIDEO_WEBM = "video/webm"

    /** MIME type for H.263 video.  */
    const val VIDEO_H263 = "video/3gpp"

    /** MIME type for H.264 video.  */
    const val VIDEO_H264 = "video/avc"

    /** MIME type for APV video.  */
    const val VIDEO_APV = "video/apv"

    /** MIME type for H.265 video.  */
    const val VIDEO_H265 = "video/hevc"

    /** MIME type for VP8 video.  */
    const val VIDEO_VP8 = "video/x-vnd.on2.vp8"

    /** MIME type for VP9 video.  */
    const val VIDEO_VP9 = "video/x-vnd.on2.vp9"

    /** MIME type for AV1 video.  */
    const val VIDEO_AV1 = "video/av01"

    /** MIME type for MPEG-2 TS container video.  */
    const val VIDEO_MP2T = "video/mp2t"

    /** MIME type for MPEG-4 part 2 video.  */
    const val VIDEO_MP4V = "video/mp4v-es"

    /** MIME type for MPEG video.  */
    const val VIDEO_MPEG = "video/mpeg"

    /** MIME type for MPEG-2 PS container video.  */
    const val VIDEO_MP2P = "video/mp2p"

    /** MIME type for MPEG-2 video.  */
    const val VIDEO_MPEG2 = "video/mpeg2"

    /** MIME type for WVC1 video.  */
    const val VIDEO_WVC1 = "video/wvc1"

    /** MIME type for DivX video.  */
    const val VIDEO_DIVX = "video/divx"

    /** MIME type for FLV video.  */
    const val VIDEO_FLV = "video/x-flv"

    /** MIME type for Dolby Vision video.  */
    const val VIDEO_DOLBY_VISION = "video/dolby-vision"

    /** MIME type for Ogg video.  */
    const val VIDEO_OGG = "video/ogg"

    /** MIME type for AVI video.  */
    const val VIDEO_AVI = "video/x-msvideo"

    /** MIME type for Motion JPEG video.  */
    const val VIDEO_MJPEG = "video/mjpeg"

    /** MIME type for MP42 video.  */
    const val VIDEO_MP42 = "video/mp42"

    /** MIME type for MP43 video.  */
    const val VIDEO_MP43 = "video/mp43"

    /** MIME type for MV-HEVC video.  */
    const val VIDEO_MV_HEVC = "video/mv-hevc"

    /** MIME type for raw video.  */
    const val VIDEO_RAW = "video/raw"

    /** MIME type for unknown video.  */
    const val VIDEO_UNKNOWN = "video/x-unknown"

    // Audio
    /** MIME type for MP4 audio.  */
    const val AUDIO_MP4 = "audio/mp4"

    /** MIME type for AAC audio.  */
    const val AUDIO_AAC = "audio/mp4a-latm"

    /** MIME type for Matroska audio.  */
    const val AUDIO_MATROSKA = "audio/x-matroska"

    /** MIME type for WEBM audio.  */
    const val AUDIO_WEBM = "audio/webm"

    /** MIME type for MPEG audio.  */
    const val AUDIO_MPEG = "audio/mpeg"

    /** MIME type for MPEG layer 1 audio.  */
    const val AUDIO_MPEG_L1 = "audio/mpeg-L1"

    /** MIME type for MPEG layer 2 audio.  */
    const val AUDIO_MPEG_L2 = "audio/mpeg-L2"

    /** MIME type for MHA1 audio.  */
    const val AUDIO_MHA1 = "audio/mha1"

    /** MIME type for MHM1 audio.  */
    const val AUDIO_MHM1 = "audio/mhm1"

    /** MIME type for raw audio.  */
    const val AUDIO_RAW = "audio/raw"

    /** MIME type for G.711 A-law audio.  */
    const val AUDIO_ALAW = "audio/g711-alaw"

    /** MIME type for G.711 mu-law audio.  */
    const val AUDIO_MLAW = "audio/g711-mlaw"

    /** MIME type for AC-3 audio.  */
    const val AUDIO_AC3 = "audio/ac3"

    /** MIME type for E-AC-3 audio.  */
    const val AUDIO_EAC3 = "audio/eac3"

    /** MIME type for E-AC-3 JOC audio.  */
    const val AUDIO_EAC3_JOC = "audio/eac3-joc"

    /** MIME type for AC-4 audio.  */
    const val AUDIO_AC4 = "audio/ac4"

    /** MIME type for TrueHD audio.  */
    const val AUDIO_TRUEHD = "audio/true-hd"

    /** MIME type for DTS audio.  */
    const val AUDIO_DTS = "audio/vnd.dts"

    /** MIME type for DTS-HD audio.  */
    const val AUDIO_DTS_HD = "audio/vnd.dts.hd"

    /** MIME type for DTS-HD LBR profile audio.  */
    const val AUDIO_DTS_HD_LBR = "audio/vnd.dts.hd;profile=lbr"

    /** MIME type for DTS-UHD P2 profile audio.  */
    const val AUDIO_DTS_UHD_P2 = "audio/vnd.dts.uhd;profile=p2"

    /** MIME type for Vorbis audio.  */
    const val AUDIO_VORBIS = "audio/vorbis"

    /** MIME type for Opus audio.  */
    const val AUDIO_OPUS = "audio/opus"

    /** MIME type for AMR audio.  */
    const val AUDIO_AMR = "audio/amr"

    /** MIME type for 3GPP audio.  */
    const val AUDIO_3GPP = "audio/3gpp"

    /** MIME type for AMR-WB audio.  */
    const val AUDIO_AMR_WB = "audio/amr-wb"

    /** MIME type for FLAC audio.  */
    const val AUDIO_FLAC = "audio/flac"

    /** MIME type for ALAC audio.  */
    const val AUDIO_ALAC = "audio/alac"

    /** MIME type for GSM audio.  */
    const val AUDIO_GSM = "audio/gsm"

    /** MIME type for Ogg audio.  */
    const val AUDIO_OGG = "audio/ogg"

    /** MIME type for WAV audio.  */
    const val AUDIO_WAV = "audio/wav"

    /** MIME type for MIDI audio.  */
    const val AUDIO_MIDI = "audio/midi"

    /** MIME type for IAMF audio.  */
    const val AUDIO_IAMF = "audio/iamf"

    /** MIME type for ExoPlayer MIDI audio.  */
    const val AUDIO_EXOPLAYER_MIDI = "audio/x-exoplayer-midi"

    /** MIME type for unknown audio.  */
    const val AUDIO_UNKNOWN = "audio/x-unknown"

    // Image
    /** MIME type for JPEG image.  */
    const val IMAGE_JPG = "image/jpeg"

    /** MIME type for JPEG_R image.  */
    const val IMAGE_JPEG_R = "image/jpeg_r"

    /** MIME type for GIF image.  */
    const val IMAGE_GIF = "image/gif"

    /** MIME type for PNG image.  */
    const val IMAGE_PNG = "image/png"

    /** MIME type for WEBP image.  */
    const val IMAGE_WEBP = "image/webp"

    /** MIME type for BMP image.  */
    const val IMAGE_BMP = "image/bmp"

    /** MIME type for HEIF image.  */
    const val IMAGE_HEIF = "image/heif"

    /** MIME type for HEIC image.  */
    const val IMAGE_HEIC = "image/heic"

    /** MIME type for AVIF image.  */
    const val IMAGE_AVIF = "image/avif"

    /** MIME type for raw image.  */
    const val IMAGE_RAW = "image/raw"

    // Application
    /** MIME type for PDF.  */
    const val APPLICATION_PDF = "application/pdf"

    /** MIME type for ZIP.  */
    const val APPLICATION_ZIP = "application/zip"

    /** MIME type for OCTET STREAM.  */
    const val APPLICATION_OCTET_STREAM = "application/octet-stream"


    private fun matchesAt(
        bytes: ByteArray,
        offset: Int,
        vararg expected: Int
    ): Boolean {
        // Rejects a negative offset and any pattern that would run past the end, so a short buffer
        // simply fails to match instead of throwing.
        if (offset < 0 || bytes.size < offset + expected.size) return false
        for (i in expected.indices) {
            // Bytes are signed in Kotlin, so masking with 0xFF lets a pattern written as 0xFF
            // match the byte -1.
            if ((bytes[offset + i].toInt() and 0xFF) != expected[i]) return false
        }
        return true
    }


    private fun startsWith(
        bytes: ByteArray,
        vararg expected: Int
    ): Boolean {
        // A buffer shorter than the pattern never matches; with at least four bytes read, the
        // eleven-byte MP4 pattern can still fail here.
        if (bytes.size < expected.size) return false
        for (i in expected.indices) {
            // Same masking as in matchesAt, so patterns can be written as unsigned hex values.
            if ((bytes[i].toInt() and 0xFF) != expected[i]) return false
        }
        return true
    }


    /**
     * Sniffs up to the first 16 bytes of the file; an unreadable file, a missing file or one
     * shorter than four bytes gives the octet-stream type.
     */
    fun detectMimeType(
        file: File
    ): String {
        val header = ByteArray(16)
        // A single read may return fewer bytes than are in the file; the result is used as is,
        // with no second read.
        val bytesRead = try {
            FileInputStream(file).use { stream -> stream.read(header) }
        } catch (e: Exception) {
            -1
        }

        // Also covers the -1 from a failed open or read and from an empty file.
        if (bytesRead < 4) return APPLICATION_OCTET_STREAM
        // Trims the buffer to the bytes actually read, so the size checks treat unread zero bytes
        // as absent. For example, a 10-byte file gives a 10-byte buffer, and the WebP check at
        // offset 8 then fails, since it needs bytes 8 to 11.
        val buffer = if (bytesRead < 16) header.copyOf(bytesRead) else header

        // Order matters: JPEG's FF D8 is tested before the MP3 frame checks on FF FB and FF F3,
        // and RIFF files are told apart only by bytes 8 to 11.
        return when {
            // JPEG: FF D8 FF
            startsWith(buffer, 0xFF, 0xD8, 0xFF) -> IMAGE_JPG

            // PNG: 89 50 4E 47
            startsWith(buffer, 0x89, 0x50, 0x4E, 0x47) -> IMAGE_PNG

            // GIF: 47 49 46
            startsWith(buffer, 0x47, 0x49, 0x46) -> IMAGE_GIF

            // WebP: RIFF ???? WEBP
            startsWith(buffer, 0x52, 0x49, 0x46, 0x46) && matchesAt(buffer, 8, 0x57, 0x45, 0x42, 0x50) -> IMAGE_WEBP

            // MP4: ftyp box of size 0x18 or 0x20 with brand "mp4"
            startsWith(buffer, 0x00, 0x00, 0x00, 0x18, 0x66, 0x74, 0x79, 0x70, 0x6D, 0x70, 0x34) ||
                startsWith(buffer, 0x00, 0x00, 0x00, 0x20, 0x66, 0x74, 0x79, 0x70, 0x6D, 0x70, 0x34) -> VIDEO_MP4

            // WebM / MKV: EBML header
            startsWith(buffer, 0x1A, 0x45, 0xDF, 0xA3) -> VIDEO_WEBM

            // AVI: RIFF ???? AVI
            startsWith(buffer, 0x52, 0x49, 0x46, 0x46) && matchesAt(buffer, 8, 0x41, 0x56, 0x49, 0x20) -> "video/avi"

            // MP3: ID3 tag
            startsWith(buffer, 0x49, 0x44, 0x33) -> AUDIO_MPEG

            // MP3: FF FB or FF F3
            startsWith(buffer, 0xFF, 0xFB) || startsWith(buffer, 0xFF, 0xF3) -> AUDIO_MPEG

            // PDF: %PDF
            startsWith(buffer, 0x25, 0x50, 0x44, 0x46) -> APPLICATION_PDF

            // ZIP: PK..
            startsWith(buffer, 0x50, 0x4B, 0x03, 0x04) -> APPLICATION_ZIP
            // These two patterns cover an empty archive and a spanned archive, which start without
            // a local file header.
            startsWith(buffer, 0x50, 0x4B, 0x05, 0x06) -> APPLICATION_ZIP
            startsWith(buffer, 0x50, 0x4B, 0x07, 0x08) -> APPLICATION_ZIP

            else -> APPLICATION_OCTET_STREAM
        }
    }


    /**
     * Returns the part before the first slash, or null for a null string or one with no slash. For
     * example, "audio/mp4a-latm" gives "audio". The comparison is case-sensitive.
     */
    private fun getTopLevelType(
        mimeType: String?
    ): String? {
        if (mimeType == null) return null
        val indexOfSlash = mimeType.indexOf('/')
        if (indexOfSlash == -1) return null
        return mimeType.substring(0, indexOfSlash)
    }


    /**
     * Null or a string with no slash gives false, because the top-level type is then null.
     */
    fun isVideoType(
        mimeType: String?
    ) = VIDEO_TYPE == getTopLevelType(mimeType)


    fun isAudioType(
        mimeType: String?
    ) = AUDIO_TYPE == getTopLevelType(mimeType)


    fun isImageType(
        mimeType: String?
    ) = IMAGE_TYPE == getTopLevelType(mimeType)


    /**
     * Audio and application types give false.
     */
    fun isVideoOrImageType(
        mimeType: String?
    ): Boolean {
        return isVideoType(mimeType) || isImageType(mimeType)
    }


    /**
     * Unlike the other checks, this one takes a non-null string.
     */
    fun isApplicationType(
        mimeType: String
    ) = APPLICATION_TYPE == getTopLevelType(mimeType)


}

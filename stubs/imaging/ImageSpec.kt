// Stand-in for the outside image library that app/image builds on (not served): how an image is to be shown.
package imaging

interface ImageSpec {
    /** [image] shown tinted and with the view's alpha as asked. */
    data class Styled(val image: SizedImage, val tint: Boolean, val applyAlpha: Boolean) : ImageSpec
}

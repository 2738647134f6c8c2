// Stand-in for the outside image library that app/image builds on (not served): an image with a size.
package imaging

interface SizedImage {
    val width: Int
    val height: Int
}

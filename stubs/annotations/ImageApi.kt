// Stand-in for the outside image library that app/image builds on (not served): marks its image API.
package annotations

@Retention(AnnotationRetention.BINARY)
annotation class ImageApi

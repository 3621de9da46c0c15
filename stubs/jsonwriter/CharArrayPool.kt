// Stand-in: kotlinx.serialization.json's internal CharArrayPool, whose fields app.crypto's
// PrefsSerializer reads and the library keeps private.
package jsonwriter

/**
 * Has no take or release here, while the library's pool hands out and takes back arrays itself.
 */
object CharArrayPool {
    /** The pooled arrays. */
    @JvmField
    val arrays = ArrayDeque<CharArray>()

    /** The number of chars that the pooled arrays hold. */
    @JvmField
    var charsTotal = 0
}

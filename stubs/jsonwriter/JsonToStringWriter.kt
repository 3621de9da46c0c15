// Stand-in: kotlinx.serialization.json's internal JsonToStringWriter, whose array app.crypto's
// PrefsSerializer sets and the library keeps private. The array is taken from, and given back to,
// CharArrayPool.
package jsonwriter

class JsonToStringWriter {
    @JvmField
    var array: CharArray = CharArray(0)
    private var size = 0

    fun write(text: String) {
        if (size + text.length > array.size) array = array.copyOf(maxOf(size + text.length, array.size * 2))
        text.toCharArray(array, size)
        size += text.length
    }

    /** Gives the array back to the pool while the pool holds fewer than MAX_CHARS_IN_POOL chars. */
    fun release() {
        synchronized(CharArrayPool) {
            if (CharArrayPool.charsTotal + array.size < MAX_CHARS_IN_POOL) {
                CharArrayPool.charsTotal += array.size
                CharArrayPool.arrays.addLast(array)
            }
        }
    }

    override fun toString() = String(array, 0, size)

    private companion object {
        const val MAX_CHARS_IN_POOL = 128 * 1024
    }
}

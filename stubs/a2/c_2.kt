// Stand-in: kotlinx.serialization.json's JsonToStringWriter, under the short name that app.crypto
// uses. Its array P is taken from, and given back to, the shared pool e4.b_2.c.
package a2

class c_2(@Suppress("UNUSED_PARAMETER") variant: Int) {
    @JvmField
    var P: CharArray = CharArray(0)
    private var size = 0

    fun write(text: String) {
        if (size + text.length > P.size) P = P.copyOf(maxOf(size + text.length, P.size * 2))
        text.toCharArray(P, size)
        size += text.length
    }

    /** Gives P back to the pool while the pool holds fewer than MAX_CHARS_IN_POOL chars. */
    fun c() {
        val pool = e4.b_2.c
        synchronized(pool) {
            if (pool.b + P.size < MAX_CHARS_IN_POOL) {
                pool.b += P.size
                pool.a.addLast(P)
            }
        }
    }

    override fun toString() = String(P, 0, size)

    private companion object {
        const val MAX_CHARS_IN_POOL = 128 * 1024
    }
}

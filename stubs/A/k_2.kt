// Stand-in: kotlinx.serialization.json's Composer, under the short name that app.crypto uses.
package A

class k_2 {
    /** The writer that the JSON goes into. */
    @JvmField
    var O: a2.c_2? = null

    /** Whether the next element is the first one. */
    @JvmField
    var N: Boolean = false
}

// Stand-in: kotlinx.serialization's Decoder and CompositeDecoder, under the short name and
// members that app.crypto uses.
package e4

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

/** Wraps a Decoder, or the CompositeDecoder that b gives. */
@OptIn(ExperimentalSerializationApi::class)
class k_2(private val source: Any) {
    /** Begins the descriptor's structure (beginStructure). */
    fun b(desc: a4.c_2): k_2 = k_2((source as Decoder).beginStructure(desc))

    /** The next element's index, -1 at the end (decodeElementIndex). */
    fun c(desc: a4.c_2): Int = (source as CompositeDecoder).decodeElementIndex(desc)

    /** Reads a String element, null included (decodeNullableSerializableElement). */
    fun e(desc: a4.c_2, index: Int, previous: Any?): Any? =
        (source as CompositeDecoder).decodeNullableSerializableElement(desc, index, c4.k_2.a, previous as String?)

    /** Ends the structure (endStructure). */
    fun g(desc: a4.c_2) = (source as CompositeDecoder).endStructure(desc)
}

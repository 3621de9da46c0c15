// Stand-in: kotlinx.serialization's Encoder and CompositeEncoder (the JSON encoder), under the
// short name and members that app.crypto uses.
package l

import A.k_2
import Y3.a_2
import e4.m_2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
class g1_2 private constructor(
    private val target: Any?,
    private val composer: k_2?,
    private val json: d4.b_2?
) {
    /** The JSON encoder of a value: d writes the value's JSON into composer.O. */
    constructor(composer: k_2, json: d4.b_2, mode: m_2, encoders: Array<g1_2?>) : this(null, composer, json)

    /** The library's encoder, as a serializer's b receives it. */
    constructor(encoder: Encoder) : this(encoder, null, null)

    /** Begins the descriptor's structure (beginStructure). */
    fun a(desc: a4.c_2): g1_2 = g1_2((target as Encoder).beginStructure(desc), null, null)

    /**
     * Whether an element equal to its default is written (shouldEncodeElementDefault); the callers
     * give no index, and the JSON encoder answers alike for every index.
     */
    fun g(desc: a4.c_2): Boolean = (target as CompositeEncoder).shouldEncodeElementDefault(desc, 0)

    /** Writes a String element, null included (encodeNullableSerializableElement). */
    fun c(desc: a4.c_2, index: Int, value: Any?) =
        (target as CompositeEncoder).encodeNullableSerializableElement(desc, index, c4.k_2.a, value as String?)

    /** Ends the structure (endStructure). */
    fun f(desc: a4.c_2) = (target as CompositeEncoder).endStructure(desc)

    /** Writes the value's JSON (encodeSerializableValue). */
    fun d(serializer: a_2, value: Any?) {
        composer!!.O!!.write(json!!.json.encodeToString(serializer, value))
    }
}

// Stand-in: kotlinx.serialization.internal.GeneratedSerializer, under the short name and members
// that app.crypto's serializers implement.
package c4

import Y3.a_2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
interface c_2 : a_2, GeneratedSerializer<Any?> {
    /** The element serializers. */
    fun a(): Array<a_2>

    fun b(encoder: l.g1_2, value: Any?)

    fun c(decoder: e4.k_2): Any?

    /** The descriptor. */
    fun d(): a4.c_2

    override val descriptor: SerialDescriptor
        get() = d()

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(*a())

    override fun serialize(encoder: Encoder, value: Any?) = b(l.g1_2(encoder), value)

    override fun deserialize(decoder: Decoder): Any? = c(e4.k_2(decoder))
}

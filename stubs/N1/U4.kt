// Stand-in: the nullable String serializer (String.serializer().nullable), under the short name
// that app.crypto uses.
package N1

import Y3.a_2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable

object U4 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(): a_2 = object : a_2, KSerializer<Any?> by (c4.k_2.a.nullable as KSerializer<Any?>) {}
}

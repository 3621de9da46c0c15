// Stand-in: kotlinx.serialization's StringSerializer, under the short name that app.crypto uses.
package c4

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

class k_2 private constructor() : KSerializer<String> by String.serializer() {
    companion object {
        @JvmField
        val a = k_2()
    }
}

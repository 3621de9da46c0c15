// Stand-in: kotlinx.serialization.json.Json.Default, under the short name that app.crypto uses.
package d4

import Y3.a_2

import kotlinx.serialization.json.Json

class b_2 private constructor(val json: Json) {
    /** Decodes a value from JSON text (decodeFromString). */
    fun a(deserializer: a_2, text: String): Any? = json.decodeFromString(deserializer, text)

    companion object {
        @JvmField
        val d = b_2(Json)
    }
}

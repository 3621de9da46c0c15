// Stand-in: kotlinx.serialization.json's internal StreamingJsonEncoder, built from the stand-in
// Composer; it writes the value's JSON, as Json encodes it, into the composer's writer.
package jsonwriter

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

class StreamingJsonEncoder(
    private val composer: Composer,
    private val json: Json,
    @Suppress("UNUSED_PARAMETER") mode: WriteMode,
    @Suppress("UNUSED_PARAMETER") modeReuseCache: Array<StreamingJsonEncoder?>
) {
    /**
     * Writes encodeToString's whole result at once and ignores mode and the reuse cache, which the
     * library's encoder uses to write each element through the composer.
     */
    fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) {
        composer.writer!!.write(json.encodeToString(serializer, value))
    }
}

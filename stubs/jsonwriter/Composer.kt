// Stand-in: kotlinx.serialization.json's internal Composer, whose fields app.crypto's
// PrefsSerializer sets and the library sets only through its constructor.
package jsonwriter

/**
 * Both fields start unset here; the library's Composer takes its writer in the constructor and
 * starts with writingFirst true.
 */
class Composer {
    /** The writer that the JSON goes into. */
    @JvmField
    var writer: JsonToStringWriter? = null

    /** Whether the next element is the first one. */
    @JvmField
    var writingFirst: Boolean = false
}

// Stand-in: androidx.datastore.core.Serializer, under the short name and members that
// app.crypto's PrefsSerializer implements.
package B0

import androidx.datastore.core.Serializer

import java.io.InputStream
import java.io.OutputStream

interface P_2 : Serializer<Any> {
    /** The default value. */
    fun b(): Any

    /** Reads a value. */
    fun c(input: InputStream): Any

    /** Writes a value. */
    @Throws(Exception::class)
    fun a(value: Any, output: OutputStream)

    override val defaultValue: Any
        get() = b()

    override suspend fun readFrom(input: InputStream): Any = c(input)

    override suspend fun writeTo(t: Any, output: OutputStream) = a(t, output)
}

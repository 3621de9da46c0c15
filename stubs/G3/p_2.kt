// Stand-in: kotlin.jvm.functions.Function2, under the short name and member that app.crypto's
// EncodeBiometricTokenContinuation implements, so that it serves as a suspend (T) -> T.
package G3

import x3.d_2

import kotlin.coroutines.Continuation

interface p_2 : Function2<Any?, Any?, Any?> {
    fun h(a: Any?, b: Any?): Any?

    /** A caller's own continuation, such as DataStore.updateData's, reaches h as a d_2. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        h(p1, p2 as? d_2 ?: object : d_2, Continuation<Any?> by (p2 as Continuation<Any?>) {})
}

// Stand-in: kotlin.coroutines.Continuation, under the short name that app.crypto uses.
package x3

import kotlin.coroutines.Continuation

interface d_2 : Continuation<Any?>

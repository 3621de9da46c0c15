// Stand-in: kotlinx.serialization.KSerializer, under the short name that app.crypto uses.
package Y3

import kotlinx.serialization.KSerializer

interface a_2 : KSerializer<Any?>

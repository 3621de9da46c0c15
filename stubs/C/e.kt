// Stand-in: androidx.datastore's dataStore(fileName, serializer) delegate, under the short name
// that app.crypto uses.
package C

import B0.P_2

import androidx.datastore.dataStore

object e {
    @JvmStatic
    fun a(fileName: String, serializer: P_2): A0.c_2 {
        val delegate = dataStore(fileName, serializer)
        return A0.c_2 { thisRef, property -> delegate.getValue(thisRef, property) }
    }
}

// Stand-in: kotlinx.serialization.json's internal WriteMode, beside the other stand-ins that
// app.crypto's PrefsSerializer hands it to.
package jsonwriter

enum class WriteMode { OBJ, LIST, MAP, POLY_OBJ }

/*
 * Robolectric tests of app.crypto's preference stores and PrefsSerializer. User preferences
 * round-trip through the data store and are written as Base64 of the AES/CBC cipher text of their
 * JSON, and a corrupt user file reads back as the shared default. Biometric preferences are
 * written as raw token text, an absent token reads back as empty, and a token put in through the
 * encoding continuation is stored as Base64.
 */
package com.garnovio

import android.util.Base64

import app.crypto.BiometricPrefs
import app.crypto.DataStoreKt
import app.crypto.EncodeBiometricTokenContinuation
import app.crypto.KeystoreHelper
import app.crypto.PrefsSerializer
import app.crypto.UserPreferences

import java.io.ByteArrayOutputStream

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The stores are reached through DataStoreKt's delegates. A delegate keeps the files folder of the
 * first test that used it, so a file's bytes are read from the stream the serializer writes it with.
 */
@RunWith(RobolectricTestRunner::class)
class PrefsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so KeystoreHelper's keystore and its "secret" key can be reached
     * under Robolectric.
     */
    @Before
    fun installKeystore() = Host.installKeystore()

    /**
     * Serializes the value into memory, which gives the same bytes the serializer would write to a
     * file.
     */
    private fun written(serializer: PrefsSerializer, value: Any) =
        ByteArrayOutputStream().also { serializer.write(value, it) }.toByteArray()

    /** The JSON in a user prefs file: Base64 of the IV and the cipher text under the key "secret". */
    private fun json(file: ByteArray): String {
        val bytes = Base64.decode(file, Base64.DEFAULT)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        // The first 16 bytes are the CBC IV and the rest is cipher text; a 48-byte decoded file
        // leaves 32 bytes, which is two AES blocks.
        cipher.init(Cipher.DECRYPT_MODE, KeystoreHelper.KEY_STORE.getKey("secret", null), IvParameterSpec(bytes, 0, 16))
        return String(cipher.doFinal(bytes, 16, bytes.size - 16))
    }

    @Test
    fun userPrefsAreStoredAsEncryptedJsonAndReadBackEqual() = runBlocking {
        // The store is reached by the names Kotlin gives a top-level delegated property: its
        // backing delegate field, with the first entry of $$delegatedProperties passed in as the
        // property.
        val store = DataStoreKt.`userPrefsDataStore$delegate`.getValue(context, DataStoreKt.`$$delegatedProperties`[0])
        // A null uid is left out of the JSON rather than written as null.
        val expected = mapOf(UserPreferences("u1", "t1") to """{"uid":"u1","token":"t1"}""", UserPreferences(null, "t2") to """{"token":"t2"}""")
        for ((prefs, text) in expected) {
            store.updateData { prefs }
            assertEquals(prefs, store.data.first())
            val file = written(PrefsSerializer.USER_SERIALIZER, prefs)
            assertEquals(text, json(file))
            assertEquals(prefs, PrefsSerializer.USER_SERIALIZER.readFrom(file.inputStream()))
        }
    }

    @Test
    fun aCorruptUserPrefsFileReadsAsTheDefaults() = runBlocking {
        // Base64 of 48 counting bytes decodes as Base64 but not as the serializer's encrypted
        // JSON; assertSame shows that the shared default instance comes back, not an equal copy.
        val garbage = Base64.encode(ByteArray(48) { it.toByte() }, Base64.DEFAULT)
        assertSame(PrefsSerializer.DEFAULT_USER_PREFS, PrefsSerializer.USER_SERIALIZER.readFrom(garbage.inputStream()))
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun theBiometricTokenIsStoredAsPlainBytes() = runBlocking {
        assertEquals("abc", String(written(PrefsSerializer.BIOMETRIC_SERIALIZER, BiometricPrefs("abc"))))
        val empty = written(PrefsSerializer.BIOMETRIC_SERIALIZER, BiometricPrefs(null))
        // Reading back what a null token writes gives an empty token, not null.
        assertEquals(BiometricPrefs(""), PrefsSerializer.BIOMETRIC_SERIALIZER.readFrom(empty.inputStream()))

        val store = DataStoreKt.getBiometricPrefsDataStore(context)
        val token = byteArrayOf(1, 2, 3, -4)
        // The continuation is passed directly as the update function, cast to the function type
        // that updateData takes.
        store.updateData(EncodeBiometricTokenContinuation(token, null) as suspend (Any) -> Any)
        // The bytes 1, 2, 3, -4 are stored as "AQID/A==" plus the trailing newline that
        // Base64.DEFAULT adds.
        assertEquals(BiometricPrefs(Base64.encodeToString(token, Base64.DEFAULT)), store.data.first())
    }
}

/*
 * Holds the keystore AES key and reads back the biometric token. A caller initializes getCipher's
 * cipher for decryption with getSecretKey's key and the IV from getInitializationVector. A
 * biometric prompt then authenticates that cipher, and decryptToken runs it over the rest of the
 * stored bytes. Every read decodes the latest value in the data store.
 */
package crypto

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import app.crypto.BiometricPrefs
import app.crypto.DataStoreKt

import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

import kotlinx.coroutines.flow.first

/**
 * The biometric token in biometricPrefsDataStore is Base64 of the 12-byte GCM IV followed by the
 * cipher text, encrypted with the keystore key that [getSecretKey] gives.
 */
class CryptographyManager(private val context: Context) {
    fun getSecretKey(name: String): SecretKey {
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        (keyStore.getKey(name, null) as SecretKey?)?.let { return it }
        // Reached only when no key exists under name, so an existing key is never replaced.
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        // Because user authentication is required, the key works only in a cipher that an
        // authentication has unlocked, which is why decryption waits for a biometric prompt.
        keyGenerator.init(
            KeyGenParameterSpec.Builder(name, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setUserAuthenticationRequired(true)
                .build()
        )
        return keyGenerator.generateKey()
    }

    fun getCipher(): Cipher = Cipher.getInstance("AES/GCM/NoPadding")

    /**
     * Takes only the first 12 bytes; a stored value shorter than that makes copyOfRange throw.
     */
    suspend fun getInitializationVector(): ByteArray = storedToken().copyOfRange(0, IV_SIZE)

    /** The stored token in the clear, through a cipher that a biometric prompt has authenticated. */
    suspend fun decryptToken(cipher: Cipher): String {
        val stored = storedToken()
        // Skips the IV. A 35-byte value is decrypted from offset 12 for 23 bytes, its 16-byte GCM
        // tag included, which gives 7 bytes of text.
        return String(cipher.doFinal(stored, IV_SIZE, stored.size - IV_SIZE), Charsets.UTF_8)
    }

    private suspend fun storedToken(): ByteArray {
        val prefs = DataStoreKt.getBiometricPrefsDataStore(context).data.first() as BiometricPrefs
        return Base64.decode(prefs.biometricToken, Base64.DEFAULT)
    }

    private companion object {
        const val ANDROID_KEYSTORE = "AndroidKeyStore"
        const val IV_SIZE = 12
    }
}

/*
 * Holds the shared AES/CBC cipher and the loaded Android key store used by PrefsSerializer, and
 * supplies the AES key under one alias, generating a key when the lookup finds no secret-key
 * entry. Both static fields are set once when the class loads, and a failure there is rethrown
 * unchanged through sneakyThrow. CIPHER is a single object that PrefsSerializer re-inits before
 * each use, so init must come before getIV or doFinal.
 */
package app.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import kotlin.jvm.internal.Intrinsics;

public abstract class KeystoreHelper {

    public static final Cipher CIPHER;
    public static final KeyStore KEY_STORE;

    static {
        try {
            CIPHER = Cipher.getInstance("AES/CBC/PKCS7Padding");
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The key store must be loaded before getEntry; null means no password or input
            // stream.
            keyStore.load(null);
            KEY_STORE = keyStore;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Returns the stored AES key, generating a new one when none is stored. */
    public static SecretKey getOrCreateSecretKey() throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        KeyStore.Entry entry = KEY_STORE.getEntry("secret", null);
        // Any entry that is not a secret-key entry, such as a key pair, is treated the same as no
        // entry.
        if (!(entry instanceof KeyStore.SecretKeyEntry)) entry = null;
        if (entry != null) {
            SecretKey secretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
            if (secretKey != null) return secretKey;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // The block mode and padding must match the AES/CBC/PKCS7Padding transformation of
        // CIPHER, or init with this key fails.
        KeyGenParameterSpec parameterSpec = new KeyGenParameterSpec.Builder("secret", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes("CBC")
                .setEncryptionPaddings("PKCS7Padding")
                .setUserAuthenticationRequired(false)
                .build();
        Intrinsics.checkNotNullExpressionValue(parameterSpec, "build(...)");
        keyGenerator.init(parameterSpec);
        // The new key carries the "secret" alias from the spec, the same alias getEntry looks up.
        SecretKey newKey = keyGenerator.generateKey();
        Intrinsics.checkNotNullExpressionValue(newKey, "generateKey(...)");
        return newKey;
    }

    // Rethrows a checked exception unchanged, from the static initializer and PrefsSerializer.writeTo
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

/*
 * Reads and writes DataStore files for both preference types, picking the format by mode. Mode 0
 * writes a BiometricPrefs token as its raw UTF-8 bytes. Any other mode turns UserPreferences into
 * JSON, encrypts it with KeystoreHelper's shared cipher and key, and writes Base64 of the IV
 * followed by the cipher text. readFrom undoes the same steps, and on any Exception it logs and
 * returns the default for its mode, so a missing, damaged or unreadable file reads as empty
 * preferences.
 */
package app.crypto;

import android.util.Base64;
import android.util.Log;

import androidx.datastore.core.Serializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import jsonwriter.CharArrayPool;
import jsonwriter.Composer;
import jsonwriter.JsonToStringWriter;
import jsonwriter.StreamingJsonEncoder;
import jsonwriter.WriteMode;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;

public final class PrefsSerializer implements Serializer<Object> {
    // 0: biometric prefs stored as plain text, otherwise user prefs stored as encrypted JSON
    public final int mode;
    public static final UserPreferences DEFAULT_USER_PREFS = new UserPreferences(null, null);
    public static final BiometricPrefs DEFAULT_BIOMETRIC_PREFS = new BiometricPrefs(null);
    public static final PrefsSerializer USER_SERIALIZER =  new PrefsSerializer(1);
    public static final PrefsSerializer BIOMETRIC_SERIALIZER =  new PrefsSerializer(0);

    public PrefsSerializer(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object getDefaultValue() {
        // Mode 0 gives empty biometric prefs; every other value, including 1, gives empty user
        // prefs, matching the split in readFrom and write.
        switch (mode) {
            case 0:
                return DEFAULT_BIOMETRIC_PREFS;
            default:
                return DEFAULT_USER_PREFS;
        }
    }

    @Override
    public final Object readFrom(InputStream input, Continuation<? super Object> continuation) {
        switch(mode) {
            case 0:
                try {
                    byte[] bytes;
                    try {
                        // On a read failure closeFinally closes the stream, keeping any close
                        // error as suppressed, and the rethrown error reaches the catch below.
                        bytes = ByteStreamsKt.readBytes(input);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(input, e);
                        throw e;
                    }
                    input.close();
                    // The bytes become the token unchanged; a file of zero bytes gives an empty
                    // token, not null.
                    String biometricToken = new String(bytes, Charsets.UTF_8);
                    return new BiometricPrefs(biometricToken);
                } catch (Exception e) {
                    Log.e("BiometricPrefsSerializer", "Failed to read", e);
                    return DEFAULT_BIOMETRIC_PREFS;
                }
            default:
                try {
                    byte[] encodedBytes;
                    try {
                        encodedBytes = ByteStreamsKt.readBytes(input);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(input, e);
                        throw e;
                    }
                    input.close();
                    // DEFAULT decoding skips the line breaks that encoding adds.
                    byte[] bytes = Base64.decode(encodedBytes, Base64.DEFAULT);
                    // The IV is stored in front of the cipher text
                    byte[] copyOfIv = ArraysKt.copyOfRange(bytes, 0, KeystoreHelper.CIPHER.getBlockSize());
                    // Worked size: the JSON {"uid":"a","token":"b"} is 23 bytes, padded to 32 by
                    // encryption, so the decoded array holds 16 IV bytes plus 32 cipher bytes. A
                    // decoded array shorter than the 16-byte AES block makes copyOfRange throw,
                    // which falls back to the default.
                    byte[] copyOfData = ArraysKt.copyOfRange(bytes, KeystoreHelper.CIPHER.getBlockSize(), bytes.length);

                    // The key comes from the same alias that write used, and the IV from the file,
                    // since CBC decryption needs both.
                    KeystoreHelper.CIPHER.init(Cipher.DECRYPT_MODE, KeystoreHelper.getOrCreateSecretKey(),  new IvParameterSpec(copyOfIv));
                    byte[] decryptedBytes = KeystoreHelper.CIPHER.doFinal(copyOfData);
                    // The decrypted bytes are the UTF-8 JSON written by write; a key the
                    // serializer does not know makes decoding throw and fall back to the default.
                    return Json.Default.decodeFromString(UserPreferences.Companion.serializer(), new String(decryptedBytes, Charsets.UTF_8));
                } catch (Exception e) {
                    Log.e("UserPrefsSerializer", "Fallback to default", e);
                    return DEFAULT_USER_PREFS;
                }
        }
    }

    @Override
    public final Object writeTo(Object obj, OutputStream output, Continuation<? super Unit> continuation) {
        try {
            write(obj, output);
        } catch (Exception e) {
            // Serializer declares no checked exceptions; DataStore gets this one unchanged.
            throw KeystoreHelper.sneakyThrow(e);
        }
        return Unit.INSTANCE;
    }

    public final void write(Object obj, OutputStream output) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, BadPaddingException, IllegalBlockSizeException {
        switch(mode) {
            case 0:
                BiometricPrefs biometricPrefs = (BiometricPrefs) obj;
                byte[] bytes = {};
                // A null token leaves bytes empty, so the file ends up with zero bytes, which
                // readFrom later reads back as an empty token.
                if (biometricPrefs.biometricToken != null) {
                    bytes = biometricPrefs.biometricToken.getBytes(Charsets.UTF_8);
                }
                try {
                    // If the write fails, the stream is closed with that failure kept as primary
                    // and the failure is rethrown; on success the stream is closed just after.
                    output.write(bytes);
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(output, e);
                    }
                }
                output.close();
                break;
            default:
                UserPreferences prefs = (UserPreferences) obj;
                KSerializer<Object> serializer = UserPreferences.Companion.serializer();
                Intrinsics.checkNotNullParameter(serializer, "serializer");
                JsonToStringWriter writer = new JsonToStringWriter();

                // Borrow a char buffer from the shared pool
                CharArrayPool charArrayPool = CharArrayPool.INSTANCE;
                char[] chars;
                synchronized (charArrayPool) {
                    ArrayDeque<char[]> pooledArrays = charArrayPool.arrays;
                    chars = null;
                    // Takes the most recently returned array and lowers charsTotal by its length,
                    // under the pool's lock so concurrent writers here do not take the same array;
                    // with an empty pool a new 128-char buffer is used.
                    char[] pooled = pooledArrays.isEmpty() ? null : pooledArrays.removeLast();
                    if (pooled != null) {
                        charArrayPool.charsTotal -= pooled.length;
                        chars = pooled;
                    }
                }
                writer.array = chars == null ? new char[128] : chars;

                String jsonText;
                try {
                    StreamingJsonEncoder[] encoders = new StreamingJsonEncoder[WriteMode.getEntries().size()];
                    Composer composer = new Composer();
                    composer.writer = writer;
                    composer.writingFirst = true;
                    StreamingJsonEncoder encoder = new StreamingJsonEncoder(composer, Json.Default, WriteMode.OBJ, encoders);
                    // Encodes prefs as a JSON object with Json.Default settings; the text is taken
                    // before release, which runs in finally even if encoding throws.
                    encoder.encodeSerializableValue(serializer, prefs);
                    jsonText = writer.toString();
                } finally {
                    writer.release();
                }

                byte[] plainBytes = jsonText.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(plainBytes, "getBytes(...)");

                SecretKey secretKey = KeystoreHelper.getOrCreateSecretKey();
                // Encrypt mode with no IV given lets the cipher pick a fresh IV, which getIV then
                // returns and which must be stored for readFrom.
                KeystoreHelper.CIPHER.init(Cipher.ENCRYPT_MODE, secretKey);

                byte[] ivBytes = KeystoreHelper.CIPHER.getIV();
                byte[] encryptedBytes = KeystoreHelper.CIPHER.doFinal(plainBytes);

                Intrinsics.checkNotNull(ivBytes);
                Intrinsics.checkNotNull(encryptedBytes);

                // IV followed by the cipher text
                byte[] ivAndCipherText = Arrays.copyOf(ivBytes, ivBytes.length + encryptedBytes.length);
                // Result layout is IV bytes then cipher bytes: for 23 bytes of JSON this is 16 +
                // 32 = 48 bytes, which Base64 DEFAULT turns into 64 characters and a trailing line
                // break.
                System.arraycopy(encryptedBytes, 0, ivAndCipherText, ivBytes.length, encryptedBytes.length);
                Intrinsics.checkNotNull(ivAndCipherText);
                byte[] encodedBytes = Base64.encode(ivAndCipherText, Base64.DEFAULT);

                try {
                    output.write(encodedBytes);
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(output, e);
                    }
                }
                output.close();
        }
    }
}

/*
 * Hands out the shared BiometricPrefsSerializer instance for BiometricPrefs.
 */
package app.crypto;

import kotlinx.serialization.KSerializer;

public final class BiometricPrefsCompanion {
    public final KSerializer<Object> serializer() {
        return BiometricPrefsSerializer.INSTANCE;
    }
}

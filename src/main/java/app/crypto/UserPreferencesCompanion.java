/*
 * Hands out the shared UserPreferencesSerializer instance for UserPreferences.
 */
package app.crypto;

import kotlinx.serialization.KSerializer;

public final class UserPreferencesCompanion {
    public final KSerializer<Object> serializer() {
        return UserPreferencesSerializer.INSTANCE;
    }
}

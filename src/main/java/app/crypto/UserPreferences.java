/*
 * Immutable pair of nullable uid and token with value equality, serialized through
 * UserPreferencesSerializer via Companion. PrefsSerializer stores it as encrypted JSON, and both
 * fields null is the default.
 */
package app.crypto;

import kotlin.jvm.internal.Intrinsics;

public final class UserPreferences {

    public static final UserPreferencesCompanion Companion = new UserPreferencesCompanion();

    public final String uid;
    public final String token;

    public UserPreferences(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    /**
     * Used by the decoder. Bit 1 of mask keeps uid and bit 2 keeps token; a clear bit forces null.
     * For example, mask 3 keeps both and mask 0 gives two nulls.
     */
    public UserPreferences(int mask, String uid, String token) {
        if ((mask & 1) == 0) {
            this.uid = null;
        } else {
            this.uid = uid;
        }
        if ((mask & 2) == 0) {
            this.token = null;
        } else {
            this.token = token;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof UserPreferences)) {
            return false;
        }
        UserPreferences userPreferences = (UserPreferences) obj;
        // Fields are compared with null-safe equality, so two nulls match.
        if (!Intrinsics.areEqual(uid, userPreferences.uid)) {
            return false;
        }
        if (!Intrinsics.areEqual(token, userPreferences.token)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null field counts as 0; for example uid null and token "b" hash to 0 * 31 + 98 = 98.
        return (uid == null ? 0 : uid.hashCode()) * 31 + (token == null ? 0 : token.hashCode());
    }

    @Override
    public final String toString() {
        // Both fields, token included, appear as plain text.
        return "UserPreferences(uid=" + uid + ", token=" + token + ")";
    }
}

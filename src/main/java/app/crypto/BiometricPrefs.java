/*
 * Immutable holder for one nullable biometric token, with value equality and a kotlinx serializer
 * reached through Companion. BiometricPrefsSerializer builds it through the mask constructor, and
 * PrefsSerializer stores and restores it as raw text.
 */
package app.crypto;

import kotlin.jvm.internal.Intrinsics;

public final class BiometricPrefs {

    public static final BiometricPrefsCompanion Companion = new BiometricPrefsCompanion();

    public final String biometricToken;

    public BiometricPrefs(String biometricToken) {
        this.biometricToken = biometricToken;
    }

    /**
     * Decoder constructor: bit 1 of mask keeps biometricToken and a clear bit forces null, so mask
     * 1 keeps "x" and mask 0 gives null.
     */
    public BiometricPrefs(String biometricToken, int mask) {
        if ((mask & 1) == 0) {
            this.biometricToken = null;
        } else {
            this.biometricToken = biometricToken;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BiometricPrefs)) {
            return false;
        }
        BiometricPrefs biometricPrefs = (BiometricPrefs) obj;
        if (!Intrinsics.areEqual(biometricToken, biometricPrefs.biometricToken)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return biometricToken == null ? 0 : biometricToken.hashCode();
    }

    @Override
    public final String toString() {
        return "BiometricPrefs(biometricToken=" + biometricToken + ")";
    }

}

package app.crypto;


public final class BiometricPrefsCompanion {
    /**
     * Returns the shared INSTANCE rather than a new serializer.
     */
    public final Y3.a_2 serializer() {
        return BiometricPrefsSerializer.INSTANCE;
    }
}

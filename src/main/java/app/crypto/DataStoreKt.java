package app.crypto;

import android.content.Context;

import androidx.datastore.core.DataStore;

public abstract class DataStoreKt {

    public static final A0.c_2 userPrefsDataStore$delegate;
    public static final A0.c_2 biometricPrefsDataStore$delegate;
    public static final M3.c_2[] $$delegatedProperties;

    static {
        $$delegatedProperties = new M3.c_2[]{ new H3.k_2("userPrefsDataStore", "getUserPrefsDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;"),
                new H3.k_2("biometricPrefsDataStore", "getBiometricPrefsDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;") };

        // Each store name is paired with the serializer mode that must read it: USER_SERIALIZER is
        // encrypted, BIOMETRIC_SERIALIZER is plain.
        userPrefsDataStore$delegate = C.e.a("user_prefs", PrefsSerializer.USER_SERIALIZER);
        biometricPrefsDataStore$delegate = C.e.a("biometric_prefs", PrefsSerializer.BIOMETRIC_SERIALIZER);
    }

    public static final DataStore<Object> getBiometricPrefsDataStore(Context context) {
        return biometricPrefsDataStore$delegate.getValue(context, $$delegatedProperties[1]);
    }
}

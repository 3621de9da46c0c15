/*
 * Declares the two file-backed DataStore instances for preferences as Context-keyed read-only
 * delegates, one per store name, and exposes a getter for the biometric one. The delegates are
 * built once in the static block. A getter passes its matching property reference from
 * $$delegatedProperties, so the array order, user first and biometric second, must line up with
 * the index the getter uses.
 */
package app.crypto;

import android.content.Context;

import androidx.datastore.DataStoreDelegateKt;
import androidx.datastore.core.DataStore;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class DataStoreKt {

    public static final ReadOnlyProperty<Context, DataStore<Object>> userPrefsDataStore$delegate;
    public static final ReadOnlyProperty<Context, DataStore<Object>> biometricPrefsDataStore$delegate;
    public static final KProperty[] $$delegatedProperties;

    static {
        // Index 0 is the user store and index 1 the biometric store; getBiometricPrefsDataStore
        // reads index 1.
        $$delegatedProperties = new KProperty[]{ new PropertyReference1Impl(DataStoreKt.class, "userPrefsDataStore", "getUserPrefsDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1),
                new PropertyReference1Impl(DataStoreKt.class, "biometricPrefsDataStore", "getBiometricPrefsDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1) };

        // Each store name is paired with the serializer mode that must read it: USER_SERIALIZER is
        // encrypted, BIOMETRIC_SERIALIZER is plain. The last three arguments are dataStore's
        // defaults: no corruption handler, no migrations, and a scope of its own on Dispatchers.IO.
        userPrefsDataStore$delegate = DataStoreDelegateKt.dataStore("user_prefs", PrefsSerializer.USER_SERIALIZER, null,
                context -> CollectionsKt.emptyList(), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))));
        biometricPrefsDataStore$delegate = DataStoreDelegateKt.dataStore("biometric_prefs", PrefsSerializer.BIOMETRIC_SERIALIZER, null,
                context -> CollectionsKt.emptyList(), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob(null))));
    }

    /**
     * The delegate creates the store on first access and returns that same instance on later
     * calls, so every caller shares one store for the "biometric_prefs" name.
     */
    public static final DataStore<Object> getBiometricPrefsDataStore(Context context) {
        return biometricPrefsDataStore$delegate.getValue(context, $$delegatedProperties[1]);
    }
}

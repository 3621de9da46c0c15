/*
 * Shared setup for the Robolectric tests. launch resets Firebase and then takes MainActivity
 * through create, start, resume and visible with the given intent. installKeystore registers a
 * keystore provider under the name that Android keystore code looks up.
 */
package com.garnovio

import android.content.Intent

import com.garnovio.ui.MainActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider

import java.security.Security

import keystore.AndroidKeyStoreProvider

import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** The device's part, which Robolectric skips, and MainActivity started as the launcher does. */
object Host {
    fun launch(
        intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    ): ActivityController<MainActivity> {
        // FirebaseApp outlives a test; the manifest's FirebaseInitProvider starts it anew
        FirebaseApp.clearInstancesForTest()
        // Must follow the clear: the provider's onCreate initializes the default FirebaseApp
        // again.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** The device's keystore. */
    fun installKeystore() {
        // Adds the provider only when it is absent, so one provider serves every test in the JVM;
        // addProvider with a name already in use would return -1 anyway.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
    }
}

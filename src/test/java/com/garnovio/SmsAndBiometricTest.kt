/*
 * Robolectric tests that follow an SMS and a biometric unlock from where they start to the
 * JavaScript sent to the page. sms broadcasts a retriever result, granting or denying
 * SEND_PERMISSION for each call. script idles the main looper before it reads the WebView's last
 * evaluated script. unlock stores an encrypted token, calls the page's bridge and checks that a
 * prompt is showing, and the two biometric tests then end that prompt with success or with an
 * error.
 */
package com.garnovio

import android.content.Intent
import android.hardware.biometrics.BiometricPrompt.AuthenticationCallback
import android.hardware.biometrics.BiometricPrompt.AuthenticationResult
import android.os.Looper
import android.webkit.WebView

import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricViewModel
import androidx.lifecycle.ViewModelProvider

import app.bridge.AndroidJsBridge
import app.crypto.DataStoreKt
import app.crypto.EncodeBiometricTokenContinuation

import com.garnovio.ui.MainActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import javax.crypto.Cipher

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SmsAndBiometricTest {
    private fun script(activity: MainActivity): String? {
        // In Robolectric's paused looper mode, posted work such as a broadcast's delivery or a
        // prompt's result runs only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity.findViewById<WebView>(R.id.webView)).lastEvaluatedJavascript
    }

    /** Play services, which holds SEND_PERMISSION, sends the SMS; with fromPlayServices false another app does. */
    private fun sms(activity: MainActivity, status: Int, fromPlayServices: Boolean = true) {
        if (fromPlayServices) shadowOf(activity.application).grantPermissions(SmsRetriever.SEND_PERMISSION)
        else shadowOf(activity.application).denyPermissions(SmsRetriever.SEND_PERMISSION)
        activity.sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(status))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code: 123456")
        )
    }

    @Test
    fun aRetrievedSmsReachesThePage() {
        val activity = Host.launch().get()
        sms(activity, CommonStatusCodes.SUCCESS)
        // The text reaches the page as a quoted string argument, behind a check that the window
        // function exists.
        assertEquals("window.onSmsReceived && window.onSmsReceived(\"Your code: 123456\")", script(activity))
    }

    @Test
    fun aTimeoutAnSmsFromAnotherAppOrAnSmsAfterPauseReachesNothing() {
        val controller = Host.launch()
        sms(controller.get(), CommonStatusCodes.TIMEOUT)
        // Null means no script has run since launch; the two later checks rely on the same, so
        // none of the three cases reaches the page.
        assertNull(script(controller.get()))
        sms(controller.get(), CommonStatusCodes.SUCCESS, fromPlayServices = false)
        assertNull(script(controller.get()))
        // A SUCCESS from Play services after pause still reaches nothing, so delivery stops while
        // the activity is paused.
        controller.pause()
        sms(controller.get(), CommonStatusCodes.SUCCESS)
        assertNull(script(controller.get()))
    }

    /** Stores "token-1" as the app expects it, and asks for it as the page does. */
    @Suppress("UNCHECKED_CAST")
    private fun unlock(): MainActivity {
        Host.installKeystore()
        val activity = Host.launch().get()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // Encrypts with the app's own key under "bio-sec-name", as getSecretKey makes it; the
        // keystore picks the IV, which is then read from the cipher.
        cipher.init(Cipher.ENCRYPT_MODE, activity.cryptographyManager.getSecretKey("bio-sec-name"))
        // The 12-byte IV, then the cipher text of 7 bytes and a 16-byte tag, 35 bytes in all,
        // which is the layout decryptToken reads.
        val token = cipher.iv + cipher.doFinal("token-1".toByteArray())
        runBlocking {
            DataStoreKt.getBiometricPrefsDataStore(activity)
                .updateData(EncodeBiometricTokenContinuation(token, null) as suspend (Any) -> Any)
        }
        (shadowOf(activity.findViewById<WebView>(R.id.webView)).getJavascriptInterface("Android") as AndroidJsBridge)
            .unlockWithBiometrics("onUnlock")
        // Idling runs the prompt's setup, after which a current prompt exists.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
        return activity
    }

    @Test
    fun aBiometricUnlockHandsThePageTheDecryptedToken() {
        val activity = unlock()
        // The device hands back the CryptoObject that the app gave the prompt
        val prompted = ReflectionHelpers.getField<BiometricPrompt.CryptoObject>(
            ViewModelProvider(activity).get(BiometricViewModel::class.java), "mCryptoObject"
        )
        // The shadow keeps the running session in a static field, and that session's callback is
        // the framework callback registered for androidx.
        val session = ReflectionHelpers.getStaticField<Any>(ShadowBiometricPrompt::class.java, "currentAuthenticateSession")
        // Calls success directly with a framework CryptoObject wrapped around the same cipher, as
        // a device would return it.
        ReflectionHelpers.getField<AuthenticationCallback>(session, "callback").onAuthenticationSucceeded(
            AuthenticationResult(android.hardware.biometrics.BiometricPrompt.CryptoObject(prompted.cipher!!), 2)
        )
        // The decrypted token-1 reaches the page as a quoted argument.
        assertEquals("window.onUnlock && window.onUnlock(\"token-1\")", script(activity))
    }

    @Test
    fun aBiometricErrorCallsThePageWithNoToken() {
        val activity = unlock()
        // Ends the prompt with an error, so the page's event is called with no argument.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_LOCKOUT, "locked out")
        assertEquals("window.onUnlock && window.onUnlock()", script(activity))
    }
}

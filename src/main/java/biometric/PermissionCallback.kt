/*
 * Ends a biometric prompt for the page: on success the event gets the token, decrypted with the
 * prompt's cipher, and on an error it gets nothing.
 */
package biometric

import androidx.biometric.BiometricPrompt

import com.garnovio.ui.MainActivity
import com.garnovio.ui.MainActivity.Companion.callJavascript

import kotlinx.coroutines.runBlocking

/** Hands the page's [eventName] the decrypted token, or no argument when the prompt fails. */
class PermissionCallback(
    private val activity: MainActivity,
    private val eventName: String
) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // runBlocking holds the callback's thread until the data store has been read and the token
        // decrypted. The !! operators throw if the result carries no crypto object or no cipher.
        val token = runBlocking {
            activity.cryptographyManager.decryptToken(result.cryptoObject!!.cipher!!)
        }
        activity.panel.callJavascript(eventName, token)
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        activity.panel.callJavascript(eventName)
    }
}

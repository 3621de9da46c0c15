/*
 * Gives the page two calls, and each one moves to the UI thread before it touches the activity.
 * The first sets a fresh prompt info on the activity, then a prompt made for the page's event
 * name, and then starts the unlock. The second shows the soft keyboard for the activity's panel.
 */
package app.bridge

import android.webkit.JavascriptInterface

import androidx.biometric.BiometricPrompt

import com.garnovio.ui.MainActivity

/** The page's `Android` object. Its calls come on a WebView thread and run on the UI thread. */
class AndroidJsBridge(private val activity: MainActivity) {
    /** Decrypts the stored token after a biometric prompt and hands it to the page's eventName. */
    @JavascriptInterface
    fun unlockWithBiometrics(eventName: String) {
        activity.runOnUiThread {
            activity.promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle("Logowanie biometryczne")
                .setNegativeButtonText("Anuluj")
                .build()
            activity.biometricPrompt = activity.createBiometricPrompt(eventName)
            activity.unlockWithBiometrics()
        }
    }

    @JavascriptInterface
    fun showSoftKeyboard() {
        activity.runOnUiThread { activity.showSoftKeyboard(activity.panel) }
    }
}

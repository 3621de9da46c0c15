/*
 * Hosts the app's WebView screen and connects it to native features: SMS codes, biometrics, deep
 * links, notifications and the back button. onCreate blocks screenshots, configures the WebView
 * and its user agent, attaches the "Android" JavaScript bridge and a restricted client, then loads
 * either an accepted deep link or the /mobile page. Native events reach the page only through
 * callJavascript, which calls a window function only when the page has defined it. The SMS
 * receiver is registered in onResume and removed in onPause. Biometric unlock builds a GCM decrypt
 * cipher from a stored IV and hands it to the prompt.
 */
package com.garnovio.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import biometric.PermissionCallback

import app.bridge.AndroidJsBridge

import callbacks.ActivityCallbacks

import com.garnovio.R
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.firebase.messaging.FirebaseMessaging

import crypto.CryptographyManager

import helper.ClientHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

import kotlinx.coroutines.runBlocking

import org.json.JSONObject

import sms.SmsBroadcastReceiver

import state.StateHolder

import unnamed.SessionManager

import viewmodel.MainViewModel

import web.RestrictedWebViewClient

class MainActivity : AppCompatActivity(), ActivityCallbacks {
    /**
     * These launchers are created during construction because registerForActivityResult must be
     * called before the activity reaches STARTED; the callbacks are empty, so results are ignored.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), {})
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), {})
    private val secondaryLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), {})

    /**
     * The lateinit fields below throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    lateinit var stateHolder: StateHolder

    /**
     * While this stays false the splash screen stays visible, through the keep-on-screen condition
     * set in onCreate.
     */
    var initialized: Boolean = false

    private val viewModel: MainViewModel by viewModels()

    /**
     * True only when onCreate loaded an accepted deep link instead of the default page.
     */
    var launchedFromView: Boolean = false

    private val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    lateinit var clientHelper: ClientHelper
    lateinit var biometricPrompt: BiometricPrompt
    lateinit var promptInfo: BiometricPrompt.PromptInfo
    lateinit var cryptographyManager: CryptographyManager
    lateinit var secretKeyName: String

    lateinit var cameraPreview: PreviewView
    lateinit var sessionManager: SessionManager
    lateinit var panel: WebView
    lateinit var smsBroadcastReceiver: SmsBroadcastReceiver

    @SuppressLint("SetJavaScriptEnabled", "QueryPermissionsNeeded")
    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        // LiveData delivers only once the activity is at least STARTED, so panel is already
        // assigned when the observer first runs even though it is set further down.
        viewModel.smsMessage.observe(this) { message ->
            panel.callJavascript("onSmsReceived", message.toString())
        }

        smsBroadcastReceiver = SmsBroadcastReceiver(viewModel)

        clientHelper = ClientHelper(this)
        // onCreate fails with this exception if the SessionManager singleton was not created
        // before the activity starts.
        sessionManager =
        SessionManager.instance
        ?: throw IllegalStateException("SessionManager not initialized. Call init(context) first.")
        cryptographyManager = CryptographyManager(applicationContext.applicationContext)
        secretKeyName = "bio-sec-name"

        val language = applicationContext.resources.configuration.locales[0].language
        // The test_version flag selects the build type: test builds close with a toast after a
        // fixed expiry, and every other path sets FLAG_SECURE, which blocks screenshots and
        // display on non-secure screens.
        val releaseType = resources.getBoolean(R.bool.test_version)
        if (releaseType) {
            val currentDate = Date()
            val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            val expirationDate = sdf.parse("30-06-2025")
            if (currentDate.after(expirationDate)) {
                Toast.makeText(
                    applicationContext,
                    "Aktualna wersja aplikacji wygasła, pobierz nową.",
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            } else {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        setContentView(R.layout.activity_main)
        // The condition is checked before each frame, so the splash stays up until something sets
        // initialized to true.
        splashScreen.setKeepOnScreenCondition { !initialized }
        supportActionBar?.hide()
        findViewById<View>(R.id.progressBarTextView).visibility = View.VISIBLE
        panel = findViewById(R.id.webView)
        cameraPreview = findViewById(R.id.camera_preview)

        panel.settings.javaScriptEnabled = true
        panel.settings.domStorageEnabled = true
        val versionName = getPackageInfo(this).versionName
        val appPackageName = getPackageInfo(this).applicationInfo?.packageName
        // Keeps the text after the last dot, so "com.garnovio" gives "garnovio"; with no dot,
        // lastIndexOf returns -1 and the whole name is kept.
        val packageBasename = appPackageName?.substring(
            appPackageName.lastIndexOf(".") + 1
        )
        // get the webview settings instance
        val settings = panel.settings
        // Appends "<basename>/<versionName>" and the SHA-1 of the current UTC time, formatted day,
        // month, two-digit year, hour and minute. This yields 40 lowercase hex characters (20
        // bytes at two digits each), and the value changes every minute.
        settings.userAgentString =
            "${panel.settings.userAgentString} ${packageBasename}/${versionName} ${
                java.security.MessageDigest.getInstance("SHA-1")
                    .digest(
                        SimpleDateFormat(
                            "ddMMyyHHmm",
                            java.util.Locale.US
                        ).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }.format(Date()).toByteArray()
                    ).joinToString("") { "%02x".format(it) }
            }"
        CookieManager.getInstance()?.setAcceptThirdPartyCookies(panel, true)
        panel.settings.allowFileAccess = true
        val webViewClient = RestrictedWebViewClient(this)
        panel.webViewClient = webViewClient
        // Page scripts can reach AndroidJsBridge through window.Android.
        panel.addJavascriptInterface(AndroidJsBridge(this), "Android")

        // A VIEW launch with a link that handleDeepLink loads shows only that link; any other
        // launch loads the default /mobile page. setupAppView is a no-op if the page has not
        // defined it; RestrictedWebViewClient calls it again once the page has loaded.
        if (intent.action?.equals(Intent.ACTION_VIEW) == true && handleDeepLink(intent)) {
            intent.let {
                launchedFromView = true
                runOnUiThread {
                    panel.callJavascript("setupAppView")
                }
            }
        } else {
            panel.loadUrl("${App.instance.getString(R.string.scheme)}://${App.instance.getString(R.string.domain)}/mobile")
        }

        // check and ask for notification permission for android 13 and up
        when {
            // POST_NOTIFICATIONS is a runtime permission only from Android 13. On older versions,
            // or once it is granted, no case matches and nothing happens. When a rationale should
            // be shown, only a log line is written and no request is made.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(
                        this, Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED -> {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.POST_NOTIFICATIONS
                    )
                ) {
                    Log.i(TAG, "Display permission UI")
                } else {
                    Log.i(TAG, "Ask for permission")
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }

        // subscribe to the notification topics
        FirebaseMessaging.getInstance()
            .subscribeToTopic("all-customers")
        FirebaseMessaging.getInstance()
            .subscribeToTopic("all-collaborators")

        // The callback is always enabled, so the system back action never finishes the activity by
        // itself. The page's window.onBackPressed decides what happens, and if the page does not
        // define it, back does nothing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                panel.evaluateJavascript(
                    "window.onBackPressed && window.onBackPressed()",
                    null
                )
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // this will clear the webview cache
        panel.clearCache(true)
    }

    /**
     * Handles deep links delivered to the running activity
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The boolean result is dropped: a link that is not accepted leaves the current page as it
        // is, and launchedFromView is not changed.
        handleDeepLink(intent)
    }

    override fun onPause() {
        super.onPause()

        unregisterReceiver(smsBroadcastReceiver)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 101 is handled, and it is only logged. A denial covers both an empty
        // result, which happens when the request is interrupted, and a first entry that is not
        // granted.
        if (requestCode == 101) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission has been denied by user")
            } else {
                Log.i(TAG, "Permission has been granted by user")
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Registered in onResume and unregistered in onPause, so SMS results arrive only while the
        // activity is in the foreground. The two calls must stay paired. Only a sender holding
        // SmsRetriever.SEND_PERMISSION (Play services) reaches the receiver.
        val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // From Android 13, receivers registered at runtime must declare an export flag. The
        // receiver is exported because the broadcast comes from another app holding the send
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsBroadcastReceiver,
                filter,
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            registerReceiver(smsBroadcastReceiver, filter, SmsRetriever.SEND_PERMISSION, null)
        }
    }

    fun showSoftKeyboard(view: View) {
        // The keyboard is requested only if the view actually gained focus; SHOW_IMPLICIT lets the
        // system decline to show it.
        if (view.requestFocus()) {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm!!.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    fun unlockWithBiometrics() {
        val results = BiometricManager.from(applicationContext)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        // If strong biometrics are unavailable or not enrolled, the method returns without any
        // prompt or callback.
        if (results == BiometricManager.BIOMETRIC_SUCCESS) {
            // the stored IV is read synchronously before the cipher is prepared
            val initializationVector = runBlocking {
                // runBlocking blocks the calling thread until the suspend read of the IV returns.
                cryptographyManager.getInitializationVector()
            }
            val cipher = cryptographyManager.getCipher()
            // GCMParameterSpec(128, iv) sets a 128-bit authentication tag, and the IV must be the
            // one stored when the data was encrypted, otherwise decryption fails.
            cipher.init(
                Cipher.DECRYPT_MODE,
                cryptographyManager.getSecretKey(secretKeyName),
                GCMParameterSpec(128, initializationVector)
            )
            runOnUiThread {
                // The prompt is shown on the UI thread, and the cipher travels inside the
                // CryptoObject so it can be used only after authentication succeeds.
                biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
            }
        }
    }

    fun createBiometricPrompt(eventName: String): BiometricPrompt {
        // The main executor delivers PermissionCallback's results on the UI thread; eventName is
        // passed to that callback.
        val executor = ContextCompat.getMainExecutor(this)
        val callback = PermissionCallback(this, eventName)
        return BiometricPrompt(this, executor, callback)
    }

    /**
     * Apply deep link, and tell whether it was loaded
     */
    fun handleDeepLink(intent: Intent): Boolean {
        val data: Uri? = intent.data

        // Three checks must all pass: the app origin, a non-null path, and the prefix
        // "/account/confirm/" with its trailing slash. So ".../account/confirm/abc" loads, while
        // ".../account/confirm" or another host returns false.
        if (data != null && isAppOrigin(data) && data.path?.startsWith("/account/confirm/") == true) {
            panel.loadUrl(data.toString())
            return true
        }
        return false
    }

    fun isAppOrigin(uri: Uri): Boolean {
        val base = Uri.parse(
            "${App.instance.getString(R.string.scheme)}://${App.instance.getString(R.string.domain)}"
        )
        return uri.scheme.equals(base.scheme, ignoreCase = true) &&
            uri.host.equals(base.host, ignoreCase = true) &&
            uri.port == base.port
    }

    companion object {
        private const val TAG = "MAINAPP"

        fun getPackageInfo(context: MainActivity): PackageInfo {
            // Android 13 adds the PackageInfoFlags overload and deprecates the int-flags call;
            // both request flags 0.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    context.packageName, PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                context.packageManager.getPackageInfo(
                    context.packageName, 0
                )
            }
        }

        /**
         * Calls the given page function, if it is defined, with the arguments as JS strings
         */
        fun WebView.callJavascript(functionName: String, vararg args: String) {
            // Each argument is JSON-quoted, so quotes and newlines cannot break the script. For
            // example, callJavascript("onSmsReceived", "a\"b") runs window.onSmsReceived &&
            // window.onSmsReceived("a\"b"), and with no arguments the call is
            // window.setupAppView().
            val arguments = args.joinToString(",") { JSONObject.quote(it) }
            evaluateJavascript(
                "window.$functionName && window.$functionName($arguments)",
                null
            )
        }
    }
}

/*
 * Robolectric tests of MainActivity's WebView wiring. A finished page clears the splash state, and
 * links off the portal's origin go to another app. Confirmation links on the origin are loaded at
 * launch and on new intents while other links are not, back is passed to the page, and the bridge
 * can focus the WebView and show the keyboard.
 */
package com.garnovio

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView

import app.bridge.AndroidJsBridge

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class WebPanelTest {
    /**
     * Builds an ACTION_VIEW intent for the url, the way a tapped link delivers it.
     */
    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    @Test
    fun pageFinishedLetsTheSplashGoAndHidesTheProgressText() {
        val activity = Host.launch().get()
        val panel = activity.findViewById<WebView>(R.id.webView)
        // The client is called directly, since Robolectric's WebView loads nothing and fires no
        // page events.
        panel.webViewClient.onPageFinished(panel, "https://localhost/mobile")
        assertTrue(activity.initialized)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBarTextView).visibility)
    }

    @Test
    @Suppress("DEPRECATION")
    fun onlyThePortalsOriginStaysInTheWebView() {
        val activity = Host.launch().get()
        val panel = activity.findViewById<WebView>(R.id.webView)
        // Drops any activity that launch started, so the checks below see only what the client
        // starts.
        shadowOf(activity).clearNextStartedActivities()
        // Same origin: false keeps the link in the WebView, and nothing is started.
        assertFalse(panel.webViewClient.shouldOverrideUrlLoading(panel, "https://localhost/x"))
        assertNull(shadowOf(activity).nextStartedActivity)
        // Another host: true, and an ACTION_VIEW intent for exactly that URL is started.
        assertTrue(panel.webViewClient.shouldOverrideUrlLoading(panel, "https://example.org/"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.org/", started.dataString)
    }

    @Test
    fun aConfirmationLinkIsLoadedAtLaunchAndLaterAndAnyOtherLaunchLoadsTheHomePage() {
        val controller = Host.launch(link("https://localhost/account/confirm/abc"))
        val panel = controller.get().findViewById<WebView>(R.id.webView)
        assertEquals("https://localhost/account/confirm/abc", shadowOf(panel).lastLoadedUrl)
        // After a launch with a link, the page was also asked to run setupAppView, if it defines
        // it.
        assertEquals("window.setupAppView && window.setupAppView()", shadowOf(panel).lastEvaluatedJavascript)

        // A new confirmation link on the running activity is loaded as well.
        controller.newIntent(link("https://localhost/account/confirm/def"))
        assertEquals("https://localhost/account/confirm/def", shadowOf(panel).lastLoadedUrl)
        // Neither a path outside the confirmation path nor a confirmation path on another host is
        // loaded, so def stays the last load.
        controller.newIntent(link("https://localhost/other"))
        controller.newIntent(link("https://other.example/account/confirm/x"))
        assertEquals("https://localhost/account/confirm/def", shadowOf(panel).lastLoadedUrl)

        // A fresh launch with a confirmation link on another host falls back to the portal's
        // mobile page.
        val other = Host.launch(link("https://other.example/account/confirm/x")).get()
        assertEquals("https://localhost/mobile", shadowOf(other.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun backIsHandedToThePage() {
        val activity = Host.launch().get()
        // Back goes through the dispatcher, as a back gesture would.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(
            "window.onBackPressed && window.onBackPressed()",
            shadowOf(activity.findViewById<WebView>(R.id.webView)).lastEvaluatedJavascript
        )
    }

    @Test
    @Config(shadows = [DeviceWebView::class])
    fun thePageShowsTheSoftKeyboard() {
        val activity = Host.launch().get()
        val panel = activity.findViewById<WebView>(R.id.webView)
        (shadowOf(panel).getJavascriptInterface("Android") as AndroidJsBridge).showSoftKeyboard()
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Both the visible soft input and the WebView's focus are checked.
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        assertTrue(panel.hasFocus())
    }
}

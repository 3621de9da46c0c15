/*
 * Checks what one launcher start leaves behind: the expiry toast, a finishing activity, and a
 * WebView with JavaScript and DOM storage on. It also checks the user agent's fixed suffix, the
 * Android bridge and the restricted client, the portal's mobile page as the last load, and a
 * request for notification permission.
 */
package com.garnovio

import android.Manifest
import android.webkit.WebView

import app.bridge.AndroidJsBridge

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import web.RestrictedWebViewClient

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launchShowsTheExpiryToastAndLoadsThePortal() {
        val activity = Host.launch().get()

        assertEquals("Aktualna wersja aplikacji wygasła, pobierz nową.", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        val panel = activity.findViewById<WebView>(R.id.webView)
        assertTrue(panel.settings.javaScriptEnabled && panel.settings.domStorageEnabled)
        // The regex accepts any prefix, then the fixed tag shown, then exactly 40 lowercase hex
        // digits at the end; the agent is passed as the failure message, so a mismatch shows it.
        assertTrue(panel.settings.userAgentString, panel.settings.userAgentString.matches(Regex(".* garnovio/1\\.0 [0-9a-f]{40}")))
        assertTrue(shadowOf(panel).getJavascriptInterface("Android") is AndroidJsBridge)
        assertTrue(panel.webViewClient is RestrictedWebViewClient)
        assertEquals("https://localhost/mobile", shadowOf(panel).lastLoadedUrl)
        // Only the last permission request is checked.
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }
}

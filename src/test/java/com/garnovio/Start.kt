/*
 * Launches the app through Host.launch and prints, as they stand just after launch, the latest
 * toast, whether the activity is finishing, the progress text and its visibility, the URL the
 * WebView last loaded, and its user agent.
 */
package com.garnovio

import android.webkit.WebView
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The start (README): App and MainActivity launched under Robolectric as the launcher starts
 * them; prints what the screen then holds. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val activity = Host.launch().get()
        val panel = activity.findViewById<WebView>(R.id.webView)
        val progress = activity.findViewById<TextView>(R.id.progressBarTextView)
        println(
            """
            |toast:      ${ShadowToast.getTextOfLatestToast()}
            |finishing:  ${activity.isFinishing}
            |text view:  "${progress.text}", ${if (progress.isShown) "shown" else "hidden"}
            |web view:   loaded ${shadowOf(panel).lastLoadedUrl}
            |user agent: ${panel.settings.userAgentString}
            """.trimMargin()
        )
    }
}

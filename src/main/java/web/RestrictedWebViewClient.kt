/*
 * Every finished page sets the activity's initialized flag and hides the progress text. Every link
 * is either left to the WebView or handed to another app as an ACTION_VIEW intent, as isAppOrigin
 * decides.
 */
package web

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.garnovio.R
import com.garnovio.ui.MainActivity
import com.garnovio.ui.MainActivity.Companion.callJavascript

/** Keeps the WebView on the portal's origin and lets the splash go once a page has loaded. */
class RestrictedWebViewClient(private val activity: MainActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        activity.initialized = true
        activity.findViewById<View>(R.id.progressBarTextView).visibility = View.GONE
        // Runs after every finished page, not only the first, whenever launchedFromView is set.
        if (activity.launchedFromView) view.callJavascript("setupAppView")
    }

    // The String form also receives the WebResourceRequest form's calls from API 24 on.
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        // Returning false lets the WebView load the URL itself. Returning true cancels that load
        // once the intent has been started.
        if (activity.isAppOrigin(uri)) return false
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        return true
    }
}

/*
 * Robolectric shadow of WebView that sends setFrame and requestFocus past ShadowWebView to the
 * real View and ViewGroup code. A test that names it in @Config(shadows) therefore gets a WebView
 * that is laid out and can take focus. Each @Implementation method builds a reflector over the
 * real object, and @Direct calls the unshadowed method of the type that @ForType names.
 */
package com.garnovio

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * The device's WebView provider hands the frame and focus requests on to View and ViewGroup;
 * Robolectric's provider drops them, so its WebView is never laid out nor takes focus.
 */
@Implements(WebView::class)
class DeviceWebView : ShadowWebView() {
    /**
     * Robolectric fills this with the WebView that the shadow belongs to before any shadowed
     * method is called.
     */
    @RealObject
    lateinit var view: WebView

    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean =
        reflector(AsView::class.java, view).setFrame(left, top, right, bottom)

    @Implementation
    protected fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean =
        reflector(AsViewGroup::class.java, view).requestFocus(direction, previouslyFocusedRect)

    @ForType(View::class)
    interface AsView {
        @Direct
        fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean
    }

    @ForType(ViewGroup::class)
    interface AsViewGroup {
        @Direct
        fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean
    }
}

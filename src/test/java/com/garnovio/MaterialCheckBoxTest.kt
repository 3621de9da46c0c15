/*
 * Checks MaterialCheckBox under the app theme. With theme colors on, enabled and checked gives
 * colorControlActivated laid fully over colorSurface, and enabled and unchecked gives
 * colorOnSurface at 0.54 alpha over it. Turning the option off clears the tint list.
 */
package com.garnovio

import android.R.attr.state_checked
import android.R.attr.state_enabled
import android.app.Activity

import app.ui.MaterialCheckBox

import com.google.android.material.color.MaterialColors

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaterialCheckBoxTest {
    @Test
    fun materialThemeColorsTintTheButton() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        // The theme is set before the box is built, so the box's context resolves the theme's
        // attributes.
        activity.setTheme(R.style.AppTheme)
        val box = MaterialCheckBox(activity, null)
        val color = { attr: Int -> MaterialColors.getColor(box, attr) }
        val surface = color(R.attr.colorSurface)

        box.setUseMaterialThemeColors(true)
        val tint = box.buttonTintList!!
        assertEquals(
            MaterialColors.layer(surface, color(R.attr.colorControlActivated), 1f),
            tint.getColorForState(intArrayOf(state_enabled, state_checked), 0)
        )
        assertEquals(
            MaterialColors.layer(surface, color(R.attr.colorOnSurface), 0.54f),
            tint.getColorForState(intArrayOf(state_enabled), 0)
        )
        box.setUseMaterialThemeColors(false)
        assertNull(box.buttonTintList)
    }
}

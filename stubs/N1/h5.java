// Stand-in: com.google.android.material.color.MaterialColors, under the short name that
// app.ui.MaterialCheckBox uses.
package N1;

import android.view.View;

import com.google.android.material.color.MaterialColors;

public final class h5 {
    private h5() {
    }

    /** The theme's color for the attribute, resolved in the view's context. */
    public static int b(View view, int attributeId) {
        return MaterialColors.getColor(view, attributeId);
    }

    /** The overlay color at the given alpha, layered over the base color. */
    public static int d(int baseColor, int overlayColor, float overlayAlpha) {
        return MaterialColors.layer(baseColor, overlayColor, overlayAlpha);
    }
}

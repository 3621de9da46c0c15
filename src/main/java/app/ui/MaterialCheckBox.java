/*
 * Checkbox that can tint its button with colors resolved from the current theme instead of a fixed
 * tint. setUseMaterialThemeColors(true) applies a state-based tint list that is built lazily and
 * cached in materialThemeColorsTintList. onAttachedToWindow reapplies it when the flag is on but
 * no tint is set.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

public final class MaterialCheckBox extends AppCompatCheckBox {

    /**
     * Rows pair by index with the colors array; a negative id means the state must be absent, and
     * a ColorStateList picks the first row that matches.
     */
    public static final int[][] STATE_SETS = {
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public ColorStateList materialThemeColorsTintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialThemeColorsTintList == null) {
            int[] colors = new int[STATE_SETS.length];

            // Theme colors resolved by attribute id
            int checkedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int uncheckedColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int baseColor = MaterialColors.getColor(this, R.attr.colorSurface);

            // Each color is the theme color laid over the surface color at the given alpha: full
            // for enabled checked, 0.54 for enabled unchecked, and 0.38 for both disabled rows.
            colors[0] = MaterialColors.layer(baseColor, checkedColor, 1.0F);
            colors[1] = MaterialColors.layer(baseColor, uncheckedColor, 0.54F);
            colors[2] = MaterialColors.layer(baseColor, uncheckedColor, 0.38F);
            colors[3] = MaterialColors.layer(baseColor, uncheckedColor, 0.38F);

            // Built once per view; later theme changes do not rebuild it.
            materialThemeColorsTintList = new ColorStateList(STATE_SETS, colors);
        }

        return materialThemeColorsTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            setButtonTintList(null);
        }
    }
}

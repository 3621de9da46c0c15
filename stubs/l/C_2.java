// Stand-in: androidx.appcompat.widget.AppCompatCheckBox, under the short name that
// app.ui.MaterialCheckBox extends.
package l;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class C_2 extends AppCompatCheckBox {
    public C_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

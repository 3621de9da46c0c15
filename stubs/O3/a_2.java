// Stand-in: kotlin.text.Charsets, under the short name that app.crypto uses.
package O3;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class a_2 {
    public static final Charset a = Charsets.UTF_8;

    private a_2() {
    }
}

// Stand-in: kotlin.io's Closeable.closeFinally(cause), under the short name that app.crypto uses.
package N1;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class g0_2 {
    private g0_2() {
    }

    public static void a(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}

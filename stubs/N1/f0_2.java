// Stand-in: kotlin.io's InputStream.readBytes(), under the short name that app.crypto uses.
package N1;

import java.io.InputStream;

import kotlin.io.ByteStreamsKt;

public final class f0_2 {
    private f0_2() {
    }

    public static byte[] a(InputStream input) {
        return ByteStreamsKt.readBytes(input);
    }
}

// Stand-in: kotlin.collections' ByteArray.copyOfRange, under the short name that app.crypto uses.
package v3;

import kotlin.collections.ArraysKt;

public final class f_2 {
    private f_2() {
    }

    public static byte[] f(byte[] bytes, int fromIndex, int toIndex) {
        return ArraysKt.copyOfRange(bytes, fromIndex, toIndex);
    }
}

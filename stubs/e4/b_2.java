// Stand-in: the holder of kotlinx.serialization.json's shared CharArrayPool, under the short name
// that app.crypto uses.
package e4;

public final class b_2 {
    public static final c_2 c = new c_2();

    private b_2() {
    }
}

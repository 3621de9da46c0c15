// Stand-in: kotlinx.serialization.json's CharArrayPool, under the short name that app.crypto uses.
package e4;

public class c_2 {
    /** The pooled arrays. */
    public final v3.e a = new v3.e();
    /** The number of chars that the pooled arrays hold. */
    public int b;
}

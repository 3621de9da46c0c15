// Stand-in: kotlin.jvm.internal.PropertyReference1Impl, under the short name that app.crypto uses.
package H3;

import kotlin.jvm.internal.PropertyReference1Impl;

public class k_2 extends PropertyReference1Impl implements M3.c_2 {
    /** A top-level property; its callers don't name the owner, so it is left unset. */
    public k_2(String name, String signature) {
        super((Class<?>) null, name, signature, 1);
    }
}

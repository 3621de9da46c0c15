// Stand-in: kotlin.ResultKt.throwOnFailure, under the short name that app.crypto uses.
package N1;

import kotlin.ResultKt;

public final class t6 {
    private t6() {
    }

    public static void b(Object result) {
        ResultKt.throwOnFailure(result);
    }
}

// Stand-in: kotlin.Unit, under the short name that app.crypto uses.
package u3;

import kotlin.Unit;

public final class l_2 {
    public static final Unit a = Unit.INSTANCE;

    private l_2() {
    }
}

// Stand-in: kotlinx.serialization.UnknownFieldException (a final class), under the short name
// that app.crypto throws; it carries that exception's message.
package Y3;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.UnknownFieldException;

public class d_2 extends SerializationException {
    public d_2(int index) {
        super(new UnknownFieldException(index).getMessage());
    }
}

// Stand-in: kotlinx.serialization.json's WriteMode, under the short name that app.crypto uses.
package e4;

public enum m_2 {
    OBJ, LIST, MAP, POLY_OBJ;

    /** The modes, as a list whose b() is their number. */
    public static final Entries U = new Entries();

    public static final class Entries {
        public int b() {
            return values().length;
        }
    }
}

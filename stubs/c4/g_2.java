// Stand-in: kotlinx.serialization.internal.PluginGeneratedSerialDescriptor, under the short name
// that app.crypto uses.
package c4;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public class g_2 extends PluginGeneratedSerialDescriptor implements a4.c_2 {
    public g_2(String serialName, c_2 serializer, int elementsCount) {
        super(serialName, serializer, elementsCount);
    }

    /** Adds an element; every element is optional, so an absent field reads as null. */
    public final void m(String name) {
        addElement(name, true);
    }
}

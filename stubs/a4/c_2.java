// Stand-in: kotlinx.serialization.descriptors.SerialDescriptor, under the short name that
// app.crypto uses.
package a4;

public interface c_2 extends kotlinx.serialization.descriptors.SerialDescriptor {
}

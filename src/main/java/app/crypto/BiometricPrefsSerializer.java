/*
 * Converts BiometricPrefs to and from kotlinx.serialization's element-by-element form, for example
 * JSON with one optional biometricToken field. The static block builds the single INSTANCE and its
 * descriptor. deserialize and serialize walk that descriptor, and the presence bit gathered while
 * decoding is passed to the BiometricPrefs mask constructor.
 */
package app.crypto;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializer for BiometricPrefs with a single element, biometricToken, at index 0; the index used
 * in deserialize and serialize must match the descriptor order.
 */
public final class BiometricPrefsSerializer implements GeneratedSerializer<Object> {

    public static final BiometricPrefsSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        INSTANCE = new BiometricPrefsSerializer();
        PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("com.garnovio.data.prefs.BiometricPrefs", INSTANCE, 1);
        // true marks the element optional, so input without it is accepted and leaves the token
        // null.
        builder.addElement("biometricToken", true);
        descriptor = builder;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        // One nullable String serializer, at the same index 0 as the descriptor element.
        return new KSerializer[] {
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)
        };
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        boolean reading;

        CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
        int flag = 0;
        String biometricToken = null;

        int index;
        // Reads elements until the decoder returns -1; any index other than 0 throws
        // UnknownFieldException.
        for (reading = true; reading; reading = index != -1) {
            index = compositeDecoder.decodeElementIndex(descriptor);

            if (index != -1) {
                if (index == 0) {
                    // Passes the value read so far as the previous value; flag bit 1 records that
                    // the token appeared at all, even as JSON null.
                    biometricToken = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, biometricToken);
                    flag |= 1;
                } else {
                    throw new UnknownFieldException(index);
                }
            }
        }

        // endStructure must follow the loop so the decoder can finish the object before the result
        // is built.
        compositeDecoder.endStructure(descriptor);

        // Example: {} leaves flag 0 and gives a null token; {"biometricToken":"abc"} sets flag to
        // 1 and keeps "abc".
        return new BiometricPrefs(biometricToken, flag);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // The cast runs before the null check, so a value of another type fails with
        // ClassCastException, while a null passes the cast and is rejected by
        // checkNotNullParameter.
        BiometricPrefs instance = (BiometricPrefs) value;
        Intrinsics.checkNotNullParameter(instance, "value");

        CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
        // A null token is left out unless shouldEncodeElementDefault returns true.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || instance.biometricToken != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, instance.biometricToken);
        }
        compositeEncoder.endStructure(descriptor);
    }
}

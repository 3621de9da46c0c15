/*
 * Converts UserPreferences to and from kotlinx.serialization's element form, which PrefsSerializer
 * uses to produce and parse JSON with optional uid and token fields. A static block builds the
 * single INSTANCE and a two-element descriptor. deserialize collects each element it meets along
 * with a presence mask and hands both to the UserPreferences mask constructor, while serialize
 * writes elements in descriptor order.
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
 * Serializer for UserPreferences with uid at index 0 and token at index 1; the indices in
 * deserialize and serialize must follow the descriptor order.
 */
public final class UserPreferencesSerializer implements GeneratedSerializer<Object> {

    public static final UserPreferencesSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        INSTANCE = new UserPreferencesSerializer();
        PluginGeneratedSerialDescriptor builder = new PluginGeneratedSerialDescriptor("com.garnovio.data.prefs.UserPreferences", INSTANCE, 2);
        // Both elements are optional (true), so input may omit either one, and the missing field
        // then comes out null.
        builder.addElement("uid", true);
        builder.addElement("token", true);
        descriptor = builder;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        return new KSerializer[] {
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)
        };
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        boolean reading;

        // beginStructure and the endStructure after the loop must pair up around all element
        // reads.
        CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
        int flag = 0;
        String uid = null;
        String token = null;

        int index;
        // Reads elements until the decoder returns -1; indices other than 0 and 1 throw
        // UnknownFieldException.
        for(reading = true; reading; reading = index != -1) {
            index = compositeDecoder.decodeElementIndex(descriptor);

            if (index != -1) {
                // Dispatches on the index the decoder reports, so JSON keys may arrive in any
                // order.
                if (index != 0) {
                    if (index == 1) {
                        // Flag bit 2 records that token was present, even as JSON null.
                        token = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, token);
                        flag |= 2;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                } else {
                    // Flag bit 1 records that uid was present.
                    uid = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, uid);
                    flag |= 1;
                }
            }
        }

        compositeDecoder.endStructure(descriptor);

        // Example: {"token":"t"} gives flag 2, so uid is null and token is "t";
        // {"uid":"u","token":"t"} gives flag 3 and keeps both.
        return new UserPreferences(flag, uid, token);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // Casting first means a wrong type fails with ClassCastException before the null check.
        UserPreferences instance = (UserPreferences) value;
        Intrinsics.checkNotNullParameter(instance, "value");

        CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);

        // Each null field is left out unless shouldEncodeElementDefault returns true.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || instance.uid != null) {
            // uid is written before token, following descriptor indices 0 and 1.
            compositeEncoder.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, instance.uid);
        }

        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || instance.token != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, instance.token);
        }

        compositeEncoder.endStructure(descriptor);
    }
}

package app.crypto;

import N1.U4;

import kotlin.jvm.internal.Intrinsics;

import l.g1_2;

/**
 * Serializer for BiometricPrefs with a single element, biometricToken, at index 0; the index used
 * in c and b must match the descriptor order.
 */
public final class BiometricPrefsSerializer implements c4.c_2 {

    public static final BiometricPrefsSerializer INSTANCE;
    private static final a4.c_2 descriptor;

    static {
        INSTANCE = new BiometricPrefsSerializer();
        c4.g_2 builder = new c4.g_2("com.garnovio.data.prefs.BiometricPrefs", INSTANCE, 1);
        builder.m("biometricToken");
        descriptor = builder;
    }

    @Override
    public final a4.c_2 d() {
        return descriptor;
    }

    @Override
    public final Y3.a_2[] a() {
        c4.k_2 stringSerializer = c4.k_2.a;
        return new Y3.a_2[] {
                U4.a()
        };
    }

    @Override
    public final Object c(e4.k_2 decoder) {
        boolean bl;

        a4.c_2 desc = descriptor;
        e4.k_2 compositeDecoder = decoder.b(desc);
        int flag = 0;
        String property = null;

        int index;
        // Reads elements until the decoder returns -1; any index other than 0 throws Y3.d_2.
        for (bl = true; bl; bl = index != -1) {
            index = compositeDecoder.c(desc);

            if (index != -1) {
                if (index == 0) {
                    c4.k_2 stringSerializer = c4.k_2.a;
                    property = (String) compositeDecoder.e(desc, 0, property);
                    // Bit 0 of flag marks the token as present; the two-argument BiometricPrefs
                    // constructor sets the field to null when the bit is clear.
                    flag |= 1;
                } else {
                    throw new Y3.d_2(index);
                }
            }
        }

        compositeDecoder.g(desc);

        return new BiometricPrefs(property, flag);
    }

    @Override
    public final void b(g1_2 encoder, Object value) {
        BiometricPrefs instance = (BiometricPrefs) value;
        Intrinsics.checkNotNullParameter(instance, "value");

        a4.c_2 desc = descriptor;
        g1_2 compositeEncoder = encoder.a(desc);
        // A null token is left out unless compositeEncoder.g(desc) returns true.
        if (compositeEncoder.g(desc) || instance.biometricToken != null) {
            c4.k_2 stringSerializer = c4.k_2.a;
            compositeEncoder.c(desc, 0, instance.biometricToken);
        }
        compositeEncoder.f(desc);
    }
}

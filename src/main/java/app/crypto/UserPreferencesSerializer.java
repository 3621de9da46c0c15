package app.crypto;

import N1.U4;

import kotlin.jvm.internal.Intrinsics;

import l.g1_2;

/**
 * Serializer for UserPreferences with uid at index 0 and token at index 1; the indices in c and b
 * must follow the descriptor order.
 */
public final class UserPreferencesSerializer implements c4.c_2 {

    public static final UserPreferencesSerializer INSTANCE;
    private static final a4.c_2 descriptor;

    static {
        INSTANCE = new UserPreferencesSerializer();
        // The element names become the JSON keys of the stored prefs, so renaming one changes the
        // stored format.
        c4.g_2 builder = new c4.g_2("com.garnovio.data.prefs.UserPreferences", INSTANCE, 2);
        builder.m("uid");
        builder.m("token");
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
                U4.a(),
                U4.a()
        };
    }

    @Override
    public final Object c(e4.k_2 decoder) {
        boolean bl;

        a4.c_2 desc = descriptor;
        e4.k_2 compositeDecoder = decoder.b(desc);
        int flag = 0;
        String firstProperty  = null;
        String secondProperty = null;

        int index;
        // Reads elements until the decoder returns -1; indices other than 0 and 1 throw Y3.d_2.
        for(bl = true; bl; bl = index != -1) {
            index = compositeDecoder.c(desc);

            if (index != -1) {
                if (index != 0) {
                    if (index == 1) {
                        c4.k_2 stringSerializer = c4.k_2.a;
                        secondProperty = (String) compositeDecoder.e(desc, 1, secondProperty);
                        // Flag bits: 1 means uid was seen and 2 means token was seen. For example,
                        // JSON holding only token gives flag 2 and a null uid.
                        flag |= 2;
                    } else {
                        throw new Y3.d_2(index);
                    }
                } else {
                    c4.k_2 stringSerializer = c4.k_2.a;
                    firstProperty = (String) compositeDecoder.e(desc, 0, firstProperty);
                    flag |= 1;
                }
            }
        }

        compositeDecoder.g(desc);

        return new UserPreferences(flag, firstProperty, secondProperty);
    }

    @Override
    public final void b(g1_2 encoder, Object value) {
        UserPreferences instance = (UserPreferences) value;
        Intrinsics.checkNotNullParameter(instance, "value");

        a4.c_2 desc = descriptor;
        g1_2 compositeEncoder = encoder.a(desc);

        // Each null field is left out unless compositeEncoder.g(desc) returns true.
        if (compositeEncoder.g(desc) || instance.uid != null) {
            c4.k_2 stringSerializer = c4.k_2.a;
            compositeEncoder.c(desc, 0, instance.uid);
        }

        if (compositeEncoder.g(desc) || instance.token != null) {
            c4.k_2 stringSerializer = c4.k_2.a;
            compositeEncoder.c(desc, 1, instance.token);
        }

        compositeEncoder.f(desc);
    }
}

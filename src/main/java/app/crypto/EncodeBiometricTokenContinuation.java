package app.crypto;

import G3.p_2;

import android.util.Base64;

import kotlin.ResultKt;
import kotlin.Unit;

/**
 * Maps the previous BiometricPrefs to new prefs whose token is $tokenBytes in Base64; the previous
 * value is never read.
 */
public final class EncodeBiometricTokenContinuation extends z3.f_2 implements p_2 {
    public Object biometricPrefs;
    public final byte[] $tokenBytes;

    public EncodeBiometricTokenContinuation(byte[] tokenBytes, x3.d_2 continuation) {
        super(2, continuation);
        this.$tokenBytes = tokenBytes;
    }

    @Override
    public final x3.d_2 d(Object obj, x3.d_2 continuation) {
        EncodeBiometricTokenContinuation UserPreferencesContinuation = new EncodeBiometricTokenContinuation(this.$tokenBytes, continuation);
        UserPreferencesContinuation.biometricPrefs = obj;
        return UserPreferencesContinuation;
    }

    @Override
    public final Object j(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Flag 0 is Base64.DEFAULT, which adds line breaks. For example, 32 bytes give 44
        // characters plus a trailing newline.
        String tokenBase64 = Base64.encodeToString(this.$tokenBytes, 0);
        return new BiometricPrefs(tokenBase64);
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        return ((EncodeBiometricTokenContinuation) d((BiometricPrefs) obj, (x3.d_2) obj2)).j(Unit.INSTANCE);
    }
}

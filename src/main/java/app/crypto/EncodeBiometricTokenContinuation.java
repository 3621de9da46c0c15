package app.crypto;

import android.util.Base64;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Maps the previous BiometricPrefs to new prefs whose token is tokenBytes in Base64; the previous
 * value is never read.
 */
public final class EncodeBiometricTokenContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object biometricPrefs;
    public final byte[] tokenBytes;

    public EncodeBiometricTokenContinuation(byte[] tokenBytes, Continuation continuation) {
        super(2, continuation);
        this.tokenBytes = tokenBytes;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        EncodeBiometricTokenContinuation newContinuation = new EncodeBiometricTokenContinuation(this.tokenBytes, continuation);
        newContinuation.biometricPrefs = obj;
        return newContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Base64.DEFAULT adds line breaks. For example, 32 bytes give 44 characters plus a
        // trailing newline.
        String tokenBase64 = Base64.encodeToString(this.tokenBytes, Base64.DEFAULT);
        return new BiometricPrefs(tokenBase64);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((EncodeBiometricTokenContinuation) create(obj, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}

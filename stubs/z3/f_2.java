// Stand-in: kotlin.coroutines.jvm.internal.SuspendLambda, under the short name and members that
// app.crypto's EncodeBiometricTokenContinuation extends.
package z3;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class f_2 extends SuspendLambda implements x3.d_2 {
    public f_2(int arity, x3.d_2 completion) {
        super(arity, completion);
    }

    /** A new instance for the value, resuming completion (SuspendLambda.create). */
    public abstract x3.d_2 d(Object value, x3.d_2 completion);

    /** The lambda's body (SuspendLambda.invokeSuspend). */
    public abstract Object j(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return j(result);
    }
}

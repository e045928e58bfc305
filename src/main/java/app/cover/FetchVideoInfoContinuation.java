/*
 * Keeps the state of one suspended DplusRepository.fetchVideoInfo call. On resume, invokeSuspend
 * saves the value in result, flags label and re-enters fetchVideoInfo with a null first argument
 * and this object.
 */
package app.cover;

import java.io.Serializable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.Result;
import lombok.SneakyThrows;

public final class FetchVideoInfoContinuation extends ContinuationImpl {
    public DplusRepository L$0;
    public Serializable L$1;
    public Object result;
    public int label;
    public final DplusRepository this$0;

    public FetchVideoInfoContinuation(DplusRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @SneakyThrows
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.this$0.fetchVideoInfo(null, this);
        // Only a finished outcome is wrapped in kotlin.Result through reflection; the suspension
        // marker must reach the caller as it is.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Result.class.getMethod("box-impl", Object.class).invoke(null, outcome);
    }
}

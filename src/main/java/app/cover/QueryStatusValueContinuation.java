package app.cover;

import java.io.Serializable;

import c3.Continuation;
import d3.CoroutineSingletons;
import e3.ContinuationImpl;
import y2.Result;

public final class QueryStatusValueContinuation extends ContinuationImpl {
    public ServerConfigRepository L$0;
    public Serializable L$1;
    public boolean Z$0;
    public Object result;
    public int label;
    public final ServerConfigRepository this$0;

    public QueryStatusValueContinuation(ServerConfigRepository serverConfigRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = serverConfigRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.this$0.queryStatusValue(null, false, this);
        // Return the suspended marker unchanged so the caller keeps waiting. Any finished value is
        // boxed in Result, which callers then unwrap.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}

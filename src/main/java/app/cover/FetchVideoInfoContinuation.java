package app.cover;

import java.io.Serializable;

import c3.Continuation;
import d3.CoroutineSingletons;
import e3.ContinuationImpl;
import y2.Result;

public final class FetchVideoInfoContinuation extends ContinuationImpl {
    public ServerConfigRepository L$0;
    public Serializable L$1;
    public Object result;
    public int label;
    public final ServerConfigRepository this$0;

    public FetchVideoInfoContinuation(ServerConfigRepository serverConfigRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = serverConfigRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.this$0.fetchVideoInfo(null, this);
        // The suspended marker is passed back unchanged so the caller keeps waiting. A finished
        // value is boxed in Result before it is returned.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}

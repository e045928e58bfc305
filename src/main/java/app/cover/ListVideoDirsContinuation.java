package app.cover;

import c3.Continuation;
import d3.CoroutineSingletons;
import e3.ContinuationImpl;
import y2.Result;

public final class ListVideoDirsContinuation extends ContinuationImpl {
    public ServerConfigRepository L$0;
    public Exception L$1;
    public int I$0;
    public Object result;
    public int label;
    public final ServerConfigRepository this$0;

    public ListVideoDirsContinuation(ServerConfigRepository serverConfigRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = serverConfigRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit tells the state machine that it is being resumed
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.this$0.listVideoDirs(0, this);
        // Only a finished value gets boxed in Result. The suspended marker is passed through
        // unchanged so the resumed state machine keeps waiting.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}

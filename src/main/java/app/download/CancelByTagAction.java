/*
 * Coroutine body that cancels the first active request carrying a given tag and then drops that
 * request from NetworkRequestManager's list. invoke builds a fresh instance through create and
 * runs invokeSuspend straight through, since the body never suspends. Only the first match is
 * handled, so later requests with the same tag stay active.
 */
package app.download;

import android.util.Log;

import java.util.Iterator;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Call;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class CancelByTagAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String tag;

    public CancelByTagAction(String tag, Continuation continuation) {
        super(2, continuation);
        this.tag = tag;
    }

    /**
     * The value argument is ignored, and only the tag is carried into the new instance.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CancelByTagAction(tag, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CancelByTagAction action = (CancelByTagAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the value passed in is a failed result, before any request is touched.
        kotlin.ResultKt.throwOnFailure(result);
        Iterator iterator = NetworkRequestManager.activeRequests.iterator();
        String tag;
        Object candidate;
        // Find the first active request carrying this tag
        do {
            boolean hasNext = iterator.hasNext();
            tag = this.tag;
            if (!hasNext) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
        } while (!Intrinsics.areEqual(((ActiveRequest) candidate).tag, tag));
        // If the iterator ran out, candidate is null and nothing below runs; tags were compared
        // null-safely.
        ActiveRequest request = (ActiveRequest) candidate;
        if (request != null) {
            Call call = request.call;
            try {
                // A call that is already cancelled is left alone and not logged, but it is still
                // removed below.
                if (!call.isCanceled()) {
                    call.cancel();
                    Log.d("NetworkRequestManager", "Cancelled request by tag: " + tag);
                }
            } catch (Exception e) {
                Log.e("NetworkRequestManager", "Error cancelling request", e);
            }
            // Removal happens even when cancel threw, because that exception is caught and only
            // logged.
            NetworkRequestManager manager = NetworkRequestManager.INSTANCE;
            manager.removeRequest(request);
        }
        return Unit.INSTANCE;
    }
}

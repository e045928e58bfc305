package app.cover;

import com.valnonor.tpc.data.model.VideoFile;

import lombok.SneakyThrows;
import okhttp3.Response;
import okhttp3.ResponseBody;

import c3.Continuation;
import c3.h_2;
import e3.SuspendLambda;
import j3.Function2;
import y2.Result;
import y2.Unit;
import z2.q_2;

public final class FetchVideoFilesContinuation extends SuspendLambda implements Function2 {
    public Object result;
    public final ServerConfigRepository this$0;
    public final String url;

    public FetchVideoFilesContinuation(ServerConfigRepository serverConfigRepository, String url, Continuation continuation) {
        super(2, continuation);
        this.this$0 = serverConfigRepository;
        this.url = url;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FetchVideoFilesContinuation lambda = new FetchVideoFilesContinuation(this.this$0, this.url, continuation);
        lambda.result = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        Object value = ((Result) obj).b;
        // Rewrap the value so the fresh instance's result field holds it; invokeSuspend reads it
        // from there.
        return ((FetchVideoFilesContinuation) create(new Result(value), (Continuation) continuation)).invokeSuspend(Unit.a);
    }

    @SneakyThrows
    @Override
    public final Object invokeSuspend(Object obj) {
        h_2.A3(obj);
        Object value = ((Result) this.result).b;
        // A non-null error means the incoming Result carries a failure instead of a Response.
        Throwable error = Result.a(value);
        if (error == null) {
            Response response = (Response) value;
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                String str;
                // A missing body is read as an empty JSON array, so this yields an empty file
                // list. An IOException from body.string() escapes through @SneakyThrows.
                if (body == null || (str = body.string()) == null) {
                    str = "[]";
                }
                VideoFile[] files = this.this$0.gson.fromJson(str, VideoFile[].class);
                h_2.J(files);
                value = q_2.u4(files);
            } else {
                String message = response.message();
                if (message == null) {
                    message = "未知错误";
                }
                int code = response.code();
                // For example, code 403 with message "Forbidden" starts "HTTP 403: Forbidden (URL:
                // ", with the url and ")" passed alongside.
                String text = c.b_2.j(new StringBuilder("HTTP ").append(code).append(": ").append(message).append(" (URL: "),
                        this.url, ")");
                value = h_2.A0(new Exception(text));
            }
        } else {
            value = h_2.A0(error);
        }
        // Both outcomes return as one Result.
        return new Result(value);
    }
}

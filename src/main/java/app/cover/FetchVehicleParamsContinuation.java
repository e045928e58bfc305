package app.cover;

import com.valnonor.tpc.data.model.VehicleParam;

import lombok.SneakyThrows;
import okhttp3.Response;
import okhttp3.ResponseBody;

import c3.Continuation;
import c3.h_2;
import e3.SuspendLambda;
import j3.Function2;
import y2.Result;
import y2.Unit;

public final class FetchVehicleParamsContinuation extends SuspendLambda implements Function2 {
    public Object result;
    public final ServerConfigRepository this$0;
    public final String url;

    public FetchVehicleParamsContinuation(ServerConfigRepository serverConfigRepository, String url, Continuation continuation) {
        super(2, continuation);
        this.this$0 = serverConfigRepository;
        this.url = url;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FetchVehicleParamsContinuation lambda = new FetchVehicleParamsContinuation(this.this$0, this.url, continuation);
        lambda.result = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        Object value = ((Result) obj).b;
        // Unwrap and rewrap the Result so the new instance's result field holds it; invokeSuspend
        // reads it from that field, not from its argument.
        return ((FetchVehicleParamsContinuation) create(new Result(value), (Continuation) continuation)).invokeSuspend(Unit.a);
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
                // A missing body falls back to a JSON object with success false and an empty val,
                // so parsing still yields a VehicleParam. An IOException from reading escapes
                // through @SneakyThrows.
                if (body == null || (str = body.string()) == null) {
                    str = "{\"success\":false,\"val\":\"\"}";
                }
                value = this.this$0.gson.fromJson(str, VehicleParam.class);
            } else {
                String message = response.message();
                if (message == null) {
                    message = "未知错误";
                }
                int code = response.code();
                // For example, code 404 with message "Not Found" starts "HTTP 404: Not Found (URL:
                // ", with the url and ")" passed alongside.
                String text = c.b_2.j(new StringBuilder("HTTP ").append(code).append(": ").append(message).append(" (URL: "),
                        this.url, ")");
                value = h_2.A0(new Exception(text));
            }
        } else {
            value = h_2.A0(error);
        }
        // Both outcomes leave as one Result, so callers inspect it rather than catch.
        return new Result(value);
    }
}

/*
 * Turns one okhttp Response into a VehicleParam with the repository's Gson instance; the url kept
 * at construction only feeds the error text.
 */
package app.cover;

import com.valnonor.tpc.data.model.VehicleParam;

import lombok.SneakyThrows;
import okhttp3.Response;
import okhttp3.ResponseBody;


/**
 * Parses the response of one request into its model; a non-2xx answer becomes an exception that names
 * the code, the message and the URL.
 */
public final class VehicleParamParser {
    public final DplusRepository repository;
    public final String url;

    public VehicleParamParser(DplusRepository repository, String url) {
        this.repository = repository;
        this.url = url;
    }

    @SneakyThrows
    public final VehicleParam parse(Response response) {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            String str;
            // A missing or null body falls back to a JSON object with success false and an empty
            // val, so Gson still yields a VehicleParam.
            if (body == null || (str = body.string()) == null) {
                str = "{\"success\":false,\"val\":\"\"}";
            }
            return this.repository.gson.fromJson(str, VehicleParam.class);
        } else {
            String message = response.message();
            if (message == null) {
                message = "未知错误";
            }
            int code = response.code();
            String text = new StringBuilder("HTTP ").append(code).append(": ").append(message).append(" (URL: ").append(this.url).append(")").toString();
            throw new Exception(text);
        }
    }
}

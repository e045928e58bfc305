/*
 * Reads one okhttp Response as a JSON array of directory strings and wraps it in a
 * VideoDirResponse; the url kept at construction appears only in the error text.
 */
package app.cover;

import com.valnonor.tpc.data.model.VideoDirResponse;

import java.util.List;

import lombok.SneakyThrows;
import okhttp3.Response;
import okhttp3.ResponseBody;


/**
 * Parses the response of one request into its model; a non-2xx answer becomes an exception that names
 * the code, the message and the URL.
 */
public final class VideoDirsParser {
    public final DplusRepository repository;
    public final String url;

    public VideoDirsParser(DplusRepository repository, String url) {
        this.repository = repository;
        this.url = url;
    }

    @SneakyThrows
    public final VideoDirResponse parse(Response response) {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            String str;
            if (body == null || (str = body.string()) == null) {
                // An absent body is treated as an empty array, giving an empty list.
                str = "[]";
            }
            String[] dirs = this.repository.gson.fromJson(str, String[].class);
            // A body of null or an empty string makes Gson return null, which checkNotNull turns
            // into a NullPointerException.
            kotlin.jvm.internal.Intrinsics.checkNotNull(dirs);
            List list = kotlin.collections.ArraysKt.asList(dirs);
            // For the body ["a","b"] the result is VideoDirResponse(0, [a, b]), whose list is a
            // fixed-size view over the parsed array.
            return new VideoDirResponse(0, list);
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

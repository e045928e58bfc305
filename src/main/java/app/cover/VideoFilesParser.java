/*
 * Reads one okhttp Response as a JSON array of VideoFile objects through the repository's Gson and
 * returns it as a list.
 */
package app.cover;

import com.valnonor.tpc.data.model.VideoFile;

import java.util.List;

import lombok.SneakyThrows;
import okhttp3.Response;
import okhttp3.ResponseBody;


/**
 * Parses the response of one request into its model; a non-2xx answer becomes an exception that names
 * the code, the message and the URL.
 */
public final class VideoFilesParser {
    public final DplusRepository repository;
    public final String url;

    public VideoFilesParser(DplusRepository repository, String url) {
        this.repository = repository;
        this.url = url;
    }

    @SneakyThrows
    public final List<VideoFile> parse(Response response) {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            String str;
            // No body counts as [], so the caller gets an empty list rather than an error.
            if (body == null || (str = body.string()) == null) {
                str = "[]";
            }
            VideoFile[] files = this.repository.gson.fromJson(str, VideoFile[].class);
            kotlin.jvm.internal.Intrinsics.checkNotNull(files);
            // asList returns a fixed-size view backed by the parsed array, so adding or removing
            // elements throws.
            return kotlin.collections.ArraysKt.asList(files);
        } else {
            String message = response.message();
            if (message == null) {
                message = "未知错误";
            }
            int code = response.code();
            // With code 404, message Not Found and url x, the text reads HTTP 404: Not Found (URL:
            // x).
            String text = new StringBuilder("HTTP ").append(code).append(": ").append(message).append(" (URL: ").append(this.url).append(")").toString();
            throw new Exception(text);
        }
    }
}

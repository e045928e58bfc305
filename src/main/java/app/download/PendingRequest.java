/*
 * Immutable bundle of an OkHttp client, a request, a priority, a type, a tag and a callback, with
 * value equality, hashing and a text form.
 */
package app.download;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import runtime.RuntimeHelpers;

public final class PendingRequest {
    public final OkHttpClient client;
    public final Request request;
    public final RequestPriority priority;
    public final RequestType type;
    public final String tag;
    public final Callback callback;

    /**
     * There is no priority parameter, so every instance gets LOW. client, request and tag are
     * checked for null, but type and callback are not.
     */
    public PendingRequest(OkHttpClient client, Request request, RequestType type, String tag, Callback callback) {
        RequestPriority priority = RequestPriority.LOW;
        RuntimeHelpers.checkNotNullParameter(client, "client");
        RuntimeHelpers.checkNotNullParameter(request, "request");
        RuntimeHelpers.checkNotNullParameter(tag, "tag");
        this.client = client;
        this.request = request;
        this.priority = priority;
        this.type = type;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        PendingRequest that;
        if (!(other instanceof PendingRequest)) return false;
        that = (PendingRequest) other;
        // Two instances are equal only when all six fields match; client, request, tag and
        // callback use their own equals, and the two enums use identity.
        return RuntimeHelpers.areEqual(client, that.client)
            && RuntimeHelpers.areEqual(request, that.request)
            && priority == that.priority
            && type == that.type
            && RuntimeHelpers.areEqual(tag, that.tag)
            && RuntimeHelpers.areEqual(callback, that.callback);
    }

    @Override
    public final int hashCode() {
        // Chains the six fields in declaration order, multiplying the running value by 31 before
        // adding each next field's hash.
        int result = client.hashCode();
        result = (request.hashCode() + result * 31) * 31;
        result = (priority.hashCode() + result) * 31;
        result = (result + type.hashCode()) * 31;
        result = (result + tag.hashCode()) * 31;
        return result + callback.hashCode();
    }

    @Override
    public final String toString() {
        // Prints every field, including the client and callback objects' own toString output.
        return "PendingRequest(client=" + client + ", request=" + request + 
            ", priority=" + priority + ", type=" + type + ", tag=" + tag + 
            ", callback=" + callback + ")";
    }
}

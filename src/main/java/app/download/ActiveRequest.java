/*
 * Immutable record of one request in flight: its OkHttp call, priority, type and tag, with
 * value-based equality, hashing and text form. CancelByTagAction scans
 * NetworkRequestManager.activeRequests for these records by tag and cancels the matching call.
 */
package app.download;

import okhttp3.Call;

import runtime.RuntimeHelpers;

public final class ActiveRequest {
    public final Call call;
    public final RequestPriority priority;
    public final RequestType type;
    public final String tag;

    /**
     * All four arguments must be non-null, and each is checked before any field is set.
     */
    public ActiveRequest(Call call, RequestPriority priority, RequestType type, String tag) {
        RuntimeHelpers.checkNotNullParameter(call, "call");
        RuntimeHelpers.checkNotNullParameter(priority, "priority");
        RuntimeHelpers.checkNotNullParameter(type, "type");
        RuntimeHelpers.checkNotNullParameter(tag, "tag");
        this.call = call;
        this.priority = priority;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        ActiveRequest that;
        if (!(other instanceof ActiveRequest)) return false;
        that = (ActiveRequest) other;
        // The call is compared with its own equals, while priority and type are enums, so identity
        // comparison is enough for them.
        return RuntimeHelpers.areEqual(call, that.call)
            && priority == that.priority
            && type == that.type
            && RuntimeHelpers.areEqual(tag, that.tag);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order as ((call*31 + priority)*31 + type)*31 + tag, the
        // same fields that equals compares.
        int result = call.hashCode();
        result = (priority.hashCode() + result * 31) * 31;
        result = (result + type.hashCode()) * 31;
        return result + tag.hashCode();
    }

    @Override
    public final String toString() {
        return "ActiveRequest(call=" + call + ", priority=" + priority + 
            ", type=" + type + ", tag=" + tag + ")";
    }
}

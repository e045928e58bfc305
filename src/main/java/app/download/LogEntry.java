/*
 * One immutable log record holding an epoch-millisecond timestamp, a level, a tag and a message.
 * Its one-line text form is what VideoPlaybackLogger writes to its writer and returns from
 * getRecentLogs.
 */
package app.download;

import java.util.Date;

import runtime.RuntimeHelpers;

public final class LogEntry {
    public final long timestamp;
    public final String level;
    public final String tag;
    public final String message;

    public LogEntry(long timestamp, String level, String tag, String message) {
        // Only message is checked, so level and tag may be null and then print as null in format.
        RuntimeHelpers.checkNotNullParameter(message, "message");
        this.timestamp = timestamp;
        this.level = level;
        this.tag = tag;
        this.message = message;
    }

    public final String format() {
        // Uses the formatter shared with VideoPlaybackLogger; for example, level INFO, tag Player
        // and message Ready give [time] [INFO] [Player] Ready.
        String time = VideoPlaybackLogger.timeFormat.format(new Date(timestamp));
        return "[" + time + "] [" + level + "] [" + tag + "] " + message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        LogEntry that;
        if (!(other instanceof LogEntry)) return false;
        that = (LogEntry) other;
        return timestamp == that.timestamp
            && RuntimeHelpers.areEqual(level, that.level)
            && RuntimeHelpers.areEqual(tag, that.tag)
            && RuntimeHelpers.areEqual(message, that.message);
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(timestamp);
        // A null level or tag contributes 0 here, in line with the null-safe comparison in equals.
        result = (result * 31 + (level == null ? 0 : level.hashCode())) * 31;
        result = (result + (tag == null ? 0 : tag.hashCode())) * 31;
        return result + message.hashCode();
    }

    @Override
    public final String toString() {
        return "LogEntry(timestamp=" + timestamp + ", level=" + level + 
            ", tag=" + tag + ", message=" + message + ")";
    }
}

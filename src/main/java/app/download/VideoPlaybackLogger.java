/*
 * Static logger that records each message three ways: in a bounded in-memory queue, as a formatted
 * line on an optional PrintWriter, and in logcat at the matching priority. logInfo and logError
 * both pass through writeLog. getRecentLogs reads the queue back in time order, and loadHistory
 * appends lines read from logFile as new entries.
 */
package app.download;

import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import runtime.RuntimeHelpers;

/**
 * Logger for video playback diagnostics.
 * Keeps up to 500 recent entries in memory and writes each entry to the
 * log writer when one is open.
 */
public abstract class VideoPlaybackLogger {
    public static final ConcurrentLinkedQueue<LogEntry> entries = new ConcurrentLinkedQueue<>();
    /**
     * LogEntry.format uses this formatter, so lines written to the writer and lines from
     * getRecentLogs share one time layout.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
    public static File logFile;
    public static PrintWriter logWriter;

    /** Logs an informational message. */
    public static void logInfo(String tag, String message) {
        RuntimeHelpers.checkNotNullParameter(message, "message");
        writeLog("INFO", tag, message);
    }

    /** Logs an error message, optionally attaching a [Throwable]. */
    public static void logError(String tag, String message, Throwable throwable) {
        RuntimeHelpers.checkNotNullParameter(message, "message");
        String fullMessage = message;
        if (throwable != null) {
            // For example, the message Decode failed with a throwable becomes Decode failed, a
            // newline, and then the full stack trace text.
            fullMessage = message + "\n" + Log.getStackTraceString(throwable);
        }
        writeLog("ERROR", tag, fullMessage);
    }

    public static void writeLog(String level, String tag, String message) {
        LogEntry entry = new LogEntry(System.currentTimeMillis(), level, tag, message);
        
        // Add to memory ring buffer
        while (entries.size() >= 500) {
            // Polling until fewer than 500 entries remain, then offering, leaves at most 500
            // entries after each call made from a single thread.
            entries.poll();
        }
        entries.offer(entry);

        // Write to the log writer, if one is open
        try {
            if (logWriter != null) {
                logWriter.println(entry.format());
            }
        } catch (Exception e) {
            Log.e("VideoPlaybackLogger", "Failed to write log", e);
        }

        // Any level other than ERROR, WARN or INFO, including DEBUG, goes to logcat at debug
        // priority.
        switch (level) {
            case "ERROR": Log.e(tag, message); break;
            case "WARN": Log.w(tag, message); break;
            case "INFO": Log.i(tag, message); break;
            default: Log.d(tag, message); break;
        }
    }

    /** Returns the buffered log entries, sorted and joined by newlines. */
    public static String getRecentLogs() {
        // Copies the queue first, so the sort works on a snapshot while other threads keep
        // logging.
        List<LogEntry> entryList = CollectionsKt.toList(entries);
        // The sort is stable, so entries with equal timestamps keep their queue order.
        List<LogEntry> sorted = CollectionsKt.sortedWith(entryList, (a, b) -> Long.compare(a.timestamp, b.timestamp));
        // A limit of -1 means nothing is truncated, so the ... marker is never added.
        return CollectionsKt.joinToString(sorted, "\n", "", "", -1, "...", LogEntry::format);
    }

    /**
     * An unset or missing logFile loads nothing. A read error is caught and logged, and any lines
     * already offered stay in the queue.
     */
    public static void loadHistory() {
        try {
            File file = logFile;
            if (file != null) {
                if (!file.exists()) {
                    file = null; // skip a log file that does not exist
                }
                if (file != null) {
                    Iterator it = FilesKt.readLines(file, Charsets.UTF_8).iterator();
                    while (it.hasNext()) {
                        String line = (String) it.next();
                        // The stored time is the moment the line was loaded, not any time written
                        // in the line itself.
                        long timestamp = System.currentTimeMillis();
                        
                        String level;
                        // The first marker found in the order ERROR, WARN, INFO decides the level,
                        // and a line with none of them counts as DEBUG.
                        if (line.contains("[ERROR]")) {
                            level = "ERROR";
                        } else if (line.contains("[WARN]")) {
                            level = "WARN";
                        } else if (line.contains("[INFO]")) {
                            level = "INFO";
                        } else {
                            level = "DEBUG";
                        }
                        
                        // These offers skip the 500-entry trim, so a long file can leave more than
                        // 500 entries in the queue until the next writeLog call trims it.
                        entries.offer(new LogEntry(timestamp, level, "HISTORY", line));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("VideoPlaybackLogger", "Failed to load logs", e);
        }
    }
}

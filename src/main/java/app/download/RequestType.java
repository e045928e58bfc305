/*
 * The four request categories that an ActiveRequest or PendingRequest can carry.
 */
package app.download;

public enum RequestType {
    VIDEO_PLAYBACK,
    VIDEO_DOWNLOAD,
    API_REQUEST,
    OTHER
}

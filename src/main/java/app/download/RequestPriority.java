/*
 * Three priority levels, ordered from HIGH through MEDIUM to LOW.
 */
package app.download;

public enum RequestPriority {
    HIGH,
    MEDIUM,
    LOW
}

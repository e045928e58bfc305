/*
 * Five connection grades, declared from disconnected up to excellent.
 */
package app.download;

public enum ConnectionQuality {
    DISCONNECTED,
    POOR,
    FAIR,
    GOOD,
    EXCELLENT;
}

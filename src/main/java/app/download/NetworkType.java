/*
 * Kinds of network link, including cellular generations and unknown fallbacks.
 */
package app.download;

public enum NetworkType {
    NONE,
    WIFI,
    CELLULAR_5G,
    CELLULAR_4G,
    CELLULAR_3G,
    CELLULAR_2G,
    CELLULAR_UNKNOWN,
    ETHERNET,
    UNKNOWN;
}

/*
 * Three source types; SENTINEL is the starting value of StatusFlowHolder.statusFlow.
 */
package app.download;

public enum StatusSourceType {
    SENTINEL,
    PANORAMA,
    VEHICLE
}

package com.valnonor.tpc.ui.screens.status

/**
 * Immutable holder of display strings for the status header: power, speed, battery, fuel and four
 * tire values. All eight are non-null and compared by value.
 */
data class VehicleOverview(
    val power: String,
    val speed: String,
    val battery: String,
    val fuel: String,
    val tireFrontLeft: String,
    val tireFrontRight: String,
    val tireRearLeft: String,
    val tireRearRight: String
)

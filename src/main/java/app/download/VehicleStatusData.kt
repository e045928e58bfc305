package app.download

/**
 * Snapshot of vehicle status made of eight overview strings and the status items as
 * (name, value) pairs. It is compared, hashed and printed field by field.
 */
data class VehicleStatusData(
    val overviewPower: String,
    val overviewSpeed: String,
    val overviewBattery: String,
    val overviewFuel: String,
    val overviewTireFrontLeft: String,
    val overviewTireFrontRight: String,
    val overviewTireRearLeft: String,
    val overviewTireRearRight: String,
    val statusItems: List<Pair<String, String>>
)

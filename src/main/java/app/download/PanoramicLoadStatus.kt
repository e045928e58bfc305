package app.download

/**
 * What VehicleStatusState.statusFlow holds: "completed" with the cached panoramic groups once a
 * panoramic directory load has finished.
 */
data class PanoramicLoadStatus(
    val status: String,
    val panoramicGroups: List<PanoramicDateGroup>?
)

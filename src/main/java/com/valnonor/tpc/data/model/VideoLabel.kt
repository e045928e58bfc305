/*
 * This groups a nullable list of LabelResult entries under one nullable timeMS value.
 */
package com.valnonor.tpc.data.model

import com.google.gson.annotations.SerializedName

data class VideoLabel(
    @SerializedName("results") val results: List<LabelResult>?,
    @SerializedName("timeMS") val timeMS: Long?
)

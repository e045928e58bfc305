/*
 * This holds one video entry read from JSON: a key, start and end times as Long, and a storage
 * Int. It also has nullable Int values for car, person, motionG and motionGyro.
 */
package com.valnonor.tpc.data.model

import com.google.gson.annotations.SerializedName

data class VideoFile(
    @SerializedName("car") val car: Int?,
    @SerializedName("endTime") val endTime: Long,
    @SerializedName("key") val key: String,
    @SerializedName("motionG") val motionG: Int?,
    @SerializedName("motionGyro") val motionGyro: Int?,
    @SerializedName("person") val person: Int?,
    @SerializedName("startTime") val startTime: Long,
    @SerializedName("storage") val storage: Int
)

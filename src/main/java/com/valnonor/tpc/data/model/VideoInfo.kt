/*
 * This holds a nullable cover string, a coverMs Long and a list of VideoLabel entries, all decoded
 * by Gson.
 */
package com.valnonor.tpc.data.model

import com.google.gson.annotations.SerializedName

data class VideoInfo(
    @SerializedName("cover") val cover: String?,
    @SerializedName("coverMs") val coverMs: Long?,
    @SerializedName("labels") val labels: List<VideoLabel>?
)

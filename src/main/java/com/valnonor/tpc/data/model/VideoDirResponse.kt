/*
 * Gson reads the JSON "code" number and the "data" string list into this.
 */
package com.valnonor.tpc.data.model

import com.google.gson.annotations.SerializedName

data class VideoDirResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("data") val data: List<String>
)

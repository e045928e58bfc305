/*
 * Gson reads a JSON reply's "success" flag and nullable "val" string into this.
 */
package com.valnonor.tpc.data.model

import com.google.gson.annotations.SerializedName

data class DiParResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("val") val value: String?
)

/*
 * This has the same shape as DiParResponse: a success flag plus a nullable "val" string.
 */
package com.valnonor.tpc.data.model

import com.google.gson.annotations.SerializedName

data class VehicleParam(
    @SerializedName("success") val success: Boolean,
    @SerializedName("val") val value: String?
)

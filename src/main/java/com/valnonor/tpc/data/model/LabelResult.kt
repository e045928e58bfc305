/*
 * Gson reads a class name, a score and x, y, width and height values into this; every field is
 * nullable, so a JSON key that is absent leaves that field null.
 */
package com.valnonor.tpc.data.model

import com.google.gson.annotations.SerializedName

data class LabelResult(
    @SerializedName("className") val className: String?,
    @SerializedName("height") val height: Double?,
    @SerializedName("score") val score: Double?,
    @SerializedName("width") val width: Double?,
    @SerializedName("x") val x: Double?,
    @SerializedName("y") val y: Double?
)

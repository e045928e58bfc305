/*
 * Fetches vehicle parameters with a GET to /api/getVal, passing name and status as query
 * parameters, and parses the response into a VehicleParam.
 */
package app.cover

import app.download.NetworkRequestManager
import com.valnonor.tpc.data.model.VehicleParam
import okhttp3.Request

/**
 * 获取车辆参数
 */
suspend fun DplusRepository.fetchVehicleParam(name: String, status: Boolean): Result<VehicleParam> {
    // The Boolean is sent as the text "true" or "false".
    val params = mapOf<String, Any?>(
        "name" to name,
        "status" to status.toString()
    )
    val url = buildRequestUrl("/api/getVal", params)
    val request = Request.Builder().url(url).get().build()
    // mapCatching turns an exception thrown by the parser into a failed Result.
    return NetworkRequestManager.executeApiRequest(
        httpClient,
        request,
        tag = "getVehicleParam:$name"
    ) { response -> response.mapCatching { VehicleParamParser(this, url).parse(it) } }
}

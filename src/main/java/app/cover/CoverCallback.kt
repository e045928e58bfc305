/*
 * Turns a successful HTTP response whose JSON carries a "cover" string into a Bitmap delivered
 * through a callback, and wraps any Callback so that a tracked request is removed from
 * NetworkRequestManager before the wrapped callback runs. CoverCallback reports null on transport
 * failure, a non-2xx status, an empty body, a missing or empty cover, or any parsing or decoding
 * error. ActiveRequestCallback sits in front of a delegate such as CoverCallback.
 */
package app.cover

import android.graphics.Bitmap
import app.download.ActiveRequest
import app.download.BitmapCache
import app.download.NetworkRequestManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * 封面请求的回调
 */
internal class CoverCallback(
    private val onResult: (Bitmap?) -> Unit,
    private val repository: DplusRepository
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        onResult(null)
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            response.close()
            onResult(null)
            return
        }

        // string() reads the whole body at once; a null body and an empty body both end in a null
        // result.
        val bodyString = response.body?.string()
        if (bodyString.isNullOrEmpty()) {
            onResult(null)
            return
        }

        // runCatching is inline, so the return after a decoded bitmap leaves onResponse itself;
        // the final null result is reached only when the cover is missing or empty, or when
        // parsing or decoding threw.
        runCatching {
            val coverBase64 = (repository.gson.fromJson(bodyString, Map::class.java) as? Map<*, *>)?.let { root ->
                if (root["data"] is Map<*, *>) {
                    (root["data"] as Map<*, *>)["cover"] as? String
                } else {
                    root["cover"] as? String
                }
            }

            if (!coverBase64.isNullOrEmpty()) {
                onResult(BitmapCache.decodeBitmap(coverBase64))
                return
            }
        }
        onResult(null)
    }
}

/**
 * 包装回调：请求结束时先通知请求管理器，再转交给原回调
 */
internal class ActiveRequestCallback(
    private val activeRequest: ActiveRequest,
    private val delegate: Callback
) : Callback {
    /**
     * The request is removed before delegating, so the manager's bookkeeping is done even if the
     * delegate throws.
     */
    override fun onFailure(call: Call, e: IOException) {
        NetworkRequestManager.removeRequest(activeRequest)
        delegate.onFailure(call, e)
    }

    override fun onResponse(call: Call, response: Response) {
        NetworkRequestManager.removeRequest(activeRequest)
        delegate.onResponse(call, response)
    }
}

/*
 * Records the outcome of one asynchronous OkHttp request in two holders that the caller passes in
 * and reads afterwards. A transport failure sets the shared flag, and a successful response stores
 * its whole body as bytes. A response with an unsuccessful status code is only logged, and it
 * leaves both the flag and the data holder as they were.
 */
package app.download

import android.util.Log
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * OkHttp callback that stores the downloaded bytes.
 * A kind of 0 handles the cover download, any other value the video download.
 */
internal class DownloadCallback(
    private val failed: AtomicBoolean,
    private val data: Ref.ObjectRef<ByteArray?>,
    private val kind: Int
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        when (kind) {
            0 -> {
                Log.e("VideoDownloader", "Cover download request failed: ${e.message}")
                failed.set(true)
            }
            else -> {
                Log.e("VideoDownloader", "Download request failed: ${e.message}")
                failed.set(true)
            }
        }
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        when (kind) {
            0 -> {
                if (response.isSuccessful) {
                    // bytes() reads the entire body into memory, and when the body is null the
                    // safe call stores null.
                    data.element = response.body?.bytes()
                } else {
                    Log.w("VideoDownloader", "Cover download response unsuccessful: ${response.code}")
                }
                // The response is closed in both the success and non-success cases, so its
                // connection is released either way.
                response.close()
            }
            else -> {
                if (response.isSuccessful) {
                    data.element = response.body?.bytes()
                } else {
                    Log.w("VideoDownloader", "Download response unsuccessful: ${response.code}")
                }
                response.close()
            }
        }
    }
}

package app.download

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Random

/**
 * Speed test task - tests download/upload speed
 */
class SpeedTestTask(
    private val session: SpeedTestSession,
    private val mode: Int  // 0 = upload, else = download
) : Runnable {

    /**
     * Results go to the callback only while session.cancelled is false; otherwise the measurement is
     * silently discarded.
     */
    override fun run() {
        val callback = session.callback
        
        if (mode == 0) {
            // Upload test
            try {
                val url = URL("https://speed.cloudflare.com/__up")
                val connection = url.openConnection() as HttpURLConnection
                connection.apply {
                    connectTimeout = 5000
                    readTimeout = 10000
                    requestMethod = "POST"
                    doOutput = true
                    setRequestProperty("Content-Type", "application/octet-stream")
                }
                
                // 256 * 1024 = 262,144 random bytes of payload.
                val bytes = ByteArray(256 * 1024)  // 256KB
                Random().nextBytes(bytes)
                
                // The clock starts after setup and stops only after the whole response is drained,
                // so the server's reply time counts toward the upload.
                val startTime = System.currentTimeMillis()
                connection.getOutputStream().apply {
                    write(bytes)
                    flush()
                    close()
                }
                
                // Read response
                val inputStream = connection.getInputStream()
                // The response body is read to the end and then discarded.
                val baos = ByteArrayOutputStream(maxOf(8192, inputStream.available()))
                val buffer = ByteArray(8192)
                var bytesRead = inputStream.read(buffer)
                while (bytesRead >= 0) {
                    baos.write(buffer, 0, bytesRead)
                    bytesRead = inputStream.read(buffer)
                }
                baos.toByteArray()
                connection.disconnect()
                
                if (!session.cancelled) {
                    val elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0
                    // In Kbps, the unit the quality grades and the speed text use: e.g. 262,144
                    // bytes * 8 / 1024 = 2048 kilobits; over 0.5 s that gives 4096.0.
                    val speedKbps = (bytes.size * 8.0 / 1024.0) / elapsedTime
                    callback.invoke(speedKbps)
                }
            } catch (e: Exception) {
                // Any failure, including timeouts, reports 0.0 instead of throwing.
                if (!session.cancelled) {
                    callback.invoke(0.0)
                }
            }
        } else {
            // Download test
            try {
                val url = URL("https://speed.cloudflare.com/__down?bytes=1048576")  // 1MB
                val connection = url.openConnection() as HttpURLConnection
                connection.apply {
                    connectTimeout = 5000
                    readTimeout = 10000
                    requestMethod = "GET"
                }
                
                val startTime = System.currentTimeMillis()
                val inputStream = connection.getInputStream()
                val buffer = ByteArray(8192)
                var total = 0
                
                // Reading stops at end of stream or as soon as session.cancelled turns true, so total
                // may cover only part of the 1,048,576 bytes.
                while (!session.cancelled) {
                    val bytesRead = inputStream.read(buffer)
                    if (bytesRead == -1) break
                    total += bytesRead
                }
                
                inputStream.close()
                connection.disconnect()
                
                // If nothing was read, no callback fires at all, unlike the failure path, which
                // reports 0.0.
                if (!session.cancelled && total > 0) {
                    val elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0
                    // E.g. 1,048,576 bytes in 2 s: 8192 kilobits / 2 = 4096.0.
                    val speedKbps = (total * 8.0 / 1024.0) / elapsedTime
                    callback.invoke(speedKbps)
                }
            } catch (e: Exception) {
                if (!session.cancelled) {
                    callback.invoke(0.0)
                }
            }
        }
    }
}

package app.download

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol

/**
 * Builds the OkHttp client used for downloads.
 */
internal val okHttpClientProvider: () -> OkHttpClient = {
    val client = OkHttpClient.Builder()
        .connectTimeout(2L, TimeUnit.SECONDS)
        .readTimeout(15L, TimeUnit.SECONDS)
        .writeTimeout(300L, TimeUnit.SECONDS)
        .followRedirects(true)
        .followSslRedirects(true)
        .retryOnConnectionFailure(true)
        .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
        .build()
    client
}

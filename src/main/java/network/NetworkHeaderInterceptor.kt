package network

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the request headers every call to the car server carries. */
class NetworkHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("Accept", "application/json, */*")
                .build()
        )
}

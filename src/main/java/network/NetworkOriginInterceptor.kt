package network

import okhttp3.Interceptor
import okhttp3.Response

/** Sets the Origin header to the scheme, host and port of the server being called. */
class NetworkOriginInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url
        val origin = "${url.scheme}://${url.host}:${url.port}"
        return chain.proceed(chain.request().newBuilder().header("Origin", origin).build())
    }
}

/*
 * Hilt module supplying app-wide singletons: one shared OkHttpClient, the two settings stores, and
 * a repository built from the same client and SettingsStore instances. Creating the SettingsStore
 * also publishes it through SettingsStore.instance for code outside injection. The client gets a
 * disk cache, a connection pool and three interceptors.
 */
package com.valnonor.tpc

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import app.prefs.flow.SettingsStore
import app.prefs.flow.StatusConfigStore
import java.io.File
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import network.NetworkHeaderInterceptor
import network.NetworkOriginInterceptor
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import app.cover.DplusRepository

@Module
@InstallIn(SingletonComponent::class)
object HttpClientProvider {
    @Provides
    @Singleton
    fun provideOkHttpClient(@ApplicationContext context: Context): OkHttpClient {
        // 日志拦截器：NONE（不打印任何日志）
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }

        // The cache directory is created before use; 50 * 1024 * 1024 = 52,428,800 bytes of cache.
        val cache = Cache(
            File(context.cacheDir, "http_cache").apply { mkdirs() },
            50L * 1024 * 1024
        )

        // Keeps up to 20 idle connections, each evicted after 30 idle minutes.
        val connectionPool = ConnectionPool(20, 30, TimeUnit.MINUTES)

        val headerInterceptor = NetworkHeaderInterceptor()
        val originInterceptor = NetworkOriginInterceptor()

        // A trust-all manager that the client does not use: certificates and hostnames get the
        // platform's checks.
        val trustAllCerts = arrayOf<TrustManager>(object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        })
        val sslContext = SSLContext.getInstance("SSL").apply {
            init(null, trustAllCerts, SecureRandom())
        }

        // Interceptors run in the order added: header, then origin, then logging, which prints
        // nothing at NONE. The 2 s connect timeout fails unreachable hosts fast, while the 120 s
        // call timeout bounds the whole call, retries and redirects included.
        return OkHttpClient.Builder()
            .cache(cache)
            .connectionPool(connectionPool)
            .addInterceptor(headerInterceptor)
            .addInterceptor(originInterceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(2, TimeUnit.SECONDS)  // 2秒快速超时
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .callTimeout(120, TimeUnit.SECONDS)   // 整个调用最多120秒
            .retryOnConnectionFailure(true)        // 连接失败自动重试
            .followRedirects(true)
            .followSslRedirects(true)
            .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1)) // HTTP/2多路复用
            .build()
    }

    @Provides
    @Singleton
    fun provideSettingsStore(@ApplicationContext context: Context): SettingsStore {
        // The instance is stored in the static field before being returned, so it is set once
        // anything first injects SettingsStore.
        return SettingsStore(context).also { SettingsStore.instance = it }
    }

    @Provides
    @Singleton
    fun provideStatusConfigStore(@ApplicationContext context: Context): StatusConfigStore {
        return StatusConfigStore(context)
    }

    @Provides
    @Singleton
    fun provideDplusRepository(client: OkHttpClient, settingsStore: SettingsStore): DplusRepository {
        return DplusRepository(client, settingsStore)
    }
}

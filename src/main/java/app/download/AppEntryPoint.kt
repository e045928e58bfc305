package app.download

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient

/**
 * Hilt entry point on the singleton component through which DownloadManager gets the app's
 * OkHttpClient.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppEntryPoint {
    fun okHttpClient(): OkHttpClient
}

/*
 * Exposes app settings as reactive string flows over the shared tpc_settings DataStore, and writes
 * selected settings back through suspend setters. Each flow maps every DataStore snapshot to one
 * key's value, or to a default when the key is absent. Each setter first edits the DataStore, then
 * mirrors the same value into a SharedPreferences file also named tpc_settings, so
 * readPanoramaPlayMode can read without a coroutine. Numeric settings are stored as strings in the
 * DataStore but as ints in SharedPreferences.
 */
package app.prefs.flow

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Holds only the context. All values live in the stores, so separate instances read and write the
 * same settings.
 */
class SettingsStore(private val context: Context) {

    companion object {
        /**
         * Every key is a string key, numeric modes included, so callers must parse the flow values
         * themselves.
         */
        val IP_ADDRESS_KEY = stringPreferencesKey("ip_address")
        val PORT_KEY = stringPreferencesKey("port")
        val PASSWORD_KEY = stringPreferencesKey("password")
        val EXTERNAL_URL_KEY = stringPreferencesKey("external_url")
        val EXTERNAL_PORT_KEY = stringPreferencesKey("external_port")
        val EXTERNAL_PASSWORD_KEY = stringPreferencesKey("external_password")
        val EXTERNAL_URL_HIDDEN_KEY = stringPreferencesKey("external_url_hidden")
        val EXTERNAL_PORT_HIDDEN_KEY = stringPreferencesKey("external_port_hidden")
        val CONNECTION_MODE_KEY = stringPreferencesKey("connection_mode")
        val PROTOCOL_TYPE_KEY = stringPreferencesKey("protocol_type")
        val PANORAMA_PLAY_MODE_KEY = stringPreferencesKey("panorama_play_mode")
        val MOBILE_NETWORK_LOAD_COVER_KEY = stringPreferencesKey("mobile_network_load_cover")
        val NEW_SPLIT_MODE_KEY = stringPreferencesKey("new_split_mode")
        // 时间分组和视频文件夹的封面并发控制开关
        val DATE_COVER_CONCURRENT_KEY = stringPreferencesKey("date_cover_concurrent")
        val VIDEO_COVER_CONCURRENT_KEY = stringPreferencesKey("video_cover_concurrent")
        val STATUS_ITEM_ORDER_KEY = stringPreferencesKey("status_item_order")
        val STATUS_HIDDEN_ITEMS_KEY = stringPreferencesKey("status_hidden_items")
        val THIRD_CARD_INDEX_KEY = stringPreferencesKey("third_card_index")

        @JvmField
        var instance: SettingsStore? = null

        val PLAY_MODE_KEY = stringPreferencesKey("play_mode")
    }

    val ipAddressFlow: Flow<String>
    val portFlow: Flow<String>
    val passwordFlow: Flow<String>
    val externalUrlFlow: Flow<String>
    val externalPortFlow: Flow<String>
    val externalPasswordFlow: Flow<String>
    val externalUrlHiddenFlow: Flow<String>
    val externalPortHiddenFlow: Flow<String>
    val connectionModeFlow: Flow<String>
    val protocolTypeFlow: Flow<String>
    val panoramaPlayModeFlow: Flow<String>
    val mobileNetworkLoadCoverFlow: Flow<String>

    /**
     * Numeric keys default to "0" and text keys to "", so no flow emits null. Each flow emits
     * again whenever the DataStore content changes, even when its own key did not change.
     */
    init {
        ipAddressFlow = context.dataStore.data.map { it[IP_ADDRESS_KEY] ?: "" }
        portFlow = context.dataStore.data.map { it[PORT_KEY] ?: "" }
        passwordFlow = context.dataStore.data.map { it[PASSWORD_KEY] ?: "" }
        externalUrlFlow = context.dataStore.data.map { it[EXTERNAL_URL_KEY] ?: "" }
        externalPortFlow = context.dataStore.data.map { it[EXTERNAL_PORT_KEY] ?: "" }
        externalPasswordFlow = context.dataStore.data.map { it[EXTERNAL_PASSWORD_KEY] ?: "" }
        externalUrlHiddenFlow = context.dataStore.data.map { it[EXTERNAL_URL_HIDDEN_KEY] ?: "" }
        externalPortHiddenFlow = context.dataStore.data.map { it[EXTERNAL_PORT_HIDDEN_KEY] ?: "" }
        connectionModeFlow = context.dataStore.data.map { it[CONNECTION_MODE_KEY] ?: "0" }
        protocolTypeFlow = context.dataStore.data.map { it[PROTOCOL_TYPE_KEY] ?: "0" }
        panoramaPlayModeFlow = context.dataStore.data.map { it[PANORAMA_PLAY_MODE_KEY] ?: "0" }
        mobileNetworkLoadCoverFlow = context.dataStore.data.map { it[MOBILE_NETWORK_LOAD_COVER_KEY] ?: "0" }
    }

    /**
     * This is declared after the init block. Kotlin runs init blocks and property initializers in
     * declaration order, so every flow is set once construction ends.
     */
    val newSplitModeFlow: Flow<String> = context.dataStore.data.map { it[NEW_SPLIT_MODE_KEY] ?: "0" }

    // 时间分组封面并发加载
    val dateCoverConcurrentFlow: Flow<String> = context.dataStore.data.map { it[DATE_COVER_CONCURRENT_KEY] ?: "0" }

    // 视频文件夹封面并发加载
    val videoCoverConcurrentFlow: Flow<String> = context.dataStore.data.map { it[VIDEO_COVER_CONCURRENT_KEY] ?: "0" }

    /**
     * The default order lists ten indices, 0 through 9, in natural order. It applies until a
     * custom order string is saved under this key.
     */
    val statusItemOrderFlow: Flow<String> = context.dataStore.data.map { it[STATUS_ITEM_ORDER_KEY] ?: "0,1,2,3,4,5,6,7,8,9" }
    val statusHiddenItemsFlow: Flow<String> = context.dataStore.data.map { it[STATUS_HIDDEN_ITEMS_KEY] ?: "" }
    val thirdCardIndexFlow: Flow<String> = context.dataStore.data.map { it[THIRD_CARD_INDEX_KEY] ?: "0" }

    val playModeFlow: Flow<String> = context.dataStore.data.map { it[PLAY_MODE_KEY] ?: "0" }
    /** 无协程同步读取 Panorama Play Mode */
    fun readPanoramaPlayMode(): Int {
        // Reads the SharedPreferences mirror that setPanoramaPlayMode writes. It returns 0 when
        // the key is missing or when reading throws. For example, after setPanoramaPlayMode(2) it
        // returns 2.
        return try {
            context.applicationContext.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)
                .getInt("panorama_play_mode", 0)
        } catch (_: Exception) { 0 }
    }
    /**
     * Order matters here. The DataStore edit suspends until the change is persisted, then commit()
     * blocks the calling thread until the mirror is written. If the edit throws, the mirror keeps
     * its old value.
     */
    suspend fun setNewSplitMode(value: Int) {
        context.dataStore.edit { it[NEW_SPLIT_MODE_KEY] = value.toString() }
        // 同步写入 SharedPreferences
        context.applicationContext.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)
            .edit().putInt("new_split_mode", value).commit()
    }
    /**
     * Unlike the numeric setters, this mirror stores the value as a String rather than an int.
     */
    suspend fun setPassword(value: String) {
        context.dataStore.edit { it[PASSWORD_KEY] = value }
        context.applicationContext.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)
            .edit().putString("password", value).commit()
    }
    /**
     * A value of 1 becomes the string "1" in the DataStore and the int 1 in the mirror.
     */
    suspend fun setMobileNetworkLoadCover(value: Int) {
        context.dataStore.edit { it[MOBILE_NETWORK_LOAD_COVER_KEY] = value.toString() }
        // 同步写入 SharedPreferences
        context.applicationContext.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)
            .edit().putInt("mobile_network_load_cover", value).commit()
    }
    /**
     * This mirror write is the value that readPanoramaPlayMode later reads back synchronously.
     */
    suspend fun setPanoramaPlayMode(value: Int) {
        context.dataStore.edit { it[PANORAMA_PLAY_MODE_KEY] = value.toString() }
        // 同步写入 SharedPreferences（commit() 同步落盘）
        context.applicationContext.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)
            .edit().putInt("panorama_play_mode", value).commit()
    }
    /**
     * Uses the same two-step write: the string in the DataStore first, then the int mirror.
     */
    suspend fun setProtocolType(value: Int) {
        context.dataStore.edit { it[PROTOCOL_TYPE_KEY] = value.toString() }
        // 同步写入 SharedPreferences（commit() 同步落盘）
        context.applicationContext.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)
            .edit().putInt("protocol_type", value).commit()
    }
    /**
     * Writes a string to both stores, first the DataStore and then the mirror, in the same order
     * as setPassword.
     */
    suspend fun setExternalPassword(value: String) {
        context.dataStore.edit { it[EXTERNAL_PASSWORD_KEY] = value }
        // 同步写入 SharedPreferences
        context.applicationContext.getSharedPreferences("tpc_settings", Context.MODE_PRIVATE)
            .edit().putString("external_password", value).commit()
    }
}

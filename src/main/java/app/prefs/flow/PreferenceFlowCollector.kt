/*
 * Turns a stream of DataStore Preferences snapshots into a stream of one setting's value. Each
 * snapshot passed to emit is read with the key that mode selects, a default fills in when the key
 * is absent, and the result goes to downstream. Mode is fixed at construction, so one collector
 * always yields the same setting.
 */
package app.prefs.flow

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * 偏好值选择收集器。
 *
 * 将 Preferences 映射为单个字段值，根据 mode 选择对应的键和默认值，
 * 再把结果发射给下游收集器。
 *
 * ## 功能说明
 *
 * - 根据 mode 从 Preferences 中提取对应设置字段的值
 * - 字段不存在或无法解析时使用默认值
 * - 支持多种类型：String、Int、Boolean
 *
 * ## 模式
 * - 0 -> ipAddress
 * - 1 -> playMode
 * - 2 -> statusItemOrder
 * - 3 -> statusHiddenItems
 * - 4 -> thirdCardIndex
 * - 5 -> panoramaPlayMode
 * - 6 -> connectionMode
 * - 7 -> mobileNetworkLoadCover
 * - 8 -> protocolType
 * - 9 -> dateCoverConcurrent
 * - 10 -> videoCoverConcurrent
 * - 11 -> port
 * - 12 -> password
 * - 13 -> externalUrl
 * - 14 -> externalPort
 * - 15 -> externalPassword
 * - 16 -> externalUrlHidden
 * - 17 -> externalPortHidden
 * - 其他 -> newSplitMode
 *
 * @param downstream 接收字段值的收集器
 * @param mode 字段索引
 */
class PreferenceFlowCollector(
    private val downstream: FlowCollector<Any?>,
    private val mode: Int
) : FlowCollector<Preferences> {

    /**
     * Emits exactly one value per snapshot, and suspends while the downstream emit suspends.
     */
    override suspend fun emit(value: Preferences) {
        // Any mode outside 0 to 17, negative ones included, reaches the last branch.
        when (mode) {
            0 -> downstream.emit(value[SettingsStore.IP_ADDRESS_KEY] ?: "")
            // The stored value is a string parsed here: "2" gives 2, while a missing key or text
            // like "abc" gives 0.
            1 -> downstream.emit(value[SettingsStore.PLAY_MODE_KEY]?.toIntOrNull() ?: 0)
            2 -> downstream.emit(value[SettingsStore.STATUS_ITEM_ORDER_KEY] ?: "")
            3 -> downstream.emit(value[SettingsStore.STATUS_HIDDEN_ITEMS_KEY] ?: "")
            4 -> downstream.emit(value[SettingsStore.THIRD_CARD_INDEX_KEY] ?: "蓄电池电压")
            5 -> downstream.emit(value[SettingsStore.PANORAMA_PLAY_MODE_KEY]?.toIntOrNull() ?: 0)
            6 -> downstream.emit(value[SettingsStore.CONNECTION_MODE_KEY]?.toIntOrNull() ?: 0)
            // Unlike the other parsed modes, this one defaults to 1.
            7 -> downstream.emit(value[SettingsStore.MOBILE_NETWORK_LOAD_COVER_KEY]?.toIntOrNull() ?: 1)
            8 -> downstream.emit(value[SettingsStore.PROTOCOL_TYPE_KEY]?.toIntOrNull() ?: 0)
            9 -> downstream.emit(value[SettingsStore.DATE_COVER_CONCURRENT_KEY]?.toIntOrNull() ?: 5)
            10 -> downstream.emit(value[SettingsStore.VIDEO_COVER_CONCURRENT_KEY]?.toIntOrNull() ?: 10)
            // The port stays a string, so no numeric range is checked, and a missing key gives
            // "8988".
            11 -> downstream.emit(value[SettingsStore.PORT_KEY] ?: "8988")
            12 -> downstream.emit(value[SettingsStore.PASSWORD_KEY] ?: "")
            13 -> downstream.emit(value[SettingsStore.EXTERNAL_URL_KEY] ?: "")
            14 -> downstream.emit(value[SettingsStore.EXTERNAL_PORT_KEY] ?: "8988")
            15 -> downstream.emit(value[SettingsStore.EXTERNAL_PASSWORD_KEY] ?: "")
            // Only "true" in any letter case gives true, so "yes" or "1" gives false.
            16 -> downstream.emit(value[SettingsStore.EXTERNAL_URL_HIDDEN_KEY]?.toBoolean() ?: false)
            17 -> downstream.emit(value[SettingsStore.EXTERNAL_PORT_HIDDEN_KEY]?.toBoolean() ?: false)
            else -> downstream.emit(value[SettingsStore.NEW_SPLIT_MODE_KEY]?.toIntOrNull() ?: 0)
        }
    }
}

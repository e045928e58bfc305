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
     * Emits exactly one value per Preferences snapshot. Its type depends on mode (String, Int or
     * Boolean), so downstream must cast to match. Any mode outside 0..17, including negatives,
     * falls through to newSplitMode.
     */
    override suspend fun emit(value: Preferences) {
        when (mode) {
            0 -> downstream.emit(value[SettingsStore.ipAddressKey] ?: "")
            // Int settings are stored as strings. A missing or unparseable value such as "abc"
            // yields the default instead of throwing.
            1 -> downstream.emit(value[SettingsStore.playModeKey]?.toIntOrNull() ?: 0)
            2 -> downstream.emit(value[SettingsStore.statusItemOrderKey] ?: "")
            3 -> downstream.emit(value[SettingsStore.statusHiddenItemsKey] ?: "")
            4 -> downstream.emit(value[SettingsStore.thirdCardIndexKey] ?: "蓄电池电压")
            5 -> downstream.emit(value[SettingsStore.panoramaPlayModeKey]?.toIntOrNull() ?: 0)
            6 -> downstream.emit(value[SettingsStore.connectionModeKey]?.toIntOrNull() ?: 0)
            7 -> downstream.emit(value[SettingsStore.mobileNetworkLoadCoverKey]?.toIntOrNull() ?: 1)
            8 -> downstream.emit(value[SettingsStore.protocolTypeKey]?.toIntOrNull() ?: 0)
            9 -> downstream.emit(value[SettingsStore.dateCoverConcurrentKey]?.toIntOrNull() ?: 5)
            10 -> downstream.emit(value[SettingsStore.videoCoverConcurrentKey]?.toIntOrNull() ?: 10)
            // Ports stay strings and are never parsed here, so "8988" is a text default.
            11 -> downstream.emit(value[SettingsStore.portKey] ?: "8988")
            12 -> downstream.emit(value[SettingsStore.passwordKey] ?: "")
            13 -> downstream.emit(value[SettingsStore.externalUrlKey] ?: "")
            14 -> downstream.emit(value[SettingsStore.externalPortKey] ?: "8988")
            15 -> downstream.emit(value[SettingsStore.externalPasswordKey] ?: "")
            // String.toBoolean() is true only for "true" (case-insensitive). Any other stored text
            // reads as false.
            16 -> downstream.emit(value[SettingsStore.externalUrlHiddenKey]?.toBoolean() ?: false)
            17 -> downstream.emit(value[SettingsStore.externalPortHiddenKey]?.toBoolean() ?: false)
            else -> downstream.emit(value[SettingsStore.newSplitModeKey]?.toIntOrNull() ?: 0)
        }
    }
}

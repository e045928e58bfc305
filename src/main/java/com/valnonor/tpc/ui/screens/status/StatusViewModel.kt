/*
 * Keeps the vehicle status screen state in one MutableStateFlow and rebuilds it from fetched
 * parameter values. On creation it applies the saved configuration (hidden items, third-card item,
 * order). It then restores the last status kept in VehicleStatusState or starts a load, and starts
 * the status flow observer. refreshState fetches the eight overview keys, then any visible or
 * extra key still missing, builds the overview and item list, and copies the result to
 * VehicleStatusState for the next instance. Selecting and reordering change uiState at once and
 * save on the IO dispatcher; refresh and removal run as viewModelScope coroutines.
 */
package com.valnonor.tpc.ui.screens.status

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cover.DplusRepository
import app.download.StatusFlowHolder
import app.download.StatusSourceType
import app.download.VehicleStatusData
import app.download.VehicleStatusState
import app.prefs.flow.SettingsStore
import app.prefs.flow.StatusConfigStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel：车辆状态数据管理。
 */
@HiltViewModel
class StatusViewModel @Inject constructor(
    val repository: DplusRepository,
    settingsDataStore: SettingsStore,
    @JvmField val statusConfigManager: StatusConfigStore
) : ViewModel() {

    /**
     * Every overview field starts as “--” and the item lists and sets start empty, so the screen
     * has placeholders before any load.
     */
    @JvmField val uiState = MutableStateFlow(
        StatusUiState(
            false,
            VehicleOverview("--", "--", "--", "--", "--", "--", "--", "--"),
            emptyList(),
            emptyList(),
            emptySet(),
            null,
            emptyList(),
            null,
            false
        )
    )
    /**
     * Read-only view of uiState for collectors.
     */
    val uiStateFlow: StateFlow<StatusUiState> = uiState.asStateFlow()

    init {
        // The saved config goes in before applyCachedStatus. That way a non-empty saved itemOrder
        // survives the cache restore, which fills itemOrder only when it is empty.
        val statusConfig = statusConfigManager.loadConfig()
        uiState.value = uiState.value.copy(
            hiddenItemNames = statusConfig.hiddenItems,
            thirdCardItemName = statusConfig.thirdCardItem,
            itemOrder = statusConfig.itemOrder
        )
        
        applyCachedStatus()

        // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            statusFlowObserver(this@StatusViewModel)
        }
    }

    // Items that stay visible when the list is built for the first time
    private val defaultVisibleKeys = listOf("远程锁车状态")

    /**
     * Suspends until both fetch phases finish, then replaces the state in one copy and mirrors it
     * to VehicleStatusState.
     */
    suspend fun refreshState() {
        val currentState = uiState.value
        val statusMap = fetchStatusMap().toMutableMap()
        
        val allRequiredKeys = mutableSetOf<String>()
        if (currentState.statusItems.isNotEmpty()) {
            currentState.statusItems.forEach { item ->
                if (!currentState.hiddenItemNames.contains(item.name)) {
                    // A visible item is refetched when its key is absent or maps to an empty
                    // string. Hidden items are skipped here, but each extra key below is checked
                    // whether it is hidden or not.
                    if (!statusMap.containsKey(item.name) || statusMap[item.name].isNullOrEmpty()) {
                        allRequiredKeys.add(item.name)
                    }
                }
            }
        }
        getExtraKeys().forEach { key ->
            if (!statusMap.containsKey(key) || statusMap[key].isNullOrEmpty()) {
                allRequiredKeys.add(key)
            }
        }

        if (allRequiredKeys.isNotEmpty()) {
            // coroutineScope returns only after all work started inside it completes, so the
            // overview below reads the map after this fetch.
            coroutineScope {
                fetchParamsJob(allRequiredKeys, this@StatusViewModel, statusMap)
            }
        }
        
        // Any overview key still missing after both fetches shows as “获取失败”.
        val overview = VehicleOverview(
            statusMap["电源状态"] ?: "获取失败",
            statusMap["车速"] ?: "获取失败",
            statusMap["电量百分比"] ?: "获取失败",
            statusMap["油量百分比"] ?: "获取失败",
            statusMap["左前轮气压"] ?: "获取失败",
            statusMap["右前轮气压"] ?: "获取失败",
            statusMap["左后轮气压"] ?: "获取失败",
            statusMap["右后轮气压"] ?: "获取失败"
        )

        val newStatusItems = mutableListOf<StatusItem>()
        val updatedHiddenItems = currentState.hiddenItemNames.toMutableSet()
        var itemId = 0
        // True only when there are neither items nor hidden names yet. With a saved hidden set but
        // no items, the list is still built, but no keys are hidden automatically.
        val isFirstLoad = currentState.hiddenItemNames.isEmpty() && currentState.statusItems.isEmpty()

        // First build: the default keys come first with ids from 0, then every extra key. A
        // missing default shows “获取失败”, while a missing extra key shows “下拉刷新”.
        if (currentState.statusItems.isEmpty()) {
            defaultVisibleKeys.forEach { key ->
                val rawValue = statusMap[key] ?: "获取失败"
                val value = if (key == "哨兵状态") {
                    normalizeSentinelStatus(rawValue)
                } else {
                    rawValue
                }
                newStatusItems.add(StatusItem(itemId++, key, value))
            }
            getExtraKeys().forEach { key ->
                val rawValue = statusMap[key] ?: "下拉刷新"
                val value = if (key == "哨兵状态") {
                    normalizeSentinelStatus(rawValue)
                } else {
                    rawValue
                }
                newStatusItems.add(StatusItem(itemId++, key, value))
                // On first load each extra key except the defaults is hidden, so only “远程锁车状态”
                // stays visible.
                if (isFirstLoad && !defaultVisibleKeys.contains(key)) {
                    updatedHiddenItems.add(key)
                }
            }
        } else {
            // Later builds keep each item's id and name, and fall back to its previous value when
            // the fetch returned nothing for it.
            currentState.statusItems.forEach { item ->
                val rawValue = statusMap[item.name] ?: item.value
                val value = if (item.name == "哨兵状态") {
                    normalizeSentinelStatus(rawValue)
                } else {
                    rawValue
                }
                newStatusItems.add(StatusItem(item.id, item.name, value))
            }
        }

        // Read after the fetch suspensions, so a selection made while loading is kept.
        val selectedItem = uiState.value.thirdCardItemName
        
        // itemOrder is kept when already set; otherwise it takes the build order of the new items.
        uiState.value = uiState.value.copy(
            isLoading = false,
            overview = overview,
            statusItems = newStatusItems,
            hiddenItemNames = updatedHiddenItems,
            thirdCardItemName = selectedItem,
            itemOrder = currentState.itemOrder.ifEmpty { newStatusItems.map { it.name } }
        )
        
        // Stored so that a new instance can restore this state in applyCachedStatus. The statusCached
        // flag marks the cache as filled.
        VehicleStatusState.latestStatus = VehicleStatusData(
            overview.power,
            overview.speed,
            overview.battery,
            overview.fuel,
            overview.tireFrontLeft,
            overview.tireFrontRight,
            overview.tireRearLeft,
            overview.tireRearRight,
            newStatusItems.mapTo(ArrayList()) { it.name to it.value }
        )
        // Set only after latestStatus has been written.
        VehicleStatusState.statusCached = true
    }

    // Maps a sentinel status value (text or numeric code) to its display label
    internal fun normalizeSentinelStatus(value: String): String {
        // The first matching branch wins, so text holding “关闭” maps to “关闭” even if it also names
        // a mode. The code “2” gives “探测模式”, and any other value such as “5” is returned
        // unchanged.
        return when {
            value.contains("关闭") || value == "0" -> "关闭"
            value.contains("全程录制") || value == "1" -> "全程录制"
            value.contains("探测模式") || value == "2" -> "探测模式"
            value.contains("缩时模式") || value == "3" -> "缩时模式"
            else -> value
        }
    }

    /**
     * Returns a new list on each call; this order is the item order on first build.
     */
    fun getExtraKeys(): List<String> {
        return listOf(
            "里程", "档位", "充电枪插枪状态", "百公里电耗", "最高电池温度", "平均电池温度", 
            "最低电池温度", "最高电池电压", "最低电池电压", "主驾驶安全带状态", "车内温度", 
            "车外温度", "主驾驶空调温度", "电池容量", "总电耗", "总燃油消耗", "蓄电池电压", 
            "巡航开关", "充电状态", "左转向灯", "右转向灯", "主驾车门锁", "主驾车窗打开百分比", 
            "副驾车窗打开百分比", "左后车窗打开百分比", "右后车窗打开百分比", "天窗打开百分比", 
            "遮阳帘打开百分比", "整车工作模式", "整车运行模式", "副驾安全带警告", "二排左安全带", 
            "二排右安全带", "二排中安全带", "空调状态", "风量档位", "空调循环方式", "空调出风模式", 
            "主驾车门", "副驾车门", "左后车门", "右后车门", "引擎盖", "后备箱门", "油箱盖", 
            "自动驻车", "ACC巡航状态", "左后接近告警", "右后接近告警", "车道保持状态", 
            "左后车门锁", "副驾车门锁", "右后车门锁", "后备箱门锁", "左后儿童锁", "右后儿童锁", 
            "小灯", "近光灯", "远光灯", "前雾灯", "后雾灯", "脚照灯", "日行灯", "发动机水温", 
            "双闪", "全景状态", "配置UI版本", "哨兵状态", "焖火录像配置开关", "焖火哨兵报警", 
            "WIFI状态", "蓝牙状态", "蓝牙信号强度", "无线ADB开关"
        )
    }

    /**
     * The eight overview keys are loaded here, then the extra keys; keys without a value are left
     * out.
     */
    suspend fun fetchStatusMap(): Map<String, String> {
        val statusMap = mutableMapOf<String, String>()
        val keysToLoad = listOf("电源状态", "车速", "电量百分比", "油量百分比", "左前轮气压", "右前轮气压", "左后轮气压", "右后轮气压")
        
        coroutineScope {
            // loadAllParams gets this scope and the mutable map, and coroutineScope waits for its
            // children before the map is returned.
            loadAllParams(this, keysToLoad, this@StatusViewModel, statusMap)
        }

        return statusMap
    }
    
    /**
     * Only the vehicle source is handled. The cache is used when statusCached is set and a status is
     * stored; otherwise a full load is started.
     */
    fun applyCachedStatus() {
        val cachedConfig = StatusFlowHolder.statusFlow.value
        // For any other source type nothing is applied or loaded.
        if (cachedConfig == StatusSourceType.VEHICLE) {
            if (VehicleStatusState.statusCached) {
                // When the flag is set but no status is stored, the elvis branch starts a full
                // load instead.
                VehicleStatusState.latestStatus?.let { data ->
                    val overview = VehicleOverview(
                        data.overviewPower,
                        data.overviewSpeed,
                        data.overviewBattery,
                        data.overviewFuel,
                        data.overviewTireFrontLeft,
                        data.overviewTireFrontRight,
                        data.overviewTireRearLeft,
                        data.overviewTireRearRight
                    )
                    
                    // Ids are reassigned from list position. Sentinel values are mapped only for
                    // the exact codes “0” to “3”, unlike the substring checks in
                    // normalizeSentinelStatus.
                    val statusItems = data.statusItems.mapIndexed { index, cachedItem ->
                        val value = if (cachedItem.first == "哨兵状态") {
                            when (cachedItem.second) {
                                "0" -> "关闭"
                                "1" -> "全程录制"
                                "2" -> "探测模式"
                                "3" -> "缩时模式"
                                else -> cachedItem.second
                            }
                        } else {
                            cachedItem.second
                        }
                        StatusItem(
                            index,
                            cachedItem.first,
                            value
                        )
                    }

                    val selectedItemName = uiState.value.thirdCardItemName
                    val selectedItem = statusItems.firstOrNull { it.name == selectedItemName }
                    
                    // hiddenItemNames is left as loaded from config.
                    uiState.value = uiState.value.copy(
                        overview = overview,
                        statusItems = statusItems,
                        thirdCardItemName = selectedItemName,
                        itemOrder = uiState.value.itemOrder.ifEmpty { statusItems.map { it.name } }
                    )
                } ?: viewModelScope.launch {
                    loadStatusJob(this@StatusViewModel)
                }
            } else {
                viewModelScope.launch {
                    loadStatusJob(this@StatusViewModel)
                }
            }
        }
    }

    // Pull-to-refresh
    fun refresh() {
        // Returns at once; the refresh runs in viewModelScope.
        viewModelScope.launch { statusRefreshJob(this@StatusViewModel) }
    }

    // The item shown in the overview's third column; saved with the hidden items and order
    fun selectStatusItem(name: String) {
        // The UI sees the new selection at once; the hidden set is captured now and saved with the
        // name on the IO dispatcher.
        uiState.value = uiState.value.copy(thirdCardItemName = name)
        val hiddenItems = uiState.value.hiddenItemNames
        viewModelScope.launch(Dispatchers.IO) { setThirdCardItem(hiddenItems, name) }
    }

    fun setThirdCardItem(hiddenItems: Set<String>, itemName: String) {
        SetThirdCardItem(this, hiddenItems, itemName, null).invokeSuspend(Unit)
    }

    // Moves item to the place of the regular item at targetIndex and saves the order
    fun reorder(item: StatusItem, targetIndex: Int) {
        val state = uiState.value
        // targetIndex indexes regularItems, but the move uses positions in orderedItems. An
        // out-of-range index, or a name missing from orderedItems, leaves the state unchanged.
        val target = state.regularItems.getOrNull(targetIndex) ?: return
        val orderedNames = state.orderedItems.map { it.name }.toMutableList()
        val fromOrderedIdx = orderedNames.indexOf(item.name)
        val toOrderedIdx = orderedNames.indexOf(target.name)
        if (fromOrderedIdx < 0 || toOrderedIdx < 0) return
        // Remove, then insert. With [A,B,C,D], moving D onto B gives from 3, to 1 and [A,D,B,C].
        // Moving A onto C gives from 0, to 2 and [B,C,A,D], so a forward move lands after the
        // target.
        orderedNames.add(toOrderedIdx, orderedNames.removeAt(fromOrderedIdx))
        uiState.value = state.copy(itemOrder = orderedNames)
        // The new order is shown before it is saved on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            SetItemOrder(this@StatusViewModel, orderedNames, null).invokeSuspend(Unit)
        }
    }

    // "×" in edit mode hides the item
    fun removeEntry(entry: StatusItem) {
        // Calls the two-argument removeEntry with this ViewModel, not this member.
        viewModelScope.launch { removeEntry(this@StatusViewModel, entry) }
    }
}

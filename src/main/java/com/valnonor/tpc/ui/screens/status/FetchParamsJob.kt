/*
 * Starts one child coroutine per parameter name in the receiver scope, then awaits them in turn
 * and copies each non-null result into the caller's map, so failed or empty queries leave no
 * entry.
 */
package com.valnonor.tpc.ui.screens.status

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * 并发批量查询参数值
 * 每个参数以独立协程并发查询
 */
internal suspend fun CoroutineScope.fetchParamsJob(
    paramsToQuery: Set<String>,
    viewModel: StatusViewModel,
    resultMap: MutableMap<String, String>
) {
    val deferredList = paramsToQuery.map { name ->
        async {
            // 并发查询并返回 Pair(参数名, 查询结果)
            val result = fetchParamJob(viewModel, name)
            result
        }
    }

    // 等待所有并发查询完成并填充结果
    deferredList.forEach { deferred ->
        val result = deferred.await()
        if (result != null) {
            resultMap[result.first] = result.second
        }
    }
}

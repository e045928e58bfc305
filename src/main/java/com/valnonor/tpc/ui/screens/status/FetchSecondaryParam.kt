/*
 * Same lookup as fetchPrimaryParam: (key, value) when the query succeeds with a non-empty value,
 * otherwise null, including when an Exception is caught.
 */
package com.valnonor.tpc.ui.screens.status

/**
 * 查询二级参数，null 表示失败。
 */
suspend fun fetchSecondaryParam(viewModel: StatusViewModel, key: String): Pair<String, String>? {
    return try {
        val result = viewModel.repository.queryStatusValue(key, true)
        if (result.isSuccess) {
            val value = result.getOrNull()?.value ?: ""
            if (value.isNotEmpty()) Pair(key, value) else null
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }
}

/*
 * Queries one status parameter quietly and returns its name and value, or null when the query
 * fails, throws, or returns an empty value.
 */
package com.valnonor.tpc.ui.screens.status

/**
 * 查询单个参数
 */
internal suspend fun fetchParamJob(
    viewModel: StatusViewModel,
    paramName: String
): Pair<String, String>? {
    return try {
        val response = viewModel.repository.queryStatusValue(paramName, quiet = true)
        val result = response.getOrNull()
        val value = result?.value ?: ""
        if (value.isNotEmpty()) {
            Pair(paramName, value)
        } else null
    } catch (e: Exception) {
        null
    }
}

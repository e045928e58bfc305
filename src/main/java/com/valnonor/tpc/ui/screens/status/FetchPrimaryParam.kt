/*
 * Queries one status key through the repository and returns (key, value) only for a successful,
 * non-empty result; failure, empty value or a caught Exception gives null.
 */
package com.valnonor.tpc.ui.screens.status

/**
 * 查询一级参数。
 */
suspend fun fetchPrimaryParam(viewModel: StatusViewModel, key: String): Pair<String, String>? {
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

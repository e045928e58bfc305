/*
 * Lists the directories, publishes them at once as zero-count placeholders, and scans each one
 * with at most four scans running together. It then keeps only groups whose count rose above zero,
 * both in the view model state and in VehicleStatusState. A failed listing only sets error.
 */
package com.valnonor.tpc.ui.screens.sentry

import app.download.SentryDateGroup
import app.download.VehicleStatusState
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

internal suspend fun SentryViewModel.fetchDirectories() {
    val result = repository.listVideoDirs(0)
    result.onSuccess { resp ->
        val sortedDirs = resp.data.sortedWith(compareByDescending<String> { it }).distinct()
        val groups = sortedDirs.map { DateGroup(it, 0, null, null) }
        mutableState.value = mutableState.value.copy(dateGroups = groups, error = null)

        val semaphore = Semaphore(4)
        coroutineScope {
            sortedDirs.map { dir ->
                async { scanDirectory(semaphore, dir) }
            }.awaitAll()
        }

        // Runs after awaitAll, once every scan has finished.
        val nonEmpty = mutableState.value.dateGroups.filter { it.videoCount > 0 }
        mutableState.value = mutableState.value.copy(dateGroups = nonEmpty, error = null)

        // Mirror the non-empty groups into the shared status state.
        val pending = VehicleStatusState.sentryGroups
        pending.clear()
        pending.addAll(nonEmpty.map { group ->
            SentryDateGroup(group.date, group.videoCount, group.firstVideoKey)
        })
        VehicleStatusState.sentryCached = true
    }.onFailure { e ->
        mutableState.value = mutableState.value.copy(error = e.message ?: "获取目录失败")
    }
}

/*
 * Handles settings buttons as a () -> Unit that can be passed as an onClick: id 0 clears the
 * bitmap cache, and any other id validates and saves the cover concurrency fields, reporting
 * through the shared message and showDialog states.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.runtime.MutableState
import app.download.BitmapCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class SettingsSaveAction(
	private val viewModel: SettingsViewModel,
	private val message: MutableState<String>,
	private val showDialog: MutableState<Boolean>,
	private val actionId: Int
) : () -> Unit {

	private fun save() {
		when (actionId) {
			0 -> {
				// Failures while clearing are ignored, so the confirmation dialog is shown either
				// way.
				try {
					BitmapCache.clearAll()
				} catch (_: Exception) {
				}
				message.value = "缓存已清空"
				showDialog.value = true
			}

			else -> {
				val state = viewModel.mutableState.value
				// A null result is treated as invalid; the video value is only parsed once the
				// date value passes.
				val dateConcurrent = SettingsViewModel.parseIntOrDefault(
					state.dateCoverConcurrent,
					state.dateCoverConcurrentRaw
				)
				val validationError: String?
				if (dateConcurrent == null) {
					validationError = "日期封面并发数必须在1-10之间"
				} else {
					val videoConcurrent = SettingsViewModel.parseIntOrDefault(
						state.videoCoverConcurrent,
						state.videoCoverConcurrentRaw
					)
						validationError = if (videoConcurrent == null) {
							"视频封面并发数必须在1-10之间"
						} else {
							// Writes the parsed numbers back so the Raw text fields show their
							// normalized form.
							viewModel.mutableState.value = viewModel.mutableState.value.copy(
								dateCoverConcurrent = dateConcurrent,
								dateCoverConcurrentRaw = dateConcurrent.toString(),
								videoCoverConcurrent = videoConcurrent,
								videoCoverConcurrentRaw = videoConcurrent.toString()
							)
						viewModel.viewModelScope.launch(Dispatchers.IO) {
							// Receives the snapshot read before that write, plus the parsed
							// numbers.
							SaveSettingsCoroutine(viewModel, state, dateConcurrent, videoConcurrent)()
						}
						null
					}
				}
				if (validationError != null) {
					message.value = validationError
					showDialog.value = true
				}
			}
		}
	}

	override fun invoke() = save()
}

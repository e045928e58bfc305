/*
 * Maps an action id to a settings change in the view model: id 0 starts a subnet scan, 1 and 10
 * flip the external port or URL hidden flags, 11 and 12 reset the state, and every other id
 * switches the connection mode. Each flip writes the new state first so the UI updates at once,
 * then persists it in a viewModelScope coroutine.
 */
package com.valnonor.tpc.ui.screens.settings

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SettingsToggleAction(
	private val viewModel: SettingsViewModel,
	private val actionId: Int
) : () -> Unit {

	private fun toggle() = when (actionId) {
		// The scan runs in viewModelScope, so it is cancelled when the view model is cleared.
		0 -> viewModel.viewModelScope.launch { viewModel.detectSubnet() }

		1 -> {
			val nextHidden = !viewModel.mutableState.value.externalPortHidden
			viewModel.mutableState.value = viewModel.mutableState.value.copy(externalPortHidden = nextHidden)
			viewModel.viewModelScope.launch { saveExternalPortHidden(viewModel, nextHidden) }
		}

		10 -> {
			val nextHidden = !viewModel.mutableState.value.externalUrlHidden
			viewModel.mutableState.value = viewModel.mutableState.value.copy(externalUrlHidden = nextHidden)
			viewModel.viewModelScope.launch { saveExternalUrlHidden(viewModel, nextHidden) }
		}

		11, 12 -> viewModel.resetState()

		else -> {
			// Any mode other than 0 becomes 0, so a stored 2 would flip to 0, not 1.
			val nextMode = if (viewModel.mutableState.value.connectionMode == 0) 1 else 0
			var updatedState = viewModel.mutableState.value.copy(connectionMode = nextMode)
			if (nextMode == 1) {
				val connectivityManager =
					viewModel.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
				val capabilities = connectivityManager.getNetworkCapabilities(
					connectivityManager.activeNetwork
				)
				// Only switching into mode 1 on a cellular network sets showMobileWarning. It is
				// never cleared here, and null capabilities count as not cellular.
				val onCellular = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
				if (onCellular) {
					updatedState = updatedState.copy(showMobileWarning = true)
				}
			}
			viewModel.mutableState.value = updatedState
			viewModel.viewModelScope.launch { saveConnectionMode(viewModel, nextMode) }
		}
	}

	override fun invoke() {
		toggle()
	}
}

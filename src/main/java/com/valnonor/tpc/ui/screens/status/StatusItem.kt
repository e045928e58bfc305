package com.valnonor.tpc.ui.screens.status

/**
 * One status card entry. StatusUiState matches entries by name, not by id. Equality covers id,
 * name and value, so two items with the same name but different ids are not equal.
 */
data class StatusItem(
    val id: Int,
    val name: String,
    val value: String
)

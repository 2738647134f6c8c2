/*
 * Result states for one load. Through out variance, the Nothing-typed states fit any UiState<T>,
 * and only Success carries data.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel

sealed class UiState<out T> {
    data object Idle : UiState<Nothing>()
    data object Loading : UiState<Nothing>()
    data class Success<out T>(val data: T) : UiState<T>()
    data class Error(val message: String) : UiState<Nothing>()
    data object NavigateAway : UiState<Nothing>()
}

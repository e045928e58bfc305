/*
 * Internal singleton empty callback; calling it has no effect.
 */
package com.valnonor.tpc.ui.screens

internal object NoOpCallback : () -> Unit {
  override operator fun invoke() {}
}

/*
 * Wraps a click handler as a no-argument function that sends the captured download's videoKey to
 * onClick.
 */
package com.valnonor.tpc.ui.screens

import app.download.ActiveDownload
import kotlin.jvm.internal.Lambda

/**
 * Lambda class for clickCallback (holds item reference via captures)
 */
class ClickCallbackLambda(private val onClick: (String) -> Unit, private val item: ActiveDownload, private val kind: Int) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Every kind value, including unknown ones, leads to the same onClick(item.videoKey) call.
        when (kind) {
            0 -> onClick(item.videoKey)
            1 -> onClick(item.videoKey)
            else -> onClick(item.videoKey)
        }
    }
}

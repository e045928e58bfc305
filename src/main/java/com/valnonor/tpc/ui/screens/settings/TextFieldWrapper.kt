/*
 * Bundles the arguments for a SimpleTextField into an object that can be passed anywhere a
 * composable lambda is expected; invoking it forwards them.
 */
package com.valnonor.tpc.ui.screens.settings

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Values are captured at construction, so a new wrapper must be built for the field to show an
 * updated value.
 */
internal class TextFieldWrapper(
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val label: String,
    private val placeholder: String,
    private val leadingIcon: (@Composable () -> Unit)?,
    private val trailingIcon: (@Composable () -> Unit)?,
    private val visualTransformation: VisualTransformation,
    private val keyboardOptions: KeyboardOptions,
    private val enabled: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Label, icons, visual transformation and keyboard options are forwarded as given; null
        // icons are passed on as null.
        SimpleTextField(
            value = value,
            onValueChange = onValueChange,
            label = label,
            placeholder = placeholder,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions
        )
    }
}

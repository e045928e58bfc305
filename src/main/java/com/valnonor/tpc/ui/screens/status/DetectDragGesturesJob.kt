package com.valnonor.tpc.ui.screens.status

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.ui.input.pointer.PointerInputScope
import com.valnonor.tpc.ui.screens.dragHandler
import com.valnonor.tpc.ui.screens.TaggedAction

internal suspend fun PointerInputScope.detectDragGesturesJob(
    onLongPressStart: () -> Unit,
    onDragStartAction: () -> Unit,
    onDragAction: (Float, Float) -> Unit,
) {
    // Drag callbacks fire only after a long press; end and cancel are both given
    // onDragStartAction, so it sees either outcome.
    detectDragGesturesAfterLongPress(
        onDragStart = GestureCallback(0, onLongPressStart),
        onDragEnd = TaggedAction(5, onDragStartAction),
        onDragCancel = TaggedAction(6, onDragStartAction),
        onDrag = dragHandler(onDragAction)
    )
}

package com.valnonor.tpc.ui.screens.status

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.ui.input.pointer.PointerInputScope
import com.valnonor.tpc.ui.screens.dragHandler
import com.valnonor.tpc.ui.screens.TaggedAction

internal suspend fun PointerInputScope.detectDragGesturesJob(
    onLongPressAction: () -> Unit,
    onDragEndAction: () -> Unit,
    onDragAction: (Float, Float) -> Unit,
) {
    // Drag callbacks fire only after a long press; end and cancel are both given
    // onDragEndAction, so it sees either outcome.
    detectDragGesturesAfterLongPress(
        onDragStart = GestureCallback(0, onLongPressAction),
        onDragEnd = TaggedAction(5, onDragEndAction),
        onDragCancel = TaggedAction(6, onDragEndAction),
        onDrag = dragHandler(onDragAction)
    )
}

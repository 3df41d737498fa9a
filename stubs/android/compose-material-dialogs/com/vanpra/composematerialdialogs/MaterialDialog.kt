// A small stand-in for io.github.vanpra.compose-material-dialogs' core (the 0.6+ API; not the
// library): Maven Central serves only 0.5.1, which lacks this API. Written from the app's calls:
// MaterialDialogState, rememberMaterialDialogState, MaterialDialog, its buttons and its scope.
package com.vanpra.composematerialdialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/** Whether a [MaterialDialog] is shown. */
class MaterialDialogState(initialValue: Boolean = false) {
    var showing by mutableStateOf(initialValue)

    fun show() {
        showing = true
    }

    fun hide() {
        showing = false
    }
}

/** A dialog state that survives recreation, shown at first when [initialValue] is true. */
@Composable
fun rememberMaterialDialogState(initialValue: Boolean = false): MaterialDialogState =
    rememberSaveable(
        saver = Saver<MaterialDialogState, Boolean>(save = { it.showing }, restore = { MaterialDialogState(it) })
    ) { MaterialDialogState(initialValue) }

/**
 * The receiver of a dialog's content. Content such as the time picker registers a callback that
 * the positive button runs, so the picked value is reported when the user confirms.
 */
class MaterialDialogScope internal constructor(val dialogState: MaterialDialogState) {
    private val callbacks = LinkedHashMap<Any, () -> Unit>()

    /** Runs [callback] with its latest value when the positive button is pressed. */
    @Composable
    internal fun DialogCallback(callback: () -> Unit) {
        val current by rememberUpdatedState(callback)
        DisposableEffect(this) {
            val key = Any()
            callbacks[key] = { current() }
            onDispose { callbacks.remove(key) }
        }
    }

    internal fun submit() {
        callbacks.values.toList().forEach { it() }
    }
}

/** The buttons row of a [MaterialDialog]; each button closes the dialog after its work. */
class MaterialDialogButtons internal constructor(private val scope: MaterialDialogScope) {

    /** Reports the content's values (its callbacks), runs [onClick] and closes the dialog. */
    @Composable
    fun positiveButton(
        text: String,
        textStyle: TextStyle = MaterialTheme.typography.labelLarge,
        onClick: () -> Unit = {}
    ) {
        TextButton(onClick = {
            scope.submit()
            onClick()
            scope.dialogState.hide()
        }) {
            Text(text, style = textStyle)
        }
    }

    /** Runs [onClick] and closes the dialog without reporting anything. */
    @Composable
    fun negativeButton(
        text: String,
        textStyle: TextStyle = MaterialTheme.typography.labelLarge,
        onClick: () -> Unit = {}
    ) {
        TextButton(onClick = {
            onClick()
            scope.dialogState.hide()
        }) {
            Text(text, style = textStyle)
        }
    }
}

/**
 * While [dialogState] is showing, shows a dialog with [content] above a row of [buttons] (in the
 * order they are declared, at the end). Dismissing it (back, outside tap) hides the state.
 */
@Composable
fun MaterialDialog(
    dialogState: MaterialDialogState = rememberMaterialDialogState(),
    buttons: @Composable MaterialDialogButtons.() -> Unit = {},
    content: @Composable MaterialDialogScope.() -> Unit
) {
    if (!dialogState.showing) return
    val scope = remember(dialogState) { MaterialDialogScope(dialogState) }
    val dialogButtons = remember(scope) { MaterialDialogButtons(scope) }
    Dialog(onDismissRequest = { dialogState.hide() }) {
        Surface(
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colorScheme.surface,
            shadowElevation = 24.dp
        ) {
            Column {
                scope.content()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    dialogButtons.buttons()
                }
            }
        }
    }
}

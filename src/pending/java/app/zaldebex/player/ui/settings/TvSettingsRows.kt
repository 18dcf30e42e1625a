package app.zaldebex.player.ui.settings

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned

internal val LocalTvSettingsRows: androidx.compose.runtime.ProvidableCompositionLocal<TvSettingsRows?> =
    staticCompositionLocalOf { null }

@Composable
internal fun Modifier.tvSettingsRow(key: String, onActivate: () -> Unit): Modifier {
    // Without a provided registry, the modifier comes back unchanged and no registration or focus
    // handling happens.
    val rows = LocalTvSettingsRows.current ?: return this
    // Bring the focused row into view when the cursor lands on it.
    val bringIntoView = remember { BringIntoViewRequester() }
    // Keep the latest activate action invokable from the registry without re-registering on
    // every recomposition.
    val actionState = rememberUpdatedState(onActivate)
    // Keyed on key, so a key change unregisters the old key before registering the new one.
    DisposableEffect(key) {
        rows.register(key) { actionState.value() }
        onDispose { rows.unregister(key) }
    }
    // A row counts as focused only when it holds the cursor and the registry itself has focus.
    val isFocused = rows.focused && rows.cursor == key
    LaunchedEffect(isFocused) {
        if (isFocused) bringIntoView.bringIntoView()
    }
    // Remembered per rows and key, so placement callbacks stay stable across recompositions.
    val onPlaced = remember(rows, key) {
        fun(coords: androidx.compose.ui.layout.LayoutCoordinates) {
            rows.onRowPlaced(key, coords)
        }
    }
    return this
        .onGloballyPositioned(onPlaced)
        .bringIntoViewRequester(bringIntoView)
}

/*
 * Chooses, by a classId that depends on which constructor ran, between RailSearchEntry and
 * ParentalSettingsRows and passes the stored values on. Both callbacks are stored as
 * Function<Unit>, so one field can hold either a no-argument or a one-argument function. Invoke
 * casts each one back to the shape its branch needs. The casts hold only because classId and the
 * callback shape come from the same constructor.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.Composable

import app.zaldebex.player.ui.settings.ParentalSettingsRows

class TvMediaBrowserLambda22 private constructor(
    private val classId: Int,
    private val query: String,
    private val focused: Boolean,
    private val onCommit: Function<Unit>,
    private val onSuggestionPick: Function<Unit>,
) {
    @Suppress("UNUSED_PARAMETER")
    constructor(query: String, focused: Boolean, onCommit: () -> Unit, onSuggestionPick: () -> Unit, changed: Int) :
        this(0, query, focused, onCommit, onSuggestionPick)

    @Suppress("UNUSED_PARAMETER")
    constructor(
        focused: Boolean,
        onCommit: (Nothing) -> Unit,
        query: String,
        onSuggestionPick: (Nothing) -> Unit,
        changed: Int,
    ) : this(1, query, focused, onCommit, onSuggestionPick)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (classId) {
            0 -> RailSearchEntry(
                query,
                focused,
                onCommit as () -> Unit,
                onSuggestionPick as () -> Unit,
            )

            else -> ParentalSettingsRows(
                focused,
                onCommit as (Any?) -> Unit,
                query,
                onSuggestionPick as (Any?) -> Unit,
            )
        }
    }
}

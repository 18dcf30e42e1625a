/*
 * Four independent suspend helpers each reset a piece of state: one clears Room tables inside a
 * transaction and then compacts the database, one ends an active press, one runs a pending focus
 * request, and one shows a flag for a fixed time. They share no state and act only on the
 * arguments they are given.
 */
package androidx.room

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import kotlin.collections.MapsKt__MapsJVMKt
import kotlin.coroutines.coroutineContext

private suspend fun Transactor.performClearTransaction(
    database: RoomDatabase,
    hasForeignKeys: Boolean,
    tableNames: Array<String>
) {
    if (!inTransaction()) {
        val tracker = database.invalidationTracker
        // Sync the tracker before clearing when not already inside a transaction.
        tracker.sync()
    }

    withTransaction(Transactor.SQLiteTransactionType.IMMEDIATE) {
        if (hasForeignKeys) {
            // Deferring foreign key checks until commit lets tables be deleted in any order
            // without a constraint failure partway through.
            execSQL("PRAGMA defer_foreign_keys = TRUE")
        }
        // Backticks let table names that are keywords or contain spaces still parse.
        tableNames.forEach { execSQL("DELETE FROM `$it`") }
    }

    if (inTransaction()) {
        // Still inside an outer transaction: skip the checkpoint and VACUUM.
        return
    }

    // The checkpoint moves write-ahead log content into the main file first, so VACUUM can then
    // rebuild it and reclaim the freed pages.
    execSQL("PRAGMA wal_checkpoint(FULL)")
    execSQL("VACUUM")

    // Refresh the invalidation tracker now that the tables are cleared.
    with(database.invalidationTracker) {
        implementation.refreshInvalidationAsync(onRefreshScheduled, onRefreshCompleted)
    }
}

private suspend fun performClearPress(
    mutablePressedState: MutableState<PressInteraction.Press?>,
    release: Boolean,
    interactionSource: MutableInteractionSourceImpl?
) {
    // A null value means no press is active, so nothing is emitted; otherwise the release flag
    // picks Release or Cancel.
    mutablePressedState.value?.let { existingPress ->
        interactionSource?.emit(
            if (release) {
                PressInteraction.Release(existingPress)
            } else {
                PressInteraction.Cancel(existingPress)
            }
        )
        // Clearing the state afterwards keeps a later call from ending the same press twice.
        mutablePressedState.value = null
    }
}

private suspend fun performClearFocus(
    focusRequester: FocusRequester,
    shouldFocus: MutableState<Boolean>,
    focusPending: MutableState<Boolean>,
    skip: Boolean
) {
    if (shouldFocus.value && focusPending.value && !skip) {
        // Wait for the next frame before requesting focus.
        Updater.getMonotonicFrameClock(coroutineContext).withFrameNanos { }
        MapsKt__MapsJVMKt.requestFocusSafely(focusRequester)
        // Resetting the pending flag makes the request run only once until something sets it
        // again.
        focusPending.value = false
    }
}

private suspend fun performClearFlag(
    blocked: MutableState<Boolean>,
    visible: MutableState<Boolean>,
    pending: MutableState<Boolean>,
    skip: Boolean
) {
    if (!blocked.value && !skip) {
        visible.value = true
        // The flag stays visible for 4000 ms; if the coroutine is cancelled during this delay, the
        // lines below never run.
        delay(4000L)
        visible.value = false
        pending.value = false
    }
}

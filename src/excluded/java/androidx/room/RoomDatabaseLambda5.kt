/*
 * Works like the zero-argument variant, but each action receives one argument, and classId selects
 * the branch. Branches cast captured and arg to the types they expect, so a wrong pairing fails
 * with ClassCastException. Any classId other than 0 to 8 falls into the map-entry formatting
 * branch.
 */
package androidx.room

import android.app.Activity

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap
import androidx.navigation.compose.`NavHostKt$NavHost$11$invoke$$inlined$onDispose$1`
import androidx.sqlite.db.SupportSQLiteDatabase

import app.zaldebex.player.MainActivity
import app.zaldebex.player.AppNavigationDisposable
import app.zaldebex.player.data.local.PlaylistDao_Impl
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.ui.main.TvHomeLive
import app.zaldebex.player.ui.player.WgmChannelGuide

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CompletableDeferredImpl
import kotlinx.coroutines.JobSupport

class `RoomDatabase$$ExternalSyntheticLambda5`(val classId: Int, val captured: Any?) : (Any?) -> Any? {

    /**
     * Always selects branch 6; the state argument is not kept.
     */
    constructor(activity: Activity, state: MutableState<*>) : this(6, activity)

    override fun invoke(arg: Any?): Any? {
        return when (classId) {
            0 -> {
                val database = captured as RoomDatabase
                val configuration = arg as DatabaseConfiguration
                database.createOpenHelper(configuration)
            }
            1 -> {
                val manager = captured as RoomConnectionManager
                val database = arg as SupportSQLiteDatabase
                manager.supportDatabase = database
                Unit
            }
            // Delegates to the DAO's static helper and returns whatever it gives back.
            2 -> PlaylistDao_Impl.runWithContinuation(captured as PlaylistDao_Impl, arg as Continuation<*>)
            3 -> {
                val support: JobSupport = captured as CompletableDeferredImpl<*>
                val completed = arg as Boolean
                // Forwards the boolean argument as the completion value of the deferred.
                support.makeCompleting(completed)
                Unit
            }
            4 -> {
                val live = captured as TvHomeLive?
                val item = arg as WatchHistoryItem
                // With no TvHomeLive, the item is ignored.
                if (live != null) {
                    live.removeContinue.invoke(item)
                }
                Unit
            }
            5 -> {
                val guide = captured as WgmChannelGuide?
                val s = arg as String?
                if (guide != null) {
                    // Returns the decoded text when a guide exists and decoding succeeds.
                    // Otherwise it falls back to the input, or to "" for null, so a null input
                    // with no guide yields "".
                    val decoded: String? = guide.decode.invoke(s)
                    if (decoded != null) {
                        return decoded
                    }
                }
                s ?: ""
            }
            6 -> {
                val activity = captured as Activity
                // Returns a dispose handle bound to the activity.
                `NavHostKt$NavHost$11$invoke$$inlined$onDispose$1`(activity)
            }
            7 -> {
                val activity = captured as MainActivity
                // The flag is set before the disposable is created with code 2.
                activity.colorKeysLearning = true
                AppNavigationDisposable(activity, 2)
            }
            // Stands in a label for the collection itself, so that formatting a collection that
            // contains itself does not recurse without end.
            8 -> if (arg === (captured as AbstractCollection<*>)) "(this Collection)" else arg.toString()
            else -> {
                val map = captured as PersistentHashMap<*, *>
                val entry = arg as Map.Entry<*, *>
                val key = entry.key
                // Keys and values are checked against the map itself in the same way. For example,
                // an entry with key "a" and value 1 formats as "a=1".
                val builder = StringBuilder(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                builder.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
        }
    }
}

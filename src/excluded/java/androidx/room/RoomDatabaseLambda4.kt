/*
 * Bundles many zero-argument actions into one function class, and classId picks which one invoke
 * runs. Each branch casts captured to the type it expects, so a mismatched pair throws
 * ClassCastException. Most branches return Unit or null after a side effect, while others return a
 * looked-up value, a boolean test or a newly built object. Any classId above 17 returns captured
 * unchanged.
 */
package androidx.room

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.database.sqlite.SQLiteOpenHelper

import androidx.activity.ComponentActivity
import androidx.room.concurrent.FileLock
import androidx.room.coroutines.PassthroughConnectionPool
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper.OpenHelper

import app.zaldebex.player.MainActivity
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Episode
import app.zaldebex.player.ui.MenuRow
import app.zaldebex.player.ui.main.ShelfItem
import app.zaldebex.player.ui.player.SystemPlaybackRelay
import app.zaldebex.player.ui.settings.TvSettingsRows
import app.zaldebex.player.utils.ManagedVpnService

import java.util.concurrent.Callable

import okhttp3.ConnectionPool
import okhttp3.internal.connection.RealCall

class `RoomDatabase$$ExternalSyntheticLambda4`(val classId: Int, val captured: Any?) : () -> Any? {

    /**
     * This constructor always selects branch 13, and only the list is stored: the relay argument
     * is dropped.
     */
    constructor(list: ArrayList<*>, relay: SystemPlaybackRelay) : this(13, list)

    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                (captured as Runnable).run()
                Unit
            }
            1 -> {
                (captured as ComponentActivity).reportFullyDrawn()
                null
            }
            2 -> {
                val database = (captured as InvalidationTracker).database
                // True unless the database is in compatibility mode and also not open internally.
                !database.inCompatibilityMode() || database.isOpenInternal()
            }
            3 -> (captured as Callable<*>).call()
            4 -> (captured as FileLock).open(":memory:")
            5 -> {
                val pool = captured as PassthroughConnectionPool
                pool.driver.open(pool.fileName)
            }
            6 -> {
                val helper = captured as FrameworkSQLiteOpenHelper
                val context = helper.context
                val name = helper.name
                val pool = ConnectionPool(2)
                pool.delegate = null
                val callback = helper.callback
                // Builds a fresh open helper from the wrapper's context, name and callback, and
                // copies its write-ahead-logging setting before the helper is returned.
                val openHelper: SQLiteOpenHelper = OpenHelper(context, name, pool, callback)
                openHelper.setWriteAheadLoggingEnabled(helper.writeAheadLoggingEnabled)
                openHelper
            }
            7 -> {
                // The cast is nullable, so a null captured value makes this branch a no-op.
                val activity = captured as MainActivity?
                activity?.finishAndRemoveTask()
                Unit
            }
            8 -> (captured as MenuRow).value == "relay"
            9 -> (captured as WatchHistoryItem).imageUrl
            10 -> {
                // Only the first element matters; its third component is run as a zero-argument
                // function. An empty list or a null third component does nothing.
                val triple = (captured as List<*>).firstOrNull() as Triple<*, *, *>?
                (triple?.third as Function0<*>?)?.invoke()
                Unit
            }
            11 -> (captured as ShelfItem).imageUrl
            12 -> {
                // Unwrap the context until the hosting activity is found.
                var context: Context? = captured as Context
                var activity: Activity? = null
                // Walks inward through wrapper layers, for example from a theme wrapper to its
                // base Activity, and stops at the first Activity. If a non-wrapper is reached
                // first, nothing is finished.
                while (context is ContextWrapper) {
                    if (context is Activity) {
                        activity = context
                        break
                    }
                    context = context.baseContext
                }
                activity?.finishAndRemoveTask()
                Unit
            }
            13 -> {
                val list = captured as ArrayList<*>
                val size = list.size
                // Every element must be a RealCall. Cancel failures are caught one at a time, so
                // one bad call does not keep later calls in the list from being cancelled.
                for (i in 0 until size) {
                    val call = list[i] as RealCall
                    try {
                        call.cancel()
                    } catch (e: Throwable) {
                        // Failures while cancelling are ignored.
                    }
                }
                Unit
            }
            // Yields null when the episode has no info.
            14 -> (captured as Episode).info?.movieImage
            15 -> {
                val rows = captured as TvSettingsRows
                val cursor = rows.cursor
                // Runs the action stored at the current cursor position; a null entry there does
                // nothing.
                rows.actions[cursor]?.invoke()
                Unit
            }
            16 -> {
                val service = captured as ManagedVpnService
                // Mode 0 opens the preferences file in private mode.
                service.getSharedPreferences("managed_vpn", 0)
            }
            // Each call returns a new iterator over the captured list.
            17 -> (captured as List<*>).iterator()
            else -> captured
        }
    }
}

/*
 * Keeps programme reminders as one JSON list in shared preferences, cached in memory after the
 * first read and mirrored as a set of keys in Compose state. load parses the stored list once,
 * drops reminders that started more than ten minutes ago and writes the result back through save.
 * save updates the cache, the key set and storage together. toggle loads, then adds or removes a
 * reminder by key, keeping the list sorted by start.
 */
package app.zaldebex.player.utils

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Programme reminders, persisted as a single JSON list. */
object Reminders {

    data class Reminder(
        val playlistId: Int,
        val streamId: Int,
        val categoryId: String?,
        val channel: String,
        val title: String,
        val start: Long,
    ) {
        val key: String get() = key(playlistId, streamId, start)
    }

    private const val PREFS = "zaldebex_reminders"
    private const val KEY_LIST = "reminders"
    private const val LATE_SECONDS = 10 * 60L

    /** Reactive set of reminder keys. */
    val keys = mutableStateOf<Set<String>>(emptySet(), neverEqualPolicy())

    /**
     * For example, playlist 3, stream 120 and start 5000 give "3:120:5000". Equal keys count as
     * the same reminder.
     */
    fun key(playlistId: Int, streamId: Int, start: Long) = "$playlistId:$streamId:$start"

    private var list: List<Reminder>? = null

    /** Current reminders; purges ones already started (beyond a small grace window). */
    fun load(context: Context): List<Reminder> {
        // Once cached, the list is returned as is, so the late-reminder purge runs only on the
        // first load.
        list?.let { return it }
        val json = context.applicationContext
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_LIST, null)
        // Unparsable or missing JSON yields an empty list instead of an exception.
        var parsed = runCatching {
            Gson().fromJson<List<Reminder>>(json ?: "[]", object : TypeToken<List<Reminder>>() {}.type)
        }.getOrNull().orEmpty()
        val now = NetworkClock.nowSeconds()
        // With start 1000, a reminder is kept while now is below 1600, which is ten minutes of
        // grace.
        parsed = parsed.filter { it.start + LATE_SECONDS > now }
        save(context, parsed)
        return parsed
    }

    fun save(context: Context, reminders: List<Reminder>) {
        list = reminders
        // neverEqualPolicy makes every save notify observers, even when the key set is unchanged.
        keys.value = reminders.map { it.key }.toHashSet()
        context.applicationContext
            .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_LIST, Gson().toJson(reminders))
            .apply()
    }

    /** Toggles a reminder; returns the resulting state. */
    fun toggle(context: Context, reminder: Reminder): Boolean {
        val current = load(context).toMutableList()
        val exists = current.any { it.key == reminder.key }
        // A reminder is removed by its key alone, so its other fields need not match.
        if (exists) save(context, current.filterNot { it.key == reminder.key })
        else save(context, (current + reminder).sortedBy { it.start })
        return !exists
    }
}

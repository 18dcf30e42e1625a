/*
 * Serves two callbacks from one model. One checks whether a reminder key exists: the key is built
 * from the current playlist, the stream id and the program start, then looked up in
 * Reminders.keys. The other stores the chosen catch-up program start and day on the model and
 * returns Unit.
 */
package app.zaldebex.player

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.utils.Reminders
import kotlin.jvm.functions.Function2

/** classId 0 tells whether a reminder is set for a program; any other id selects a catch-up program and day. */
class MainActivityReminderLambda(
    val model: MainViewModel,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            0 -> {
                // A null playlist id becomes -1, and a missing or non-numeric start becomes 0. A
                // program whose startTimestamp is "abc" is therefore checked under start 0, the
                // same key as one with no start.
                val stream = p1 as LiveStream
                (p2 as EpgProgram).let { program ->
                    Reminders.keys.value.contains(
                        Reminders.key(
                            model.currentPlaylistId.value ?: -1,
                            stream.streamId,
                            program.startTimestamp?.toLongOrNull() ?: 0L,
                        )
                    )
                }
            }
            else -> {
                val program = p1 as EpgProgram
                val day = p2 as Int
                // The start is stored as the raw timestamp string, unparsed, and is written before
                // the day.
                model.selectedCatchupProgramStart = program.startTimestamp
                model.selectedCatchupDay = day
                Unit
            }
        }
    }
}

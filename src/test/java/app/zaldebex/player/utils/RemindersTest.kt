/*
 * Checks that toggling a reminder stores it, that toggling the same one again cancels it, and that
 * load drops reminders whose programme began more than ten minutes ago. Start times are in seconds
 * from NetworkClock. Setting the private list field to null by reflection discards the copy held
 * in memory, so the next load reads what save wrote.
 */
package app.zaldebex.player.utils

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun reminder(start: Long) = Reminders.Reminder(1, 42, "7", "Chaîne", "Journal", start)

    @Test
    fun toggleStoresThenCancelsAndStartedOnesArePurged() {
        val future = NetworkClock.nowSeconds() + 3600
        assertTrue(Reminders.toggle(context, reminder(future)))
        assertTrue(Reminders.keys.value.contains(Reminders.key(1, 42, future)))
        // Same channel, programme and start: the second toggle cancels the reminder and returns
        // false.
        assertFalse(Reminders.toggle(context, reminder(future)))
        assertTrue(Reminders.load(context).isEmpty())

        // a reminder whose programme started more than 10 minutes ago is dropped on the next read
        val past = NetworkClock.nowSeconds() - 11 * 60
        Reminders.save(context, listOf(reminder(past), reminder(future)))
        val field = Reminders::class.java.getDeclaredField("list").apply { isAccessible = true }
        field.set(Reminders, null)
        assertEquals(listOf(future), Reminders.load(context).map { it.start })
    }
}

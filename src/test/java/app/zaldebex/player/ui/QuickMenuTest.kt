/*
 * Runs the full MainActivity on a TV configuration to check the quick menu, the sleep timer and
 * due reminders. The rule chain stores the UNREACHABLE licence and last playlist id 7 before the
 * compose rule launches the activity, so the app opens its shell on the login screen. Keys are
 * sent as raw KeyEvents dispatched on the UI thread, each followed by waitForIdle, and texts are
 * matched as substrings. QuickMenu and SleepTimer outlive each test, so reset closes the menu and
 * sets the timer back to 0 after every test.
 */
package app.zaldebex.player.ui

import android.content.Context
import android.os.SystemClock
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.MainActivity
import app.zaldebex.player.Screen
import app.zaldebex.player.TV
import app.zaldebex.player.UNREACHABLE
import app.zaldebex.player.storeLicence
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.utils.NetworkClock
import app.zaldebex.player.utils.Reminders
import app.zaldebex.player.utils.SleepTimer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.zaldebex.player.awaitOffMain
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The quick menu and the background services in the shell, behind the gate. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class QuickMenuTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            // Runs before the activity starts, since the outer rule wraps the compose rule.
            override fun before() = runBlocking {
                AppSettings(context).storeLicence(UNREACHABLE)
                AppSettings(context).setLastPlaylistId(7)
            }
        })
        .around(compose)

    @After
    fun reset() {
        QuickMenu.close("test")
        SleepTimer.set(0)
    }

    private fun key(code: Int, action: Int, repeat: Int = 0) {
        // KeyEvent(downTime, eventTime, action, code, repeat), with fixed times of 1,000 ms for
        // every event.
        compose.runOnUiThread { compose.activity.dispatchKeyEvent(KeyEvent(1_000, 1_000, action, code, repeat)) }
        compose.waitForIdle()
    }

    private fun press(code: Int) {
        key(code, KeyEvent.ACTION_DOWN)
        key(code, KeyEvent.ACTION_UP)
    }

    /**
     * Passes only once every given text is on screen at least once, with a 10-second limit.
     */
    private fun waitFor(vararg texts: String) = compose.waitUntil(10_000) {
        texts.all { compose.onAllNodesWithText(it, substring = true).fetchSemanticsNodes().isNotEmpty() }
    }

    /** The shell is up: without a session (playlist 7 is not stored) it opens on the login screen. */
    private fun waitForShell() = waitFor("Mes playlists")

    /** The shell is up and a screen that offers the menu (QuickMenuScreen) is shown; a long INFO opens it. */
    private fun openMenu() {
        waitForShell()
        // The login screen has settled once its form holds the focus.
        compose.waitUntil(10_000) { compose.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }
        compose.runOnUiThread {
            // The menu host is added with a 0 by 0 layout over the login screen, so the form below
            // stays in place while the INFO key reaches QuickMenuScreen.
            compose.activity.addContentView(
                ComposeView(compose.activity).apply { setContent { QuickMenuScreen(false) } },
                ViewGroup.LayoutParams(0, 0),
            )
        }
        compose.waitForIdle()
        // A down, a second down with repeat 1, then an up is how a held INFO key arrives, which is
        // what opens the menu.
        key(KeyEvent.KEYCODE_INFO, KeyEvent.ACTION_DOWN)
        key(KeyEvent.KEYCODE_INFO, KeyEvent.ACTION_DOWN, repeat = 1)
        key(KeyEvent.KEYCODE_INFO, KeyEvent.ACTION_UP)
    }

    @Test
    fun aLongInfoOnAScreenOpensTheQuickMenu() {
        openMenu()
        waitFor("Menu rapide", "Lecteur", "Mode du flux", "Minuterie", "Aucun changement")
    }

    @Test
    fun changingTheEngineAndApplyingSavesIt() {
        openMenu()
        // The screen below (the login form here) may take the focus; the menu takes it back.
        compose.waitUntil(10_000) {
            compose.onAllNodes(isFocused() and hasAnyDescendant(hasText("Menu rapide"))).fetchSemanticsNodes().isNotEmpty()
        }
        // DOWN then RIGHT must leave the engine at EXOPLAYER with one pending change, which CENTER
        // then applies.
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        waitFor("EXOPLAYER", "appliquer (1 changement)")
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        // awaitOffMain reads the setting away from the main thread that waitUntil is polling on;
        // the saved value is "exo".
        compose.waitUntil(10_000) { awaitOffMain { AppSettings(context).playerEngine.first() } == "exo" }
    }

    @Test
    fun theSleepTimerQuitsWhenItsTimeHasPassed() {
        waitForShell()
        // RED leads from the shell to the screen tagged with the Live route.
        press(KeyEvent.KEYCODE_PROG_RED)
        compose.waitUntil(10_000) { compose.onAllNodesWithTag(Screen.Live.route).fetchSemanticsNodes().isNotEmpty() }
        // An end one millisecond in the past makes the timer due at once: the notice shows, the
        // app returns to Home and endsAt is cleared to null.
        compose.runOnUiThread { SleepTimer.endsAt.value = SystemClock.elapsedRealtime() - 1 }
        waitFor("Minuterie écoulée : la lecture est arrêtée.")
        compose.waitUntil(10_000) { compose.onAllNodesWithTag(Screen.Home.route).fetchSemanticsNodes().isNotEmpty() }
        assertNull(SleepTimer.endsAt.value)
    }

    @Test
    fun aDueReminderShowsItsNotice() {
        // The reminder starts at NetworkClock.nowSeconds(), so it is due immediately; once its
        // notice shows, the stored list must be empty.
        Reminders.save(context, listOf(Reminders.Reminder(7, 101, "1", "DEMO INFO", "Le journal", NetworkClock.nowSeconds())))
        waitFor("C’est l’heure !", "DEMO INFO", "Le journal", "Regarder maintenant")
        assert(Reminders.load(context).isEmpty())
    }
}

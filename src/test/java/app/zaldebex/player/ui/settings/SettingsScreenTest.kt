package app.zaldebex.player.ui.settings

import android.content.Context
import android.view.KeyEvent
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.MainActivity
import app.zaldebex.player.Screen
import app.zaldebex.player.StubServers
import app.zaldebex.player.TV
import app.zaldebex.player.UNREACHABLE
import app.zaldebex.player.storeLicence
import app.zaldebex.player.awaitOffMain
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.local.PlaylistDatabase
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.player.useSystemLivePlayer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The settings route behind the gate: a stored licence, its server out of reach. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
@OptIn(ExperimentalTestApi::class)
class SettingsScreenTest {
    private val compose = createAndroidComposeRule<MainActivity>()
    private val settings = AppSettings(ApplicationProvider.getApplicationContext())

    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() = runBlocking {
                settings.storeLicence(UNREACHABLE)
                val id = PlaylistDatabase.getDatabase(ApplicationProvider.getApplicationContext()).playlistDao()
                    .insertPlaylist(Playlist(name = "DEMO", host = StubServers.provider(), user = "demo", pass = "demo"))
                settings.setLastPlaylistId(id.toInt())
            }
        })
        .around(compose)

    private val vm get() = ViewModelProvider(compose.activity)[MainViewModel::class.java]

    private fun press(vararg codes: Int) = codes.forEach { code ->
        compose.runOnUiThread {
            compose.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            compose.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        }
        compose.waitForIdle()
    }

    private fun waitFor(what: () -> Boolean) = compose.waitUntil(10_000) { what() }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Home, then Déconnexion, which leads to the settings. */
    private fun openSettings() {
        waitFor { compose.onAllNodesWithTag(Screen.Home.route).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Déconnexion").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { shown("CLÉ APPAREIL") }
    }

    /** The seeded playlist's categories, loaded by the auto-login. */
    private fun signedIn() = waitFor { vm.categories.isNotEmpty() }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the real text metrics
    fun aTilesTitleAndSummaryShowWithinIt() {
        openSettings()
        for (text in listOf("Lecture", "Lecteur, flux, mémoire tampon")) {
            val node = compose.onNodeWithText(text).fetchSemanticsNode()
            val layouts = mutableListOf<TextLayoutResult>()
            node.config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
            // Its first line ends within the text's box, and the box is not cut by the tile.
            assertTrue(text, layouts.single().getLineBottom(0) <= node.size.height && node.size.height.toFloat() == node.boundsInRoot.height)
        }
    }

    @Test
    fun theEngineAndTheStreamFormatAreSavedAndReadByThePlayerRoute() {
        openSettings()
        signedIn()
        // The player route opens a live channel in the system player by default.
        assertTrue(useSystemLivePlayer(vm.playerEngine.value, true, false, false))
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { shown("Réglages · Lecture") }
        // The cursor starts on Lecteur; Mode du flux is to its right.
        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { vm.playerEngine.value == "exo" && vm.liveStreamFormat.value == "hls" }
        assertEquals("exo", awaitOffMain { settings.playerEngine.first() })
        assertEquals("hls", awaitOffMain { settings.liveStreamFormat.first() })
        assertFalse(useSystemLivePlayer(vm.playerEngine.value, true, false, false))
        assertTrue(vm.liveUrlFor(101, null), vm.liveUrlFor(101, null).endsWith("/live/demo/demo/101.m3u8"))
    }

    @Test
    fun parentalControlWithAPinHidesTheAdultCategory() {
        openSettings()
        signedIn()
        assertEquals(emptySet<String>(), vm.parentalLiveCategoryIds)
        // Contrôle parental is the second tile of the second row.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { shown("Réglages · Contrôle parental") }
        // A new code on Code PIN, then the switch.
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        compose.onNodeWithTag("settings_parental_pin").performTextInput("1234")
        compose.onNodeWithText("Valider").performClick()
        waitFor { awaitOffMain { settings.parentalPin.first() } == "1234" }
        press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { vm.parentalLiveCategoryIds == setOf("3") }
        assertEquals("FR | ADULTES XXX +18", vm.categories.single { it.categoryId == "3" }.categoryName)
        // Switching it off asks for that code; a wrong one leaves it on.
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        compose.onNodeWithTag("settings_parental_pin").performTextInput("0000")
        compose.onNodeWithText("Valider").performClick()
        waitFor { shown("Code PIN incorrect.") }
        assertEquals(true, awaitOffMain { settings.parentalControl.first() })
        assertEquals(setOf("3"), vm.parentalLiveCategoryIds)
    }

    @Test
    fun aLearnedRecallKeyIsStoredAndUsedByDispatchKeyEvent() {
        openSettings()
        // Below the tiles, the first action is Touche RECALL.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { shown("Appuyez sur la touche RECALL") }
        compose.onNodeWithText("Fermer").performKeyInput { pressKey(Key(KeyEvent.KEYCODE_F6)) }
        waitFor { shown("Touche enregistrée.") }
        val prefs = compose.activity.getSharedPreferences("remote_controls", Context.MODE_PRIVATE)
        assertEquals(KeyEvent.KEYCODE_F6, prefs.getInt("recall_key_code", 0))
        // The RECALL mode the player's recall dialog reads: the list, or straight to the previous channel.
        compose.onNodeWithText("Mode RECALL : liste").performClick()
        waitFor { shown("Mode RECALL : chaîne précédente") }
        assertTrue(prefs.getBoolean("recall_direct", false))
        // Only the first key is learned: Back, as the remote sends it to the dialog, closes it.
        val dialog = ShadowDialog.getLatestDialog()
        compose.runOnUiThread {
            listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dialog.window!!.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        }
        waitFor { !shown("Touche enregistrée.") }
        assertEquals(KeyEvent.KEYCODE_F6, prefs.getInt("recall_key_code", 0))
        // The learned key now reaches the RECALL action through the activity's key dispatch.
        press(KeyEvent.KEYCODE_F6)
        waitFor { shown("Touche enregistrée.") }
    }
}
